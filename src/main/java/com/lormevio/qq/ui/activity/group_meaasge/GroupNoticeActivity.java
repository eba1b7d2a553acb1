/*
 * Edits or displays a group announcement, with the text passed in through the GROUP_NOTICE extra
 * and a character counter shown out of 900. The right-hand button becomes a submit action only
 * when IS_MASTER is true and IS_OFFICIAL is false; otherwise the editor is disabled. On submit,
 * the CREATE flow hands the text back to the caller under GROUP_ANNOUNCEMENT with no network call.
 * Other flows send it through updateGroupNotice and return it under GROUP_NOTICE once the server
 * accepts it.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 * 群公告
 */
public class GroupNoticeActivity extends BaseActivity {

    private TextView titleTv, rightTv;
    private EditText contentTv;
    private TextView txCount;
    /**
     * textContent keeps the announcement as received, so a submit can tell whether anything
     * changed; flag is the mode string from the intent, such as CREATE or LOOK.
     */
    private String textContent, flag;
    /**
     * Set only on the editable path in initData; stays null for read-only viewers.
     */
    private String groupId;

    /**
     * 房主修改群公告
     */
    private void updateNotice( final String notice){
        // The screen closes only on success, so on failure the user keeps the edited text and sees
        // the server message in a toast.
        ApiClient.getInstance().updateGroupNotice(this, groupId, notice, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                showToast("修改成功");
                Intent intent = new Intent();
                intent.putExtra("GROUP_NOTICE", notice);
                // Returns the saved text to the caller under GROUP_NOTICE.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_announcement;
    }

    @Override
    protected void initData() {
        // Relies on initView having already bound contentTv, titleTv and rightTv.
        Intent intent = getIntent();
        textContent = intent.getStringExtra("GROUP_NOTICE");
        if (!TextUtils.isEmpty(textContent)) {
            contentTv.setText(textContent);
            // Places the cursor after the existing text, e.g. at index 12 for a 12-character
            // notice.
            contentTv.setSelection(textContent.length());
        }
        flag = intent.getStringExtra("flag");
        // CREATE and LOOK both show the plain title; any other flag, including a missing one, gets
        // the edit title.
        if ("CREATE".equals(flag) || "LOOK".equals(flag)) {
            titleTv.setText("群公告");
        } else {
            titleTv.setText("修改群公告");
        }

        boolean isOfficial = intent.getBooleanExtra("IS_OFFICIAL",false);
        boolean master = intent.getBooleanExtra("IS_MASTER",false);
        // An official group is read-only even for its owner.
        if(!isOfficial && master){
            groupId = intent.getStringExtra("GROUP_ID");
            rightTv.setText(getString(R.string.nick_over));
            rightTv.setOnClickListener((v -> {
                String content = contentTv.getText().toString();
                // Empty text closes without saving, so clearing the field never submits an empty
                // announcement.
                if (!TextUtils.isEmpty(content)) {
                    // Unchanged text also closes without sending a request.
                    if (TextUtils.equals(textContent, content)) {
                        finish();
                    } else {
                        // In CREATE mode the text goes back to the caller under GROUP_ANNOUNCEMENT
                        // and no request is sent.
                        if ("CREATE".equals(flag)) {
                            Intent data = new Intent();
                            data.putExtra("GROUP_ANNOUNCEMENT", content);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            updateNotice(content);
                        }
                    }
                } else {
                    finish();
                }
            }));
        }else {
            // Read-only mode: the field cannot be edited, and the right button shows no text and
            // is not clickable.
            contentTv.setEnabled(false);
            rightTv.setText("");
            rightTv.setClickable(false);
        }
    }

    @Override
    protected void initView() {

        titleTv = (TextView) findViewById(R.id.tv_center);
        rightTv = (TextView) findViewById(R.id.tv_right);
        contentTv = (EditText) findViewById(R.id.edit_text);
        txCount = (TextView) findViewById(R.id.tx_count);

        // Only afterTextChanged does any work, so the counter reflects the text after each edit.
        contentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 900, e.g. 35/900; the number is only displayed
                // here, not enforced.
                txCount.setText(s.length() + "/900");
            }
        });
    }

    /**
     * Closes the screen when called for the left title button; any other view id is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            finish();
        }
    }
}
