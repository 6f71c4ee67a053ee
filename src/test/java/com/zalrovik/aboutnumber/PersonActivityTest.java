package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    static String text(PersonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the prefetch the lookup screen starts beside the person screen for email. */
    static void runLookupPrefetch(String email) {
        Robolectric.buildService(DataPreFetcher.class, new Intent(RuntimeEnvironment.getApplication(), DataPreFetcher.class)
                .putStringArrayListExtra("peopleNamesList", new ArrayList<>(Collections.singletonList("")))
                .putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Collections.singletonList(email)))
                .putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Collections.singletonList("")))
                .putExtra("isItALookup", true)).create().startCommand(0, 1);
    }

    @Test
    public void showsTheLookedUpPersonWhenHerDataArrivesAndOpensHerLinks() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "dana@far.example", false);
        // Opened as the lookup screen opens it, with the prefetch it starts beside.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class)
                .putExtra("email", "ana.silva@gmail.com").putExtra("name", "").putExtra("profile_pic_url", "")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PersonActivity activity = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        assertEquals("ana.silva@gmail.com", text(activity, R.id.title));
        runLookupPrefetch("ana.silva@gmail.com");

        final ListView tweets = (ListView) activity.findViewById(R.id.tweetsListView);
        TestHelpers.idleUntil(() -> text(activity, R.id.title).equals("Ana Silva")
                && tweets.getAdapter() != null && tweets.getAdapter().getCount() == 2);
        assertEquals("Ana Silva", text(activity, R.id.title));
        assertEquals("Product Manager at Northwind Labs", text(activity, R.id.peopleWorksAt));
        assertEquals("Lisbon, Portugal", text(activity, R.id.peopleLocation));
        assertEquals("Builds tools for busy inboxes.", text(activity, R.id.bio));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_twitter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.peopleGithubLayout).getVisibility());
        assertEquals("Northwind Labs", text(activity, R.id.organisationTitle));
        assertEquals("40 employees", text(activity, R.id.organisationNoOfEmployees));
        assertEquals(2, tweets.getAdapter().getCount());
        // White header text on a dark bar; each network button keeps its word on one line.
        assertEquals(activity.getResources().getColor(R.color.theme_primary),
                ((ColorDrawable) activity.findViewById(R.id.main_appbar).getBackground()).getColor());
        Button twitter = (Button) activity.findViewById(R.id.btn_twitter);
        int shown = twitter.getWidth();
        twitter.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(twitter.getMeasuredWidth(), shown);

        activity.findViewById(R.id.btn_linkedin).performClick();
        Intent linkedin = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, linkedin.getAction());
        assertEquals("https://www.linkedin.com/in/anasilva", linkedin.getDataString());
        activity.findViewById(R.id.organisationUrl).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("northwind.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void anEmailTheBackendKnowsNothingAboutEndsTheSpinner() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "dana@far.example", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class)
                .putExtra("email", "eve@nowhere.example").putExtra("name", "").putExtra("profile_pic_url", "");
        final PersonActivity activity = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        runLookupPrefetch("eve@nowhere.example");
        TestHelpers.idleUntil(() -> activity.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        assertEquals("eve@nowhere.example", text(activity, R.id.title));
    }

    @Test
    public void dataArrivingForSomeoneElseLeavesTheScreenAsItIs() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "dana@far.example", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class)
                .putExtra("email", "chloe.martin@example.org").putExtra("name", "").putExtra("profile_pic_url", "");
        final PersonActivity activity = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        Intent prefetch = new Intent(activity, DataPreFetcher.class)
                .putStringArrayListExtra("peopleNamesList", new ArrayList<>(Collections.singletonList("")))
                .putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Collections.singletonList("ben.okafor@northwind.example")))
                .putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Collections.singletonList("")));
        Robolectric.buildService(DataPreFetcher.class, prefetch).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("preFetchedData", "").contains("Writes the servers."));
        assertEquals("chloe.martin@example.org", text(activity, R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
    }

    @Test
    public void reopeningARecentLookupShowsItsStoredProfile() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "dana@far.example", false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Ben, then Chloe looked up.
        for (final String email : new String[] {"ben.okafor@northwind.example", "chloe.martin@example.org"}) {
            runLookupPrefetch(email);
            TestHelpers.idleUntil(() -> prefs.getString("lastLookup", "").contains(email));
        }
        // Back on the landing screen, which keeps only the last lookup's prefetched data.
        Robolectric.buildActivity(LandingActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        final LookupActivity lookup = Robolectric.buildActivity(LookupActivity.class).setup().get();
        TestHelpers.idleUntil(() -> lookup.findViewById(R.id.wait_while_loading).getVisibility() == View.GONE);
        RecyclerView recent = (RecyclerView) lookup.findViewById(R.id.recentLookupsListView);
        int ben = LandingActivityTest.text(recent, 0, R.id.contact_name).getText().toString().equals("Ben Okafor") ? 0 : 1;
        recent.findViewHolderForAdapterPosition(ben).itemView.performClick();

        final PersonActivity activity = Robolectric.buildActivity(PersonActivity.class, shadowOf(lookup).getNextStartedActivity()).setup().get();
        Robolectric.buildService(DataPreFetcher.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> text(activity, R.id.title).equals("Ben Okafor"));
        assertEquals("Ben Okafor", text(activity, R.id.title));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
    }
}
