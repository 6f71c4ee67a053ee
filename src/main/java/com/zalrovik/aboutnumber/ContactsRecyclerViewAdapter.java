package com.zalrovik.aboutnumber;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact rows of the contacts and lookup lists: picture (or initial), name and email.
 * Tapping a row looks the person up, as the lookup search does for a typed email.
 */
public class ContactsRecyclerViewAdapter extends RecyclerView.Adapter<ContactsRecyclerViewAdapter.ContactViewHolder> {
    private List<ContactModel> contactModels;

    public ContactsRecyclerViewAdapter(List<ContactModel> contactModels) {
        this.contactModels = new ArrayList<>(contactModels);
    }

    /**
     * Shows the given contacts in place of the current ones.
     */
    public void setFilter(List<ContactModel> contactModels) {
        this.contactModels = new ArrayList<>(contactModels);
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        final ContactModel contact = contactModels.get(position);
        final Context context = holder.itemView.getContext();
        // A contact stored without a name shows its email as the name.
        String displayName = contact.getName().isEmpty() ? contact.getEmail() : contact.getName();
        holder.name.setText(displayName);
        holder.email.setText(contact.getEmail());

        TextDrawable initialDrawable = Utility.getTextDrawable(displayName);
        if (contact.getProfilePicUrl().equals("")) {
            holder.photo.setImageDrawable(initialDrawable);
        } else {
            Picasso.with(context).load(contact.getProfilePicUrl())
                    .placeholder(initialDrawable).error(initialDrawable)
                    .into(holder.photo);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<>();
                names.add(contact.getName());
                ArrayList<String> emailIds = new ArrayList<>();
                emailIds.add(contact.getEmail());
                ArrayList<String> profilePicUrls = new ArrayList<>();
                profilePicUrls.add(contact.getProfilePicUrl());

                Intent intent = new Intent(context, DataPreFetcher.class);
                intent.putStringArrayListExtra("peopleNamesList", names);
                intent.putStringArrayListExtra("peopleEmailIdsList", emailIds);
                intent.putStringArrayListExtra("peopleProfilePicUrlList", profilePicUrls);
                intent.putExtra("isItALookup", true);
                context.startService(intent);

                Intent personIntent = new Intent(context, PersonActivity.class);
                personIntent.putExtra("email", contact.getEmail());
                personIntent.putExtra("name", contact.getName());
                personIntent.putExtra("profile_pic_url", contact.getProfilePicUrl());
                context.startActivity(personIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactModels.size();
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView photo;
        TextView name;
        TextView email;

        ContactViewHolder(View itemView) {
            super(itemView);
            photo = (RoundedImageView) itemView.findViewById(R.id.contact_photo);
            name = (TextView) itemView.findViewById(R.id.contact_name);
            email = (TextView) itemView.findViewById(R.id.contact_email);
            photo.setOval(true);
            name.setTextColor(Color.argb(220, 0, 0, 0));
            email.setTextColor(Color.argb(140, 0, 0, 0));
        }
    }
}
