/*
 * Settings screen with switches for message notifications and sound, a clear-cache action, logout,
 * server IP selection and a manual update check. Both switches show the opposite of the "close…"
 * flags stored in the user_setting preferences. Each toggle writes the inverted value to AppState
 * and to that store together. Clearing the cache and logging out each go through a confirm dialog
 * before doing anything. initData uses switch views that initView assigns, so initView has to run
 * first.
 */
package com.lormevio.qq.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvero.common.util.BitmapSaver;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.uikit.SwitchButton;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.update.AppInitializer;
import com.lormevio.qq.tools.SoundUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.common.IPSelectActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.wuxing173.R;

import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    private SwitchButton soundSwitch;
    private SwitchButton notificationSwitch;

    /**
     * After confirmation, clears the Glide disk cache, the saved bitmap cache and the chat
     * database on an IO thread. Glide's memory cache is cleared afterwards on the main thread,
     * which Glide requires for clearMemory. The dialog closes only when all of this has finished,
     * and cancel closes it with nothing cleared.
     */
    private void applyTransparentBackground() {
        showConfirmDialog("是否清除缓存？", "取消", "确定", new ConfirmDialog.ConfirmCallback() {

            @SuppressLint("CheckResult")
            @Override
            public void onConfirm() {
                // disk cache and database are cleared off the main thread, memory cache on it
                io.reactivex.Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .map(integer -> {
                            Glide.get(App.appContext).clearDiskCache();
                            BitmapSaver.clearCache(SettingActivity.this);
                            ChatDatabaseManager.clearAll();
                            return 1;
                        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> {
                    Glide.get(App.appContext).clearMemory();
                    ToastUtils.showToast("清除缓存成功");
                    getDialog().cancel();
                });

            }

            @Override
            public void onCancel() {
                getDialog().cancel();
            }
        });
    }

    private void applyStatusBarStyle() {
        // Confirming calls exitLogin and closes the dialog; cancelling only closes it.
        showConfirmDialog("是否确定退出？", "取消", "确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                ApiClient.getInstance().exitLogin(SettingActivity.this);
                getDialog().cancel();
            }

            @Override
            public void onCancel() {
                getDialog().cancel();
            }
        });
    }

    @Override
    protected void initData() {

        SharedPrefs setting = new SharedPrefs("user_setting");
        // A switch that is on means the "close" flag is false, so the value read here is inverted
        // before it is shown.
        boolean closeMsgNotification = setting.getBoolean(this, "closeMsgNotification");

        notificationSwitch.setChecked(!closeMsgNotification);
        notificationSwitch.setOnCheckedChangeListener((buttonView,  isChecked) -> {
            // The in-memory flag and the stored flag are updated together, so the change applies
            // now and after a restart.
            AppState.closeMsgNotification = !isChecked;
            setting.put(this, "closeMsgNotification", !isChecked);
        });

        boolean closeSound = setting.getBoolean(this, "closeAllVoice");
        soundSwitch.setChecked(!closeSound);
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppState.closeAllVoice = !isChecked;
            setting.put(this, "closeAllVoice", !isChecked);
            // Sound players are released on every toggle, on or off.
            SoundUtils.release();
        });
    }

    @Override
    protected void initView() {

        TextView center = (TextView) findViewById(R.id.tv_center);
        TextView textView = (TextView) findViewById(R.id.tx_version);
        try {
            // A missing package name leaves the version view with its layout text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            textView.setText("版本:QG" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        soundSwitch = (SwitchButton) findViewById(R.id.btn_sound);
        notificationSwitch = (SwitchButton) findViewById(R.id.btn_notification);
        center.setText(getString(R.string.me_setting));
    }

    /**
     * Dispatches taps on the settings rows by view id; ids not listed here are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_ip_select: {
                startActivity(new Intent(this, IPSelectActivity.class));
                break;
            }
            case R.id.security_exit: {
                applyStatusBarStyle();
                break;
            }
            case R.id.tv_left:
                finish();
                break;
            case R.id.clear_cache: {
                applyTransparentBackground();
                break;
            }

            case R.id.v_version:
                // Passing true starts the version check from this tap.
                new AppInitializer(this, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

}
