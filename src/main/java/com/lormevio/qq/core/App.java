/*
 * Sets up process-wide state when the application starts. It opens the Room message database,
 * copies the saved tenant, tokens, user id, upload settings and sound switches from SharedPrefs
 * into static fields of HttpConstants and AppState, and starts push and websocket services.
 * onCreate first sets the WebView suffix, then runs initModules on the calling thread in a fixed
 * order, then hands activity-stack, screen-size and crash-report setup to a background thread.
 * Other code reads the static appContext and database through this class. Install tracking, the
 * websocket connect and emoji setup run only in the process whose name equals the package name.
 */
package com.lormevio.qq.core;

import android.app.ActivityManager;
import android.app.Application;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.model.AppData;
import com.ralvero.common.core.AppActivityStack;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HeaderInterceptor;
import com.ralvero.http.HttpConfig;
import com.ralvero.http.HttpConstants;
import com.tencent.bugly.crashreport.CrashReport;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.database.WebSendMessageDataBase;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ScreenUtils2;
import com.lormevio.qq.tools.SoundUtils;
import com.lormevio.qq.websocket.WebSocketMessageHandler;
import com.lormevio.qq.websocket.WebSocketService;
import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;

public class App extends Application
{

    /**
     * Set at the start of onCreate; every init step reads it, so it is null before that.
     */
    public static Context appContext;
    /**
     * Built once in initDatabase and shared by all callers through this static field.
     */
    public static WebSendMessageDataBase database;
    private String processName;

    /**
     * Created with the looper of the thread that initializes App, which is the main thread when
     * the framework creates the Application; postDelayed work runs there.
     */
    private static Handler mainHandler = new Handler();

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // init code.
        MultiDex.install(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        // An empty or null process name skips both the WebView suffix and the background loading.
        processName = AppUtils.getProcessName(appContext);
        // The WebView suffix must be set before any WebView is created in this process.
        if (!TextUtils.isEmpty(processName)) setWebViewDataDirectorySuffix();
        // Runs synchronously, so the database, HTTP constants and user state are ready before
        // onCreate returns.
        initModules();
        loadInBackground();
    }

    private void initModules()
    {
        initDatabase();
        initPlaceholder();
        // initHttp must run before initUserConfig, which may call getUserInfo and needs the base
        // URL and Authorization set here.
        initHttp(true);
        initHttpConfig();
        initUserConfig();
        initProcessServices();
        initPush();
        // Install tracking is set up in the main process only, not in child processes.
        if (isMainProcess())
        {
            com.fm.openinstall.OpenInstall.init(this);
            com.fm.openinstall.OpenInstall.getInstall(new com.fm.openinstall.listener.AppInstallAdapter()
            {
                @Override
                public void onInstall(AppData appData)
                {
                }
            });
        }
    }

    private void loadInBackground()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Same guard as onCreate: nothing is loaded when the process name is unknown.
                if (!TextUtils.isEmpty(processName))
                {
                    AppActivityStack.getInstance().init(appContext);
                    ScreenUtils2.getScreenSize();

                    initCrashReport();

                }

            }
        }, "ApplicationAsyncLoad").start();
    }

    private void initPush()
    {
        //开启调试日志
        JPushInterface.setDebugMode(true);
        //初始化sdk
        JPushInterface.init(this);
    }

    /**
     * Looks up this process's pid in the running-process list and compares its name with the
     * package name; returns false if the pid is not listed. Example: package "com.x" and process
     * "com.x:game" gives false.
     */
    public boolean isMainProcess()
    {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) getSystemService("activity"))
                .getRunningAppProcesses())
        {
            if (info.pid == pid)
            {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }

    /**
     * Only on API 28 and later, and only for processes whose name contains "game"; using the full
     * process name as suffix gives each such process its own WebView data directory.
     */
    public void setWebViewDataDirectorySuffix()
    {
        // android 9.0 在子进程使用webview的时候需要设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            String _s = AppUtils.getProcessName(appContext);
            if (_s.contains("game")) WebView.setDataDirectorySuffix(_s);
        }
    }

    private void initCrashReport()
    {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initHttp(boolean debug)
    {
        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        // Default tenant, replaced below only by a non-empty value stored under the key "tanent".
        HeaderInterceptor.tenant = "wuxing173";
        String tenant = sharedPrefs.getString(appContext, "tanent");
        if (!TextUtils.isEmpty(tenant)) HeaderInterceptor.tenant = tenant;
        HttpConstants.initUrl(AppUtils.getHost());
        HttpConstants.Authorization = sharedPrefs.getString(appContext, "Authorization");
        HeaderInterceptor.appVersion = AppUtils.getVersionName();
    }

    private void initProcessServices()
    {
        // Compares with getPackageName rather than calling isMainProcess, so both checks must
        // agree on the main process name.
        String processName = AppUtils.getProcessName(appContext);
        // Lifecycle callbacks and WebSocketService setup happen in every process.
        registerActivityLifecycleCallbacks(new WebSocketMessageHandler());
        WebSocketService.init(this);

        if (appContext.getPackageName().equals(processName))
        {
            WebSocketMessages.connectIfNotConnected();
            com.green.hand.library.EmojiManager.init(this);
        }
    }


    private void initHttpConfig()
    {
        new HttpConfig(appContext);
    }

    private void initPlaceholder()
    {

    }


    private void initUserConfig()
    {

        HttpConstants.IP_SELECT_1 = AppUtils.getResString(R.string.ip_select_1);
        HttpConstants.IP_SELECT_2 = AppUtils.getResString(R.string.ip_select_2);
        // The active address starts as the first of the two resource addresses.
        HttpConstants.IP_SELECT = HttpConstants.IP_SELECT_1;

        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        HttpConstants.AuthorizationLogin = sharedPrefs.getString(appContext, "authorization");
        AppState.userId = sharedPrefs.getInt(appContext, "userId");
        // The user id as text, for example userId 42 gives "42".
        AppState.storagePath = String.valueOf(AppState.userId);
        AppState.uploadUrl = sharedPrefs.getString(appContext, "upload_url");
        AppState.uploadKey = sharedPrefs.getString(appContext, "upload_key");
        AppState.uploadSecret = sharedPrefs.getString(appContext, "upload_secret");
        AppState.publicKey = sharedPrefs.getString(appContext, "public_key");
        HttpConstants.USERNAME = sharedPrefs.getString(appContext, "phone");

        //声音设置
        sharedPrefs.setFileName("user_setting");
        AppState.closeRedVoice = sharedPrefs.getBoolean(appContext, "closeRedVoice");
        AppState.closeAllVoice = sharedPrefs.getBoolean(appContext, "closeAllVoice");
        AppState.closeMsgNotification = sharedPrefs.getBoolean(appContext, "closeMsgNotification");
        // Called after the sound switches are loaded.
        SoundUtils.initSound();

        // User info is fetched only when a login token was stored.
        if (!TextUtils.isEmpty(HttpConstants.AuthorizationLogin))
        {
            ApiClient.getInstance().getUserInfo(appContext, false, null);
        }
    }

    private void initDatabase()
    {
        RoomDatabase.Builder<WebSendMessageDataBase> builder = Room.databaseBuilder(appContext, WebSendMessageDataBase.class, "android_room_web_message.db");

        // Migrations chain 1 to 5 step by step, matching version 5 on WebSendMessageDataBase; if a
        // step is missing, Room cannot open a database still at an older version.
        builder.addMigrations(ChatDatabaseManager.MIGRATION_1_2);
        builder.addMigrations(ChatDatabaseManager.MIGRATION_2_3);
        builder.addMigrations(ChatDatabaseManager.MIGRATION_3_4);
        builder.addMigrations(ChatDatabaseManager.MIGRATION_4_5);
        // Lets DAO calls run on the main thread without Room throwing.
        builder.allowMainThreadQueries();
        database = builder.build();
    }

    /**
     * Runs the runnable on mainHandler's thread after delay milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delay)
    {
        mainHandler.postDelayed(runnable, delay);
    }
}
