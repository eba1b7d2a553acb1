/*
 * Checks the settings flow and the update path on a logged-in phone. The first test toggles the
 * sound and notification switches and verifies that each change lands both in the static AppState
 * flags and in the user_setting preferences, and that a reopened screen reads them back. It also
 * checks that the cache clears and that both version checks report up to date. The second test
 * lowers the installed version code to 0 so the start offers an update, downloads it, checks the
 * install intent, and then drives UpdateDialog directly for the forced and failing-download cases.
 */
package com.lormevio.qq.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CompoundButton;

import com.lormevio.qq.bean.UpdateModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.SettingActivity;
import com.lormevio.qq.ui.dialog.UpdateDialog;
import com.lormevio.wuxing173.R;
import com.ralvero.common.util.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The sound and notification switches, clearing the cache, the version and the update. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @Test
    public void switchesAreSavedCacheClearedAndVersionUpToDate() throws Exception {
        Phone phone = Steps.meTab("i16-settings", "13800000002");
        // When the installed version matches the server's, no update dialog is raised, so an
        // absent dialog and a dialog of another type both pass.
        assertFalse("no update dialog while the installed version is the server's", ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        phone.play("tap tv_me_version");
        Steps.until(phone, () -> "已是最新版本".equals(Steps.toast()));
        assertEquals("已是最新版本", Steps.toast());

        // The 3000 ms wait puts this tap well outside that one-second window after the
        // tv_me_version tap.
        phone.play("wait 3000", "tap setup"); // the Me tab takes one tap a second
        assertEquals(SettingActivity.class, phone.top().getClass());
        assertTrue(phone.shown(), phone.shown().contains("版本:QG1.0"));
        // Both switches start checked; tapping one unchecks it and sets the matching close flag to
        // true.
        assertTrue(checked(phone, R.id.btn_sound) && checked(phone, R.id.btn_notification));
        phone.play("tap btn_sound", "tap btn_notification");
        // Opens the same preferences file the switches write to, so the checks cover both the
        // in-memory flag and the stored value.
        SharedPrefs setting = new SharedPrefs("user_setting");
        assertTrue(AppState.closeAllVoice && setting.getBoolean(phone.top(), "closeAllVoice"));
        assertTrue(AppState.closeMsgNotification && setting.getBoolean(phone.top(), "closeMsgNotification"));
        phone.play("back", "tap setup");
        // Reopening SettingActivity builds fresh views, so unchecked switches here show the screen
        // reading the stored values.
        assertFalse("the switches show what was saved", checked(phone, R.id.btn_sound) || checked(phone, R.id.btn_notification));
        phone.play("tap btn_sound");
        // A second tap on sound sets both the flag and the stored key back to false, while
        // notification stays closed.
        assertFalse(AppState.closeAllVoice || setting.getBoolean(phone.top(), "closeAllVoice"));

        phone.play("tap clear_cache");
        assertTrue(phone.shown(), phone.shown().contains("是否清除缓存？"));
        phone.play("tap 确定");
        Steps.until(phone, () -> "清除缓存成功".equals(Steps.toast()));
        assertEquals("清除缓存成功", Steps.toast());
        // v_version is the settings screen's own version row, and it gives the same toast as the
        // Me tab's.
        phone.play("tap v_version");
        Steps.until(phone, () -> "已是最新版本".equals(Steps.toast()));
        assertEquals("已是最新版本", Steps.toast());
    }

    @Test
    public void olderInstallIsOfferedTheUpdateAndInstallsIt() throws Exception {
        AppState.checkedUpdate = false; // a new process: the start checks for an update again
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info is edited in place; both the int and the long version
        // codes are set to 0, so any server version counts as newer.
        PackageInfo installed = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 0;
        installed.setLongVersionCode(0);
        Phone phone = Steps.loginScreen("i16-update");
        phone.play("type et_phone 13800000002", "type et_psd 123456", "tap 登录");
        // The dialog text is expected to be the last text on screen, so endsWith is used.
        Steps.until(phone, () -> phone.shown().endsWith("发现新版本 | 新版本：修复已知问题，提升稳定性 | 下次再说 | 立即更新"));
        assertTrue(phone.shown(), phone.shown().endsWith("发现新版本 | 新版本：修复已知问题，提升稳定性 | 下次再说 | 立即更新"));
        phone.play("tap 立即更新", "wait 3000");
        // The download runs in the background; the path saved under apkPath counts only once it
        // names download/redpacket.apk and that file is non-empty.
        Steps.until(phone, () -> new SharedPrefs("user_info").getString(app, "apkPath").endsWith("download/redpacket.apk")
                && new File(new SharedPrefs("user_info").getString(app, "apkPath")).length() > 0);
        String apk = new SharedPrefs("user_info").getString(app, "apkPath");
        assertTrue(apk, apk.endsWith("download/redpacket.apk") && new File(apk).length() > 0);
        phone.play("tap btn_update");
        Intent install = Steps.lastStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI goes through the FileProvider authority to download/redpacket.apk under the
        // app's files, not through a plain file path.
        assertEquals("content://com.lormevio.wuxing173.FileProvider/files/download/redpacket.apk", install.getDataString());

        // a forced update offers no "next time" and stays up; a package already downloaded is offered at once
        UpdateModel forced = new UpdateModel();
        // Flag "1" marks the update as forced, which the dialog shows by hiding btn_next.
        forced.setAndroidForceUpdateFlag("1");
        forced.setAndroidDownloadPath("http://127.0.0.1:18080/files/app.apk");
        // apkPath still holds the file downloaded above, which is why this dialog shows the
        // already-downloaded text instead of starting a download.
        UpdateDialog dialog = new UpdateDialog(phone.top());
        dialog.showUpdate(forced);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_next).getVisibility());
        assertTrue(phone.shown(), phone.shown().contains("新包已下载好，您还未更新"));
        phone.play("back");
        // back is played on the phone, and the forced dialog stays showing through it.
        assertTrue(dialog.isShowing());

        // a download that fails gives the update button back, with the reason
        dialog.dismiss();
        // Clearing apkPath makes the next dialog start a download instead of offering the earlier
        // file.
        new SharedPrefs("user_info").putString(app, "apkPath", "");
        // The local server has no file at this path, so the download fails.
        forced.setAndroidDownloadPath("http://127.0.0.1:18080/files/missing.apk");
        UpdateDialog failing = new UpdateDialog(phone.top());
        failing.showUpdate(forced);
        phone.play("tap 立即更新");
        Steps.until(phone, () -> failing.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
        assertEquals("未知网络错误！", Steps.toast());
        // On failure the progress bar is hidden again as the update button returns.
        assertEquals(View.GONE, failing.findViewById(R.id.pb_load_progress).getVisibility());
    }

    private static boolean checked(Phone phone, int id) {
        // Casts to CompoundButton, so it works for any switch or checkbox class the id names.
        return ((CompoundButton) phone.top().findViewById(id)).isChecked();
    }
}
