package com.zalrovik.aboutnumber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The thread's messages to pick one for the CRM: sender, relative date and snippet, with the
 * picked one marked. Selection lives in AddToCrmEmail; the callers change it and notify.
 */
public class AddToCrmAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<AddToCrmEmail> emailsArrayList;

    public AddToCrmAdapter(Context context, ArrayList<AddToCrmEmail> emailsArrayList) {
        this.context = context;
        this.emailsArrayList = emailsArrayList;
    }

    public void setEmailsArrayList(ArrayList<AddToCrmEmail> emailsArrayList) {
        this.emailsArrayList = emailsArrayList;
    }

    @Override
    public int getCount() {
        return emailsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return emailsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_to_crm_email, parent, false);
        AddToCrmEmail email = emailsArrayList.get(position);

        // The sender is the person marked "from"; the placeholder row has nobody.
        String from = "";
        if (email.getFromIdentifier() < email.getNamesList().size())
            from = email.getNamesList().get(email.getFromIdentifier());
        ((TextView) convertView.findViewById(R.id.addToCrmFromTextView)).setText(from);
        ((TextView) convertView.findViewById(R.id.addToCrmDateTextView)).setText(email.getDate());
        ((TextView) convertView.findViewById(R.id.addToCrmSnippetTextView)).setText(email.getSnippet());
        ((RadioButton) convertView.findViewById(R.id.addToCrmRadioButton)).setChecked(email.isSelected());
        return convertView;
    }
}
