/*
 * Shows the proxy centre: a grid of six proxy actions, today's registration, recharge and
 * commission figures, and a personal promotion link built from the help-centre URL plus the user's
 * invite code. initView binds the views and the pull-to-refresh, then initData builds the link,
 * fills the grid and makes the first figures request. When that first request ends, a user who is
 * not yet an agent is offered the apply dialog once. Confirming it sends the apply request,
 * reloads user info and relabels the first grid entry. The activity also keeps shareUrl, the
 * confirm dialog and the one-time-prompt flag across these callbacks.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.adapter.BaseListAdapter;
import com.lormevio.qq.adapter.ProxyGridAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.ProxyBean;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.bean.me.proxy.ProxyDetailsBean;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.me.proxy.UserProxyActivity;
import com.lormevio.qq.ui.widget.ConfirmDialog;
import com.lormevio.qq.ui.widget.MessageDialog;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

public class ProxyCenterActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private ConfirmDialog confirmDialog;
    private GridView proxyGridView;
    private TextView todayRegisterView;
    private TextView todayInView;
    private TextView todayGainView;
    private TextView proxyLinkView;
    private TextView copyView;
    private List<ProxyBean> proxyList;
    private ProxyGridAdapter adapter;
    /**
     * Preference store that initData reads helpCenterUrl from.
     */
    private SharedPrefs userInfoPrefs = new SharedPrefs("user_info");
    /**
     * Set only in initData and left null if building the link throws; the link click checks it
     * before opening a browser, and the copy click uses it as is.
     */
    private String shareUrl;
    /**
     * Keeps the automatic apply prompt in loadProxyDetails to at most one time per activity
     * instance; a manual tap on the first grid entry still opens the dialog.
     */
    private boolean hasShownConfirmDialog = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proxy_center_layout;
    }

    /**
     * Runs after the user confirms the apply dialog. It calls applyAgent and, on success, fetches
     * user info again so the grid label follows the refreshed agent flag rather than the request's
     * reply alone. Every path ends with dismissProgressDialog, pairing the loading indicator shown
     * here.
     */
    private void applyStatusBarStyle() {
        showLoadingData2();

        ApiClient.getInstance().applyAgent(ProxyCenterActivity.this, new SimpleCallBack<String>() {

            @Override
            public void onSuccess(String msg, String message) {
                ApiClient.getInstance().getUserInfo(ProxyCenterActivity.this, false, new SimpleCallBack<String>() {

                    @Override
                    public void onSuccess(String balance) {
                        SkUserBaseinfoModel user = AppState.userInfo;
                        if (user != null && user.isAgentFlag()) {
                            // Relies on index 0 being the apply entry that initData always adds
                            // first.
                            proxyList.get(0).setName("您已是代理");
                            adapter.notifyDataSetChanged();
                            ToastUtils.showToast(message);
                        } else {
                            MessageDialog messageDialog = new MessageDialog(ProxyCenterActivity.this);
                            messageDialog.setMessage(message);
                            messageDialog.show();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        showDialog(error);
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                showDialog(error);
                dismissProgressDialog();
            }

            // Does nothing; the success handling for the apply request sits in the two-argument
            // overload above.
            @Override
            public void onSuccess(String msg) {
            }
        });
    }


    @Override
    protected void initData() {
        try {
            // Any exception while building the link, such as missing user info, is caught below,
            // so shareUrl stays null and the link view keeps its layout text.
            String helpUrl = userInfoPrefs.getString(this, "helpCenterUrl");

            String regex = "/";
            // A URL already ending in "/" is used unchanged; otherwise "/" is added, so "…/help"
            // and "…/help/" both become "…/help/?code=" plus the invite code.
            String stringAtTheEnd = helpUrl.substring(helpUrl.length() - 1);
            shareUrl = (regex.equals(stringAtTheEnd) ? helpUrl : helpUrl + "/")
                    + "?code=" + AppState.userInfo.getInvitecode();

            KeyboardUtil.setHighlightText(proxyLinkView, "代理推广链接\n" + shareUrl,
                    shareUrl, getResources().getDimension(com.ralvero.http.R.dimen.sp11), "#f68b00");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first entry is always added, so every later entry sits at the position the switch
        // cases expect.
        proxyList = new ArrayList<>();
        if (null != AppState.userInfo && AppState.userInfo.isAgentFlag()) {
            proxyList.add(new ProxyBean("您已是代理", R.drawable.icon_item_proxy));
        } else {
            proxyList.add(new ProxyBean("申请代理", R.drawable.icon_item_proxy));
        }

        proxyList.add(new ProxyBean("分享赚钱", R.drawable.icon_item_fxzq));
        proxyList.add(new ProxyBean("代理规则", R.drawable.icon_item_rule));
        proxyList.add(new ProxyBean("推广教程", R.drawable.icon_item_tgjc));
        proxyList.add(new ProxyBean("下级玩家", R.drawable.icon_item_xjwj));
        proxyList.add(new ProxyBean("我的报表", R.drawable.icon_item_wdbb));
        adapter = new ProxyGridAdapter(proxyList, this);
        proxyGridView.setAdapter(adapter);
        proxyGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Positions follow the insertion order above: 0 apply or agent notice, 1 share, 2 rules, 3
        // tutorial, 4 subordinate players, 5 report. Adding or reordering entries must change
        // these cases too.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // With no user info loaded, tapping the first entry does nothing.
                        if (null != AppState.userInfo) {
                            if (!AppState.userInfo.isAgentFlag()) {
                                applyTransparentBackground();
                            } else {
                                ToastUtils.showToast("您已经是代理");
                            }
                        }
                        break;
                    case 1:
                        startActivity(new Intent(ProxyCenterActivity.this, ShareTypeActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(ProxyCenterActivity.this, UserToProxyActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(ProxyCenterActivity.this, TreatmentActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(ProxyCenterActivity.this, UserProxyActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(ProxyCenterActivity.this, UserReportActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });

        // true marks the first load: its onEnd may show the apply prompt, while refreshes pass
        // false and only stop the spinner.
        loadProxyDetails(true);
    }


    @Override
    protected void initView() {
        proxyGridView = (GridView) findViewById(R.id.gv_proxy_list);

        //标题栏
        setCenterTitle("代理中心");

        setupBackButton();

        // The right-hand title icon opens a URL that AppUtils keeps saved.
        setRightIconAction(R.drawable.icon_recharge_kf, new OnClickCallback() {
            @Override
            public void onClick() {
                AppUtils.openSavedUrl(ProxyCenterActivity.this);
            }
        });


        todayRegisterView = (TextView) findViewById(R.id.tv_today_register);
        todayInView = (TextView) findViewById(R.id.tv_today_in);
        todayGainView = (TextView) findViewById(R.id.tv_today_gain);
        proxyLinkView = (TextView) findViewById(R.id.tv_proxy);
        copyView = (TextView) findViewById(R.id.tv_copy);
        copyView.setOnClickListener(this);
        proxyLinkView.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setColorSchemeResources(com.ralvero.http.R.color.colorAccent, com.ralvero.http.R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProxyDetails(false);
            }
        });
        // Label-only placeholders, shown until loadProxyDetails gets a response; the trailing
        // spaces keep the second line present.
        todayRegisterView.setText("今日注册人数\n  ");
        todayInView.setText("今日充值总额\n  ");
        todayGainView.setText("今日佣金分成\n  ");
    }

    /**
     * Opens the apply confirmation, creating the dialog on first use and reusing it after that.
     * Its listener is set again on each call and replaces the earlier one. Confirming dismisses it
     * and starts the apply request.
     */
    public void applyTransparentBackground() {
        if (null == confirmDialog) {
            confirmDialog = new ConfirmDialog(this);
        }

        confirmDialog.show();
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                applyStatusBarStyle();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_proxy:
                // A missing or empty link shows an error toast instead of opening a browser.
                if (!TextUtils.isEmpty(shareUrl)) {
                    AppUtils.openInBrowser(this, shareUrl);
                } else {
                    ToastUtils.showToast("链接出错");
                }
                break;
            case R.id.tv_copy:
                AppUtils.copyText(this, shareUrl);
                break;
        }
    }

    /**
     * Requests today's proxy figures and writes them into the three statistic views. portrait is
     * passed on to the request and also tells onEnd whether this was the first load or a swipe
     * refresh.
     */
    private void loadProxyDetails(boolean portrait) {
        ApiClient.getInstance().getProxyTodayDetails(this, portrait, new SimpleCallBack<ProxyDetailsBean>() {

            @Override
            public void onSuccess(ProxyDetailsBean balance) {
                // A null body leaves the views as they were, for example the placeholders on the
                // first load.
                if (null != balance) {
                    int allSubordinate = balance.getAllSubordinate();
                    double todayCommission = balance.getTodayCommission();
                    double todayRechargeMoney = balance.getTodayRechargeMoney();
                    int todayRegisterCount = balance.getTodayRegisterCount();

                    String textToShow = "今日注册人数\n" + todayRegisterCount + "/" + allSubordinate;
                    String colorfulText = todayRegisterCount + "/" + allSubordinate;

                    SpannableString builder = new SpannableString(textToShow);
                    // The label has no digits, so indexOf finds the count after the newline. For 3
                    // registrations of 10 subordinates the text ends in "3/10": the first colour
                    // covers "3/10", the second then covers "/10", so only "3" keeps the first
                    // colour, and the size span enlarges all of "3/10".
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#be0036")),
                            textToShow.indexOf("" + todayRegisterCount), builder.length(), 0);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                            textToShow.indexOf("/" + allSubordinate), builder.length(), 0);
                    builder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(com.ralvero.http.R.dimen.sp13)),
                            textToShow.indexOf(colorfulText), builder.length(), 0);
                    todayRegisterView.setText(builder);

                    // Amounts are concatenated straight from the doubles, so 12.5 shows as "¥
                    // 12.5"; only the "¥ " part and the amount get the highlight size and colour.
                    KeyboardUtil.setHighlightText(todayInView, "今日充值总额\n¥ " + todayRechargeMoney,
                            "¥ " + todayRechargeMoney, getResources().getDimension(com.ralvero.http.R.dimen.sp13), "#00891e");
                    KeyboardUtil.setHighlightText(todayGainView, "今日佣金分成\n¥ " + todayCommission,
                            "¥ " + todayCommission, getResources().getDimension(com.ralvero.http.R.dimen.sp13), "#f68b00");
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Only a swipe refresh started the spinner, so only that path stops it.
                if (!portrait) {
                    refreshLayout.setRefreshing(false);
                }

                if (portrait) {
                    // The prompt is shown only after the first load, only for a loaded user who is
                    // not an agent, only once, and never on a destroyed activity, since a dialog
                    // cannot attach to it.
                    if (null != AppState.userInfo &&
                            !hasShownConfirmDialog &&
                            !AppState.userInfo.isAgentFlag()
                            && !ProxyCenterActivity.this.isDestroyed()

                    ) {
                        applyTransparentBackground();
                        hasShownConfirmDialog = true;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure only shows a toast; the figures keep their previous text.
                ToastUtils.showToast(error);
            }
        });
    }
}
