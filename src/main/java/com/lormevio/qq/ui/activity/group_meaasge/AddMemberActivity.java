/*
 * Lists, a page at a time, the users who can be added to the group in GROUP_ID, or its members in
 * delete mode, using the paging fields of RecyclerViewBaseActivity. loadData picks the endpoint by
 * isDeleteMode() and passes the search text and pageIndex. The page comes back through
 * handlePageData. MemberAdapter switches the user ids in selectedIds on and off, and submit()
 * sends them. Invites go out at once, while removals wait for a confirm dialog. Either one then
 * finishes with result 1 and REFRESH_MEMBER.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SearchNotintoGroupRecordBean;
import com.lormevio.qq.ui.activity.RecyclerViewBaseActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 添加群成员: pages of the users not yet in the group "GROUP_ID", searchable by id or nickname;
 * the ticked ones are invited. A change closes the screen with REFRESH_MEMBER = true, which makes
 * the group info screen reload its members.
 */
public class AddMemberActivity extends RecyclerViewBaseActivity<SearchNotintoGroupRecordBean> {

    /**
     * Read once in initView and used by every load and by the submit call.
     */
    protected String groupId;
    private EditText searchEditText;
    /**
     * Ticked user ids. Nothing clears the set on paging or a new search, so ticks on rows that are
     * no longer listed are still submitted.
     */
    private final Set<Integer> selectedIds = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_member;
    }

    /**
     * The member-removal form of the screen (AddSelfGroupMemberActivity).
     */
    protected boolean isDeleteMode() {
        return false;
    }

    @Override
    protected void initView() {
        groupId = getIntent().getStringExtra("GROUP_ID");
        dataList = new ArrayList<>();
        adapter = new MemberAdapter(this);
        super.initView();
        setupBackButton();
        // The title and the button text follow isDeleteMode(), which the subclass takes from
        // "param_type".
        setCenterTitle(isDeleteMode() ? "删除成员" : "添加成员");
        TextView submitView = findViewById(R.id.tv_right);
        submitView.setText(isDeleteMode() ? "删除" : "确定");
        submitView.setOnClickListener(v -> submit());
        searchEditText = findViewById(R.id.edit_text);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A new search starts again from page 1.
                pageIndex = 1;
                loadData(true);
                return true;
            }
            return false;
        });
    }

    @Override
    protected void loadData(boolean refresh) {
        // Each load, including later pages, reads whatever text is in the search box at that
        // moment.
        String keyword = searchEditText.getText().toString().trim();
        SimpleCallBack<JSONObject> callback = new SimpleCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject page) {
                if (page == null) {
                    showError("暂无数据");
                    return;
                }
                JSONArray records = page.getJSONArray("records");
                // A page without "records" becomes an empty list, so handlePageData never gets
                // null.
                List<SearchNotintoGroupRecordBean> list = records == null ? new ArrayList<>()
                        : records.toJavaList(SearchNotintoGroupRecordBean.class);
                // getIntValue gives 0 for a missing "current" or "pages".
                handlePageData(list, page.getIntValue("current"), page.getIntValue("pages"), true);
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        };
        // Delete mode lists the current members, and add mode lists the users who are not in the
        // group yet.
        if (isDeleteMode()) {
            ApiClient.getInstance().searchGroupMember(this, pageIndex, keyword, groupId, callback);
        } else {
            ApiClient.getInstance().searchNotInGroup(this, pageIndex, keyword, groupId, callback);
        }
    }

    private void submit() {
        if (selectedIds.isEmpty()) {
            showToast("请选择成员");
            return;
        }
        // The ids follow HashSet order, not tick order. For example, ticking 12 and then 7 may
        // send ["7","12"].
        String[] userIds = new String[selectedIds.size()];
        int i = 0;
        for (Integer id : selectedIds) {
            userIds[i++] = String.valueOf(id);
        }
        SimpleCallBack<String> callback = new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                showToast(isDeleteMode() ? "移除成功" : "邀请成功");
                // Result code 1 with REFRESH_MEMBER tells the caller to reload the member list.
                setResult(1, new Intent().putExtra("REFRESH_MEMBER", true));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        };
        // Invites are sent without asking, and only removal goes through the confirm dialog. Both
        // use the same callback.
        if (!isDeleteMode()) {
            ApiClient.getInstance().inviteToGroup(this, groupId, userIds, callback);
            return;
        }
        showConfirmDialog("确认移除该玩家？", "取消", "确定", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                ApiClient.getInstance().removeMembers(AddMemberActivity.this, groupId, userIds, callback);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Rows of list_search_bank_item: avatar, name and a tick that a tap switches.
     */
    class MemberAdapter extends RecyclerViewBaseAdapter<SearchNotintoGroupRecordBean> {

        MemberAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_bank_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SearchNotintoGroupRecordBean member = mdata.get(position);
            View itemView = holder.itemView;
            ImageView avatarView = itemView.findViewById(R.id.iv_left_image);
            TextView nameView = itemView.findViewById(R.id.tv_center_top);
            ImageView checkView = itemView.findViewById(R.id.rb_select);
            ImageLoader.load(mContext, member.getAvatar(), R.drawable.rc_ic_def_coversation_portrait, avatarView);
            String name = TextUtils.isEmpty(member.getFriendNick()) ? member.getNick() : member.getFriendNick();
            // Shows the name followed by the id, for example "Tom (7)".
            nameView.setText(name + " (" + member.getUserId() + ")");
            // The tick is redrawn from selectedIds on every bind, so recycled rows never show
            // another user's state.
            if (selectedIds.contains(member.getUserId())) {
                checkView.setImageResource(R.drawable.ic_yellow_checked);
            } else {
                checkView.setImageDrawable(null);
            }
            itemView.setOnClickListener(v -> {
                // remove() returns false when the id was not in the set, and then it is added. So
                // the first tap ticks the row and the second untick it.
                if (!selectedIds.remove(member.getUserId())) {
                    selectedIds.add(member.getUserId());
                }
                // getAdapterPosition() is read at click time, so the refresh targets the row's
                // current position rather than the one it had when bound.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }
    }
}
