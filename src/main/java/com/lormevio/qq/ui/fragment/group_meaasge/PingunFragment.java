package com.lormevio.qq.ui.fragment.group_meaasge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormevio.qq.bean.ItemBean;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.common.PhotoViewTypeActivity;
import com.lormevio.qq.ui.activity.group_meaasge.ContendGrabActivity;
import com.lormevio.qq.ui.activity.group_meaasge.CowPacketActivity;
import com.lormevio.qq.ui.activity.group_meaasge.RedThunderActivity;
import com.lormevio.qq.ui.activity.me.HelpCenterActivity;
import com.lormevio.qq.ui.activity.me.ProxyCenterActivity;
import com.lormevio.qq.ui.activity.me.RechargeCenterActivity;
import com.lormevio.qq.ui.activity.me.ShareTypeActivity;
import com.lormevio.qq.ui.activity.qiangzhuang.BettingRecordsActivity;
import com.lormevio.qq.ui.activity.qiangzhuang.PeriodsRecordActivity;
import com.lormevio.qq.ui.activity.reward.RewardPacketActivity;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.qq.adapter.GridAdapter;
import com.lormevio.wuxing173.R;

import java.util.Arrays;

public class PingunFragment extends BaseFragment {

    private GridAdapter adapter;
    private String type;
    private int pageType;
    private SkChatGroupModel groupInfo;
    private ItemBean[] items;
    private OnPluginActionListener listener;
    private String chatType;

    private void startHelpCenter() {
        Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
        intent.putExtra("WEB_URL", AppUtils.getHelpCenterTokenUrl());
        getActivity().startActivity(intent);
    }

    private void startPhotoView() {
        if (groupInfo == null) return;
        Intent intent = new Intent(getActivity(), PhotoViewTypeActivity.class);
        intent.putExtra("PHOTO_PATH", groupInfo.getHowplayImg());
        getActivity().startActivity(intent);
    }

    public interface OnPluginActionListener {

        void onRequestCamera();

        void onRequestGallery();
    }

    public void setListener(OnPluginActionListener listener) {
        this.listener = listener;
    }

    public void onItemClick(int position) {
        if (type.equals("3")) {
            ItemBean bean = items[position];
            String name = bean.getName();
            switch (name) {
                case "红包":
                    //抢红包
                    if (groupInfo == null) return;
                    int groupType = groupInfo.getType();
                    switch (groupType) {
                        case 1:
                            RedThunderActivity.start(getActivity(), groupInfo);
                            break;
                        case 2:
                        case 8:
                            CowPacketActivity.start(getActivity(), groupInfo);
                            break;
                        case 3:
                            ContendGrabActivity.start(getActivity(), groupInfo);
                            break;
                    }
                    break;
                case "加盟":
                    //加盟
                    startActivityForResult(new Intent(getActivity(), ProxyCenterActivity.class), 0);
                    break;
                case "福利":
                    //福利
                    RewardPacketActivity.start(getActivity(), groupInfo);
                    break;
                case "玩法":
                    //玩法
                    AppUtils.openRules(getActivity());
                    break;
                case "帮助":
                    //帮助
                    startHelpCenter();
                    break;
                case "客服":
                    //客服
                    AppUtils.openSavedUrl(getActivity());
                    break;
                case "充值":
                    //充值
                    startActivityForResult(new Intent(getActivity(), RechargeCenterActivity.class), 0);
                    break;
                case "赚钱":
                    //赚钱
                    startActivityForResult(new Intent(getActivity(), ShareTypeActivity.class), 0);
                    break;
                case "拍照":
                    //拍照
                    if (listener != null) {
                        listener.onRequestCamera();
                    }
                    break;
                case "照片":
                    //照片
                    if (listener != null) {
                        listener.onRequestGallery();
                    }
                    break;
                default:
            }
        } else if (type.equals("4")) {
            switch (position) {
                case 0:
                    // 开奖记录
                    if (groupInfo != null)
                        startPeriodsRecords(getActivity(), groupInfo.getId());
                    break;
                case 1:
                    // 投注记录
                    if (groupInfo != null)
                        startBettingRecords(getActivity(), groupInfo.getId());
                    break;
                case 2:
                    // 加盟
                    startActivityForResult(new Intent(getActivity(), ProxyCenterActivity.class), 0);
                    break;
                case 3:
                    // 充值
                    startActivityForResult(new Intent(getActivity(), RechargeCenterActivity.class), 0);
                    break;
                case 4:
                    // 玩法
                    startPhotoView();
                    break;
                case 5:
                    // 帮助
                    startHelpCenter();
                    break;
                case 6:
                    // 客服
                    AppUtils.openSavedUrl(getActivity());
                    break;
            }
        } else if (type.equals("2")) {
            switch (position) {
                case 0:
                    // 玩法
                    AppUtils.openRules(getActivity());
                    break;
                case 1:
                    // 帮助
                    startHelpCenter();
                    break;
                case 2:
                    // 加盟
                    startActivityForResult(new Intent(getActivity(), ProxyCenterActivity.class), 0);
                    break;
                case 3:
                    // 客服
                    AppUtils.openSavedUrl(getActivity());
                    break;
                case 4:
                    // 充值
                    startActivityForResult(new Intent(getActivity(), RechargeCenterActivity.class), 0);
                    break;
                case 5:
                    // 赚钱
                    startActivityForResult(new Intent(getActivity(), ShareTypeActivity.class), 0);
                    break;
                case 6:
                    //照片
                    if (listener != null) {
                        listener.onRequestGallery();
                    }
                    break;
                case 7:
                    //拍照
                    if (listener != null) {
                        listener.onRequestCamera();
                    }
                    break;
            }
        } else {
            if (pageType == 1) {
                switch (position) {
                    case 0:
                        RewardPacketActivity.start(getActivity(), groupInfo);
                        break;
                    case 1:
                        startActivityForResult(new Intent(getActivity(), ProxyCenterActivity.class), 0);
                        break;
                    case 2:
                        //抢红包
                        if (groupInfo == null) return;
                        int groupType = groupInfo.getType();
                        switch (groupType) {
                            case 1:
                                RedThunderActivity.start(getActivity(), groupInfo);
                                break;
                            case 2:
                            case 8:
                                CowPacketActivity.start(getActivity(), groupInfo);
                                break;
                            case 3:
                                ContendGrabActivity.start(getActivity(), groupInfo);
                                break;
                        }
                        break;
                    case 3:
                        // 充值
                        startActivityForResult(new Intent(getActivity(), RechargeCenterActivity.class), 0);
                        break;
                    case 4:
                        // 玩法
                        startPhotoView();
                        break;
                    case 5:
                        // 帮助
                        startHelpCenter();
                        break;
                    case 6:
                        // 客服
                        AppUtils.openSavedUrl(getActivity());
                        break;
                    case 7:
                        //照片
                        if (listener != null) {
                            listener.onRequestGallery();
                        }
                        break;
                }
            } else if (pageType == 2) {
                if (position == 0) {
                    // 拍照
                    if (listener != null) {
                        listener.onRequestCamera();
                    }
                } else {
                    if (position != 1) {
                        showTip(getActivity().getString(R.string.discover_hint_msg));
                    } else {
                        startActivityForResult(new Intent(getActivity(), ShareTypeActivity.class), 0);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        Parcelable[] parcelables = getArguments().getParcelableArray("param_data");
        items = new ItemBean[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            items[i] = (ItemBean) parcelables[i];
        }
        pageType = getArguments().getInt("page");
        type = getArguments().getString("param_type");
        groupInfo = getArguments().getParcelable("group_info");
        adapter.setData(Arrays.asList(items));
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        chatType = getArguments().getString("param_chat_type");
        RecyclerView mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new GridAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> onItemClick(position));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void startBettingRecords(Context context, String id) {
        Intent intent = new Intent(context, BettingRecordsActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_type", chatType);
        context.startActivity(intent);
    }

    private void startPeriodsRecords(Context context, String id) {
        Intent intent = new Intent(context, PeriodsRecordActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_type", chatType);
        context.startActivity(intent);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_pingun;
    }
}
