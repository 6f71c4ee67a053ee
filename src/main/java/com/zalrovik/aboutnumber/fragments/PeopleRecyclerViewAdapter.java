/*
 * Binds each contact of a PeoplePluginFragment to a row, reading it by position from the
 * fragment's three index-aligned lists. A row shows the name with the address below it, or only
 * the address when the name is empty. Its image is either the profile picture or a drawable built
 * from that same display text. Tapping a row logs a Mixpanel event and opens PersonActivity with
 * that contact's email, name and picture URL.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zalrovik.aboutnumber.PersonActivity;
import com.zalrovik.aboutnumber.R;
import com.zalrovik.aboutnumber.Utility;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

class PeopleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_CELL = 1;

    final PeoplePluginFragment fragment;

    PeopleRecyclerViewAdapter(PeoplePluginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // The count comes from the activity's list, which onViewCreated copied into the fragment's
        // lists, so both hold the same number of entries.
        return fragment.activity.peopleEmailIdsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tagged as a header, but onCreateViewHolder ignores the type and inflates
        // the same row layout for every position.
        return position == 0 ? TYPE_HEADER : TYPE_CELL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        String recipientName;

        PeopleRecyclerViewHolder holder = (PeopleRecyclerViewHolder) viewHolder;
        if (!fragment.peopleNamesList.get(position).isEmpty()) {
            holder.nameTextView.setText(fragment.peopleNamesList.get(position));
            holder.emailTextView.setText(fragment.peopleEmailIdsList.get(position));
            holder.emailTextView.setVisibility(View.VISIBLE);
            recipientName = fragment.peopleNamesList.get(position);
        } else {
            holder.nameTextView.setText(fragment.peopleEmailIdsList.get(position));
            holder.emailTextView.setVisibility(View.GONE);
            recipientName = fragment.peopleEmailIdsList.get(position);
        }

        TextDrawable recipientInitialDrawable;
        recipientInitialDrawable = Utility.getTextDrawable(recipientName);

        // The initials drawable also serves as Picasso's placeholder while loading and as its
        // fallback if the load fails.
        if (fragment.peopleProfilePicUrlList.get(position).equals("")) { // show the initials drawable
            holder.imageView.setImageDrawable(recipientInitialDrawable);
        } else {
            // Show the profile picture
            Picasso.with(fragment.getActivity()).load(fragment.peopleProfilePicUrlList.get(position))
                    .placeholder(recipientInitialDrawable).error(recipientInitialDrawable)
                    .into(holder.imageView);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captured position when the row was bound, and the extras read the
                // fragment lists at that index when the row is tapped.
                Intent i = new Intent(fragment.getActivity(), PersonActivity.class);
                i.putExtra("email", fragment.peopleEmailIdsList.get(position));
                i.putExtra("name", fragment.peopleNamesList.get(position));
                i.putExtra("profile_pic_url", fragment.peopleProfilePicUrlList.get(position));
                JSONObject props = new JSONObject();
                fragment.mixpanelAPI.track("people-profile-fragment-visible", props);
                fragment.startActivity(i);
                // Replaces the default transition with the app's lefttoright and stay animations,
                // and it has to follow startActivity to take effect.
                fragment.getActivity().overridePendingTransition(R.anim.lefttoright, R.anim.stay);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_person, parent, false);

        return new PeopleRecyclerViewHolder(fragment, view);
    }
}
