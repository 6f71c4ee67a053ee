/*
 * Click handler that runs a Google web search on the person in the themed in-app browser. It
 * searches by full name when both parts are known and falls back to the e-mail address otherwise.
 */
package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.thefinestartist.finestwebview.FinestWebView;

class PeopleFragment$33
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$33(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        // firstName and lastName must be non-null, since isEmpty is called on them directly; email
        // is used only on the fallback path.
        String firstName = this.peopleFragment.firstName;
        String lastName = this.peopleFragment.lastName;
        // Search by e-mail unless both name parts are known.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse("http://www.google.com/search?q=" + Uri.encode(this.peopleFragment.email)).toString());
            return;
        }
        // Each part is encoded on its own and joined with a literal "+", which the search reads as
        // a space. For example, "Ana" and "Lee" give q=Ana+Lee, and a first name "Mary Ann" is
        // encoded as Mary%20Ann.
        new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse("http://www.google.com/search?q=" + Uri.encode(this.peopleFragment.firstName) + "+" + Uri.encode(this.peopleFragment.lastName)).toString());
    }
}
