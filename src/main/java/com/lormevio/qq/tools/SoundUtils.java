/*
 * Plays short notification sounds unless AppState.closeAllVoice is true. initSound builds a
 * single-stream alarm SoundPool and loads the one clip, only once. playSound does nothing until
 * then, and playVoiceNotify hands off to VoiceUtils.
 */
package com.lormevio.qq.tools;

import android.media.AudioManager;
import android.media.SoundPool;

import com.luck.picture.lib.tools.VoiceUtils;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.wuxing173.R;

public class SoundUtils {
    private static SoundPool soundPool;
    private static int soundId;

    public static void initSound() {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            soundId = soundPool.load(App.appContext, R.raw.open_success, 1);
        }
    }

    public static void playVoiceNotify(){
        if(AppState.closeAllVoice!=true){
            VoiceUtils.playVoice(App.appContext, true);
        }
    }

    public static void playSound() {
        if(AppState.closeAllVoice!=true){
            if (soundPool != null) {
                // Left volume 0.1, right volume 0.5, no loop, normal rate.
                soundPool.play(soundId, 0.1f, 0.5f, 0, 0, 1.0f);
            }
        }

    }

    public static void release() {
    }
}
