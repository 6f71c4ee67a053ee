/*
 * Pager adapter whose pages are fragments appended in order through addFrag. Each tab header is a
 * custom view built per position from the activity's three parallel people lists. Position n must
 * match index n in peopleEmailIdsList, peopleNamesList and peopleProfilePicUrlList, because
 * getTabView reads all three at that index. Each tab shows the name, or the email when the name is
 * empty, plus an avatar that is either a loaded profile picture or a coloured initial.
 */
package com.zalrovik.aboutnumber;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class DialogActivity$ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList();
    private final List<String> mFragmentTitleList = new ArrayList();
    final DialogActivity activity;
    private String tabTitles[] = new String[] { "Tab1", "Tab2" };

    public DialogActivity$ViewPagerAdapter(final DialogActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Page order is insertion order, so fragments must be added in the same order as the people
     * lists.
     */
    public void addFrag(Fragment fragment) {
        mFragmentList.add(fragment);
    }

    /**
     * Pages supply no text title; the label for a position comes from the view built by
     * getTabView.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public View getTabView(int position) {
        View tab = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.custom_tabview_inbox, null);
        String personEmail = activity.peopleEmailIdsList.get(position);
        String personName = activity.peopleNamesList.get(position);
        String profileUrl = activity.peopleProfilePicUrlList.get(position);
        TextView nameTv = (TextView) tab.findViewById(R.id.user_name);
        if (personName.isEmpty() || personName == "") {
            nameTv.setText(personEmail);
        } else {
            nameTv.setText(personName);
        }
        ImageView avatarIv = (ImageView) tab.findViewById(R.id.avatarIv);
        try {
            // The avatar colour is keyed on the email string through the activity's
            // colorGenerator.
            int color1 = activity.colorGenerator.getColor(personEmail);
            int index = 0;
            for (int i = 0; i < personEmail.length(); i++) {
                if (Character.isLetter(personEmail.charAt(i))) {
                    index = i;
                    break;
                }
            }
            TextDrawable ic = null;
            // A non-empty name wins: name "bob" gives the initial 'B' whatever the email is.
            if (personName.length() < 1) {
                ic = activity.textBuilder.build(String.valueOf(personEmail.charAt(index)).toUpperCase(), color1);
            } else {
                ic = activity.textBuilder.build(String.valueOf(personName.charAt(0)).toUpperCase(), color1);
            }
            try {
                // With no picture URL, the letter drawable is shown directly. Otherwise Picasso
                // loads the URL asynchronously, and fit() scales the image to the ImageView's
                // measured size.
                if (profileUrl.isEmpty() || profileUrl == "") {
                    avatarIv.setImageDrawable(ic);
                } else {
                    if ((profileUrl.charAt(4)) == 's') {
                        // The http form is computed but never used; the original URL is loaded
                        String httpProfileUrl = profileUrl.substring(0, 4) + profileUrl.substring(5);
                    }
                    // The letter drawable is passed to both placeholder(ic) and error(ic) before the target
                    // view.
                    Picasso.with(activity).load(profileUrl).placeholder(ic).error(ic).fit().into(avatarIv);
                }
            } catch (Exception e) {
                e.printStackTrace();
                avatarIv.setImageDrawable(ic);
            }
        } catch (Exception e) {
            // Fallback when anything above throws. For example, an empty email makes charAt(index)
            // throw StringIndexOutOfBoundsException. The initial logic is repeated here. With both
            // the name and the email empty, the inner catch falls back to the initial "Z".
            int color1 = activity.colorGenerator.getColor(personEmail);
            int index = 0;
            for (int i = 0; i < personEmail.length(); i++) {
                if (Character.isLetter(personEmail.charAt(i))) {
                    index = i;
                    break;
                }
            }
            TextDrawable ic = null;
            if (personName.length() < 1) {
                try {
                    ic = activity.textBuilder.build(String.valueOf(personEmail.charAt(index)).toUpperCase(), color1);
                } catch (Exception ex) {
                    ic = activity.textBuilder.build("Z", color1);
                }
            } else {
                ic = activity.textBuilder.build(String.valueOf(personName.charAt(0)).toUpperCase(), color1);
            }
            avatarIv.setImageDrawable(ic);
            e.printStackTrace();
        }
        return tab;
    }
}
