/*
 * Shows the player's invite code and offers two share modes, plus a list of the server's share
 * pictures. initData stops early when AppState.userInfo is null, so the link and the list are
 * never loaded. Two requests then run independently. toPromoteShare gives the link prefix, from
 * which the link, the QR bitmap and its cached PNG are built. getShare fills ll_share with rows.
 * share() refuses until the link exists, and also for an image until the PNG is saved.
 */
package com.lormevio.qq.ui.activity.me;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.qrcode.QrCodeGenerator;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ScreenUtils2;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.me.bill.BillFundActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享赚钱: the player's invite link, shared to WeChat or QQ as text or as its QR code picture,
 * and the server's share pictures, each sharing its link with the invite code.
 */
public class ShareTypeActivity extends BaseActivity {

    private ImageView qrCodeView;
    /**
     * Starts empty and holds the user's code once initData reads it. Both the QR link and every
     * share row use it.
     */
    private String inviteCode = "";
    private String shareLink;
    /**
     * Stays null until the QR image is written, and stays null if the write fails, which blocks
     * image sharing.
     */
    private String qrImagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_type;
    }

    @Override
    protected void initView() {
        setCenterTitle("分享赚钱");
        setupBackButton();
        qrCodeView = findViewById(R.id.iv_qr_code);
        // Text sharing needs only the link, while image sharing also needs the saved QR file.
        findViewById(R.id.tv_item_1).setOnClickListener(v -> share("text/plain"));
        findViewById(R.id.tv_item_2).setOnClickListener(v -> share("image/*"));
    }

    @Override
    protected void initData() {
        SkUserBaseinfoModel user = AppState.userInfo;
        if (user == null) {
            return;
        }
        inviteCode = user.getInvitecode();
        ((TextView) findViewById(R.id.tv_invite_code)).setText(String.format("邀请码: %s", inviteCode));
        // The link is the server's promotion prefix followed by the invite code, as on the QR
        // name card.
        ApiClient.getInstance().toPromoteShare(this, 1, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String prefix) {
                // The prefix and the code are joined directly. For example, prefix P and code
                // "8866" give P + "8866".
                shareLink = prefix + inviteCode;
                // The QR code is 140 dp wide, converted to pixels for this screen.
                Bitmap bitmap = new QrCodeGenerator().createQrCode(shareLink, ScreenUtils2.dpToPx(140));
                qrCodeView.setImageBitmap(bitmap);
                // Every success rewrites the same cache file, so only the latest code is kept.
                qrImagePath = saveImage(bitmap);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
        ApiClient.getInstance().getShare(this, 1, false, new SimpleCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject page) {
                LinearLayout shareList = findViewById(R.id.ll_share);
                // Each call adds rows without clearing ll_share first.
                for (JSONObject share : BillFundActivity.records(page)) {
                    View row = LayoutInflater.from(ShareTypeActivity.this).inflate(R.layout.item_contract_new, shareList, false);
                    ((TextView) row.findViewById(R.id.tv_name)).setText(share.getString("title"));
                    ImageLoader.loadImage(ShareTypeActivity.this, share.getString("img"), row.findViewById(R.id.iv_head));
                    // A row shares its own url as text along with the invite code, without the QR
                    // image.
                    row.setOnClickListener(v -> AppUtils.shareToChatApps(ShareTypeActivity.this, "text/plain", null,
                            inviteCode, share.getString("url")));
                    shareList.addView(row);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private String saveImage(Bitmap bitmap) {
        // A fixed name in the app's cache directory, overwritten on each save.
        File file = new File(getCacheDir(), "share_qr_code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The path is returned once the stream has been written. An IOException returns null
            // instead.
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void share(String type) {
        // A missing link blocks both modes, and a missing QR file blocks only the image mode.
        if (shareLink == null || ("image/*".equals(type) && qrImagePath == null)) {
            showToast("链接出错");
            return;
        }
        AppUtils.shareToChatApps(this, type, qrImagePath, inviteCode, shareLink);
    }
}
