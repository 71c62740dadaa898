// Stand-in for record_view's RecordView (com.devlomi.record_view, not served by any registry):
// times a recording gesture started by RecordButton. While the button is held it is visible and
// shows the elapsed time ("m:ss"); on release it reports the held time, or onLessThanSecond when
// the hold was shorter than one second. It records no audio itself.
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class RecordView extends AppCompatTextView {
    private OnRecordListener listener;
    private long startTime = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            postDelayed(this, 1000);
        }
    };

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    void start() {
        startTime = SystemClock.elapsedRealtime();
        setVisibility(View.VISIBLE);
        tick.run();
        if (listener != null) listener.onStart();
    }

    void finish() {
        if (startTime < 0) return;
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        stop();
        if (listener == null) return;
        if (recordTime < 1000) listener.onLessThanSecond();
        else listener.onFinish(recordTime);
    }

    void cancel() {
        if (startTime < 0) return;
        stop();
        if (listener != null) listener.onCancel();
    }

    private void stop() {
        startTime = -1;
        removeCallbacks(tick);
        setVisibility(View.GONE);
    }
}
