/*
 * Shows a scrollable panel with two actions for the email addresses and subject passed in through
 * the fragment's arguments. newInstance packs the arguments, onCreateView reads them back and
 * finds the views, and onViewCreated connects the scroll view to the pager header and wires the
 * two buttons. "Create task" opens a dialog that carries the emails and subject. "Add to CRM"
 * starts CollabspotAddToCrmActivity in a fresh task and finishes the host activity. Each click is
 * tracked through Mixpanel, and pending events are flushed when the fragment is destroyed.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.CollabspotAddToCrmActivity;
import com.zalrovik.aboutnumber.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CollabspotHighriseFragment extends Fragment {
    /**
     * Read from the arguments but passed to neither action below.
     */
    private String threadId;
    ArrayList<String> peopleEmailIdsList;
    String actualSubjectFromResponse;
    LinearLayout createTaskButton;
    LinearLayout addToCrmButton;
    ObservableScrollView scrollView;
    MixpanelAPI mixpanelAPI;

    /**
     * The bundle keys written here must match the ones onCreateView reads; both the list and the
     * strings may be null.
     */
    public static CollabspotHighriseFragment newInstance(ArrayList<String> peopleEmailId, String actualSubjectFromResponseForTask, String threadId) {
        CollabspotHighriseFragment fragment = new CollabspotHighriseFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("peopleEmailIdsList", peopleEmailId);
        args.putString("actualSubjectFromResponse", actualSubjectFromResponseForTask);
        args.putString("threadId", threadId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * travels through the arguments bundle instead.
     */
    public CollabspotHighriseFragment() {
    }

    private ArrayList<String> peopleNamesList;
    private ArrayList<String> peopleProfilePicUrlList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same Mixpanel instance serves both click handlers and is flushed in onDestroy.
        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanel_token));
        View view = inflater.inflate(R.layout.collabspot_highrisecrm_fragment, container, false);
        // Expects the bundle built by newInstance; the values are read again each time the view is
        // recreated.
        peopleEmailIdsList = getArguments().getStringArrayList("peopleEmailIdsList");
        actualSubjectFromResponse = getArguments().getString("actualSubjectFromResponse");
        threadId = getArguments().getString("threadId");

        createTaskButton = (LinearLayout) view.findViewById(R.id.create_task);
        addToCrmButton = (LinearLayout) view.findViewById(R.id.addto_crm);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        // Must run after onCreateView has assigned scrollView, so that the pager header follows
        // this view's scrolling.
        MaterialViewPagerHelper.registerScrollView(getActivity(), scrollView, null);

        createTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                android.support.v4.app.DialogFragment createTaskDialog = new CollabspotCreateTaskDialogFragment();

                Bundle bundle = new Bundle();
                // Only the emails and subject go to the dialog, under the same keys this fragment
                // uses.
                bundle.putStringArrayList("peopleEmailIdsList", peopleEmailIdsList);
                bundle.putString("actualSubjectFromResponse", actualSubjectFromResponse);
                createTaskDialog.setArguments(bundle);

                // The tag identifies the dialog within the activity's fragment manager.
                createTaskDialog.show(fragmentManager, "alert_dialog_createtask");

                JSONObject jo = new JSONObject();
                mixpanelAPI.track("collabspot-createtask-clicked", jo);
            }
        });

        addToCrmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jo = new JSONObject();
                mixpanelAPI.track("collabspot-addtocrm-clicked", jo);
                Intent addToCrmIntent = new Intent(getActivity() , CollabspotAddToCrmActivity.class);
                // CLEAR_TASK combined with NEW_TASK clears the existing task, so the new activity
                // becomes its root.
                addToCrmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                addToCrmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(addToCrmIntent);

                // Called right after startActivity so the slide-down exit animation replaces the
                // default transition.
                getActivity().overridePendingTransition(R.anim.no_animation, R.anim.slide_down);

                // The host activity is closed, so Back does not return to this panel.
                getActivity().finish();
            }
        });
    }
}
