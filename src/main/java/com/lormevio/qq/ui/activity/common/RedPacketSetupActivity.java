/*
 * Lets the user pick a red-packet count and a money range for a group, fetching the choices from
 * the server and returning the pick either as an activity result or, when FLAG is "update", by
 * saving it to the group first and then returning it. initData reads the intent extras and,
 * depending on TYPE, starts one of two fetches. For TYPE 1 the fetch builds a row of round count
 * views plus a range grid; for TYPE 2 and 8 it shows a fixed count text plus the range grid. The
 * fetch callbacks fill moneyRangeLabels and selectedValue, and onClick later parses both, so
 * saving depends on a load having succeeded. showLoadState switches between the form and a retry
 * view after each fetch.
 */
package com.lormevio.qq.ui.activity.common;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.GridSpacingItemDecoration;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.Bomb;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.adapter.TemplateAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RedPacketSetupActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView packetCountText;
    private LinearLayout circleView;
    private String flag;
    private String selectedValue;
    private int type;
    /**
     * Tag index, and therefore child position, of the highlighted count view in circleView. It is
     * set by createAmountView and changed by the click listeners.
     */
    private int selectedIndex;
    private SkChatGroupModel groupModel;
    /**
     * Range labels built as "min-max元", for example "10-50元"; onClick later splits them on "-" and
     * trims the trailing 元.
     */
    private List<String> moneyRangeLabels = new ArrayList<>();
    private ViewStub viewStub;
    /**
     * Stays null until the first failed load inflates the stub.
     */
    private View emptyView;
    /**
     * Earlier result passed in by the caller. For TYPE 1 and 2 it is read as "count,range", for
     * example "5包,10-50元". For TYPE 8 the whole string is used as the range.
     */
    private String initialValue;
    private View redPacketSetupView;
    private View txRangeView;
    private View saveButtonView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_setup;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", 0);
        initialValue = intent.getStringExtra("VALUE");
        flag = intent.getStringExtra("FLAG");
        groupModel = intent.getParcelableExtra("GROUP_INFO");

        // Any TYPE other than 1, 2 or 8 starts no fetch, so the form keeps its layout defaults.
        switch (type) {
            case 1:
                applyTransparentBackground();
                break;
            case 2:
            case 8:
                applyStatusBarStyle();
                break;
        }
    }

    @Override
    protected void initViews() {
        viewStub = findViewById(R.id.view_stub);
        ((TextView) findViewById(R.id.tv_center)).setText("红包设置");

        redPacketSetupView = findViewById(R.id.red_packet_setup);
        txRangeView = findViewById(R.id.tx_range);
        saveButtonView = findViewById(R.id.btn_save_back);
        recyclerView = findViewById(R.id.recyclerView);

        packetCountText = findViewById(R.id.tx_packet);
        circleView = findViewById(R.id.circle_view);
        // Two-column grid with dp12 spacing for the range labels filled in by the fetch callbacks.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                (int) getResources().getDimension(com.ralvero.http.R.dimen.dp12), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    private void applyTransparentBackground() {
        ApiClient.getInstance().getSelfGroupBomb(this, new SimpleCallBack<Bomb>() {
            @Override
            public void onSuccess(Bomb bombInfo) {
                // defaultIndex is both the index of the preselected first count and the loop
                // start, so the first count is never added twice.
                int defaultIndex = 0;
                List<Integer> packetsList = bombInfo.getPacketsList();
                List<Bomb.TemplateMoneyListBean> moneyRangeList = bombInfo.getTemplateMoneyList();
                String selectedPackets = "";
                int packetCount = packetsList.size();
                // With no earlier value, count 0 is added as selected and the loop starts at 1.
                // Otherwise the part before the comma, such as "5包", decides which count is
                // selected. If nothing matches, selectedIndex keeps its old value.
                if (TextUtils.isEmpty(initialValue)) {
                    circleView.addView(createAmountView(defaultIndex, String.valueOf(packetsList.get(defaultIndex)), true));
                    defaultIndex = 1;
                } else {
                    selectedPackets = initialValue.split(",")[0];
                }
                for (int i = defaultIndex; i < packetCount; i++) {
                    String amount = String.valueOf(packetsList.get(i));
                    // This is an exact match on the "N包" part. createAmountView stores the
                    // index of each view made selected, so selectedIndex ends at the match.
                    boolean isSelected = selectedPackets.equals(amount + "包");
                    circleView.addView(createAmountView(i, amount, isSelected));
                }
                // Listeners are attached only after all children exist. Children sit in index
                // order and each tag equals its position, so getChildAt(selectedIndex) returns the
                // highlighted view.
                for (int i = 0; i < packetCount; i++) {
                    TextView amountView = (TextView) circleView.getChildAt(i);
                    amountView.setOnClickListener(v -> {
                        TextView selectedView = (TextView) v;
                        int newSelectedIndex = Integer.parseInt(selectedView.getTag().toString());
                        // Clicking the view that is already selected does nothing, so it is not
                        // repainted as unchecked by the reset below.
                        if (selectedIndex == newSelectedIndex) {
                            return;
                        }
                        selectedView.setTextColor(ContextCompat.getColor(RedPacketSetupActivity.this,
                                com.just.agentweb.R.color.white));
                        selectedView.setBackgroundResource(R.drawable.bg_cricle_red);
                        // The previous view is reset only after the new one is painted, and
                        // selectedIndex is updated last so it still points at the old view here.
                        TextView previousView = (TextView) circleView.getChildAt(selectedIndex);
                        previousView.setTextColor(ContextCompat.getColor(RedPacketSetupActivity.this, R.color.color66));
                        circleView.getChildAt(selectedIndex).setBackgroundResource(R.drawable.bg_cricle_unchecked);
                        selectedIndex = newSelectedIndex;
                    });
                }
                for (int i = 0, rangeCount = moneyRangeList.size(); i < rangeCount; i++) {
                    Bomb.TemplateMoneyListBean rangeBean = moneyRangeList.get(i);
                    String rangeText = rangeBean.getMin() + "-" + rangeBean.getMax() + "元";
                    moneyRangeLabels.add(rangeText);
                }
                // The range defaults to the first label. With an earlier value it is the part
                // after the comma, for example "10-50元".
                if (TextUtils.isEmpty(initialValue)) {
                    selectedValue = moneyRangeLabels.get(0);
                } else {
                    selectedValue = initialValue.split(",")[1];
                }
                TemplateAdapter adapter = new TemplateAdapter(RedPacketSetupActivity.this,
                        selectedValue, moneyRangeLabels);
                recyclerView.setAdapter(adapter);
                // The adapter reports each pick here, so selectedValue always holds what the grid
                // shows as chosen.
                adapter.setOnItemSelectedListener(chooseValue -> selectedValue = chooseValue);

                showLoadState(true, "");
            }

            @Override
            public void onFailure(String errorMessage) {
                showLoadState(false, errorMessage);
            }
        });
    }

    private void applyStatusBarStyle() {
        ApiClient.getInstance().getSelfGroupNiuniu(this, new SimpleCallBack<Bomb>() {
            @Override
            public void onSuccess(Bomb bombInfo) {
                // For example min 3 and max 10 give "3-10包"; onClick splits this text back into 3
                // and 10 for TYPE 2.
                packetCountText.setText(bombInfo.getMinCount() + "-" + bombInfo.getMaxCount() + "包");
                List<Bomb.TemplateMoneyListBean> moneyRangeList = bombInfo.getTemplateMoneyList();
                for (int i = 0, rangeCount = moneyRangeList.size(); i < rangeCount; i++) {
                    Bomb.TemplateMoneyListBean rangeBean = moneyRangeList.get(i);
                    String rangeText = rangeBean.getMin() + "-" + rangeBean.getMax() + "元";
                    moneyRangeLabels.add(rangeText);
                }
                if (TextUtils.isEmpty(initialValue)) {
                    selectedValue = moneyRangeLabels.get(0);
                } else {
                    // TYPE 2 values carry the count before a comma, while TYPE 8 values are just
                    // the range.
                    switch (type) {
                        case 2:
                            selectedValue = initialValue.split(",")[1];
                            break;
                        case 8:
                            selectedValue = initialValue;
                            break;
                    }
                }
                TemplateAdapter adapter = new TemplateAdapter(RedPacketSetupActivity.this,
                        selectedValue, moneyRangeLabels);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemSelectedListener(chooseValue -> selectedValue = chooseValue);

                showLoadState(true, "");
            }

            @Override
            public void onFailure(String errorMessage) {
                showLoadState(false, errorMessage);
            }
        });
    }

    /**
     * Handles the save button and tv_left. Saving builds the result from selectedIndex,
     * packetCountText and selectedValue, which the fetch callbacks set.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_back:
                switch (type) {
                    case 1:
                        // The count view holds a bare number such as "5", so resultText becomes
                        // "5包,10-50元", and packageMin and packageMax both get "5".
                        String pageText = ((TextView) circleView.getChildAt(selectedIndex)).getText().toString();
                        String resultText = pageText + "包," + selectedValue;
                        if ("update".equals(flag)) {
                            // "10-50元" splits into "10" and "50元"; the substring drops the 元 to
                            // give 50. Bounds that are not integers make parseInt throw
                            // NumberFormatException.
                            String[] rangeParts = selectedValue.split("-");
                            // TYPE 1 has a single count, so it is written as both the minimum and
                            // the maximum.
                            groupModel.setMinCount(Integer.parseInt(pageText));
                            groupModel.setMaxCount(Integer.parseInt(pageText));
                            groupModel.setMinMoney(Integer.parseInt(rangeParts[0]));
                            groupModel.setMaxMoney(Integer.parseInt(rangeParts[1].substring(0, rangeParts[1].length() - 1)));
                            submitUpdate();
                        } else {
                            setResult(RESULT_OK,
                                    new Intent().putExtra("DATA", resultText).putExtra("packageMin", pageText)
                                            .putExtra("packageMax", pageText));
                            finish();
                        }
                        break;
                    case 2:
                        if ("update".equals(flag)) {
                            // "3-10包" gives "3-10" before 包 and then "3" and "10".
                            String[] countParts = packetCountText.getText().toString().split("包")[0].split("-");
                            String[] moneyParts = selectedValue.split("-");
                            groupModel.setMinCount(Integer.parseInt(countParts[0]));
                            groupModel.setMaxCount(Integer.parseInt(countParts[1]));
                            groupModel.setMinMoney(Integer.parseInt(moneyParts[0]));
                            groupModel.setMaxMoney(Integer.parseInt(moneyParts[1].substring(0, moneyParts[1].length() - 1)));
                            submitUpdate();
                        } else {
                            // Non-update saves return the shown count text and the range, for
                            // example "3-10包,10-50元", and close without any network call.
                            setResult(RESULT_OK,
                                    new Intent().putExtra("DATA", packetCountText.getText().toString() + "," + selectedValue));
                            finish();
                        }
                        break;
                    // TYPE 8 edits only the money range; the counts are supplied in submitUpdate.
                    case 8:
                        if ("update".equals(flag)) {
                            String[] moneyParts = selectedValue.split("-");
                            groupModel.setMinMoney(Integer.parseInt(moneyParts[0]));
                            groupModel.setMaxMoney(Integer.parseInt(moneyParts[1].substring(0, moneyParts[1].length() - 1)));
                            submitUpdate();
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("DATA", selectedValue));
                            finish();
                        }
                        break;
                }
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * The tag is the position index, which the click listeners parse back from text. When a view
     * is made selected it also overwrites selectedIndex, so the last selected view built wins.
     */
    private TextView createAmountView(int index, String text, boolean isSelected) {
        TextView view = new TextView(this);
        view.setTag(index);
        Resources res = getResources();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) res.getDimension(com.ralvero.http.R.dimen.dp28),
                (int) res.getDimension(com.ralvero.http.R.dimen.dp28));
        layoutParams.setMarginEnd((int) res.getDimension(com.ralvero.http.R.dimen.dp15));
        view.setLayoutParams(layoutParams);
        // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ralvero.http.R.dimen.sp14));
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        if (isSelected) {
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.bg_cricle_red);
            selectedIndex = index;
        } else {
            view.setTextColor(ContextCompat.getColor(this, R.color.color66));
            view.setBackgroundResource(R.drawable.bg_cricle_unchecked);
        }
        return view;
    }

    private void showLoadState(boolean success, String msg) {
        if (success) {
            // TYPE 8 hides the red_packet_setup section and shows only the range grid and the save
            // button.
            if (type == 8) {
                redPacketSetupView.setVisibility(View.GONE);
            } else {
                redPacketSetupView.setVisibility(View.VISIBLE);
            }
            txRangeView.setVisibility(View.VISIBLE);
            saveButtonView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Hides the retry view once a retry succeeds; it is null when no load has failed yet.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(msg);
            // A ViewStub can be inflated only once, so the inflated view is kept and later
            // failures just show the toast.
            if (emptyView == null) {
                emptyView = viewStub.inflate();
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("点击重新获取");
                // A tap on the retry view repeats the fetch that matches the current TYPE.
                emptyView.setOnClickListener(v -> {
                    switch (type) {
                        case 1:
                            applyTransparentBackground();
                            break;
                        case 2:
                        case 8:
                            applyStatusBarStyle();
                            break;
                    }
                });
            }
        }
    }

    /**
     * The local type comes from groupModel, not from the intent, and it shadows the field. Both
     * the count choice and the result branch below follow the group's own type.
     */
    private void submitUpdate() {
        final int type = groupModel.getType();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", groupModel.getId());
        // Type 8 always sends 2 for both counts, whatever groupModel holds.
        if (type == 8) {
            params.put("minCount", 2);
            params.put("maxCount", 2);
        } else {
            params.put("minCount", groupModel.getMinCount());
            params.put("maxCount", groupModel.getMaxCount());
        }
        params.put("maxMoney", groupModel.getMaxMoney());
        params.put("minMoney", groupModel.getMinMoney());
        // On failure the screen stays open with a toast. On success it returns the same result
        // shape as the non-update path in onClick and then finishes.
        ApiClient.getInstance().updateGroup(this, type, params, new SimpleCallBack() {
            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("修改成功");
                switch (type) {
                    case 1:
                        // This rebuilds the TYPE 1 result from the current selection, as onClick
                        // does, because only groupModel was changed before the request.
                        String pageText = ((TextView) circleView.getChildAt(selectedIndex)).getText().toString();
                        String resultText = pageText + "包," + selectedValue;
                        setResult(RESULT_OK,
                                new Intent().putExtra("DATA", resultText).putExtra("packageMin", pageText)
                                        .putExtra("packageMax", pageText));
                        break;
                    case 2:
                        setResult(RESULT_OK,
                                new Intent().putExtra("DATA",
                                        packetCountText.getText().toString() + "," + selectedValue));
                        break;
                    case 8:
                        setResult(RESULT_OK, new Intent().putExtra("DATA", selectedValue));
                        break;
                }
                finish();
            }
        });
    }
}
