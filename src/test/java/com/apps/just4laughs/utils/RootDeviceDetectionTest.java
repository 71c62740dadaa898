/*
 * Checks that RootDeviceDetection reports a plain Robolectric device as not rooted, then as rooted
 * once a root-management package is installed through the shadow package manager. A bare
 * Application keeps the app's own startup out of the test.
 */
package com.apps.just4laughs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The root check that SplashActivity runs before routing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RootDeviceDetectionTest {

    @Test
    public void rootManagementAppMarksTheDeviceRooted() {
        Context context = RuntimeEnvironment.getApplication();
        RootDeviceDetection detection = new RootDeviceDetection();
        assertFalse(detection.isDeviceRooted(context));

        PackageInfo superUser = new PackageInfo();
        // Only the package name is set; the package being installed is enough to change the
        // result.
        superUser.packageName = "eu.chainfire.supersu";
        shadowOf(context.getPackageManager()).installPackage(superUser);
        assertTrue(detection.isDeviceRooted(context));
    }
}
