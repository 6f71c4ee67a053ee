package com.zalrovik.aboutnumber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts database. Each contact has a name and its email ids, the first of them the primary
 * one. A contact is stored under its name, so a name holds at most one contact.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "contacts.db";

    /**
     * Callers pass no database name: the contacts always live in DATABASE_NAME.
     */
    public DBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE contact_email_ids (name TEXT, email_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Stores a contact, replacing the one stored under the same name. The email ids keep their
     * order.
     */
    public void addContact(String name, List<String> emailIds) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("contact_email_ids", "name = ?", new String[]{name});
            ContentValues contact = new ContentValues();
            contact.put("name", name);
            db.insertWithOnConflict("contacts", null, contact, SQLiteDatabase.CONFLICT_REPLACE);
            for (String emailId : emailIds) {
                ContentValues email = new ContentValues();
                email.put("name", name);
                email.put("email_id", emailId);
                db.insert("contact_email_ids", null, email);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public ArrayList<Contact> getAllContacts() {
        return readContacts("", null);
    }

    /**
     * Returns the contact stored under exactly this name, if any. It may have no email ids.
     */
    public ArrayList<Contact> getContactByName(String name) {
        return readContacts(" WHERE contacts.name = ?", new String[]{name});
    }

    /**
     * Returns the name of the contact holding this email id, or "" when no contact holds it.
     */
    public String GetOneContactNameByEmailId(String emailId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("contact_email_ids", new String[]{"name"}, "email_id = ?", new String[]{emailId},
                null, null, null, "1");
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return name;
    }

    /**
     * Reads the contacts that match where (a WHERE clause with a ? for each of whereArgs, or ""
     * for all), sorted by name, each with its email ids in the order they were stored.
     */
    private ArrayList<Contact> readContacts(String where, String[] whereArgs) {
        ArrayList<Contact> contacts = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT contacts.name, email_id FROM contacts"
                + " LEFT JOIN contact_email_ids ON contact_email_ids.name = contacts.name" + where
                + " ORDER BY contacts.name, contact_email_ids.rowid", whereArgs);
        Contact contact = null;
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            if (contact == null || !contact.getContactName().equals(name)) {
                contact = new Contact();
                contact.contactName = name;
                contacts.add(contact);
            }
            if (!cursor.isNull(1)) {
                contact.contactEmailIds.add(cursor.getString(1));
            }
        }
        cursor.close();
        db.close();
        return contacts;
    }
}
