/*
 * Takes its range, selection, sizes, colours and title through setters and applies them only when
 * show() builds a new Dialog each time: a top bar with cancel, title and confirm, above a platform
 * DatePicker, pinned to the bottom. Confirm passes the picked date to the listener, turning the
 * platform's 0-based month back into 1 to 12. Setter changes made after show() do not reach a
 * dialog already open.
 */
package com.ralvero.uikit.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A year-month-day picker at the bottom of the screen, with cancel, title and confirm above the
 * dates. Months are 1 to 12 throughout; sizes are in px.
 */
public class DatePicker {

    private final Activity activity;
    private int[] rangeStart;
    private int[] rangeEnd;
    private int[] selected;
    private int titleTextColor = Color.BLACK;
    private int titleTextSize;
    private int cancelTextSize;
    private int submitTextSize;
    private int topHeight;
    private int topPadding;
    private String titleText = "";
    private OnDatePickListener listener;

    /**
     * mode: the fields picked; 0 (year, month and day) is the one the app uses.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        // Defaults scale with density; at density 2 the three texts are 30px, the bar 88px tall
        // and its side padding 16px.
        float density = activity.getResources().getDisplayMetrics().density;
        titleTextSize = cancelTextSize = submitTextSize = (int) (15 * density);
        topHeight = (int) (44 * density);
        topPadding = (int) (8 * density);
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setCancelTextSize(int size) {
        cancelTextSize = size;
    }

    public void setSubmitTextSize(int size) {
        submitTextSize = size;
    }

    public void setTopHeight(int height) {
        topHeight = height;
    }

    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void setTitleText(String title) {
        titleText = title;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final android.widget.DatePicker dates = new android.widget.DatePicker(activity);
        // A range end left unset stays null and sets no limit on that side.
        if (rangeStart != null) {
            dates.setMinDate(millis(rangeStart));
        }
        if (rangeEnd != null) {
            dates.setMaxDate(millis(rangeEnd));
        }
        if (selected != null) {
            // The platform month is 0-based, so month 3 here means March in the picker.
            dates.updateDate(selected[0], selected[1] - 1, selected[2]);
        }

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(topPadding, 0, topPadding, 0);
        TextView cancel = text("取消", cancelTextSize, Color.GRAY);
        TextView title = text(titleText, titleTextSize, titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = text("确定", submitTextSize, titleTextColor);
        top.addView(cancel);
        // Zero width with weight 1 makes the title fill the space between cancel and confirm, so
        // its centred text sits in the middle.
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        // Cancel closes the dialog without calling the listener.
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            // The listener is read at click time, so one set after show() still receives the date.
            if (listener != null) {
                listener.onDatePicked(dates.getYear(), dates.getMonth() + 1, dates.getDayOfMonth());
            }
        });

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The bar gets the fixed topHeight, and the dates fill the rest below it.
        content.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topHeight));
        content.addView(dates);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // getWindow can be null, so the bottom placement, white background and full width are
        // applied only when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Sizes are applied as raw pixels, which is why every size setter takes px.
     */
    private TextView text(String text, int sizePx, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        view.setTextColor(color);
        return view;
    }

    private static long millis(int[] date) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included. Without it the value would keep the
        // current time's milliseconds instead of being exactly local midnight of that day.
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2], 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    public interface OnDatePickListener {
        void onDatePicked(int year, int month, int day);
    }
}
