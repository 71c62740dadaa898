/*
 * Keeps one shared in-memory list of contacts and fills it from the Android contacts provider.
 * readContacts checks for the READ_CONTACTS or WRITE_CONTACTS permission and then calls
 * reloadContacts. reloadContacts clears the list and queries every contact sorted by name without
 * regard to case. For each contact that has a phone number, it runs a second query for that
 * contact's numbers and removes duplicates after formatting them. getContacts instead appends one
 * entry per phone row without clearing. getAllContact and reloadContacts both hand out the same
 * list object, so callers see later reloads in place.
 */
package com.apps.just4laughs.helper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.apps.just4laughs.activities.ContactActivity;
import com.apps.just4laughs.fragment.ContactsFragment;
import com.apps.just4laughs.models.Contacts;
import com.apps.just4laughs.models.MultipleContactInfo;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

import java.util.ArrayList;
import java.util.HashSet;

public class ContactManager {

    /**
     * Eager singleton, created when the class loads, so getInstance never returns null.
     */
    private static final ContactManager contactManager = new ContactManager();
    private final String TAG = "ContactManager::";
    /**
     * The only list this class works on: reloadContacts clears and refills it, getContacts appends
     * to it, and getAllContact and reloadContacts return this same object rather than a copy.
     */
    private final ArrayList<Contacts> contactList;

    private ContactManager() {
        contactList = new ArrayList<>();
    }

    public static ContactManager getInstance() {
        return contactManager;
    }

    public ArrayList<Contacts> getAllContact() {
        return contactList;
    }


    /**
     * Appends the encoded number as the filter segment of the contacts filter URI. It returns the
     * display name of the first matching row, or an empty string when nothing matches or the query
     * returns a null cursor.
     */
    public String getContactbyNumber(String number) {
        String name = "";
        String[] projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID};
        // Uri.encode escapes characters such as '+' and spaces so the whole number stays one path
        // segment.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = MyAppContext.getInstance().getContentResolver().
                query(contactUri, projection, null, null, null);
        if (cursor != null) {
            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.
                        getColumnIndex(ContactsContract.
                                Contacts.DISPLAY_NAME));
                new StringBuilder().append("Started uploadcontactphoto: Contact Found @ ").append(number);
                new StringBuilder().append("Started uploadcontactphoto: Contact name  = ").append(name);

            } else {
                new StringBuilder().append("Contact Not Found @ ").append(number);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Reads every row of the phone data table, sorted by display name, and builds one Contacts per
     * phone row. A person with two numbers therefore yields two entries with the same name. The
     * list is not cleared first, so each call appends another full set.
     */
    public void getContacts() {

        Cursor cursor = null;

        long starttime = SystemClock.uptimeMillis();

        Uri uri = Phone.CONTENT_URI;


        ContentResolver contentResolver = MyAppContext.getInstance().getContentResolver();
        cursor = contentResolver.query(uri, new String[]{Phone.NUMBER,
                        Phone.DISPLAY_NAME, Phone._ID, Phone._ID}, ContactsContract.
                        Contacts.HAS_PHONE_NUMBER + "", null,
                ContactsContract.Data.DISPLAY_NAME
                        + " ASC");

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {


            String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
            // This is the phone data row id, not the contact id that reloadContacts stores.
            String id = cursor.getString(cursor.getColumnIndex(Phone._ID));

            Contacts contacts = new Contacts();
            contacts.setContactId(id);
            contacts.setName(name);

            // Each entry gets a one-number list with no type label, unlike the entries built by
            // reloadContacts.
            MultipleContactInfo info = new MultipleContactInfo();
            ArrayList<MultipleContactInfo> list = new ArrayList<>();
            info.setNumber(number);
            list.add(info);
            contacts.setList(list);
            contactList.add(contacts);

            cursor.moveToNext();
        }
        cursor.close();

        DebugLogManager.getInstance().logsForDebugging(TAG, "Contacts -" + contactList.size());

        // Elapsed uptime in milliseconds; for example, a start of 1000 and an end of 1250 log 250
        // ms.
        long endtime = SystemClock.uptimeMillis();

        DebugLogManager.getInstance().logsForDebugging("END", "TimeForContacts " + (endtime - starttime) + " ms");

    }

    /**
     * Rebuilds the shared list from scratch and returns it. isReadingcontact is true for the
     * duration of the read and is set back to false once the cursor is closed. The method finishes
     * by refreshing the contacts screen when the app context is a ContactActivity.
     */
    public ArrayList<Contacts> reloadContacts() {
        DebugLogManager.getInstance().logsForDebugging(TAG, "Contact read start");
        AppHelper.getInstance().isReadingcontact = true;
        AppSharedPrefs.getInstance().getIsContactSynced();
        if (contactList != null) {
            contactList.clear();
        }
        ContentResolver contentResolver = MyAppContext.getInstance() != null ? MyAppContext.getInstance().getContentResolver() : null;
        Cursor cursor = contentResolver.query(ContactsContract.
                Contacts.CONTENT_URI, null, null, null, "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ") ASC");
        // With zero contacts, or a null cursor, nothing is added and the list stays empty after
        // the clear above.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.
                        getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.
                        getColumnIndex(ContactsContract.Contacts.
                                DISPLAY_NAME));
                // HAS_PHONE_NUMBER comes back as a string and is parsed. Contacts where it is 0
                // are skipped entirely, so every stored entry has at least one phone row.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Contacts contacts = new Contacts();
                    contacts.setContactId(id);
                    contacts.setName(name);
                    // A second query per contact, limited through a bound argument to the phone
                    // rows whose CONTACT_ID equals this contact's id.
                    Cursor pCursor = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    ArrayList<MultipleContactInfo> list = new ArrayList<>();
                    // Duplicates are checked on the formatted string. If formattedNumber turns two
                    // raw entries into the same text, only the first is kept, together with its
                    // type label. Null or empty numbers skip formatting and are compared as they
                    // are.
                    HashSet<String> phoneSet = new HashSet<>();
                    while (pCursor != null && pCursor.moveToNext()) {
                        MultipleContactInfo info = new MultipleContactInfo();
                        String phoneNo = pCursor.getString(pCursor.getColumnIndex(Phone.NUMBER));
                        if (phoneNo != null && !phoneNo.isEmpty())
                            phoneNo = AppHelper.getInstance().formattedNumber(phoneNo);
                        if (!phoneSet.contains(phoneNo)) {
                            phoneSet.add(phoneNo);
                            info.setNumber(phoneNo);

                            String label;
                            // Maps the provider's type code to a display label. Every code not
                            // listed here, including custom types, becomes "Other".
                            int type = pCursor.getInt(pCursor.getColumnIndexOrThrow(Phone.TYPE));
                            switch (type) {
                                case Phone.TYPE_HOME:
                                    label = "Home";
                                    break;
                                case Phone.TYPE_WORK:
                                    label = "Work";
                                    break;
                                case Phone.TYPE_FAX_HOME:
                                    label = "Home Fax";
                                    break;
                                case Phone.TYPE_FAX_WORK:
                                    label = "Work Fax";
                                    break;
                                case Phone.TYPE_MOBILE:
                                    label = "Mobile";
                                    break;
                                default:
                                    // All other types are handled the same way
                                    label = "Other";
                            }
                            info.setNumberType(label);
                            list.add(info);
                        }
                    }
                    contacts.setList(list);
                    // Cleared once for each contact that has a number, which undoes the true value
                    // ContactObserver sets on a change. If no contact has a number, the flag keeps
                    // its previous value.
                    AppSharedPrefs.getInstance().setIsContactRefreshRequired(false);
                    contactList.add(contacts);
                    pCursor.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        AppHelper.getInstance().isReadingcontact = false;
        // UI work happens only when the app context object is a ContactActivity. It calls that
        // activity's dismiss and, when at least one contact was read and the fragment instance
        // exists, asks ContactsFragment to refresh its list.
        if (MyAppContext.getInstance() instanceof ContactActivity) {
            ContactActivity.getInstance().dismiss();
            if (ContactActivity.getInstance() != null && contactList.size() > 0) {
                DebugLogManager.getInstance().logsForDebugging(TAG, "Contact size:: " + contactList.size());
                if (ContactsFragment.getInstance() != null) {
                    ContactsFragment.getInstance().refreshlist();
                }
            }
        }
        return contactList;
    }

    /**
     * Either permission being granted is enough to read. Without both, null is returned instead of
     * a list, so callers must handle null.
     */
    public ArrayList<Contacts> readContacts() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
        };
        if (MyAppContext.getInstance().checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED || MyAppContext.getInstance().checkSelfPermission(PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED) {
            return reloadContacts();
        } else {
            return null;
        }
    }
}
