package com.zalrovik.aboutnumber.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalrovik.aboutnumber.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The Highrise create-task form. The team and the categories come from the preferences
 * "create_task_values" and "create_task_categories" (JSON arrays of {id, name}, stored by the
 * host's periodic fetch), else from "values" and "categories" of "collabspot_createtask_data_response". The filled form goes to the host activity, which must implement
 * CreateTaskAlertPositiveListener; onAttach throws ClassCastException otherwise.
 */
public class CollabspotCreateTaskDialogFragment extends DialogFragment {

    public interface CreateTaskAlertPositiveListener {
        void onCreateTaskPositiveClick(String name, String from, String to, String server, String key, String frame, String categoryId, String ownerId, boolean isPublic, boolean isFollowUp, String subject, String body);
    }

    /** The "frame" values the API expects, in the order of R.array.due_date_array. */
    static final String[] frames = {"today", "tomorrow", "this_week", "next_week", "later"};

    CreateTaskAlertPositiveListener createTaskAlertPositiveListener;
    ArrayList<String> peopleEmailIdsList;
    /** Index 0 of the name lists is the prompt, so name index n maps to id index n - 1. */
    ArrayList<String> categoryList = new ArrayList<>(), categoryIdList = new ArrayList<>();
    ArrayList<String> teamList = new ArrayList<>(), teamIdList = new ArrayList<>();
    RadioGroup followUpTaskRadioGroup, createTaskVisibleToRadioGroup;
    Spinner followUpWithSpinner, dueDateSpinner, categorySpinner, responsibilitySpinner;
    EditText enterTaskEditText;

    public static CollabspotCreateTaskDialogFragment newInstance(ArrayList<String> names, ArrayList<String> emailIds, ArrayList<String> profilePicUrls, boolean snoozeIsActive) {
        CollabspotCreateTaskDialogFragment fragment = new CollabspotCreateTaskDialogFragment();
        fragment.setArguments(arguments(emailIds));
        return fragment;
    }

    static Bundle arguments(ArrayList<String> emailIds) {
        Bundle args = new Bundle();
        args.putStringArrayList("peopleEmailIdsList", emailIds);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            createTaskAlertPositiveListener = (CreateTaskAlertPositiveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CreateTaskAlertPositiveListener");
        }
    }

    /** The lead form shows the same form, always as a follow-up with the chosen person. */
    boolean isLeadForm() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        peopleEmailIdsList = getArguments().getStringArrayList("peopleEmailIdsList");
        if (peopleEmailIdsList == null)
            peopleEmailIdsList = new ArrayList<>();

        View form = getActivity().getLayoutInflater().inflate(R.layout.dialog_collabspot_create_task, null);
        followUpTaskRadioGroup = (RadioGroup) form.findViewById(R.id.followUpTaskRadioGroup);
        createTaskVisibleToRadioGroup = (RadioGroup) form.findViewById(R.id.createTaskVisibleToRadioGroup);
        followUpWithSpinner = (Spinner) form.findViewById(R.id.followUpWithSpinner);
        dueDateSpinner = (Spinner) form.findViewById(R.id.dueDateSpinner);
        categorySpinner = (Spinner) form.findViewById(R.id.categorySpinner);
        responsibilitySpinner = (Spinner) form.findViewById(R.id.responsibilitySpinner);
        enterTaskEditText = (EditText) form.findViewById(R.id.enterTaskEditText);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // BubbleActivity and HomeFragment keep the whole team answer instead.
        JSONObject fetched = new JSONObject();
        try {
            fetched = new JSONObject(sharedPref.getString("collabspot_createtask_data_response", "{}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        categoryList.add("Select a category");
        readIdsAndNames(sharedPref.getString("create_task_categories", fetched.optString("categories")), categoryList, categoryIdList);
        teamList.add("Select a team member");
        readIdsAndNames(sharedPref.getString("create_task_values", fetched.optString("values")), teamList, teamIdList);

        followUpWithSpinner.setAdapter(spinnerAdapter(peopleEmailIdsList));
        categorySpinner.setAdapter(spinnerAdapter(categoryList));
        responsibilitySpinner.setAdapter(spinnerAdapter(teamList));
        ArrayAdapter<CharSequence> dueDateAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.due_date_array, R.layout.spinner_item);
        dueDateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        dueDateSpinner.setAdapter(dueDateAdapter);

        // A follow-up needs the person to write to; a plain task needs its text.
        followUpTaskRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean followUp = checkedId == R.id.followUpYesRadioButton;
                followUpWithSpinner.setVisibility(followUp ? View.VISIBLE : View.GONE);
                enterTaskEditText.setVisibility(followUp ? View.GONE : View.VISIBLE);
            }
        });
        followUpTaskRadioGroup.check(R.id.followUpYesRadioButton);
        if (isLeadForm())
            followUpTaskRadioGroup.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(isLeadForm() ? "Make a lead" : "Create a task");
        builder.setView(form);
        builder.setPositiveButton("Create", null);
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    /**
     * The positive button is hooked here rather than through the builder, so that a form that
     * fails a check stays open.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendForm())
                    dismiss();
            }
        });
    }

    /** Checks the form and hands it to the listener; false when something is missing. */
    boolean sendForm() {
        boolean isFollowUp = followUpTaskRadioGroup.getCheckedRadioButtonId() == R.id.followUpYesRadioButton;
        String body = enterTaskEditText.getText().toString();
        if (!isFollowUp && body.trim().isEmpty()) {
            enterTaskEditText.setError("Task is required!");
            return false;
        }
        if (isFollowUp && peopleEmailIdsList.isEmpty()) {
            Toast.makeText(getActivity(), "Select an email id!", Toast.LENGTH_SHORT).show();
            return false;
        }
        int ownerPosition = responsibilitySpinner.getSelectedItemPosition();
        if (ownerPosition <= 0) {
            Toast.makeText(getActivity(), "Select a team member!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The category is optional: the prompt sends an empty id, which the host leaves out.
        int categoryPosition = categorySpinner.getSelectedItemPosition();
        String categoryId = categoryPosition > 0 ? categoryIdList.get(categoryPosition - 1) : "";
        String to = isFollowUp ? String.valueOf(followUpWithSpinner.getSelectedItem()) : "";
        // CreateTaskClickListener puts the subject in the arguments, newInstance does not: both
        // hosts hold it from their intent.
        String subject = getArguments().getString("actualSubjectFromResponse",
                getActivity().getIntent().getStringExtra("actualSubjectFromResponse"));
        boolean isPublic = createTaskVisibleToRadioGroup.getCheckedRadioButtonId() == R.id.everyoneRadioButton;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        createTaskAlertPositiveListener.onCreateTaskPositiveClick(isFollowUp ? subject : body,
                sharedPref.getString("gmailEmailId", ""), to,
                sharedPref.getString("collabspot_highrise_server", ""),
                sharedPref.getString("collabspot_highrise_key", "").trim(),
                frames[dueDateSpinner.getSelectedItemPosition()], categoryId,
                teamIdList.get(ownerPosition - 1), isPublic, isFollowUp, subject, isFollowUp ? "" : body);
        return true;
    }

    ArrayAdapter<String> spinnerAdapter(ArrayList<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return adapter;
    }

    /** Entries lacking an id or a name are skipped, which keeps both lists aligned. */
    static void readIdsAndNames(String json, ArrayList<String> names, ArrayList<String> ids) {
        if (json.isEmpty())
            return;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.has("id") && item.has("name")) {
                    names.add(item.get("name").toString());
                    ids.add(item.get("id").toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
