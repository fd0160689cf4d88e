/*
 * Polls with the main looper idled before each probe, so callbacks posted from okhttp threads run.
 * After 200 tries 25 ms apart, about five seconds, it gives up and returns null.
 */
package com.ixtedor.creditcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.Supplier;

/** Waits for work that okhttp's threads hand back, idling the main looper meanwhile. */
class Waits {
    static <T> T until(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        return null;
    }

    /**
     * Each intent found this way is consumed from the shadow's queue.
     */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        return until(() -> shadowOf(activity).getNextStartedActivity());
    }
}
