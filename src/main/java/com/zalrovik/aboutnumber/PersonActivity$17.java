/*
 * Expands the organisation card when its more-info control is tapped. It hides that control and
 * shows the details and social sections only when they have visible rows. It also titles the
 * social section with the company name, lifts the description's line limit and asks the parent to
 * bring the card into view. It relies on row visibilities already set on PersonActivity from the
 * loaded profile.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class PersonActivity$17 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$17(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.mOrganisationMoreInfo.setVisibility(View.GONE);
        // 8 is View.GONE: when no address is shown, the details block and its separator stay
        // hidden.
        if (this.activity.mOrganisationAddress.getVisibility() == 8) {
            this.activity.organisationDetailsLayout.setVisibility(View.GONE);
            this.activity.organisationDetailsSeparator.setVisibility(View.GONE);
        } else {
            this.activity.organisationDetailsLayout.setVisibility(View.VISIBLE);
            this.activity.organisationDetailsSeparator.setVisibility(View.VISIBLE);
        }
        // The social card is shown if at least one of the seven organisation network rows is not
        // GONE.
        if (this.activity.mOrganisationLinkedinLayout.getVisibility() == 8 && this.activity.mOrganisationFacebookLayout.getVisibility() == 8 && this.activity.mOrganisationAngellistLayout.getVisibility() == 8 && this.activity.mOrganisationCrunchbaseLayout.getVisibility() == 8 && this.activity.mOrganisationTwitterLayout.getVisibility() == 8 && this.activity.mOrganisationGithubLayout.getVisibility() == 8 && this.activity.mOrganisationBlogLayout.getVisibility() == 8) {
            this.activity.mOrganisationSocialProfileCard.setVisibility(View.GONE);
            this.activity.organisationSocialSeparator.setVisibility(View.GONE);
        } else {
            this.activity.mOrganisationSocialProfileCard.setVisibility(View.VISIBLE);
            // An empty display name falls back to jobCompany. A name ending in s gets a bare
            // apostrophe, so Acme gives "Acme's Networks" and Systems gives "Systems' Networks".
            if (this.activity.profile.organizationDisplayName.equals("")) {
                if (this.activity.profile.jobCompany.endsWith("s")) {
                    this.activity.mOrganisationSocialProfileTitle.setText(this.activity.profile.jobCompany + "' Networks");
                } else {
                    this.activity.mOrganisationSocialProfileTitle.setText(this.activity.profile.jobCompany + "'s Networks");
                }
            } else if (this.activity.profile.organizationDisplayName.endsWith("s")) {
                this.activity.mOrganisationSocialProfileTitle.setText(this.activity.profile.organizationDisplayName + "' Networks");
            } else {
                this.activity.mOrganisationSocialProfileTitle.setText(this.activity.profile.organizationDisplayName + "'s Networks");
            }
        }
        // Unlimited lines and no ellipsis let the whole description show.
        this.activity.mOrganisationDescription.setMaxLines(Integer.MAX_VALUE);
        this.activity.mOrganisationDescription.setEllipsize(null);
        Utility.slideDown(this.activity, this.activity.mOrganisationSocialProfileCard);
        // Asking the parent to give focus to the card lets a scrolling parent move the expanded
        // card on screen.
        this.activity.mOrganisationCard.getParent().requestChildFocus(this.activity.mOrganisationCard, this.activity.mOrganisationCard);
    }
}
