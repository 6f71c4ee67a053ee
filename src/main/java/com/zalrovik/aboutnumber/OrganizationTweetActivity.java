package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.net.URL;

/**
 * An organisation's profile, from the ORG_* extras the people page sends (all Strings, "" when
 * unknown): logo, name, place, description, figures, web links, and the tweets of its Twitter
 * account.
 */
public class OrganizationTweetActivity extends AppCompatActivity {

    public static final String ORG_ADDRESS = "org_address";
    public static final String ORG_ALEXA_RANK = "org_alexa_rank";
    public static final String ORG_AMOUNT_RAISED = "org_amount_raised";
    public static final String ORG_ANGELLIST_PROFILE_PIC_URL = "org_angellist_profile_pic_url";
    public static final String ORG_ANGELLIST_URL = "org_angellist_url";
    public static final String ORG_BLOG_URL = "org_blog_url";
    public static final String ORG_CITY = "org_city";
    public static final String ORG_COMPANY_TYPE = "org_company_type";
    public static final String ORG_COUNTRY = "org_country";
    public static final String ORG_CRUNCHBASE_URL = "org_crunchbase_url";
    public static final String ORG_DESCRIPTION = "org_description";
    public static final String ORG_EMAIL = "org_email";
    public static final String ORG_FACEBOOK_URL = "org_facebook_url";
    public static final String ORG_GITHUB_URL = "org_github_url";
    public static final String ORG_GOOGLE_RANK = "org_google_rank";
    public static final String ORG_LINKEDIN_URL = "org_linkedin_url";
    public static final String ORG_MARKET_CAP = "org_market_cap";
    public static final String ORG_NAME = "org_name";
    public static final String ORG_NO_OF_EMPLOYEES = "org_no_of_employees";
    public static final String ORG_PROFILE_PIC_URL = "org_profile_pic_url";
    public static final String ORG_TWITTER_BIO = "org_twitter_bio";
    public static final String ORG_TWITTER_PROFILE_PIC_URL = "org_twitter_profile_pic_url";
    public static final String ORG_TWITTER_URL = "org_twitter_url";
    public static final String ORG_URL = "org_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_tweet);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(ORG_NAME));
        ((TextView) findViewById(R.id.organization_name)).setText(intent.getStringExtra(ORG_NAME));

        // The logo is the organisation's own, else its Twitter picture, else its AngelList one.
        String logoUrl = firstNotEmpty(intent.getStringExtra(ORG_PROFILE_PIC_URL),
                intent.getStringExtra(ORG_TWITTER_PROFILE_PIC_URL), intent.getStringExtra(ORG_ANGELLIST_PROFILE_PIC_URL));
        ImageView logo = (ImageView) findViewById(R.id.organization_logo);
        if (logoUrl.equals("")) {
            logo.setImageResource(R.drawable.company_name_placeholder);
        } else {
            Picasso.with(this).load(logoUrl).placeholder(R.drawable.company_name_placeholder)
                    .error(R.drawable.company_name_placeholder).into(logo);
        }

        // The country comes with its ", " already, as in "Austin, USA".
        String place = intent.getStringExtra(ORG_CITY) + intent.getStringExtra(ORG_COUNTRY);
        showText(R.id.organization_info, firstNotEmpty(place, intent.getStringExtra(ORG_ADDRESS)));
        showText(R.id.expand_text_view, firstNotEmpty(intent.getStringExtra(ORG_DESCRIPTION), intent.getStringExtra(ORG_TWITTER_BIO)));
        showText(R.id.organization_url, intent.getStringExtra(ORG_URL));

        LinearLayout details = (LinearLayout) findViewById(R.id.org_grid_layout);
        addDetail(details, "Company Type", intent.getStringExtra(ORG_COMPANY_TYPE));
        addDetail(details, "Employees", intent.getStringExtra(ORG_NO_OF_EMPLOYEES));
        addDetail(details, "Amount Raised", intent.getStringExtra(ORG_AMOUNT_RAISED));
        addDetail(details, "Market Cap", intent.getStringExtra(ORG_MARKET_CAP));
        addDetail(details, "Google Rank", intent.getStringExtra(ORG_GOOGLE_RANK));
        addDetail(details, "Alexa Rank", intent.getStringExtra(ORG_ALEXA_RANK));

        LinearLayout links = (LinearLayout) findViewById(R.id.org_links_layout);
        addLink(links, "Facebook", intent.getStringExtra(ORG_FACEBOOK_URL));
        addLink(links, "LinkedIn", intent.getStringExtra(ORG_LINKEDIN_URL));
        addLink(links, "Twitter", intent.getStringExtra(ORG_TWITTER_URL));
        addLink(links, "AngelList", intent.getStringExtra(ORG_ANGELLIST_URL));
        addLink(links, "CrunchBase", intent.getStringExtra(ORG_CRUNCHBASE_URL));
        addLink(links, "GitHub", intent.getStringExtra(ORG_GITHUB_URL));
        addLink(links, "Blog", intent.getStringExtra(ORG_BLOG_URL));

        final View progressBar = findViewById(R.id.tweetsProgressBar);
        ListView tweetsList = (ListView) findViewById(R.id.list);
        tweetsList.setEmptyView(progressBar);
        try {
            // The screen name is the Twitter URL's path without its "/", as in "/acme".
            String screenName = new URL(intent.getStringExtra(ORG_TWITTER_URL)).getPath().substring(1);
            UserTimeline userTimeline = new UserTimeline.Builder().screenName(screenName).build();
            tweetsList.setAdapter(new TweetTimelineListAdapter(this, userTimeline, new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> result) {
                    if (result.data == null) {
                        noTweets(progressBar);
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    noTweets(progressBar);
                }
            }));
        } catch (Exception e) {
            // No Twitter URL, or one without a screen name.
            noTweets(progressBar);
        }
    }

    private void noTweets(View progressBar) {
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.tweet_list_empty).setVisibility(View.VISIBLE);
    }

    private static String firstNotEmpty(String... values) {
        for (String value : values) {
            if (!value.equals("")) {
                return value;
            }
        }
        return "";
    }

    private void showText(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
        textView.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
    }

    private void addDetail(LinearLayout details, String key, String value) {
        if (!value.equals("")) {
            TextView row = new TextView(this);
            row.setText(key + ": " + value);
            details.addView(row);
        }
    }

    /** A button per known web address, opened in the in-app browser. Two characters or fewer is no address. */
    private void addLink(LinearLayout links, String name, final String url) {
        if (url.length() > 2) {
            Button button = new Button(this);
            button.setText(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(OrganizationTweetActivity.this, CustomWebViewActivity.class)
                            .putExtra(CustomWebViewActivity.EXTRA_URL, url));
                }
            });
            links.addView(button);
        }
    }
}
