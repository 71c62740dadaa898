// Stand-in for the linphone SDK's logger (org.linphone.core.tools.Log; the SDK is not served by any
// registry): joins the parts into one line and writes it to the Android log.
package org.linphone.core.tools;

public class Log {
    private static final String TAG = "Linphone";

    public static void i(Object... parts) {
        StringBuilder line = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                line.append(part);
            }
        }
        android.util.Log.i(TAG, line.toString());
    }
}
