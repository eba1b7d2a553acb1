/*
 * A dialog that offers an app update, downloads the APK with Kalle while showing progress, and
 * hands the file to the installer. The finished path is saved under "apkPath" in "user_info".
 * showUpdate checks for that saved file and, if it exists, offers install directly, together with
 * a reload button that deletes the file and downloads again. The downloaded flag decides whether
 * the update button downloads or installs; it is set by the cache check or by a finished download.
 * A force flag of "1" makes the dialog non-cancelable and hides the next button.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvero.common.util.BitmapSaver;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HttpDownloadCallback;
import com.ralvero.http.R;
import com.lormevio.qq.bean.UpdateModel;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.download.UrlDownload;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Button updateButton;
    private Button reloadButton;
    private TextView titleView;
    private TextView messageView;
    private ProgressBar progressBar;
    private String apkPath;
    private String downloadUrl;
    private Activity activity;

    /**
     * Whether the APK has finished downloading. It is set by showUpdate's cache check or by
     * onFinish, and nothing here sets it back to false.
     */
    private boolean downloaded = false;//apk是否下载完成

    public UpdateDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        initWindow(context);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        updateButton = (Button) findViewById(com.lormevio.wuxing173.R.id.btn_update);
        progressBar = (ProgressBar) findViewById(com.lormevio.wuxing173.R.id.pb_load_progress);
        Button next = (Button) findViewById(com.lormevio.wuxing173.R.id.btn_next);
        reloadButton = (Button) findViewById(com.lormevio.wuxing173.R.id.btn_reLoad);
        updateButton.setOnClickListener(this);
        next.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    protected void initWindow(Context context) {
        // The context must be an Activity. It is also the download tag and the context for the
        // preferences.
        activity = (Activity) context;
        Window window = getWindow();
        window.setContentView(com.lormevio.wuxing173.R.layout.layout_dialog3);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
        window.setLayout(-1, -2);
        bindViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lormevio.wuxing173.R.id.btn_next) {
            this.dismiss();
        } else if (id == com.lormevio.wuxing173.R.id.btn_reLoad) {
            // The cached file is deleted before the URL is checked, so an empty URL still removes
            // the old package.
            clearCachedApk();
            if (TextUtils.isEmpty(downloadUrl)) {
                ToastUtils.showToast("下载地址有误");
                return;
            }
            // Both buttons are hidden while the progress bar runs. The update button comes back
            // from onFinish or onException.
            updateButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.GONE);
            titleView.setText(com.lormevio.wuxing173.R.string.dialog_app_update);
            startDownload(downloadUrl);
        } else if (id == com.lormevio.wuxing173.R.id.btn_update) {
            if (downloaded) {
                // Install only goes ahead for a readable regular file at apkPath. Otherwise a
                // toast says the package does not exist.
                if (TextUtils.isEmpty(apkPath)) {
                    ToastUtils.showToast("更新包不存在");
                    return;
                }
                File apkFile = new File(apkPath);
                if (!apkFile.exists() || !apkFile.isFile() || !apkFile.canRead()) {
                    ToastUtils.showToast("更新包不存在");
                    return;
                }
                AppUtils.installApk(apkPath);
            } else {
                if (TextUtils.isEmpty(downloadUrl)) {
                    ToastUtils.showToast("下载地址有误");
                    return;
                }
                updateButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                startDownload(downloadUrl);
            }
        }
    }

    /**
     * this will clear the cached downloaded apk file in the device.
     */
    public void clearCachedApk() {
        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        String cachedPath = sharedPrefs.getString(activity, "apkPath");
        if (!TextUtils.isEmpty(cachedPath)) {
            File apkFile = new File(cachedPath);
            if (apkFile.exists() && apkFile.isFile() && apkFile.canRead()) {
                apkFile.delete();
                sharedPrefs.putString(activity, "apkPath", "");
            }
        }
    }


    /**
     * show the dialog of download
     *
     * @param model the bean of update model, include download params.
     */
    public void showUpdate(UpdateModel model) {
        messageView.setText(model.getAndroidVersionUpdateContent());
        String force = model.getAndroidForceUpdateFlag();
        // Reload and update both depend on downloadUrl, which is only set here.
        downloadUrl = model.getAndroidDownloadPath();
        // Only the exact string "1" forces the update. Any other value, null included, makes the
        // dialog cancelable.
        if ("1".equals(force)) {//强制更新
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            findViewById(com.lormevio.wuxing173.R.id.btn_next).setVisibility(View.GONE);
        } else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        String cachedPath = sharedPrefs.getString(activity, "apkPath");
        // A readable file from an earlier download skips the download step: downloaded becomes
        // true so the update button installs, and reload is shown.
        if (!TextUtils.isEmpty(cachedPath)) {
            File apkFile = new File(cachedPath);
            if (apkFile.exists() && apkFile.isFile() && apkFile.canRead()) {
                apkPath = cachedPath;
                downloaded = true;
                updateButton.setText("");
                titleView.setText("新包已下载好，您还未更新");
                reloadButton.setVisibility(View.VISIBLE);
            }
        }
        show();
    }

    private void startDownload(String apkUrl) {
        // On Android 8.0 and later, a high-importance notification channel is created first, named
        // after the app and keyed by its package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String packageName = AppUtils.getAppPackage();
            String name = AppUtils.getAppName(activity);
            AppUtils.createNotificationChannel2(name, packageName, NotificationManager.IMPORTANCE_HIGH);
            Log.e("", "" + name + "通知渠道名称" + packageName);
        }
        Request.Api downloadRequest = com.yanzhenjie.kalle.Kalle.Download.get(apkUrl);
        downloadRequest.tag(activity);
        // Uses a fixed file name in the "download" directory, so every download targets the same
        // path.
        String apkName = "redpacket.apk";
        UrlDownload.Api downloadBuilder = (UrlDownload.Api) downloadRequest;
        downloadBuilder.directory(BitmapSaver.getDirectory(activity, "download").getAbsolutePath());
        downloadBuilder.fileName(apkName);
        downloadBuilder.onProgress((progress, byteCount, speed) -> {
            // Only even values are drawn; for example 37 is skipped and 38 updates the bar.
            if (progress % 2 == 0) {// refresh the bar only on even progress values
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        });
        downloadBuilder.perform(new HttpDownloadCallback() {

            @Override
            public void onStart() {

            }


            @Override
            public void onFinish(String path) {
                // Saves the path both in the field and in preferences, so a later showUpdate can
                // find the file. It then shows both buttons and hides the progress bar.
                apkPath = path;
                updateButton.setText("");
                reloadButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                SharedPrefs sharedPrefsin = new SharedPrefs("user_info");
                sharedPrefsin.putString(activity, "apkPath", path);
                downloaded = true;

            }

            @Override
            public void onException(String msg) {
                // Shows the error message and brings back the update button. downloaded stays
                // unchanged.
                ToastUtils.showToast(msg);
                updateButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
