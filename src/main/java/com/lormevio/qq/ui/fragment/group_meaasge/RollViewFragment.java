package com.lormevio.qq.ui.fragment.group_meaasge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PageNotice;
import com.lormevio.qq.bean.SysNotice;
import com.lormevio.qq.ui.dialog.PlatformNoticeActivityDialog;
import com.lormevio.qq.ui.widget.CustomRollView;
import com.lormevio.qq.ui.widget.MarqueeTextView;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

public abstract class RollViewFragment extends NoticeMessageFragment {

    protected MarqueeTextView marqueeView;
    protected CustomRollView rollView;
    private boolean loading;
    private ArrayList<SysNotice> notices;
    public boolean showPopup = true;

    private void showNoticeDialog(ArrayList<SysNotice> notices) {
        Intent intent = new Intent(getContext(), PlatformNoticeActivityDialog.class);
        intent.putParcelableArrayListExtra("notices", notices);
        getContext().startActivity(intent);
    }

    protected void loadNotices() {
        if (!loading) {
            loading = true;
            ApiClient.getInstance().getNoticeList(getContext(), 1, 20, "id", true, 1, new SimpleCallBack<PageNotice>() {
                @Override
                public void onSuccess(PageNotice pageNotice) {
                    setNotices(pageNotice.getRecords());
                    loading = false;
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    loading = false;
                }

                @Override
                public void onFailure(String error) {
                    marqueeView.setVisibility(View.GONE);
                    loading = false;
                }
            });
        }
    }

    public ArrayList<SysNotice> getNotices() {
        return notices;
    }

    @Override
    protected void initData() {
        loadNotices();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        marqueeView = findView(R.id.mtv);
        findView(R.id.layout_platform_notice).setOnClickListener(v -> openNotice(1));
        rollView = findView(R.id.rollView);
    }

    @Override
    public void onResume() {
        super.onResume();
        marqueeView.startScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopScroll();
    }

    public void setNotices(ArrayList<SysNotice> notices) {
        if (notices == null) {
            return;
        }
        this.notices = notices;
        if (this.notices.isEmpty()) {
            marqueeView.setVisibility(View.GONE);
            return;
        }
        if (showPopup) {
            showNoticeDialog(this.notices);
            showPopup = false;
        }
        int size = this.notices.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i <= 1) {
                SysNotice notice = this.notices.get(i);
                sb.append(notice.getTitle()).append(" ").append(notice.getContent()).append("; ");
            }
        }
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.setText(sb.toString());
    }
}
