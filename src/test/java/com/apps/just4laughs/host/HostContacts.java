package com.apps.just4laughs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

/**
 * The device's contacts provider under Robolectric (which has none), played by the host: contacts
 * with one phone number each, answering the queries the app makes (all contacts, a contact's phone
 * rows, a contact filtered by number). `contact NAME NUMBER` in ./start inserts one and notifies the
 * observers of the contacts, as the provider does when the user adds a contact.
 */
public class HostContacts extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                + " data1 TEXT, data2 INTEGER)");
        return true;
    }

    /** Adds a contact from DISPLAY_NAME and Phone.NUMBER (a mobile number). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues contact = new ContentValues();
        contact.put(Contacts.DISPLAY_NAME, values.getAsString(Contacts.DISPLAY_NAME));
        contact.put(Contacts.HAS_PHONE_NUMBER, 1);
        long id = db.insert("contacts", null, contact);
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, id);
        phone.put(Phone.DISPLAY_NAME, values.getAsString(Contacts.DISPLAY_NAME));
        phone.put(Phone.NUMBER, values.getAsString(Phone.NUMBER));
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        db.insert("phones", null, phone);
        getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
        return Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.toString().startsWith(Contacts.CONTENT_FILTER_URI.toString())) {
            // Numbers match without their spaces and dashes, as the device's provider normalises them.
            return db.query("contacts", projection, "_id IN (SELECT contact_id FROM phones"
                            + " WHERE replace(replace(data1, ' ', ''), '-', '') = ?)",
                    new String[] {uri.getLastPathSegment()}, null, null, null);
        }
        String table = uri.toString().startsWith(Phone.CONTENT_URI.toString()) ? "phones" : "contacts";
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
