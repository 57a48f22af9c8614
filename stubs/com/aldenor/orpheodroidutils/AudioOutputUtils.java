// Stand-in for the guide framework's audio routing (not to be had).
package com.aldenor.orpheodroidutils;

import android.content.Context;
import android.media.AudioManager;

public final class AudioOutputUtils {
    private AudioOutputUtils() {
    }

    public static void forceUseSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    public static void forceUseHeadset(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
