package com.apps.just4laughs.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The device's microphone under Robolectric, played by the host: when a recording stops, the recorder's
 * output file gets the sound the host put to the microphone (`mic FILE` in ./start, or {@link #sound}),
 * as a recorder on a device writes what it heard. With no sound given nothing is written, as before.
 */
@Implements(MediaRecorder.class)
public class HostMicrophone extends ShadowMediaRecorder {
    public static byte[] sound;

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (sound == null || getOutputPath() == null) return;
        try {
            Files.write(Paths.get(getOutputPath()), sound);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Resetter
    public static void clearSound() {
        sound = null;
    }
}
