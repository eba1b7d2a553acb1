/*
 * Static view helpers resolved against the application context or the system resources. They
 * inflate layouts, convert dp to pixels, compute a vertically centered text baseline, and animate
 * rotation or height.
 */
package com.lormevio.qq.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.qq.core.App;

public class ViewUtils {
  public static LayoutInflater getLayoutInflater() {
    return (LayoutInflater) App.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public static void rotateView(View view, int from, int to) {
    ObjectAnimator.ofFloat(view, "rotation", from, to).start();
  }

  public static View inflateView(int layoutId) {
    // Inflates with no parent, so the layout params declared on the layout's root element are not
    // applied.
    return getLayoutInflater().inflate(layoutId, null);
  }

  public static View inflateView(int layoutId, ViewGroup parent) {
    // Passing the parent with attachToRoot false builds the root's layout params for that parent
    // without adding the view to it.
    return getLayoutInflater().inflate(layoutId, parent, false);
  }

  public static int dpToPx(float dp) {
    // Adds 0.5 before truncating, which rounds to the nearest pixel: at density 2.75, 10dp gives
    // 27.5 + 0.5 = 28. It uses the system display metrics, not a context's.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }

  public static int getDimensionPixelSize(Context context, int resId) {
    // Truncates the float dimension instead of rounding it.
    return (int) context.getResources().getDimension(resId);
  }

  public static int getTextBaseline(Paint paint, float heightPixelSize) {
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    // Centers the glyph box from top to bottom inside a band of the given height; top is negative.
    // With height 100, top -30 and bottom 8, the result is 50 + 15 - 4 = 61.
    return (int) (heightPixelSize / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
  }

  public static void animateHeight(View view, int start, int end) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
    valueAnimator.addUpdateListener(
        animation -> {
          // Each frame writes the animated value into the view's existing layout params, so the
          // view must already have params. requestLayout is needed because changing the field
          // alone does not lay the view out again.
          int currentValue = (Integer) animation.getAnimatedValue();
          ViewGroup.LayoutParams params = view.getLayoutParams();
          params.height = currentValue; // 设置 LayoutParams 的 height 为当前值
          view.requestLayout(); // 请求重新布局
        });
    valueAnimator.start();
  }
}
