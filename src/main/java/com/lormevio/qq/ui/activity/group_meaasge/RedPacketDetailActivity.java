/*
 * Shows the result of one red packet: the sender, the caller's own take, a summary line and the
 * list of who grabbed how much. loadDetail first looks for a disk-cached copy for this user and
 * packet, and calls ApiClient only when there is none. Either path ends in showDetail, which fills
 * the header according to the packet type and passes a non-empty grab list to showGrabList.
 * showGrabList totals the amounts, picks the luckiest grabber and collects thunder hits for the
 * adapter. Pull-to-refresh runs loadDetail again with the cache flag false.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.fussen.cache.Cache;
import cc.fussen.cache.DiskCache;

import com.alibaba.fastjson.JSON;
import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.Ext;
import com.lormevio.qq.bean.RespRedpacketDetail;
import com.lormevio.qq.bean.SkRedbonusGrabModel;
import com.lormevio.qq.bean.SkRedbonusModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.adapter.RedPacketDetailAdapter;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情
 */
public class RedPacketDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView senderAvatar;
    private TextView senderName;
    private TextView moneyText;
    private TextView detailText;
    private TextView countText;
    private LinearLayout grabListContainer;
    /**
     * Placeholder added to grabListContainer when no one has grabbed yet; it is non-null only
     * while attached, so showDetail adds it once and removes it when grabs appear.
     */
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;

    private RedPacketDetailAdapter adapter;

    /**
     * Packet id from the RED_ID extra, read in initView; it is sent to getRedGrabInfo and, joined
     * to AppState.userId, forms the disk cache key.
     */
    private String redId;

    /**
     * Appends 元 and sizes the amount at 40dip and the unit at 14dip; for "3.47" the large span
     * covers characters 0 to 4 and the small span covers 元 at 4 to 5. The text never ends up empty
     * because 元 is always added.
     */
    private SpannableStringBuilder buildYuanText(String money) {
        String showMoneyFen = money + "元";
        SpannableStringBuilder ssb = new SpannableStringBuilder(showMoneyFen);
        AbsoluteSizeSpan tSpan = new AbsoluteSizeSpan(40, true);
        ssb.setSpan(tSpan, 0, ssb.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tSpan = new AbsoluteSizeSpan(14, true);
        ssb.setSpan(tSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    protected void initData() {
        // The first load passes true, so the callback's onEnd leaves the refresh header alone; the
        // cache is consulted first either way.
        loadDetail(true);
    }

    @Override
    protected void initView() {
        TextView tvLeft = (TextView) findViewById(R.id.tv_left);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        senderAvatar = (ImageView) findViewById(R.id.iv_sender);
        senderName = (TextView) findViewById(R.id.tv_sender);
        moneyText = (TextView) findViewById(R.id.tv_money);
        detailText = (TextView) findViewById(R.id.tv_detail);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        countText = (TextView) findViewById(R.id.tv_count);
        grabListContainer = (LinearLayout) findViewById(R.id.ll);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        tvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(com.ralvero.http.R.drawable.ic_arrow_back, 0, 0, 0);
        tvCenter.setText(getString(R.string.activity_red_packet_detail));
        tvLeft.setText("返回");

        tvLeft.setOnClickListener(this);

        // Pull-to-refresh passes false so onEnd finishes the refresh; a cache hit finishes it
        // directly inside loadDetail.
        refreshLayout.setOnRefreshListener(layout -> {
            layout.setPrimaryColorsId(android.R.color.transparent, com.ralvero.http.R.color.whiteBackground);
            loadDetail(false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedPacketDetailAdapter();
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        intent.getBooleanExtra("IS_GRAB", false);
        redId = intent.getStringExtra("RED_ID");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    private void loadDetail(boolean isCache) {

        // Lookup and store both point the cache at red_packet_detail under the app cache dir; the
        // key joins user id and packet id, so each user's view of a packet is stored separately.
        DiskCache disk = Cache.with(App.appContext);
        disk.path(getCacheDir().getPath() + "/red_packet_detail/");

        RespRedpacketDetail redPacketBean = disk.get(AppState.userId + redId, RespRedpacketDetail.class);

        // A cached record ends the load with no network call, so once a packet is stored it is
        // never fetched again, even on pull-to-refresh.
        if (redPacketBean != null) {
            showDetail(redPacketBean);
            refreshLayout.finishRefresh();
            return;
        }

        ApiClient.getInstance().getRedGrabInfo(this, redId, isCache, new SimpleCallBack<RespRedpacketDetail>() {
            @Override
            public void onSuccess(RespRedpacketDetail data) {
                showDetail(data);
                // Stores only when the grab count equals the packet total, e.g. 5 of 5, so a
                // packet that can still change is fetched again next time.
                if (data.getSkRedbonusGrabModels() != null
                        && data.getSkRedbonusGrabModels().size() == data.getDetail().getTotal()) {
                    DiskCache disk = Cache.with(App.appContext);
                    disk.path(getCacheDir().getPath() + "/red_packet_detail/");
                    disk.put(AppState.userId + redId, data);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (!isCache) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Returns quietly on a null response or detail. The header line depends on type: 1 parses the
     * JSON attr into Ext for the bomb number, 3 builds a line from the bomb list and packet count,
     * and any other type gets a greeting.
     */
    private void showDetail(RespRedpacketDetail data) {
        if (data == null) return;
        SkRedbonusModel detail = data.getDetail();
        if (detail == null) return;
        int type = detail.getType();
        ImageLoader.load(this,
                Uri.parse(detail.getAvatar()),
                io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
                senderAvatar);
        senderName.setText(detail.getNick());
        String bombNum = null;
        if (type == 1) {
            String magicInfo = detail.getAttr();
            Ext ext = JSON.parseObject(magicInfo, Ext.class);
            if (ext != null) {
                bombNum = ext.getBombNum();
                String money = detail.getMoney();
                if (!TextUtils.isEmpty(money)) {
                    Float moneyValue = Float.valueOf(money);
                    // Multiplying and dividing by 100 and then casting keeps only the integer
                    // part: "20.5" gives 20, and with bomb number 7 the line reads "20-7".
                    int moneyInt = (int) (moneyValue * 100 / 100);
                    countText.setText(String.format("%s-%s", String.valueOf(moneyInt), bombNum));
                }
            }
        } else if (type == 3) {
            String bombList = detail.getBombList();
            // Strips commas and double quotes, so a list like "1","3" becomes 13 in the shown
            // line.
            String replace = bombList.replaceAll(",", "");
            replace = replace.replaceAll("\"", "");
            int packetCnt = detail.getPacketCnt();
            String shuLei = String.valueOf(packetCnt);

            // Game type 2 appends " 不", e.g. ￥10-5包-13 不.
            String offLine = detail.getGametype() == 2 ? " 不" : "";

            countText.setText(String.format("￥%s-%s包-%s%s", detail.getMoney(), shuLei, replace, offLine));
        } else {
            countText.setText("恭喜发财，大吉大利");
        }

        List<SkRedbonusGrabModel> models = data.getSkRedbonusGrabModels();
        // With no grabs the summary is fixed at zero received; showGrabList is skipped, so bombNum
        // goes unused here.
        if (models == null || models.isEmpty()) {

            String pickUpInfo = "已领取0/" + detail.getTotal() + "个，共" + 0.0 + "/" + detail.getMoney() + "元";
            detailText.setText(pickUpInfo);
            detailText.setBackgroundColor(getResources().getColor(com.ralvero.http.R.color.whiteBackground));

            // This guard means repeated loads with an empty list add only one placeholder.
            if (emptyView == null) {
                emptyView = new TextView(this);
                emptyView.setText("数据加载完毕，没有更多数据！");
                emptyView.setTextColor(getResources().getColor(R.color.color_cc));
                emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ralvero.http.R.dimen.sp17));
                emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_empty_data, 0, 0);
                emptyView.setCompoundDrawablePadding(50);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 90, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                emptyView.setLayoutParams(layoutParams);
                emptyView.setGravity(Gravity.CENTER);
                grabListContainer.addView(emptyView);
            }
        } else {
            // Drops the placeholder before rows show and clears the field, so a later empty result
            // can add it again.
            if (emptyView != null) {
                grabListContainer.removeView(emptyView);
                emptyView = null;
            }
            showGrabList(models, detail, type, bombNum);
        }
    }

    private void showGrabList(
            List<SkRedbonusGrabModel> models,
            SkRedbonusModel detail,
            int type,
            String thunder) {
        // Stays -1 when no one is marked lucky, including while the packet is still open or when
        // every amount is zero.
        int luckyId = -1;
        List<Integer> idList = new ArrayList<>();
        // Sender's user id, which shadows the redId field; the sender is never counted as hitting
        // the thunder.
        int redId = detail.getFreerId();
        BigDecimal sum = new BigDecimal(0);
        BigDecimal max = new BigDecimal(0);
        for (SkRedbonusGrabModel model : models) {
            int userId = model.getUserId();
            String money = model.getMoney();
            // Masked amounts have * replaced by 0 so BigDecimal can parse them, e.g. "*.**" adds
            // 0.00 to the sum; the thunder loop below reads the unmasked model value again.
            if (money.contains("*")) {
                money = money.replace("*", "0");
            }
            BigDecimal moneyBigDecimal = new BigDecimal(money);
            sum = sum.add(moneyBigDecimal);
            // Only the caller's own row sets the large amount header.
            if (AppState.userId == userId) {
                SpannableStringBuilder moneyText = buildYuanText(money);
                this.moneyText.setText(moneyText);
                this.moneyText.setVisibility(View.VISIBLE);
            }
            // the luckiest grabber is only marked once the packet is used up or finished
            if (detail.getLeft() == 0 || detail.getStatus() == 2) {
                // Strict greater-than keeps the first of several equal top amounts.
                if (moneyBigDecimal.compareTo(max) > 0) {
                    max = moneyBigDecimal;
                    luckyId = model.getUserId();
                }
            }
        }
        // Thunder hits exist only for type 1 with a bomb number: a grabber other than the sender
        // whose unmasked amount ends in that digit, e.g. 3.47 with bomb number 7, is added to
        // idList.
        if (type == 1 && !TextUtils.isEmpty(thunder)) {
            for (SkRedbonusGrabModel model : models) {
                int userId = model.getUserId();
                if (redId == userId) continue;
                String money = model.getMoney();
                if (money.contains("*")) continue;
                String s = money.substring(money.length() - 1);
                if (thunder.equals(s)) {
                    idList.add(model.getUserId());
                }
            }
        }
        // sum prints as BigDecimal text, e.g. 1.20 plus 3.47 gives 已领取2/5个，共4.67/10元.
        String pickUpInfo = "已领取" + models.size() + "/" + detail.getTotal() + "个，共" + sum + "/" + detail.getMoney() + "元";
        detailText.setText(pickUpInfo);
        detailText.setBackgroundColor(getResources().getColor(com.ralvero.http.R.color.whiteBackground));
        // The adapter gets the original models together with the lucky id and the hit list it uses
        // to mark rows.
        adapter.setData(models, luckyId, idList, detail);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_detail;
    }
}
