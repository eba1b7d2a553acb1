package com.lormevio.qq.update;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.UpdateModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.dialog.UpdateDialog;
import com.ralvero.http.SimpleCallBack;

/**
 * Checks for a newer app version and shows UpdateDialog when there is one. The silent check at
 * start (showToast false) runs once per process; a check the user asks for also reports that the
 * app is up to date, or why the check failed.
 */
public class AppInitializer {

    public AppInitializer(final Activity activity, final boolean showToast) {
        if (!showToast && AppState.checkedUpdate) {
            return;
        }
        ApiClient.getInstance().checkUpdate(activity, showToast, new SimpleCallBack<UpdateModel>() {
            @Override
            public void onSuccess(UpdateModel model) {
                AppState.checkedUpdate = true;
                if (Long.valueOf(model.getAndroidVersionCode()) > installedVersionCode(activity)) {
                    if (!activity.isFinishing()) {
                        new UpdateDialog(activity).showUpdate(model);
                    }
                } else if (showToast) {
                    ToastUtils.showToast("已是最新版本");
                }
            }

            @Override
            public void onFailure(String msg) {
                if (showToast) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    private static long installedVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
