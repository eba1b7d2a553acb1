/*
 * Static helpers for views: hiding the soft keyboard, formatting amounts, 300 ms fade animations,
 * and spans that colour or resize parts of a TextView's text. Every colour is handed to
 * Color.parseColor, which throws IllegalArgumentException on a string it cannot read.
 */
package com.ralvero.common.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Soft keyboard, amount and highlighted-text helpers. Colours are "#rrggbb" strings; an empty
 * colour leaves that part in the view's own colour.
 */
public class KeyboardUtil {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can come back null; in that case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * An amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatAmount(double amount) {
        // DecimalFormat rounds half-even, and its decimal separator follows the default locale's
        // symbols.
        return new DecimalFormat("0.00").format(amount);
    }

    public static Animation getShowAnimation(Context context) {
        // Alpha goes from transparent to opaque; the caller starts the animation on a view.
        return fade(0f, 1f);
    }

    public static Animation getHideAnimation(Context context) {
        return fade(1f, 0f);
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Shows text with its first occurrence of highlight drawn at textSizePx and in color.
     */
    public static void setHighlightText(TextView textView, String text, String highlight, float textSizePx, String color) {
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is styled; an empty or absent highlight leaves the text plain.
        int start = TextUtils.isEmpty(highlight) ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            int end = start + highlight.length();
            // The size span takes whole pixels, so a size such as 14.7 becomes 14.
            span.setSpan(new AbsoluteSizeSpan((int) textSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setColor(span, color, start, end);
        }
        textView.setText(span);
    }

    /**
     * As above, keeping the view's text size.
     */
    public static void setHighlightText(TextView textView, String text, String highlight, String color) {
        setHighlightText(textView, text, highlight, textView.getTextSize(), color);
    }

    /**
     * Shows text with part1 in color1, part2 in color2 and the rest in otherColor.
     */
    public static void setStyledText(Context context, TextView textView, String text,
                                     String part1, String color1, String part2, String color2, String otherColor) {
        SpannableString span = new SpannableString(text);
        // The whole text is coloured first. The part spans are attached after it, so where they
        // overlap they are drawn over it, and part2 is drawn over part1.
        setColor(span, otherColor, 0, text.length());
        colorPart(span, text, part1, color1);
        colorPart(span, text, part2, color2);
        textView.setText(span);
    }

    private static void colorPart(SpannableString span, String text, String part, String color) {
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            setColor(span, color, start, start + part.length());
        }
    }

    private static void setColor(SpannableString span, String color, int start, int end) {
        if (!TextUtils.isEmpty(color)) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
