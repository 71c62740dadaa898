// Stand-in for record_view's OnRecordListener (com.devlomi.record_view, not served by any
// registry): the callbacks of one press-and-hold recording gesture.
package com.devlomi.record_view;

public interface OnRecordListener {
    void onStart();

    void onCancel();

    /** recordTime: milliseconds between press and release. */
    void onFinish(long recordTime);

    void onLessThanSecond();
}
