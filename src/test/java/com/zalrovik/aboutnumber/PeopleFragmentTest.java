package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    static ArrayList<String> list(String value) {
        return new ArrayList<>(Collections.singletonList(value));
    }

    @Test
    public void thePeoplePageOpensTheNotesAndTheOrganisationScreens() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "dana@far.example", false);
        Intent prefetch = new Intent(context, DataPreFetcher.class).putStringArrayListExtra("peopleNamesList", list("Ana Silva"))
                .putStringArrayListExtra("peopleEmailIdsList", list("ana.silva@gmail.com"))
                .putStringArrayListExtra("peopleProfilePicUrlList", list(""));
        Robolectric.buildService(DataPreFetcher.class, prefetch).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preFetchedData", "").contains("Builds tools"));

        Intent people = new Intent(context, DialogActivity.class).putStringArrayListExtra("peopleEmailIdsList", list("ana.silva@gmail.com"))
                .putStringArrayListExtra("peopleNamesList", list("Ana Silva")).putStringArrayListExtra("peopleProfilePicUrlList", list(""))
                .putExtra("snoozeButtonEnabled", false);
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class, people).setup();
        DialogActivity dialog = controller.get();
        TestHelpers.idleUntil(() -> true);

        context.getSharedPreferences("notes", 0).edit().putString("note", "old").commit();
        dialog.findViewById(R.id.note_edittext).performClick();
        Intent notesIntent = shadowOf(dialog).getNextStartedActivity();
        AddOrEditNotesActivity notes = Robolectric.buildActivity(AddOrEditNotesActivity.class, notesIntent).setup().get();
        EditText note = (EditText) notes.findViewById(R.id.note_edittext);
        assertEquals("", note.getText().toString());
        note.setText("Met at the plan review");
        notes.findViewById(R.id.note_save_button).performClick();
        assertTrue(notes.isFinishing());
        assertEquals("Met at the plan review", context.getSharedPreferences("notes", 0).getString("note", ""));

        dialog.findViewById(R.id.organization_info_layout).performClick();
        Intent organisationIntent = shadowOf(dialog).getNextStartedActivity();
        OrganizationTweetActivity organisation = Robolectric.buildActivity(OrganizationTweetActivity.class, organisationIntent).setup().get();
        assertEquals("Northwind Labs", ((TextView) organisation.findViewById(R.id.organization_name)).getText().toString());
        assertEquals("northwind.example", ((TextView) organisation.findViewById(R.id.organization_url)).getText().toString());

        dialog.findViewById(R.id.t_web_btn).performClick();
        Intent webIntent = shadowOf(dialog).getNextStartedActivity();
        CustomWebViewActivity web = Robolectric.buildActivity(CustomWebViewActivity.class, webIntent).setup().get();
        assertEquals("https://twitter.com/anasilva", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPersonKnownByNameOnlyGetsAGoogleSearch() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "eve@far.example", false);
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "dana@far.example", false);
        Intent prefetch = new Intent(context, DataPreFetcher.class).putStringArrayListExtra("peopleNamesList", list(""))
                .putStringArrayListExtra("peopleEmailIdsList", list("eve@far.example"))
                .putStringArrayListExtra("peopleProfilePicUrlList", list(""));
        Robolectric.buildService(DataPreFetcher.class, prefetch).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preFetchedData", "").contains("eve@far.example"));

        Intent people = new Intent(context, DialogActivity.class).putStringArrayListExtra("peopleEmailIdsList", list("eve@far.example"))
                .putStringArrayListExtra("peopleNamesList", list("")).putStringArrayListExtra("peopleProfilePicUrlList", list(""))
                .putExtra("snoozeButtonEnabled", false);
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class, people).setup();
        DialogActivity dialog = controller.get();
        TestHelpers.idleUntil(() -> true);
        dialog.findViewById(R.id.suggested_text2).performClick();
        NoPreviewAvailableActivity search = Robolectric.buildActivity(NoPreviewAvailableActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        assertEquals("No preview available for Ana Silva", ((TextView) search.findViewById(R.id.no_preview_text)).getText().toString());
        assertEquals("https://www.google.com/search?q=Ana+Silva",
                shadowOf((WebView) search.findViewById(R.id.web_view)).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}
