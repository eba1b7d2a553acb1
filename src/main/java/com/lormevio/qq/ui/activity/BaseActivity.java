/*
 * Base for the app's activities that fixes the order of steps in onCreate: join the shared
 * activity stack, set the layout from getLayoutId, style the status bar and window background by
 * the subclass's simple name, then call initView and initData. It owns a single, lazily created
 * ConfirmDialog and ProgressDialog that every show method reuses. A counter lets overlapping
 * showLoadingSync and hideLoading pairs close the progress dialog only when the last one ends. On
 * destroy it cancels Kalle requests tagged with this activity, leaves the stack and dismisses both
 * dialogs.
 */
package com.lormevio.qq.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.core.AppActivityStack;
import com.ralvero.common.view.ProgressDialog;
import com.ralvero.common.view.StatusBarController;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.PermissionUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.widget.RotateToast;
import com.yanzhenjie.kalle.Kalle;

import io.rong.imkit.R;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Taken from the runtime class, so the switches below match the concrete subclass's name;
   * renaming a subclass drops it from those lists.
   */
  private final String simpleName = this.getClass().getSimpleName();
  private ConfirmDialog dialog;
  private ProgressDialog progressDialog;
  /**
   * Number of showLoadingSync calls not yet matched by hideLoading.
   */
  protected int loadingCount;

  @LayoutRes
  protected abstract int getLayoutId();

  protected abstract void initData();

  /** Screens set up their views here or, under the older name, in initViews. */
  protected void initView() {
    initViews();
  }

  protected void initViews() {}

  private void applyTransparentBackground() {
    // Activities listed here get a null window background, which removes the window's default
    // drawable; all others keep the theme's background.
    switch (simpleName) {
      case "HelpCenterActivity":
      case "AdvertActivity":
      case "AppMainActivity":
      case "MyYuEBaoActivity":
      case "RechargeCenterActivity":
      case "TreatmentActivity":
      case "WebActivity":
      case "RedPacketDetailActivity":
      case "GrabSendRewardActivity":
      case "CowUserPacketDetailActivity":
      case "SubBankDepositActivity":
      case "WebSocketSingleChatActivity":
      case "WebSocketConversationActivity":
        {
          getWindow().setBackgroundDrawable(null);
        }
        break;
      default:
    }
  }

  private void applyStatusBarStyle() {
    // Listed screens get the translucent style for image views, and PhotoViewTypeActivity gets
    // plain translucency. Every other screen first sizes its view with id top, if the layout has
    // one, to the status bar height, then gets the same style as the first group.
    switch (simpleName) {
      case "TreatmentActivity":
      case "LoginActivity":
      case "AppMainActivity":
      case "RedPacketYuEBaoActivity":
      case "ProxyCenterActivity":
      case "RegisterActivity":
      case "RestPwdActivity":
      case "AddSelfGroupMemberActivity":
        {
          StatusBarController.setTranslucentForImageViewInFragment(this, 0, null);
        }
        break;
      case "PhotoViewTypeActivity":
        {
          StatusBarController.setTranslucent(this, 0);
        }
        break;
      default:
        {
          try {
            // This id comes from io.rong.imkit.R, imported above, while the other ids in this
            // class come from the app's own R.
            if (findViewById(R.id.top) != null) {
              refreshStatusBarHeight(findViewById(R.id.top));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          StatusBarController.setTranslucentForImageViewInFragment(this, 0, null);
        }
    }
  }

  public void showLoading(String message, boolean cancelable) {
    if (!isFinishing()) {
      // The message and flags are applied only when the dialog is first created; later calls reuse
      // it and ignore new arguments.
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setLoadImage(com.lormevio.wuxing173.R.drawable.icon_loading);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOut(cancelable);
        progressDialog.setMsg(message);
      }
      progressDialog.show();
    }
  }

  /**
   * Synchronized with hideLoading so the counter stays consistent across threads. For example, two
   * showLoadingSync calls and one hideLoading leave the count at 1 and the dialog visible.
   */
  public synchronized void showLoadingSync(String message) {
    loadingCount++;
    showLoadingMessage(message);
  }

  protected void setCenterTitle(String msg) {
    if (findViewById(com.lormevio.wuxing173.R.id.tv_center) != null) {
      TextView tv_center = findViewById(com.lormevio.wuxing173.R.id.tv_center);
      tv_center.setText(msg);
    }
  }

  public void showDialog(String msg) {
    // A destroyed activity cannot host a dialog window, so the request is dropped.
    if (isDestroyed()) {
      return;
    }
    if (dialog == null) {
      dialog = new ConfirmDialog(this);
    }
    dialog.displayMessage(msg);
  }

  public void showLoadingMessage(String message) {
    showLoading(message, false);
  }

  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public ConfirmDialog getDialog() {
    return dialog;
  }

  public synchronized void hideLoading() {
    loadingCount--;
    // Dismisses only when the count is exactly zero, e.g. after two shows and two hides.
    if (loadingCount == 0) {
      dismissProgressDialog();
    }
  }

  protected void setupBackButton() {
    if (findViewById(com.lormevio.wuxing173.R.id.tv_left) != null) {
      findViewById(com.lormevio.wuxing173.R.id.tv_left).setOnClickListener(v -> finish());
    }
  }

  public void showLoadingData2() {
    // Goes straight to showLoadingMessage without counting, so hideLoading does not balance it;
    // dismissProgressDialog closes it.
    showLoadingMessage("\u6b63\u5728\u52a0\u8f7d\u6570\u636e....");
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppActivityStack.getInstance().addActivity(this);
    // The layout is set before the styling steps and initView, so their findViewById calls can
    // find the layout's views.
    setContentView(getLayoutId());
    applyStatusBarStyle();
    applyTransparentBackground();
    initView();
    initData();
  }

  @Override
  public void onDestroy() {
    // Cancels network requests tagged with this activity, then removes it from the stack and
    // closes any dialogs it owns.
    Kalle.cancel(this);
    AppActivityStack.getInstance().removeActivity(this);
    dismissDialog();
    dismissProgressDialog();
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Passes the result to PermissionUtils before the framework's default handling.
    PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Window mWindow = getWindow();
    // From each stop on, the window keeps the soft keyboard hidden when the activity returns.
    mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When a finger lifts on an area no child view consumed and a view has focus, the keyboard is
    // hidden and the result of hiding it is returned instead of the default.
    if (getCurrentFocus() != null && event.getAction() == MotionEvent.ACTION_UP) {
      InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      if (manager != null) {
        return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
      }
    }
    return super.onTouchEvent(event);
  }

  public void refreshStatusBarHeight(View topBar) {
    ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
    // Sizes the view to the status bar height so the content below it starts under the translucent
    // bar.
    layoutParams.height = AppUtils.getStatusBarHeight();
    topBar.setLayoutParams(layoutParams);
  }

  public void showToast(@NonNull String msg) {
    ToastUtils.showToast(msg);
  }

  public synchronized void showLoadingData() {
    showLoadingSync("\u6b63\u5728\u52a0\u8f7d\u6570\u636e....");
  }

  /**
   * Like showLoading, but with separate flags for back-key and outside-touch cancelation; these
   * apply only when this call creates the dialog.
   */
  public void showCancelableLoading(String message, boolean cancelable, boolean cancelableOutside) {
    if (!isFinishing()) {
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setLoadImage(com.lormevio.wuxing173.R.drawable.icon_loading);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOut(cancelableOutside);
        progressDialog.setMsg(message);
      }
      progressDialog.show();
    }
  }

  public void showRotateToast(@NonNull String msg, RotateToast.Type type) {
    ToastUtils.showRotateToast(msg, type);
  }

  public void showConfirmDialog(
      String title, String msg, String rightButton, ConfirmDialog.ConfirmCallback confirmCallback) {
    // 判断activity是否销毁了.
    if (isDestroyed()) {
      return;
    }
    if (dialog == null) {
      dialog = new ConfirmDialog(this);
    }
    // All confirm calls share one dialog instance, so a new call replaces whatever content it
    // showed.
    dialog.displayWithContent(title, msg, rightButton, confirmCallback);
  }

  /**
   * 显示确认对话框
   *
   * @param title 标题
   * @param msg 内容
   * @param leftButton 左边按钮
   * @param rightButton 右边按钮
   * @param confirmCallback 回调
   */
  public void showConfirmDialog(
      String title,
      String msg,
      String leftButton,
      String rightButton,
      ConfirmDialog.ConfirmCallback confirmCallback) {
    // 判断activity是否销毁了.
    if (isDestroyed()) {
      return;
    }
    if (dialog == null) {
      dialog = new ConfirmDialog(this);
    }
    dialog.displayWithTitle(title, msg, leftButton, rightButton, confirmCallback);
  }

  /**
   * 显示右边的图标按钮
   *
   * @param resid 图标
   * @param callback 回调接口
   */
  protected void setRightIconAction(int resid, OnClickCallback callback) {
    if (findViewById(com.lormevio.wuxing173.R.id.iv_right) != null) {
      ImageView imageView = findViewById(com.lormevio.wuxing173.R.id.iv_right);
      imageView.setImageResource(resid);
      // callback must be non-null; it runs on every click.
      imageView.setOnClickListener(v -> callback.onClick());
    }
  }

  /**
   * 显示右边的文字按钮
   *
   * @param name 名字
   * @param iconRes 文字起始位置的图标
   * @param callback 回调接口
   */
  protected void setRightTextAction(String name, int iconRes, OnClickCallback callback) {
    if (findViewById(com.lormevio.wuxing173.R.id.tv_right) != null) {
      TextView tv_set = findViewById(com.lormevio.wuxing173.R.id.tv_right);
      tv_set.setText(name);
      Drawable drawableRight = getResources().getDrawable(iconRes);
      // The icon is placed as the start drawable, before the text.
      tv_set.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRight, null, null, null);
      tv_set.setOnClickListener(v -> callback.onClick());
    }
  }

  /**
   * Parameterless click callback used by the toolbar action setters.
   */
  public interface OnClickCallback {
    void onClick();
  }
}
