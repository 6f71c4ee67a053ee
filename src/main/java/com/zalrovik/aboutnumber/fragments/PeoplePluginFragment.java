/*
 * Shows the contacts held by the hosting BubbleActivity as a vertical list. When the view is
 * created, onViewCreated copies the activity's three parallel lists of names, email addresses and
 * picture URLs into this fragment. It reorders the copies with smartSortArrayList, then attaches a
 * PeopleRecyclerViewAdapter that reads those copies by index. The three lists must stay the same
 * length and index-aligned, because one index describes one person across all of them, so every
 * reorder moves the same entry in all three. The Mixpanel instance set here is used by the
 * adapter's click handler.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.BubbleActivity;
import com.zalrovik.aboutnumber.R;

import java.util.ArrayList;
import java.util.List;

public class PeoplePluginFragment extends Fragment {
    static final boolean GRID_LAYOUT = false;
    private static final int ITEM_COUNT = 20;
    BubbleActivity activity;
    MixpanelAPI mixpanelAPI = null;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private List<Object> mContentItems = new ArrayList<>();
    public ArrayList<String> peopleNamesList = new ArrayList<>();
    public ArrayList<String> peopleEmailIdsList = new ArrayList<>();
    public ArrayList<String> peopleProfilePicUrlList = new ArrayList<>();

    public static PeoplePluginFragment newInstance() {
        return new PeoplePluginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanelToken));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The cast requires the host to be a BubbleActivity, and the adapter also reads this field
        // for its item count.
        activity = (BubbleActivity) getActivity();
        // Clearing first keeps the copies from doubling when the view is created again for the
        // same fragment instance.
        peopleNamesList.clear();
        peopleEmailIdsList.clear();
        peopleProfilePicUrlList.clear();
        peopleNamesList.addAll(activity.peopleNamesList);
        peopleEmailIdsList.addAll(activity.peopleEmailIdsList);
        peopleProfilePicUrlList.addAll(activity.peopleProfilePicUrlList);

        smartSortArrayList();


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setHasFixedSize(true);

        MaterialViewPagerHeaderDecorator materialViewPagerHeaderDecorator = new MaterialViewPagerHeaderDecorator();
        mRecyclerView.addItemDecoration(materialViewPagerHeaderDecorator);

        // specify an adapter
        mAdapter = new PeopleRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);


        for (int i = 0; i < ITEM_COUNT; ++i) {
            mContentItems.add(new Object());
        }

        mAdapter.notifyDataSetChanged();
    }

    public void smartSortArrayList() {

        SharedPreferences settings;
        String myEmailId;
        //noinspection ConstantConditions
        settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        myEmailId = settings.getString("gmailEmailId", "");

        //Check if contact list contains my own email address
        if (peopleEmailIdsList.contains(myEmailId)) {
            int positionOfMe = peopleEmailIdsList.indexOf(myEmailId);
            // In all three lists, a copy is appended before the original is removed, so the entry
            // ends up last.
            peopleEmailIdsList.add(peopleEmailIdsList.get(positionOfMe));
            peopleEmailIdsList.remove(positionOfMe);
            peopleNamesList.add(peopleNamesList.get(positionOfMe));
            peopleNamesList.remove(positionOfMe);
            peopleProfilePicUrlList.add(peopleProfilePicUrlList.get(positionOfMe));
            peopleProfilePicUrlList.remove(positionOfMe);

            int positionToAdd = peopleEmailIdsList.indexOf(myEmailId); // the me-person is now last; same-domain contacts go just before it
            String myEmailDomain = myEmailId.substring(myEmailId.lastIndexOf("@")); // e.g. name@gmail.com -> @gmail.com
            // The bound covers only entries not yet visited, all of which lie before the own address.
            for (int i = 0, end = positionToAdd; i < end; i++) {
                if (peopleEmailIdsList.get(i).endsWith(myEmailDomain)) {  // e.g. other@gmail.com -> @gmail.com
                    // Inserting at positionToAdd before removing index i leaves the moved entry
                    // directly before the own address and after any entries moved earlier.
                    peopleEmailIdsList.add(positionToAdd, peopleEmailIdsList.get(i));
                    peopleEmailIdsList.remove(i);
                    peopleNamesList.add(positionToAdd, peopleNamesList.get(i));
                    peopleNamesList.remove(i);
                    peopleProfilePicUrlList.add(positionToAdd, peopleProfilePicUrlList.get(i));
                    peopleProfilePicUrlList.remove(i);
                    // The removal shifts the next unvisited entry into index i, so i is visited
                    // again. The moved entry now lies past the reduced end, so it is not seen
                    // again.
                    i--;
                    end--;
                }
            }
        }
    }
}
