package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened after sign-up while ContactsService imports the user's Google contacts. It lists the
 * contacts stored so far, refreshes when the import is done, and "Continue" goes on to the email
 * sync screen.
 */
public class GoogleContactsActivity extends AppCompatActivity {
    ContactsRecyclerViewAdapter adapter;
    TextView contactsCount;

    private BroadcastReceiver contactsFetchedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showContacts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_contacts);

        contactsCount = (TextView) findViewById(R.id.contacts_count);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsRecyclerViewAdapter(new ArrayList<ContactModel>());
        recyclerView.setAdapter(adapter);

        Button continueButton = (Button) findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoogleContactsActivity.this, EmailSyncActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(contactsFetchedReceiver,
                new IntentFilter(ContactsService.CONTACTS_FETCHED));
        showContacts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactsFetchedReceiver);
    }

    /**
     * Lists every stored contact that has an email id, under its first one.
     */
    void showContacts() {
        List<ContactModel> contactModels = new ArrayList<>();
        for (Contact contact : new DBHandler(this, null, null, 1).getAllContacts()) {
            if (!contact.getContactEmailIds().isEmpty()) {
                contactModels.add(new ContactModel(contact.getContactName(), contact.getContactEmailIds().get(0), ""));
            }
        }
        adapter.setFilter(contactModels);
        contactsCount.setText(getString(R.string.contacts_imported, contactModels.size()));
    }
}
