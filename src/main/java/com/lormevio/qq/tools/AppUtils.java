/*
 * Static helpers built on the static App.appContext, so the application must have set it before
 * the first call; the class keeps no state of its own. Many methods read user values from the
 * "user_info" SharedPrefs (host, access token, help-center base, game URLs, phone) and join them
 * into web URLs. Others launch activities such as the browser, the in-app WebActivity, the package
 * installer, settings screens, share targets and group chat, or pass ApiClient callbacks on to an
 * UploadListener. The rest format values (Chinese numerals, MD5 hex, image scale, file names) or
 * read app and device facts.
 */
package com.lormevio.qq.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BillMenu;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.common.LaunchActivity;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.ui.activity.common.WebActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.ui.activity.me.bill.BillFundActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.UploadListener;
import com.lormevio.wuxing173.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Posts body through ApiClient.postRawBody and passes the returned text or error message to
     * listener; a null listener is allowed and simply drops the outcome.
     */
    public static void request(String apiKey, String body, UploadListener listener) {
        ApiClient.getInstance().postRawBody(App.appContext, body, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String path) {
                if (listener != null) {
                    listener.onSuccess(path);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (listener != null) {
                    listener.onFailure(msg);
                }

            }
        });
    }

    /**
     * Builds the reading digit by digit from the lowest place, pairing each digit with its place
     * unit, then cleans up zeros with ordered regex passes. Trace for 100: the loop yields 一百零十零,
     * the first pass turns 零十 into 零 giving 一百零零, 零+ collapses that to 一百零, and the trailing 零 is
     * dropped, giving 一百. Zero and negative numbers skip the loop and return an empty string; 10
     * gives 一十.
     */
    public static String numberToChinese(int number) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Twelve place units are more than the ten digits an int can have, so unitIndex never runs
        // past the array.
        String[] units = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        StringBuilder chineseNumber = new StringBuilder();

        int unitIndex = 0;
        while (number > 0) {
            int digit = number % 10;
            chineseNumber.insert(0, digits[digit] + units[unitIndex]);
            number /= 10;
            unitIndex++;
        }

        String result = chineseNumber.toString();
        // The order of passes matters: dropping units after zeros first leaves bare 零 runs that
        // the 万 and 亿 passes can absorb. For 100000 the raw 一十零万零千零百零十零 becomes 一十零万零零零零, then
        // 一十万零零零零, then 一十万零, and finally 一十万.
        result = result.replaceAll("零[千百十]", "零");
        result = result.replaceAll("零+万", "万");
        result = result.replaceAll("零+亿", "亿");
        // Puts a 零 back when a whole 万 group under 亿 was zero, so 亿万 becomes 亿零.
        result = result.replaceAll("亿万", "亿零");
        result = result.replaceAll("零+", "零");
        result = result.replaceAll("零$", "");
        return result;
    }

    /**
     * Returns the host saved under "host" in user_info, falling back to the release_host string
     * resource when none is stored or it is empty.
     */
    public static String getHost() {
        SharedPrefs sp = new SharedPrefs("user_info");
        String host = sp.getString(App.appContext, "host");
        if (TextUtils.isEmpty(host)) {
            return AppUtils.getResString(R.string.release_host);
        }
        return host;
    }

    /**
     * Returns null instead of throwing if the package lookup fails.
     */
    public static synchronized String getAppPackage() {
        try {
            PackageInfo pi = App.appContext.getPackageManager().getPackageInfo(App.appContext.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the platform's status_bar_height dimen by name; returns -1 when no such resource id
     * exists, so callers must treat a negative value as unknown.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = -1;
        Resources res = App.appContext.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Joins the stored help-center base, AppState.helpPath and the stored access token into one
     * string with no URL encoding.
     */
    public static String getHelpCenterUrl() {
        SharedPrefs sp = new SharedPrefs("user_info");
        String token = sp.getString(App.appContext, "accessToken");
        String url = sp.getString(App.appContext, "helpCenterUrl") + AppState.helpPath + "?accesstoken=" + token + "&tenant=TENANT_ID";
        return url;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersionName() {
        PackageManager packageManager = App.appContext.getPackageManager();
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(App.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getResString(int resId) {
        return App.appContext.getString(resId);
    }

    /**
     * Starts LaunchActivity in a new task (CLEAR_TASK drops the current back stack) and only then
     * kills this process; the intent has to reach the system before the kill, or no relaunch
     * happens.
     */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Opens the URL saved under AppState.POP only after the EXTERNAL permission request is
     * granted. On denial nothing opens; parse or launch errors are caught and printed.
     */
    public static void openSavedUrl(Context context) {
        // The URL is read inside onGranted, so the value used is the one stored when permission is
        // granted, not when this method is called.
        PermissionUtils.request(context, PermissionUtils.RequestCode.EXTERNAL, PermissionUtils.STORAGE_PERMISSIONS,
                new EmptyPermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            SharedPrefs sp = new SharedPrefs("user_info");
                            String originUrl = sp.getString(context, AppState.POP);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(originUrl);
                            intent.setData(uri);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied(String[] permissions, boolean neverAsk) {
                        super.onDenied(permissions, neverAsk);
                    }
                }
        );
    }

    /**
     * Joins the stored help-center base with AppState.rulesPath and opens it in WebActivity titled
     * 玩法规则; unlike getHelpCenterUrl, no token is appended.
     */
    public static void openRules(Context context) {
        SharedPrefs sp = new SharedPrefs("user_info");
        String url = sp.getString(App.appContext, "helpCenterUrl") + AppState.rulesPath;
        WebActivity.start(context, url, "玩法规则");
    }

    /**
     * TargetApi only silences lint: NotificationChannel exists from API 26, so callers must check
     * the SDK level first. Creating a channel whose id already exists does not add a second one.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel2(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName,importance);
        NotificationManager notificationManager = (NotificationManager) App.appContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Casts context to Activity, so it must be called with an Activity; opens BillFundActivity on
     * the recharge-record menu.
     */
    public static void openRechargeRecord(Context context) {
        BillFundActivity.start((Activity) context, new BillMenu("充值记录", R.drawable.icon_cz_record, "recharge", "累计充值"));
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(string.getBytes());
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // BigInteger with signum 1 reads the digest as positive, and toString(16) drops leading
        // zeros, so the loop pads back to 32: a digest whose first byte is 0x0a yields 31
        // characters and gets one 0 prefixed.
        StringBuilder hex = new StringBuilder(new BigInteger(1, hash).toString(16));
        for (int i = hex.length(); i < 32; i++) {
            hex.insert(0, "0");
        }
        return hex.toString();
    }

    /**
     * Parses input as a float, multiplies by 100, divides by 100 and truncates toward zero: "12.7"
     * gives 12 and "-3.9" gives -3. A non-numeric string throws NumberFormatException.
     */
    public static int parseScaledInt(String input) {
        Float f1 = Float.parseFloat(input);
        return (int) (Float.valueOf(f1 * 100)/100);
    }

    /**
     * Does nothing for an empty path or for a path that is not an existing regular file.
     */
    public static void installApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        if (file.exists() && file.isFile()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".FileProvider" and must match a declared
            // provider, or getUriForFile throws.
            String authority = App.appContext.getPackageName() + ".FileProvider";
            Uri apkUri = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?
                    FileProvider.getUriForFile(App.appContext, authority, file) : Uri.fromFile(file);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            installIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is required because the intent is started from the application context
            // rather than an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.appContext.startActivity(installIntent);
        }
    }

    /**
     * Any failure, including no app that can view the URI, is caught and printed, so a bad URL
     * fails silently.
     */
    public static void openInBrowser(Activity activity, String originUrl) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(originUrl);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty url shows a not-yet-open toast instead of launching; otherwise WebActivity opens
     * with JUMP_FLAG "game" and the url as given, with no token added, unlike openGameByKey.
     */
    public static void openGameWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("敬请期待，暂未开放");
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("JUMP_FLAG", "game");
        context.startActivity(intent);
    }

    /**
     * Resolves the application's label resource; if the label is a literal string rather than a
     * resource, labelRes is 0, getString throws, and null is returned.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The token is appended directly after AppState.helpCenterPath with no separator added here.
     */
    public static String getHelpCenterTokenUrl() {
        SharedPrefs sp = new SharedPrefs("user_info");
        String token = sp.getString(App.appContext, "accessToken");
        return sp.getString(App.appContext, "helpCenterUrl") + AppState.helpCenterPath + token + "&tenant=TENANT_ID";
    }

    /**
     * decodeFile returns null for a missing or undecodable file, which makes the getWidth call
     * throw. Every branch assigns scaleWidth, so the initial 1.0 survives only when the bitmap is
     * narrower than the screen and exactly as tall, or exactly as wide and no taller. With a
     * 1080x1920 screen, a 540x960 bitmap gives 2.0, while a 540x1920 bitmap gives 1.0.
     */
    public static float computeImageScale(Activity activity, String fimageUrl) {
        Bitmap bitmap = BitmapFactory.decodeFile(fimageUrl);
        WindowManager wm = activity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 缩放图片的尺寸
        float scaleWidth = (float) width / bitmapWidth;
        float scale = 1.0f;
        // 缩放比例
        if (bitmapWidth > width && bitmapHeight > height) {
            scale = scaleWidth;
        } else if (bitmapWidth < width && bitmapHeight < height) {
            scale = scaleWidth;
        } else if (bitmapWidth <= width && bitmapHeight > height) {
            scale = scaleWidth;
        } else if (bitmapWidth > width && bitmapHeight <= height) {
            scale = scaleWidth;
        }
        return scale;
    }

    /**
     * First looks for the running process whose pid matches this one. If context is null or no
     * entry matches, it falls back to the first line of /proc/self/cmdline. An empty string is
     * returned when that file is missing or cannot be read.
     */
    public static String getProcessName(Context context) {
        String processName = "";
        if (context != null) {
            int currentPid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                    if (processInfo.pid == currentPid) {
                        processName = processInfo.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(processName)) {
            File cmdFile = new File("/proc/self/cmdline");
            if (cmdFile.exists() && !cmdFile.isDirectory()) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(cmdFile)))) {
                    processName = br.readLine();
                } catch (Exception e) {
                    // 读取失败时忽略
                }
            }
        }
        return processName;
    }

    /**
     * Puts text on the clipboard under the label "text" and always shows the copied toast.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast("复制成功");
    }

    /**
     * Maps lotteryTypeId "1", "2" or "3" to the preference key that holds that game's URL; a null
     * id throws in the switch. Any other id leaves urlKey empty and shows the discover hint in
     * dialog, which must then be non-null. A stored URL shorter than 6 characters counts as not
     * set. With a stored token the URL gets the query from buildGameUrl and opens in WebActivity;
     * without one, LoginActivity opens instead.
     */
    public static void openGameByKey(Context context, String lotteryTypeId, ConfirmDialog dialog) {
        String urlKey = "";
        switch (lotteryTypeId) {
            case "1":
                urlKey = "bigWheelLotteryUrl";
                break;
            case "2":
                urlKey = "fruitGameUrl";
                break;
            case "3":
                urlKey = "benChiBaoMaUrl";
                break;
        }
        SharedPrefs sp = new SharedPrefs("user_info");
        String phone = sp.getString(App.appContext, "phone");
        String url = sp.getString(context, urlKey);
        if (TextUtils.isEmpty(urlKey) || TextUtils.isEmpty(url) || url.length() < 6) {
            dialog.displayMessage(getResString(R.string.discover_hint_msg));
            return;
        }
        String token = sp.getString(context, "accessToken");
        if (!TextUtils.isEmpty(token)) {
            url = buildGameUrl(url, token, phone);
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("WEB_URL", url);
            intent.putExtra("JUMP_FLAG", "game");
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Appends the query with no encoding, so url must not already carry one: base B, token abc and
     * phone 138 give B?token=abc&publickey=<AppState.publicKey>&userAccount=138&tenant=TENANT_ID.
     */
    public static String buildGameUrl(String url, String token, String phone) {
        return url + "?token=" + token + "&publickey=" + AppState.publicKey + "&userAccount=" + phone + "&tenant=TENANT_ID";
    }

    public static void openGroupChat(Context context, SkChatGroupModel model, boolean isMember, boolean needTips) {
        WebSocketConversationActivity.start(context, model, isMember, needTips);
    }

    /**
     * Asks ApiClient to join the group and opens the conversation as a member on success. A
     * failure whose message is exactly 您已加入该群 (already joined) also opens it, with isMember false;
     * any other message is only toasted. Tips are always requested.
     */
    public static void joinGroupChat(Activity activity, String appId, String dataId, SkChatGroupModel model) {
        ApiClient.getInstance().joinGroup(activity, "", appId, new SimpleCallBack() {
            @Override
            public void onFailure(String msg) {
                if (!TextUtils.isEmpty(msg) && msg.equals("您已加入该群")) {
                    WebSocketConversationActivity.start(activity, model, false, true);
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                WebSocketConversationActivity.start(activity, model, true, true);
            }
        });
    }

    /**
     * Same flow as joinGroupChat, except that the caller chooses needTips for both opening paths.
     */
    public static void joinGroupChatWithFlag(Activity activity, String appId, String dataId, SkChatGroupModel model, boolean needTips) {
        ApiClient.getInstance().joinGroup(activity, "", appId, new SimpleCallBack() {
            @Override
            public void onFailure(String msg) {
                if (!TextUtils.isEmpty(msg) && msg.equals("您已加入该群")) {
                    WebSocketConversationActivity.start(activity, model, false, needTips);
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                WebSocketConversationActivity.start(activity, model, true, needTips);
            }
        });
    }

    /**
     * Lists activities that accept ACTION_SEND for sharedType, keeps only the two package names
     * tested below, and builds one targeted intent for each through addShareIntent. The first
     * intent becomes the chooser's main one and the rest are passed as EXTRA_INITIAL_INTENTS;
     * remove(0) keeps it from appearing twice. context must be an Activity when nothing matches,
     * because that toast is posted through runOnUiThread.
     */
    public static void shareToChatApps(Context context, String sharedType, String imagePath, String inviteCode, String shareContent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(sharedType);
        List<ResolveInfo> resInfo = context.getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When no app at all handles the type, the method returns silently, without the install
        // toast.
        if (resInfo.isEmpty()) {
            return;
        }
        List<Intent> targetedShareIntents = new ArrayList<>();
        for (ResolveInfo info : resInfo) {
            ActivityInfo activityInfo = info.activityInfo;
            String pkgName = activityInfo.packageName;
            if (!("com.tencent.mm".equals(pkgName) || "com.tencent.mobileqq".equals(pkgName))) {
                continue;
            }
            addShareIntent(context, targetedShareIntents, activityInfo, sharedType, imagePath, inviteCode, shareContent);
        }
        if (targetedShareIntents.size() == 0) {
            ((Activity) context).runOnUiThread(() -> ToastUtils.showToast("请安装QQ和微信"));
        } else {
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "请选择分享平台");
            if (chooserIntent == null) {
                return;
            }
            // 其余的分享目标作为附加选项
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
            try {
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showToast("找不到该分享应用组件");
            }

        }
    }

    public static void addShareIntent(Context context, List<Intent> targetedShareIntents, ActivityInfo info, String sharedType, String imagePath, String inviteCode, String shareContent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(sharedType);
        intent.putExtra(Intent.EXTRA_TITLE, getResString(com.ralvero.http.R.string.app_name));
        switch (sharedType) {
            case "text/plain":
                String text = getResString(com.ralvero.http.R.string.app_name) + System.getProperty("line.separator") + "我的邀请码是：" + inviteCode
                        + System.getProperty("line.separator") + shareContent;
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            case "image/*":
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, "share.jpg", "图片描述"));
                    } catch (FileNotFoundException e) {
                        ToastUtils.showToast("图片不存在");
                        e.printStackTrace();
                    }
                } else {
                    uri = Uri.fromFile(new File(imagePath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                break;
        }
        intent.setPackage(info.packageName);
        intent.setClassName(info.packageName, info.name);
        targetedShareIntents.add(intent);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
        }
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        ImageLoader.load(context, Uri.parse(url), placeholder, imageView);
    }


    public static boolean areNotificationsEnabled2() {
        return NotificationManagerCompat.from(App.appContext).areNotificationsEnabled();
    }

    /**
     * Sets both the API 26+ extras and the app_package/app_uid extras read by earlier Android
     * versions, so one intent serves both settings screens. If starting it throws, the method
     * falls back to this app's details page; either way the result comes back under resultCode.
     */
    public static void openNotificationSettings(Activity activity, int resultCode) {
        try {
            Intent intent = new Intent();

            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getAppPackage());
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);

            intent.putExtra("app_package", getAppPackage());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);

            activity.startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            e.printStackTrace();

            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getAppPackage(), null));
            activity.startActivityForResult(intent, resultCode);
        }
    }

    /**
     * The name of a file path without its folder and extension.
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A dot at index 0 counts as no extension: "/a/b/photo.v2.jpg" gives "photo.v2", while
        // ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Uploads a picture file (POST_FILE); the listener gets the stored picture's URL, or the error
     * text. The server names the stored file itself, so fileName only tells which picture it is.
     */
    public static void uploadImage(String fileName, String filePath, final UploadListener listener) {
        // Unlike request, listener is called without a null check, so callers must pass one.
        ApiClient.getInstance().uploadFile(App.appContext, filePath, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
            }

            @Override
            public void onFailure(String msg) {
                listener.onFailure(msg);
            }
        });
    }

}
