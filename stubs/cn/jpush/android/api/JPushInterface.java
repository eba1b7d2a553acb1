// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush is served by no registry). Push
// delivery is an outside service: this stand-in registers with nothing and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
