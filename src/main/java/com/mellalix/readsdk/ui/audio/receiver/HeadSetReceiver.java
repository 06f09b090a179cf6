package com.mellalix.readsdk.ui.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.mellalix.readsdk.ui.audio.AudioPlayManager;

/**
 * Registered by PlayService for ACTION_AUDIO_BECOMING_NOISY: pauses playback when the headset is
 * unplugged, so the sound does not switch to the speaker.
 */
public class HeadSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked so that any other intent delivered here is ignored.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Only a pause is sent. Plugging the headset back in does not resume.
            AudioPlayManager.getInstance(context).sendPauseCommand();
        }
    }
}
