/*
 * Shows the user's card with avatar, name, signature, gender icon, invite code and a QR code. The
 * QR text comes from a per-user cache entry when one is present. Otherwise loadQrCode asks the
 * server for a share base, appends the invite code, draws the code and stores the text in the same
 * cache entry, so the next open skips the request. Nothing is filled in when no profile is loaded.
 */
package com.lormevio.qq.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.fussen.cache.CacheManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.qrcode.QrCodeGenerator;
import com.lormevio.qq.tools.ScreenUtils2;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.GlideRoundedCornersTransform;
import com.lormevio.wuxing173.R;

/**
 * 用户二维码界面
 */
public class UserQrCodeActivity  extends BaseActivity implements View.OnClickListener{
    private ImageView avatarView,genderView, qrCodeView;
    private TextView nameView,inviteCodeView,signatureView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_qrcode;
    }

    @Override
    protected void initData() {
        SkUserBaseinfoModel user = AppState.userInfo;
        if (user != null) {
            RequestOptions requestOptions = new RequestOptions();
            // Avatar corners are rounded on all four sides with radius 5.
            requestOptions.optionalTransform(new GlideRoundedCornersTransform(5,
                    GlideRoundedCornersTransform.CornerType.ALL));
            Glide.with(this)
                    .load(user.getAvatar())
                    .apply(requestOptions)
                    .into(avatarView);
            nameView.setText(user.getNick());
            signatureView.setText(user.getPersonalSignature());
            // Gender 1 gets the male icon; any other value gets the female icon.
            if (user.getGender() != 1) {
                genderView.setImageResource(R.drawable.ic_female);
            } else {
                genderView.setImageResource(R.drawable.ic_male);
            }
            inviteCodeView.setText(String.format("邀请码: %s",user.getInvitecode()));

            // The cache path here must match the one set in loadQrCode. The key includes the user
            // id, so another account's code is not reused.
            CacheManager cacheManager = cc.fussen.cache.Cache.with(App.appContext);
            cacheManager.path(getCacheDir().getPath()+"/user_qr_code/");
            String s = cacheManager.getCache(AppState.userId + "/" +
                    "user_qr_code/", String.class);
            if (!TextUtils.isEmpty(s)) {
                QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
                // The cached text is the full string, invite code included, so it is encoded as is
                // at a 70 dp side converted to pixels.
                qrCodeView.setImageBitmap(qrCodeGenerator.createQrCode(s,ScreenUtils2.dpToPx(70)));
            } else {
                loadQrCode(user.getInvitecode(),1);
            }
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_center);
        avatarView = findViewById(R.id.tv_user_img);
        nameView = findViewById(R.id.tv_name);
        inviteCodeView = findViewById(R.id.tv_invite_code);
        genderView = findViewById(R.id.iv_sex);
        signatureView = findViewById(R.id.tx_signature);
        qrCodeView = findViewById(R.id.iv_qr_code);
        tvTitle.setText("个人名片");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * Opens this screen from any activity with no extras.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,UserQrCodeActivity.class));
    }

    /**
     * The QR text is the server reply followed by the invite code: a reply B and code C give the
     * string BC. initData always passes type 1. A failure only toasts, leaving the QR view
     * unchanged and nothing cached.
     */
    public void loadQrCode(String inviteCode,int type){
        ApiClient.getInstance().toPromoteShare(this, type, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                String url = data+inviteCode;
                QrCodeGenerator qrCodeGenerator = new QrCodeGenerator();
                qrCodeView.setImageBitmap(qrCodeGenerator.createQrCode(url,ScreenUtils2.dpToPx(70)));

                CacheManager cacheManager = cc.fussen.cache.Cache.with(App.appContext);
                cacheManager.path(getCacheDir().getPath()+"/user_qr_code/");
                cacheManager.saveCache(AppState.userId + "/" +
                        "user_qr_code/", url);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
