// Stand-in for Emoji v1.2.3's EmojiBoard (com.github.OneGreenHand:Emoji is served by no registry):
// a grid of the emoji with a delete key last; a tap reports the emoji's text, or "/DEL" for the
// delete key, to the listener.
package com.green.hand.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.green.hand.library.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class EmojiBoard extends LinearLayout {

    public interface OnEmojiItemClickListener {

        void onClick(String code);
    }

    private final List<String> codes = new ArrayList<>(EmojiManager.getEmojis());
    private OnEmojiItemClickListener listener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        codes.add(EmojiManager.DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int position) {
                return codes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                String code = codes.get(position);
                view.setText(EmojiManager.DELETE.equals(code) ? "\u232B" : code);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onClick(codes.get(position));
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        this.listener = listener;
    }
}
