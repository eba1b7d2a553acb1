/*
 * Splash screen that checks notification and storage/install permissions before startup, then
 * after 1.5 seconds opens the guide, login or main screen. onCreate starts an update check and
 * then checkPermissionAndStart. That method checks notifications and may show a notice dialog,
 * unless "noPrompt" is set. On API 23 and above it then requests storage permission, and finally
 * calls navigateAfterSplash. Each settings screen or permission dialog returns through
 * onActivityResult or onRequestPermissionsResult, keyed by the request-code fields, and continues
 * the same flow. navigateAfterSplash compares the stored "appVersionCode" with the installed
 * versionCode to choose the guide or goToLoginOrMain.
 */
package com.lormevio.qq.ui.activity.common;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.ui.activity.CommonActivity;
import com.ralvero.http.HttpConstants;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.wuxing173.R;

public class LaunchActivity extends CommonActivity {
    /**
     * requestCodeInstall and requestCodeStorage tag the notification-settings screen below and
     * above API 23. requestCodeSettings tags the app-details screen opened after a denial.
     * requestCodePermission tags the runtime permission dialog.
     */
    public int requestCodeInstall = 88;
    public int requestCodeStorage = 99;
    public int requestCodeSettings = 111;
    public int requestCodePermission = 110;
    private AlertDialog.Builder dialogBuilder;
    private SharedPrefs userPrefs = new SharedPrefs("user_info");

    /**
     * Only logs the wake-up data; the channel and bound-data values are read and then discarded.
     */
    AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData data) {
            //获取渠道数据
            data.getChannel();

            //获取绑定数据
            data.getData();

            Log.d("OpenInstall", "getWakeUp : wakeupData = " + data.toString());
        }
    };

    /**
     * Only WRITE_EXTERNAL_STORAGE decides whether to ask, though both permissions are requested.
     * When it is already granted, the flow goes straight to navigation.
     */
    private void requestStoragePermission() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, requestCodePermission);
        } else {
            navigateAfterSplash();
        }
    }

    private void navigateAfterSplash() {
        App.postDelayed(() -> {
            SharedPrefs spf = new SharedPrefs("app_info");
            int versionCode = spf.getInt(this, "appVersionCode");
            spf.setFileName("user_info");
            try {
                PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                // Any mismatch opens the guide, for example a stored 5 against an installed 6.
                // Equal codes go to login or main.
                if (versionCode != pi.versionCode) {
                    startActivity(new Intent(this, GuideActivity.class));
                    finish();
                } else {
                    goToLoginOrMain();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                goToLoginOrMain();
            }
        }, 1500);
    }

    private void checkPermissionAndStart() {
        // Below API 23 there are no runtime permissions, so this branch never requests storage and
        // goes straight to navigateAfterSplash.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (AppUtils.areNotificationsEnabled2()) {
                navigateAfterSplash();
            } else {
                if (!userPrefs.getBoolean(this, "noPrompt")) {
                    showNoticeDialog(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openNotificationSettings(LaunchActivity.this, requestCodeInstall);
                        }

                        @Override
                        public void onCancel() {
                            navigateAfterSplash();
                        }
                    });
                } else {
                    navigateAfterSplash();
                    return;
                }
            }
        } else {
            if (AppUtils.areNotificationsEnabled2()) {
                requestStoragePermission();
            } else {
                if (!userPrefs.getBoolean(this, "noPrompt")) {
                    showNoticeDialog(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            AppUtils.openNotificationSettings(LaunchActivity.this, requestCodeStorage);
                        }

                        @Override
                        public void onCancel() {
                            requestStoragePermission();
                        }
                    });
                } else {
                    requestStoragePermission();
                    return;
                }
            }
        }
        // Reached in every case except when notifications are off and "noPrompt" is set. Both of
        // those branches return early, so the wake-up query is skipped there.
        OpenInstall.getWakeUp(getIntent(), wakeUpListener);
    }


    private void goToLoginOrMain() {
        // A null or empty login token sends the user to the login screen.
        if (TextUtils.isEmpty(HttpConstants.AuthorizationLogin)) {
            startActivity(new Intent(this, LoginAdActivity.class));
        } else {
            startActivity(new Intent(this, AppMainActivity.class));
        }
        // Finishing keeps Back from returning to the splash screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from app details rechecks storage permission, so a repeated denial leads to
        // the settings screen again. Coming back from notification settings does not recheck
        // notifications; the flow just continues.
        if (requestCode == requestCodeSettings) {
            requestStoragePermission();
        } else if (requestCode == requestCodeInstall) {
            navigateAfterSplash();
        } else if (requestCode == requestCodeStorage) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查更新
        ApiClient.getInstance().checkUpdate(App.appContext, false, null);
        checkPermissionAndStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wakeUpListener = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == requestCodePermission) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it comes
            // first in the request array. A denial opens this app's details screen under
            // requestCodeSettings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                navigateAfterSplash();
            } else {
                ToastUtils.showToast("您拒绝了程序运行的基本权限!");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, requestCodeSettings);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 展示通知弹窗
     */
    public void showNoticeDialog(ConfirmDialog.ConfirmCallback clickCallback) {
        // A dialog is not shown on an activity that has already been destroyed.
        if (isDestroyed()) {
            return;
        }
        dialogBuilder = new AlertDialog.Builder(this);

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
        dialogBuilder.setView(v);
        // The dialog cannot be cancelled, so the user must press a button, and the chosen callback
        // carries the startup flow on.
        dialogBuilder.setCancelable(false);
        final Dialog dialog = dialogBuilder.create();
        dialog.show();
        CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox_prompt);
        View btnCancel = v.findViewById(R.id.btn_cancel);
        View btnOpen = v.findViewById(R.id.btn_open);

        // Every toggle saves "noPrompt" at once. While it is true, later launches skip this
        // dialog.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            userPrefs.put(this, "noPrompt", isChecked);
        });
        btnCancel.setOnClickListener(v1 -> {
            // A callback must be passed: with null, neither button dismisses the dialog or
            // continues the flow.
            if (null != clickCallback) {
                dialog.dismiss();
                clickCallback.onCancel();
            }
        });
        btnOpen.setOnClickListener(v12 -> {
            if (null != clickCallback) {
                dialog.dismiss();
                clickCallback.onConfirm();
            }
        });
    }
}
