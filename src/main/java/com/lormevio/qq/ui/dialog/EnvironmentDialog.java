/*
 * A bottom sheet for editing the server host and tenant, both kept in the "user_info" preferences.
 * restoreValues fills the two fields from stored values or built-in defaults and then shows the
 * sheet. Submit first asks for storage permission. Once it is granted, both fields are checked,
 * saved, and an app restart is scheduled two seconds later.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.PermissionUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class EnvironmentDialog extends BottomDialog implements View.OnClickListener {
    private EditText hostEdit;
    private EditText tenantEdit;
    private Button submitButton;

    public EnvironmentDialog(Context context) {
        super(context);
        init();
    }

    /**
     * @return layout view of the dialog
     */
    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_choose_enviroment);
        hostEdit = (EditText) view.findViewById(R.id.mTvHost);
        tenantEdit = (EditText) view.findViewById(R.id.mTvTanent);
        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            PermissionUtils.request(context, PermissionUtils.RequestCode.EXTERNAL, PermissionUtils.STORAGE_PERMISSIONS, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    SharedPrefs sharedPrefs = new SharedPrefs("user_info");
                    String host = hostEdit.getText().toString().trim();
                    String tenant = tenantEdit.getText().toString().trim();
                    // Both fields are required and the host is checked first, so an empty host
                    // stops here without saving anything.
                    if(TextUtils.isEmpty(host)){
                        ToastUtils.showToast("");
                        return;
                    }
                    if(TextUtils.isEmpty(tenant)){
                        ToastUtils.showToast("");
                        return;
                    }
                    sharedPrefs.putString(App.appContext, "host", host);
                    // The key is spelled "tanent" and has to match the key restoreValues reads.
                    sharedPrefs.putString(App.appContext, "tanent", tenant);
                    ToastUtils.showToast("");
                    // dismiss runs right away; the restart follows 2000 ms later and casts the
                    // context to Activity.
                    App.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.restartApp((Activity) context);
                        }
                    },2000L);
                    EnvironmentDialog.this.dismiss();
                }

                @Override
                public void onDenied(String[] permissions, boolean never) {
                }
            });
        }
    }

    /**
     * restore the values of the strings in the edit text.
     */
    public void restoreValues(){
        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        String host = sharedPrefs.getString(App.appContext, "host");
        if(TextUtils.isEmpty(host)){
            // When the host was never saved or is empty, the release_host string resource is used.
            // The tenant below falls back to "wuxing173" in the same way.
            host = AppUtils.getResString(R.string.release_host);
        }
        hostEdit.setText(""+host);
        String tanent = sharedPrefs.getString(App.appContext, "tanent");
        if(TextUtils.isEmpty(tanent)){
            tanent = "wuxing173";
        }
        tenantEdit.setText(""+tanent);
        // Shows the sheet itself, so callers use restoreValues in place of show.
        show();
    }

    public void init() {

    }
}
