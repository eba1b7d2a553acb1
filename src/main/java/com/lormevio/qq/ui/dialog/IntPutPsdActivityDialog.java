/*
 * Activity shown as a small window where the user types a password to join the group passed in the
 * launch intent. Launch it through start or startWithFlag; onCreate binds the views and reads the
 * group and flag from the extras. The go button sends the trimmed password to ApiClient.joinGroup.
 * On success, or on the already-joined failure message, it opens the group chat through AppUtils,
 * and the activity finishes when the callback's onEnd runs.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class IntPutPsdActivityDialog extends AppCompatActivity implements View.OnClickListener {

    private EditText psdEditText;
    /**
     * Passed on to openGroupChat; it stays true unless startWithFlag supplied false.
     */
    private boolean showFlag = true;

    private void initViews() {
        ImageView dialogCancel = (ImageView) findViewById(R.id.dialog_cancel);
        psdEditText = (EditText) findViewById(R.id.et_psd);
        TextView goInView = (TextView) findViewById(R.id.tv_go_in);
        dialogCancel.setOnClickListener(this);
        goInView.setOnClickListener(this);
    }

    /**
     * Read from the groupInfo extra. onClick reads its id, so the activity expects to be launched
     * with that extra.
     */
    private SkChatGroupModel groupModel;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("groupInfo")) {
                groupModel = intent.getParcelableExtra("groupInfo");
                // The flag is read only when groupInfo is present and defaults to true. That
                // default is what start yields, since start never sets param_bool.
                showFlag = intent.getBooleanExtra("param_bool", true);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View decorView = getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;
        params.width = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_300);
        params.height = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_214);
        getWindowManager().updateViewLayout(decorView, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                finish();
                break;
            case R.id.tv_go_in:
                String psd = psdEditText.getText().toString().trim();
                String groupId = groupModel.getId();
                // A password that is empty or only spaces shows a toast and keeps the dialog open.
                // Because of the trim, surrounding spaces are never sent.
                if (!TextUtils.isEmpty(psd)) {
                    joinGroup(psd, groupId, groupModel.getChatgName(), groupModel);
                } else {
                    ToastUtils.showToast("密码不能为空");
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intput_psd);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels Kalle requests registered under this activity as tag.
        com.yanzhenjie.kalle.Kalle.cancel(this);
    }

    public static void start(Activity activity, SkChatGroupModel groupModel) {
        Intent intent = new Intent(activity, IntPutPsdActivityDialog.class);
        intent.putExtra("groupInfo", groupModel);
        activity.startActivity(intent);

    }

    public static void startWithFlag(Activity activity, SkChatGroupModel groupModel, boolean showFlag) {
        Intent intent = new Intent(activity, IntPutPsdActivityDialog.class);
        intent.putExtra("groupInfo", groupModel);
        intent.putExtra("param_bool", showFlag);
        activity.startActivity(intent);

    }

    private void joinGroup(final String psd, final String groupId, final String mGroupName,
                           final SkChatGroupModel groupModel) {
        // openGroupChat gets true after a fresh join and false when the failure message is the
        // already-joined text. Any other failure message is only shown as a toast.
        ApiClient.getInstance().joinGroup(this, psd, groupId, new SimpleCallBack<String>() {
            @Override public void onSuccess(String data) {
                AppUtils.openGroupChat(IntPutPsdActivityDialog.this, groupModel, true,
                        showFlag);

            }

            // Finishing lives in onEnd, not in the success or failure branches.
            @Override public void onEnd() {
                super.onEnd();
                IntPutPsdActivityDialog.this.finish();
            }

            @Override public void onFailure(String msg) {
                if (!TextUtils.isEmpty(msg) && msg.equals("您已加入该群")) {
                    AppUtils.openGroupChat(IntPutPsdActivityDialog.this, groupModel, false,
                            showFlag);

                } else {
                    ToastUtils.showToast(msg);
                }
            }

        });
    }
}
