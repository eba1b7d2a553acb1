/*
 * Looks up a single user by ID. The right-hand title action runs search(), which needs a non-empty
 * ID and calls searchGroupMemberInfo. The answer is kept in found and shown in the result row. A
 * tap on that row opens MemenberRemarkActivity with found's id, chat id, nick and avatar.
 */
package com.lormevio.qq.ui.activity.contact;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.FriendInfo;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.group_meaasge.MemenberRemarkActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

/**
 * Finds a user by id. The row found opens the user's profile, which offers "发消息" to friends.
 */
public class SearchActivity extends BaseActivity {

    private EditText searchEditText;
    private View resultView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private FriendInfo found;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setupBackButton();
        searchEditText = findViewById(R.id.edit_text);
        resultView = findViewById(R.id.ll_root);
        avatarView = findViewById(R.id.iv_head);
        nameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_user);
        // The row stays hidden until a search returns a user.
        resultView.setVisibility(View.GONE);
        setRightTextAction("搜索", R.drawable.sousuo, this::search);
        // found is read when the row is tapped. The row is only visible after a non-null result,
        // because every other outcome hides it, so a tap always sees a user.
        resultView.setOnClickListener(v -> MemenberRemarkActivity.start(this, found.getUserId(), found.getChatId(),
                found.getNick(), found.getAvatar(), true));
    }

    @Override
    protected void initData() {
    }

    private void search() {
        String id = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            showToast("请输入用户ID");
            return;
        }
        ApiClient.getInstance().searchGroupMemberInfo(this, id, new SimpleCallBack<FriendInfo>() {
            @Override
            public void onSuccess(FriendInfo info) {
                // found is set before the null check, so an unknown ID also clears the previous
                // user.
                found = info;
                if (info == null) {
                    resultView.setVisibility(View.GONE);
                    showToast("未找到该用户");
                    return;
                }
                resultView.setVisibility(View.VISIBLE);
                ImageLoader.load(SearchActivity.this, info.getAvatar(), R.drawable.rc_ic_def_coversation_portrait, avatarView);
                // The friend nickname is shown when there is one, otherwise the user's own
                // nickname.
                nameView.setText(TextUtils.isEmpty(info.getFriendNick()) ? info.getNick() : info.getFriendNick());
                idView.setText("ID: " + info.getUserId());
            }

            @Override
            public void onFailure(String msg) {
                // A failed request keeps the earlier value in found but hides the row, so that
                // user cannot be opened.
                resultView.setVisibility(View.GONE);
                showToast(msg);
            }
        });
    }
}
