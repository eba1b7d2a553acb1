// Stand-in for OpenInstall's OpenInstall (the OpenInstall SDK is served by no registry). Install
// attribution is an outside service, reached by no network call here: getInstall reports, on the
// main thread, install data with an empty channel and empty data (an install from no link);
// getWakeUp never calls back, as no attribution link can be resolved.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    private OpenInstall() {
    }

    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
    }
}
