/*
 * Drop-down menu anchored at the top right of the screen and lowered by a fixed offset. Its four
 * entries open the proxy center, the help center, the rules, or the create-group screen.
 * setupWindow stores the context as the launching Activity, sets the content and binds the
 * entries. The first three entries start their target and dismiss at once, while create-group
 * first fetches the red packet type list and dismisses when that request returns. An optional
 * LifecycleListener is told when the dialog starts, stops, or gets a touch outside its window.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralvero.http.R;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.common.CreateGroupActivity;
import com.lormevio.qq.ui.activity.me.HelpCenterActivity;
import com.lormevio.qq.ui.activity.me.ProxyCenterActivity;

import java.util.ArrayList;
import java.util.Objects;

public class ShortcutDialog extends Dialog implements View.OnClickListener {
    protected Activity activity;
    private LifecycleListener listener;

    public ShortcutDialog(@NonNull Context context) {
        this(context, R.style.DialogTheme);
    }

    public ShortcutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setupWindow(context);
    }

    private void bindClicks() {
        // Each id must resolve to a TextView in the layout, since the loop casts every one.
        int[] views = new int[]{com.lormevio.wuxing173.R.id.tx_proxy_center, com.lormevio.wuxing173.R.id.tx_help_center,
                com.lormevio.wuxing173.R.id.tx_how_play, com.lormevio.wuxing173.R.id.tx_found_group};

        for (int i = 0; i < views.length; i++) {
            TextView v = (TextView) findViewById(views[i]);
            v.setOnClickListener(this);
        }
    }

    protected void setupWindow(Context context) {
        // The context must be an Activity, because entries launch screens through it and the
        // request callbacks still use it after the network reply.
        this.activity = ((Activity) context);
        Window window = this.getWindow();

        if (window != null) {
            window.setContentView(com.lormevio.wuxing173.R.layout.dialog_shortcut_layout);
            this.setCanceledOnTouchOutside(true);
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            // Wrapping the content, together with the dp50 y offset below, places the menu under
            // the top edge on the right.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            // 窗口向下偏移
            window.getAttributes().y = (int) context.getResources().getDimension(R.dimen.dp50);

            // 绑定点击功能
            bindClicks();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.lormevio.wuxing173.R.id.tx_proxy_center:// 代理中心
                activity.startActivity(new Intent(activity, ProxyCenterActivity.class));
                this.dismiss();
                break;
            case com.lormevio.wuxing173.R.id.tx_help_center:// 帮助中心
                Intent intent = new Intent(activity, HelpCenterActivity.class);
                // The help screen gets its address from AppUtils under the WEB_URL extra.
                intent.putExtra("WEB_URL", AppUtils.getHelpCenterTokenUrl());
                activity.startActivity(intent);
                this.dismiss();
                break;
            case com.lormevio.wuxing173.R.id.tx_how_play:// 玩法说明
                AppUtils.openRules(activity);
                this.dismiss();
                break;
            case com.lormevio.wuxing173.R.id.tx_found_group:// 创建联组
                // There is no dismiss here; openCreateGroup closes the menu only after the list
                // request succeeds or fails.
                openCreateGroup();
                break;
        }
    }

    // 进入创建联组界面
    private void openCreateGroup() {
        // 进入界面前先获取到 红包类型列表
        ApiClient.getInstance().getRedTypeList(activity, new SimpleCallBack<ArrayList<GameBean.ListBean>>() {
            @Override
            public void onSuccess(ArrayList<GameBean.ListBean> redData) {
                // The fetched list travels to the new screen as the RedTypeList extra, which is
                // why the request must finish first.
                activity.startActivity(new Intent(activity, CreateGroupActivity.class)
                        .putExtra("RedTypeList", redData));
                dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the menu closes and the error text is shown instead of opening the
                // screen.
                dismiss();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both lifecycle hooks forward to the listener only when one is set.
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // An outside touch is reported to the listener, and the event still goes to the default
        // handling, which can cancel the dialog because outside taps are enabled.
        if (isTouchOutside(getContext(), event) && listener != null) {
            // 当触摸超出框框边界的时候
            listener.onOutsideTouch();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断用户是否点击了外部
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Event coordinates are relative to the window, so a touch counts as outside only beyond
        // the window edges plus the system slop. For example, with slop 16 and width 300, x = 310
        // is inside and x = 317 is outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = Objects.requireNonNull(getWindow()).getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    /**
     * 设定生命周期监听
     */
    public interface LifecycleListener {
        // 当窗口开始显示或被启动
        void onStarted();

        // 当窗口被停止显示或被关闭
        void onStopped();

        // 当用户点击了对话框外部
        void onOutsideTouch();
    }
}
