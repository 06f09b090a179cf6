/*
 * Turns headset and media-key broadcasts into commands on AudioPlayManager, and pauses playback
 * when audio is about to become noisy. The play/pause key is read as gestures using static state
 * shared by all receiver instances. One tap toggles play/pause, two or more taps close together
 * skip to next, and holding for 1000 ms goes to previous. Nothing is acted on until init has run,
 * and unInit cancels pending gestures and turns handling off again.
 */
package com.mellalix.readsdk.ui.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import com.mellalix.readsdk.ui.audio.AudioPlayManager;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Milliseconds the toggle key must stay down to count as a long press.
     */
    private static final int LONG_CLICK_THRESHOLD = 1000;
    /**
     * Milliseconds of quiet after a release before the counted taps become a command; each new tap
     * restarts this wait.
     */
    private static final int DOUBLE_CLICK_THRESHOLD = 500;

    /**
     * mLongPressed records that previous was already sent for the current hold. mToggleKeyPressed
     * records a toggle-key down that still waits for its release.
     */
    private static boolean mLongPressed;
    private static boolean mToggleKeyPressed;
    private static int mClickCount;
    private static Handler mDoubleClickDetector;
    private static Handler mLongClickDetector;
    private static Runnable mDoubleClickRunnable;
    private static Runnable mLongClickRunnable;

    private static boolean mIsInit;

    public MediaButtonReceiver() {
    }

    /**
     * Sets up the click and long-press detectors for the headset toggle key.
     *
     * @param context context used to reach the audio play manager
     */
    public static void init(Context context) {
        if (mDoubleClickDetector == null) {
            // new Handler() binds to the calling thread's Looper, so init needs a thread that has
            // one. The null checks keep existing runnables, so later commands use the context from
            // the init that created them.
            mDoubleClickDetector = new Handler();
        }
        if (mDoubleClickRunnable == null) {
            mDoubleClickRunnable = () -> {
                // Example: releases at 0 ms and 300 ms make mClickCount 2, so the run at 800 ms
                // sends next. A single release runs at 500 ms and toggles play/pause.
                if (mClickCount > 1) {
                    AudioPlayManager.getInstance(context).sendNextCommand();
                } else {
                    AudioPlayManager.getInstance(context).sendPlayPauseCommand();
                }
                mClickCount = 0;
            };
        }
        if (mLongClickDetector == null) {
            mLongClickDetector = new Handler();
        }
        if (mLongClickRunnable == null) {
            mLongClickRunnable = () -> {
                // The flag is set before sending, so the coming release counts no tap and a long
                // hold sends only previous.
                mLongPressed = true;
                AudioPlayManager.getInstance(context).sendPrevCommand();
            };
        }

        mIsInit = true;
    }

    /**
     * Cancels pending callbacks and releases the detectors.
     */
    public static void unInit() {
        mIsInit = false;
        if (mDoubleClickDetector != null && mDoubleClickRunnable != null) {
            mDoubleClickDetector.removeCallbacks(mDoubleClickRunnable);
        }
        if (mLongClickDetector != null && mLongClickRunnable != null) {
            mLongClickDetector.removeCallbacks(mLongClickRunnable);
        }
        // Nulling everything makes the next init build new handlers and runnables that capture its
        // context.
        mDoubleClickDetector = null;
        mLongClickDetector = null;
        mDoubleClickRunnable = null;
        mLongClickRunnable = null;
        mClickCount = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!mIsInit) {
            return;
        }

        String action = intent.getAction();

        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            AudioPlayManager.getInstance(context).sendPauseCommand();
            return;
        }
        if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        int keycode = event.getKeyCode();
        int action2 = event.getAction();
        int repeatCount = event.getRepeatCount();
        if (action2 == KeyEvent.ACTION_DOWN) {
            switch (keycode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (mLongClickDetector == null || mDoubleClickDetector == null) {
                        break;
                    }

                    // Only the first down of a hold arms the long-press timer; auto-repeat downs
                    // leave it running from the first press.
                    if (repeatCount == 0) {
                        mLongClickDetector.removeCallbacks(mLongClickRunnable);
                        mLongClickDetector.postDelayed(mLongClickRunnable, LONG_CLICK_THRESHOLD);
                        mLongPressed = false;
                    }
                    mToggleKeyPressed = true;

                    break;

            }
        } else if (action2 == KeyEvent.ACTION_UP) {
            // A cancelled release sends no command and stops further delivery.
            if (event.isCanceled()) {
                abortBroadcast();
                return;
            }
            switch (keycode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (mLongClickDetector == null || mDoubleClickDetector == null) {
                        // With no detectors, each toggle-key release falls back to a plain
                        // play/pause.
                        AudioPlayManager.getInstance(context).sendPlayPauseCommand();
                        break;
                    }

                    if (mToggleKeyPressed) {
                        mToggleKeyPressed = false;
                        mLongClickDetector.removeCallbacks(mLongClickRunnable);
                        // A release before 1000 ms cancels the long-press timer and counts a tap.
                        // A release after the long press fired adds nothing.
                        if (!mLongPressed) {
                            // Add the new click to the click count if this isn't
                            // a repeat event (long-press)
                            if (repeatCount == 0) {
                                ++mClickCount;
                            }
                            // Cancel any pending doubleclick stuff and then
                            // queue a new one
                            mDoubleClickDetector.removeCallbacks(mDoubleClickRunnable);
                            mDoubleClickDetector.postDelayed(mDoubleClickRunnable, DOUBLE_CLICK_THRESHOLD);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    AudioPlayManager.getInstance(context).sendNextCommand();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    AudioPlayManager.getInstance(context).sendPrevCommand();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    AudioPlayManager.getInstance(context).sendPauseCommand();
                    break;
            }
        }

        // Stop the ordered broadcast from being handled further
        abortBroadcast();
    }

}
