/*
 * Holds the views of one contact row inflated from content_person, looked up once when the holder
 * is created so that binding can set them directly.
 */
package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.zalrovik.aboutnumber.R;

class PeopleRecyclerViewHolder extends RecyclerView.ViewHolder {

    final PeoplePluginFragment fragment;
    public LinearLayout layout;
    public RoundedImageView imageView;
    public TextView nameTextView;
    public TextView emailTextView;

    public PeopleRecyclerViewHolder(PeoplePluginFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        layout = (LinearLayout) view.findViewById(R.id.conversation_list_row);
        imageView = (RoundedImageView) view.findViewById(R.id.recipientImageView);
        nameTextView = (TextView) view.findViewById(R.id.recipientNameTextView);
        emailTextView = (TextView) view.findViewById(R.id.emailAddressTextView);

        // The oval crop gives round avatars. Name text is black at alpha 220 of 255 and email text
        // at 140, so the address reads lighter than the name.
        imageView.setOval(true);
        nameTextView.setTextColor(Color.argb(220, 0, 0, 0));
        emailTextView.setTextColor(Color.argb(140, 0, 0, 0));

    }
}
