/*
 * Lists every member of one group in a paged list with pull-to-refresh and load-more. initViews
 * reads GROUP_ID and DELETE_MEMBER and builds the adapter, and initData then starts from page 1.
 * Each loadPage reply goes to showMembers, which either replaces or extends the shared members
 * list and decides whether another page may be loaded. Leaving through tv_left returns result code
 * 1 with REFRESH_MEMBER taken from refreshMember.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PageGroupMember;
import com.lormevio.qq.bean.SkUserBaseinfo;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.adapter.GroupMemberAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员--全部群成员界面
 */
public class GroupMemberActivity extends BaseActivity {

    /**
     * Rows shown so far; page 1 replaces the contents and later pages append to them.
     */
    private List<SkUserBaseinfo> members;
    /**
     * Next page to request, starting at 1 and advanced by showMembers only when the server reports
     * further pages.
     */
    private int page;
    private RecyclerView recyclerView;
    private GroupMemberAdapter memberAdapter;
    private String groupId;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    //是否需要在界面返回时刷新群信息 如删除群成员后
    private boolean refreshMember;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_srl_toolbar;
    }


    /**
     * Requests the current page, passing 25 with it. On failure the empty layout appears only once
     * and only when page 1 failed, so a failed later page keeps the rows already shown.
     */
    private void loadPage() {
        ApiClient.getInstance().getGroupMember(this, page, 25, groupId, new SimpleCallBack<PageGroupMember>() {
            @Override
            public void onSuccess(PageGroupMember member) {
                refreshLayout.finishRefresh();
                showMembers(member);
            }

            @Override
            public void onFailure(String s) {
                refreshLayout.finishRefresh();
                if (page == 1 && emptyView == null) {
                    emptyView = LayoutInflater.from(GroupMemberActivity.this).inflate(R.layout.layout_empty_data, null);
                    refreshLayout.setRefreshContent(emptyView);
                }
            }
        });
    }

    @Override
    protected void initData() {
        members = new ArrayList<>();
        page = 1;
        loadPage();
    }

    @Override
    protected void initViews() {
        TextView textView = findViewById(R.id.tv_left);
        TextView center = findViewById(R.id.tv_center);
        recyclerView = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.srl);
        // The only place in this file that sets a result, so the caller sees REFRESH_MEMBER only
        // when the user leaves through tv_left.
        textView.setOnClickListener(v -> {
           Intent intent = new Intent();
           intent.putExtra("REFRESH_MEMBER",refreshMember);
            this.setResult(1, intent);
            finish();
        });
        center.setText(getString(R.string.activity_group_member));
        // Load-more starts off, and showMembers turns it on only when a further page exists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            // Pull-to-refresh clears the rows and reloads from page 1; finishRefresh(1500) ends
            // the spinner after 1.5 seconds even if the reply has not arrived.
            layout.finishRefresh(1500);
            page = 1;
            members.clear();
            memberAdapter.notifyDataSetChanged();
            loadPage();
        }); //刷新
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(1500);
            loadPage();
        }); //加载更多

        // GROUP_ID is read here rather than in initData, so loadPage depends on initViews running
        // first.
        boolean is_delete = getIntent().getBooleanExtra("DELETE_MEMBER", false);
        groupId = getIntent().getStringExtra("GROUP_ID");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new GroupMemberAdapter(this, groupId, is_delete);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(memberAdapter);
    }

    private void showMembers(PageGroupMember members) {
        // Load-more is switched off first and switched back on only when current is below pages:
        // with 3 pages, the replies for pages 1 and 2 advance page to 2 and 3, and the reply for
        // page 3 leaves load-more off.
        refreshLayout.setEnableLoadMore(false);
        if (members == null) {
            if (page == 1 && emptyView == null) {
                emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null);
                refreshLayout.setRefreshContent(emptyView);
            }
        } else {
            List<SkUserBaseinfo> memberList = members.getRecords();

            if (memberList == null || memberList.isEmpty()) {
                if (page == 1 && emptyView == null) {
                    emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_data, null);
                    refreshLayout.setRefreshContent(emptyView);
                }
            } else {
                // Once data arrives, the list takes the empty layout's place again, and emptyView
                // is reset so a later empty page 1 can show it anew.
                if (this.emptyView != null) {
                    refreshLayout.removeView(emptyView);
                    emptyView = null;
                    refreshLayout.setRefreshContent(this.recyclerView);
                }
                if (page == 1) {
                    this.members.clear();
                    memberAdapter.notifyDataSetChanged();
                    this.members.addAll(memberList);
                    memberAdapter.setData(this.members);
                    memberAdapter.notifyDataSetChanged();
                } else {
                    // Example: 25 rows plus 10 new ones gives a size of 35, so 10 rows from
                    // position 25 are announced as inserted; this works only while the adapter
                    // shows this.members, the list it received through setData on page 1.
                    this.members.addAll(this.members.size(), memberList);
                    memberAdapter.notifyItemRangeInserted(this.members.size() - memberList.size(), memberList.size());
                }
                if(members.getCurrent() < members.getPages()){
                    page++;
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        }
    }

    /**
     * The only writer of refreshMember here; its value is read when tv_left is tapped.
     */
    public void setRefreshMember(boolean refreshMember) {
        this.refreshMember = refreshMember;
    }
}
