/*
 * Marks the cached contact list stale whenever the observed contacts data changes. It does this by
 * setting the shared refresh-required preference to true, which ContactManager.reloadContacts sets
 * back to false when it next reads a contact with a number.
 */
package com.apps.just4laughs.helper;

import android.database.ContentObserver;
import android.net.Uri;

import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;

public class ContactObserver extends ContentObserver {
    private static final String TAG = "ContactObserver::";

    public ContactObserver() {
        // With a null Handler, onChange is called on the notifying thread instead of being posted
        // to a looper.
        super(null);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        DebugLogManager.getInstance().logsForError(TAG, "onChange : ");

        if (MyAppContext.getInstance() != null && ContactManager.getInstance() != null) {
            DebugLogManager.getInstance().logsForError(TAG, "setting refresh needed = true");
            AppSharedPrefs.getInstance().setIsContactRefreshRequired(true);
        }
    }
}
