/*
 * Lets the user rename a friend. Another screen opens it through start, passing the current name,
 * an extra value and the friend id, and the edit box is filled with that name. Tapping the right
 * title button sends the trimmed name to the server. On success, the new name goes back to the
 * caller as the activity result and is written to the local chat database together with the extra
 * value. On failure, only a toast is shown.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.ClearEditText;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.Objects;

public class EditFriendNikeActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText nickEditText;
    private String originalName; // 原始昵称，从上一个页面传递过来
    private String extraData;    // 额外数据，修改成功后写入本地数据库
    private String friendId;     // 目标用户ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        parseIntent();
        setupViews();
    }

    /**
     * Reads the extras under the same keys that start writes; without an intent, all three fields
     * stay null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            originalName = intent.getStringExtra("param_name");
            extraData = intent.getStringExtra("param_data");
            friendId = intent.getStringExtra("param_id");
        }
    }

    private void setupViews() {
        TextView tvLeft = findViewById(R.id.tv_left);
        TextView tvCenter = findViewById(R.id.tv_center);
        TextView tvRight = findViewById(R.id.tv_right);
        nickEditText = findViewById(R.id.cet);
        nickEditText.setText(originalName);
        // 将光标移动到文本末尾
        if (!TextUtils.isEmpty(originalName)) {
            nickEditText.setSelection(originalName.length());
        }
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvCenter.setText(getString(R.string.setting_nike));
        tvRight.setText(getString(R.string.nick_over));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            // Input is trimmed first, so text made only of spaces counts as empty and is rejected
            // before any request is sent.
            String newNick = Objects.requireNonNull(nickEditText.getText()).toString().trim();
            if (TextUtils.isEmpty(newNick)) {
                showToast("昵称不能为空！");
                return;
            }
            updateNickname(friendId, newNick);
        }
    }


    /**
     * 启动方法
     */
    public static void start(Activity activity, String originalName, String extraData, String id) {
        Intent intent = new Intent(activity, EditFriendNikeActivity.class);

        intent.putExtra("param_name", originalName);
        intent.putExtra("param_data", extraData);
        intent.putExtra("param_id", id);
        // The caller gets the outcome in onActivityResult under request code 102.
        activity.startActivityForResult(intent, 102);
    }


    public void updateNickname(String id, String newNick) {
        ApiClient.getInstance().modifyFriendNick(this, id, newNick, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The caller reads the new name from "param_name", the same key that carried the
                // old name in.
                Intent data = new Intent();
                data.putExtra("param_name", newNick);
                setResult(Activity.RESULT_OK, data);
                // The local record changes only after the server accepts the new name, so a failed
                // request leaves the database untouched.
                ChatDatabaseManager.updateWebUser(newNick, id, extraData);
                finish();
            }

            @Override
            public void onFailure(String code) {
                // The failure code is shown to the user as it is, and the screen stays open so the
                // user can try again.
                showToast(code);
            }
        });
    }
}
