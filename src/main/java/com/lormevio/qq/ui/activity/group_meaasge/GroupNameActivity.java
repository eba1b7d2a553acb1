/*
 * Edits a group's name. The current name arrives as GROUP_NAME and is prefilled, and tapping
 * tv_right trims the text, checks it and sends it to the server. Only a successful update returns
 * RESULT_OK with the new GROUP_NAME, which GroupInfoActivity shows under request code 88.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 * 修改群名称
 */
public class GroupNameActivity extends BaseActivity {

    private String groupId;
    private EditText nameEdit;
    private String oldName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_name;
    }

    /**
     * The screen stays open on failure, so the user can retry after the toast.
     */
    private void updateName(String name) {
        ApiClient.getInstance().updateGroupName(this, groupId, name, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("修改成功");
                setResult(RESULT_OK, new Intent()
                        .putExtra("GROUP_NAME", name));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Rejects an empty name and one equal to the name passed in; the typed text is trimmed before
     * this check, so with an old name of abc, typing abc with surrounding spaces is rejected as
     * unedited.
     */
    private boolean checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            showToast("群名称不能为空");
            return false;
        } else if (TextUtils.equals(oldName, name)) {
            showToast("群名称没有被编辑过");
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("GROUP_ID");
        oldName = intent.getStringExtra("GROUP_NAME");
        // Puts the cursor after the prefilled name.
        if(!TextUtils.isEmpty(oldName)){
            nameEdit.setText(oldName);
            nameEdit.setSelection(oldName.length());
        }
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_center)).setText("修改群名称");
        TextView rightText = findViewById(R.id.tv_right);
        rightText.setText(getString(R.string.nick_over));
        nameEdit = findViewById(R.id.edittext);
       rightText.setOnClickListener(v -> {
           String name = nameEdit.getText().toString().trim();
           if(checkName(name)){
              updateName(name);
           }
        });

    }

    /**
     * Closes without setting a result, so GroupInfoActivity receives null data and keeps the name
     * it shows.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_left) {
            finish();
        }
    }
}
