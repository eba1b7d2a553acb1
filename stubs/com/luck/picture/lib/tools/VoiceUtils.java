// Stand-in for PictureSelector v2.2.5's VoiceUtils (com.github.LuckSiege.PictureSelector is served
// by no registry): plays a short sound; here the device's default notification sound, as the
// library's own sound file is not at hand.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

public final class VoiceUtils {

    private VoiceUtils() {
    }

    public static void playVoice(Context context, boolean enableVoice) {
        if (!enableVoice) return;
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) ringtone.play();
    }
}
