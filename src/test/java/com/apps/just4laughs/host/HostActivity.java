package com.apps.just4laughs.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * An activity under Robolectric, which takes finishAffinity as a plain finish: here it is told apart,
 * so the host finishes the activities below it in the task as well, as Android does.
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {
    boolean finishedAffinity;

    @Implementation
    @Override
    protected void finishAffinity() {
        finishedAffinity = true;
        super.finishAffinity();
    }
}
