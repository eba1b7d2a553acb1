/*
 * Lists one game's records for the last 30 days, using the paging and rows of BillFundActivity.
 * initView reads the game and its list type from the extras and fixes the date range before it
 * calls super.initView, because the parent sets the title from getBillTitle there. loadData then
 * sends these values with each page request.
 */
package com.lormevio.qq.ui.activity.me.bill;

import android.app.Activity;
import android.content.Intent;

import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.me.game.MeGameChildBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Records of one game of the Me tab's game lists over the last 30 days; parentType is the type of
 * the game's list.
 */
public class BillGameActivity extends BillFundActivity {

    private MeGameChildBean game;
    private int parentType;
    private String startTime;
    private String endTime;

    public static void start(Activity activity, MeGameChildBean game, int parentType) {
        activity.startActivity(new Intent(activity, BillGameActivity.class)
                .putExtra("GAME", game)
                .putExtra("PARENT_TYPE", parentType));
    }

    @Override
    protected void initView() {
        game = getIntent().getParcelableExtra("GAME");
        parentType = getIntent().getIntExtra("PARENT_TYPE", 0);
        // The range ends today and starts 30 days earlier, both formatted as yyyy-MM-dd and
        // computed once when the screen opens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        endTime = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, -30);
        startTime = format.format(calendar.getTime());
        super.initView();
    }

    @Override
    protected String getBillTitle() {
        return game.getShowName();
    }

    @Override
    protected void loadData(boolean refresh) {
        // Each page repeats the same range, type and ids. The parent's menu field stays null here,
        // so pageCallback skips the sum label.
        ApiClient.getInstance().getGameListDetail(this, pageIndex, pageSize, 1, parentType, game.getType(),
                startTime, endTime, game.getParentId(), game.getId(), false, pageCallback());
    }
}
