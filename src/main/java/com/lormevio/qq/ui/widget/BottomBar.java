/*
 * Builds a five-tab bottom bar in code. Each tab is a text view in its own equal-width frame cell,
 * and a red unread badge sits over the first cell. A tap only tells the listener the position; the
 * highlight moves when the host calls selectTab, so the two stay in step only if the host does so.
 * Badge text and visibility are handled by showUnread and hideUnread.
 */
package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

/**
 * The main screen's tab bar: five tabs in the pager's order (messages, recharge, games, contacts,
 * me) and an unread badge on the message tab.
 */
public class BottomBar extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#be0036");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * Index i is the tab's position, the same number passed to the listener and to selectTab.
     */
    private final TextView[] tabs = new TextView[5];
    private final TextView unreadView;
    private OnTabClickListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        String[] titles = {"消息", "充值", context.getString(R.string.fragment_game),
                context.getString(R.string.fragment_contact), "我的"};
        // dp converts density-independent pixels, so at density 2.0, 12 dp becomes 24 px of top
        // and bottom padding.
        int padding = dp(12);
        for (int i = 0; i < tabs.length; i++) {
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            // The host switches its pager, whose page change selects the tab.
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(position);
                }
            });
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tabs[i] = tab;
            // Width 0 with weight 1 splits the bar evenly, giving each of the five cells a fifth.
            addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        unreadView = new TextView(context);
        unreadView.setBackgroundResource(R.drawable.bg_cricle_red);
        unreadView.setTextColor(Color.WHITE);
        unreadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        unreadView.setGravity(Gravity.CENTER);
        unreadView.setMinWidth(dp(16));
        unreadView.setVisibility(View.GONE);
        // The badge is 16 dp tall at the top centre of the cell, and the 20 dp left margin moves
        // it right so it sits beside the title instead of on it.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(2);
        ((FrameLayout) getChildAt(0)).addView(unreadView, badgeParams);
        // Starts with the first tab highlighted.
        selectTab(0);
    }

    public void setBarLinstener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Colour and selected state are set together, so drawable selectors and the text
            // colour agree.
            tabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            // A position outside 0 to 4 leaves every tab unselected.
            tabs[i].setSelected(i == position);
        }
    }

    /**
     * Counts above 99 show as "99+".
     */
    public void showUnread(int count) {
        // For example, 5 shows "5" and 120 shows "99+". A count of 0 still shows the badge with
        // "0", so callers hide it with hideUnread.
        unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
        unreadView.setVisibility(View.VISIBLE);
    }

    public void hideUnread() {
        unreadView.setVisibility(View.GONE);
    }

    private int dp(int value) {
        // The result is truncated to a whole pixel, so 2.5 px becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
