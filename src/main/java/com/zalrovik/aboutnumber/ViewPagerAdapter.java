/*
 * Supplies the four onboarding pages of SocialLoginActivity's ViewPager. Each page is inflated
 * from one layout and filled from parallel arrays indexed by page position. Only the last page
 * shows the sign-in button, and tapping it connects the activity's GoogleApiClient, whose
 * onConnected callback drives the rest of the login chain. The page count has to agree with the
 * activity, which treats page 3 as the last page and has one background color per page.
 */
package com.zalrovik.aboutnumber;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Locale;

class ViewPagerAdapter extends PagerAdapter {

    final SocialLoginActivity activity;
    /**
     * Each array below needs at least noOfPages entries, because instantiateItem indexes all of
     * them by position.
     */
    int noOfPages = 4;
    int[] imageRes = {R.drawable.shape_circle_feature_1, R.drawable.shape_circle_feature_2, R.drawable.shape_circle_feature_3, R.drawable.shape_circle_feature_4};
    int[] backgroundRes = {R.drawable.shape_feature_1, R.drawable.shape_feature_2, R.drawable.shape_feature_3, R.drawable.shape_feature_4};
    String[] heading = {"Simplifying Complex", "Complete Work", "Integrate Favorite Apps", "Welcome to Inboxly"};
    String[] subHeading = {"Email Applications", "On The Go", "With Emails", "Login for a smarter mail experience."};
    String[] description = {"Perform quick actions, get work done in one or two taps.", "Update CRM, log activities, manage todo list or just connect with everyone.", "Salesforce, Highrise, Evernote, Slack & more.", ""};

    AssetManager am;
    Typeface regular, thin;


    /**
     * Both typefaces are loaded once here. Page creation, which ViewPager repeats as pages scroll
     * in and out, then reuses them instead of reading the assets again.
     */
    ViewPagerAdapter(SocialLoginActivity loginActivity) {
        activity = loginActivity;
        am = activity.getApplicationContext().getAssets();

        regular = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "Raleway-Regular.ttf"));

        thin = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "Raleway-Light.ttf"));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout that instantiateItem returned, so it can be removed as a view.
        View view = (View) object;
                ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return noOfPages;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.util_feature_tablet, container, false);
        ImageView icon = (ImageView) layout.findViewById(R.id.feature_icon);
        icon.setImageResource(imageRes[position]);

        ImageView background = (ImageView) layout.findViewById(R.id.feature_background);
        background.setImageResource(backgroundRes[position]);

        TextView headingView = (TextView) layout.findViewById(R.id.heading);
        headingView.setText(heading[position]);
        headingView.setTypeface(regular);

        // Each new page overwrites the activity's mSignInButton with its own button. The button is
        // visible only when position equals noOfPages - 1.
        activity.mSignInButton = (Button) layout.findViewById(R.id.sign_in_button);
        activity.mSignInButton.setVisibility(position == noOfPages - 1 ? View.VISIBLE : View.GONE);

        TextView subHeadingView = (TextView) layout.findViewById(R.id.sub_heading);
        subHeadingView.setText(subHeading[position]);
        subHeadingView.setTypeface(thin);

        TextView descriptionView = (TextView) layout.findViewById(R.id.description);
        descriptionView.setText(description[position]);
        descriptionView.setTypeface(regular);

        // On the last page the description entry is empty and also hidden, and the sub heading is
        // set to 16sp.
        if(position == noOfPages - 1) {
            subHeadingView.setTextSize(16);
            descriptionView.setVisibility(View.INVISIBLE);
        }

        activity.mSignInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The user cannot dismiss the dialog. It stays until a handler later in the
                // activity's chain dismisses it.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage("Please wait...");
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();

                // Starts the asynchronous connection, and the activity's onConnected or
                // onConnectionFailed callback continues from there.
                activity.mGoogleApiClient.connect();

                JSONObject eventProps = new JSONObject();
                activity.mixpanelAPI.track("google-login-button-click", eventProps);

            }
        });

        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
