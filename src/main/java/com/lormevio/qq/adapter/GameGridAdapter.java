/*
 * Fills NameGridAdapter's name cell with each game's showName and draws a game whose openFlag is
 * false at half alpha.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lormevio.qq.bean.me.game.MeGameChildBean;

import java.util.List;

/**
 * The games of one "me" tab by name, closed ones faded.
 */
public class GameGridAdapter extends NameGridAdapter<MeGameChildBean> {

    public GameGridAdapter(List<MeGameChildBean> items, Context context) {
        super(items, context);
    }

    @Override
    protected void bindName(TextView nameView, MeGameChildBean game, int position) {
        nameView.setText(game.getShowName());
        // Alpha is set in both cases so that a reused cell of a closed game does not stay faded.
        nameView.setAlpha(game.isOpenFlag() ? 1f : 0.5f);
    }
}
