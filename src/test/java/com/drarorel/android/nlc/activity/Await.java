package com.drarorel.android.nlc.activity;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run while the screens' requests to the stand-in server come back. */
final class Await {
    /**
     * Checks done up to 200 times with 25 ms pauses, about 5 s in all. Returns false if it never
     * holds, leaving the caller to assert.
     */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
