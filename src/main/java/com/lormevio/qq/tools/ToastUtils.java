/*
 * Shows toasts built on the application context. Two variants inflate a layout holding a toast_tv
 * text view and differ only in which layout they use; the third wraps a RotateToast set to the
 * given orientation. All three pad the text with two spaces on each side, stretch across the
 * screen width and show at once with the default duration.
 */
package com.lormevio.qq.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.qq.core.App;
import com.lormevio.qq.ui.widget.RotateToast;
import com.lormevio.wuxing173.R;

public class ToastUtils {

  public static void showToast(String text) {
    Context context = App.appContext;
    Toast toast = new Toast(context);
    View view = View.inflate(context, R.layout.layout_toast, null);
    TextView textview = (TextView) view.findViewById(R.id.toast_tv);
    // Makes the custom view slightly transparent; no duration is set, so the toast keeps Toast's
    // default.
    view.setAlpha(0.9f);
    toast.setView(view);
    textview.setText("  " + text + "  ");
    // FILL_HORIZONTAL with zero offsets makes the toast span the full screen width.
    toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
    toast.show();
  }

  public static void showQzToast(String text) {
    Context context = App.appContext;
    Toast toast = new Toast(context);
    View view = View.inflate(context, R.layout.layout_qz_toast, null);
    TextView textview = (TextView) view.findViewById(R.id.toast_tv);
    view.setAlpha(0.9f);
    toast.setView(view);
    textview.setText("  " + text + "  ");
    toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
    toast.show();
  }

  public static void showRotateToast(String text, RotateToast.Type type) {
    Context context = App.appContext;
    Toast toast = new Toast(context);
    RotateToast rotateToast = new RotateToast(context);
    toast.setView(rotateToast);
    rotateToast.setText("  " + text + "  ");
    rotateToast.setOrientation(type);
    toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
    toast.show();
  }
}
