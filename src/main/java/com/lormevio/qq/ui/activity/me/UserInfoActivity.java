/*
 * Shows the signed-in user's profile from AppState.userInfo and lets the user change avatar,
 * nickname, signature and gender, and open the password, QR-code and bank-card screens. Every edit
 * funnels into saveProfile, which checks the avatar, nickname and gender and uploads a local
 * avatar file when needed; saveUserInfo then posts all fields together, taking gender from the
 * text in sexView. pendingField records which popup started the save, so the success callback can
 * echo the new nickname or signature. The activity registers with EventBus in initViews,
 * unregisters in onDestroy, and refreshes the bank-card label on restart.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BankItemInfo;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.chat.BankCardBinder;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.PermissionUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.common.RestPwdActivity;
import com.lormevio.qq.ui.dialog.GenderDialog;
import com.lormevio.qq.ui.dialog.PictureChoiceDialog;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import common.support.helper.SupportHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView nickView, signatureView, accountIdView, inviteCodeView,
            sexView ,payPasswordView,bindBankCardView,phoneView;
    SupportHelper helper;
    /**
     * Current avatar source: a remote URL from the stored profile or a local file path from the
     * picker. It is null when no profile was loaded, which makes saveProfile stop with a toast.
     */
    private String avatarUrl;
    /**
     * Label of the edit popup awaiting a save; it is cleared only when a nickname or signature
     * save succeeds.
     */
    private String pendingField = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * The album and camera options each request their own permission set and hand control to the
     * matching callback; any other option label does nothing.
     */
    private void showAvatarPicker() {
        PictureChoiceDialog choiceDialog = new PictureChoiceDialog(this);
        choiceDialog.setListener(entitem -> {
            switch (entitem) {
                case "相册":
                    PermissionUtils.request(this, PermissionUtils.RequestCode.EXTERNAL, PermissionUtils.STORAGE_PERMISSIONS,
                            new AlbumPermissionCallback(this));
                    break;
                case "拍照":
                    PermissionUtils.request(this, PermissionUtils.RequestCode.CAMERA, PermissionUtils.CAMERA_PERMISSIONS,
                            new CameraPermissionCallback(this));
                    break;
            }
        });
        choiceDialog.show();
    }

    @Override
    protected void initData() {
        // With no stored profile, all views keep their layout defaults and avatarUrl stays null.
        SkUserBaseinfoModel skUserBaseinfoModel = AppState.userInfo;
        if (skUserBaseinfoModel != null) {

            avatarUrl = AppState.userInfo.getAvatar();
            ImageLoader.load(this, avatarUrl, io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, avatarView);
            nickView.setText(AppState.userInfo.getNick());//nike
            phoneView.setText(AppState.userInfo.getMobile());//phone
            // Gender 1 shows the male label; every other value, including 0, shows the female
            // label.
            if (AppState.userInfo.getGender() == 1) {//sex
                sexView.setText(getString(R.string.user_male));
            } else {
                sexView.setText(getString(R.string.user_female));
            }
            inviteCodeView.setText(AppState.userInfo.getInvitecode());
            accountIdView.setText(AppState.userInfo.getUserId() + "");

            if (TextUtils.isEmpty(AppState.userInfo.getPersonalSignature())) {
                signatureView.setText("");
            } else {
                signatureView.setText(AppState.userInfo.getPersonalSignature());
            }

            // Only whether a pay password exists is shown, never its value.
            if (!TextUtils.isEmpty(AppState.userInfo.getPayPassword())) {
                payPasswordView.setText("已设置");
            }else {
                payPasswordView.setText("未设置");
            }

            updateBankCardStatus(AppState.userInfo.isTiedCard());

        }
        helper = new SupportHelper();
    }

    @Override
    protected void initViews() {
        // This registration is balanced by the unregister in onDestroy; without it onBusMsg never
        // receives events.
        EventBus.getDefault().register(this);
        avatarView = findViewById(R.id.iv_user_avatar);
        nickView = findViewById(R.id.tv_user_nike);
        signatureView = findViewById(R.id.tv_user_signature);
        accountIdView = findViewById(R.id.tx_user_accountid);
        inviteCodeView = findViewById(R.id.tx_invite_code);
        sexView = findViewById(R.id.tv_user_sex);
        payPasswordView = findViewById(R.id.tx_pay_password);
        bindBankCardView = findViewById(R.id.tx_bind_bank_card);

        setCenterTitle(getString(R.string.activity_user_info));

        setupBackButton();

        phoneView = findViewById(R.id.tv_user_phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the first picked item is used, with the compressed path preferred and the cropped
        // path as the fallback. The new image is shown at once and then saved with the current
        // nickname and signature.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {//头像选择结果
            if (data == null) return;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.isEmpty()) return;
            LocalMedia media = selectList.get(0);
            if (media.isCompressed()) {
                avatarUrl = media.getCompressPath();
            } else {
                avatarUrl = media.getCutPath();
            }
            ImageLoader.load(UserInfoActivity.this, avatarUrl, R.drawable.ic_user_avatar, avatarView);
            saveProfile(avatarUrl, nickView.getText().toString().trim(), signatureView.getText().toString().trim());
        } else if (resultCode == 5) {
            payPasswordView.setText("已设置");
        }
    }

    @Subscribe
    public void onBusMsg(BankItemInfo busMsg) {
        if ("ADD_BANK_CARD".equals(busMsg.getEventFlag())) {
            new BankCardBinder(null).load(true, false);
        }
    }

    /**
     * Routes taps on the profile rows. The nickname and signature rows open the inline edit popup
     * anchored under the tapped row.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_avatar:
                showAvatarPicker();
                break;

            case R.id.rl_user_nickname:
                showEditPopup(nickView,"昵称",view);
                break;

            case R.id.rl_user_sex:
                // The dialog starts from the current gender label. A pick is written to sexView
                // before saving because saveUserInfo reads gender from that text.
                final GenderDialog dialog = new GenderDialog(sexView.getText().toString(), this);
                dialog.setOnGenderSelectListener(gender -> {
                    sexView.setText(gender);
                    saveProfile(avatarUrl, nickView.getText().toString().trim(), signatureView.getText().toString().trim());
                });
                dialog.show();
                break;

            case R.id.tv_rest_pay_pwd:
                // Opened for a result with request code 5, which onActivityResult compares against
                // the result code to update the pay-password label.
                startActivityForResult(new Intent(this, RestPwdActivity.class).putExtra("TITLE", getString(R.string.setting_pay_pwd)), 5);
                break;

            case R.id.rl_user_signature:
                showEditPopup(signatureView,"个性签名",view);
                break;

            case R.id.modify_login_pwd:
                startActivity(new Intent(this, RestPwdActivity.class).putExtra("TITLE", getString(R.string.setting_modify_login_pwd)));
                break;

            case R.id.tv_pwd_protect:
                showToast("敬请期待，暂未开发");
                break;

            case R.id.rl_qr_code:
                UserQrCodeActivity.start(this);
                break;

            // A tied card opens the bound-card screen with the USER_INFO_PAGE flag; no profile, or
            // no card, opens the add-card screen.
            case R.id.bind_bank_card:
                if (AppState.userInfo != null && AppState.userInfo.isTiedCard())
                    startActivity(new Intent(this, BindBankCardActivity.class)
                            .putExtra("FLAG", "USER_INFO_PAGE"));
                else
                    startActivity(new Intent(this, AddNewBankActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the picture selector's cache directory once the screen is gone.
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Rereads the bank-card flag from AppState so that a change made on the bank-card screens
        // shows on return.
        super.onRestart();
        if (AppState.userInfo != null) {
            updateBankCardStatus(AppState.userInfo.isTiedCard());
        }
    }

    /**
     * Posts avatar, gender, nickname and signature in one request. Gender is sent as "1" only when
     * the label text is exactly "男"; any other text sends "2". On success it posts
     * refresh_userInfo on EventBus and echoes the new nickname or signature according to
     * pendingField.
     */
    private void saveUserInfo(String avatar, String nick, String signature) {

        ApiClient.getInstance().postUserInfo(this, avatar, "男".equals(sexView.getText().toString().trim()) ? "1" : "2",
                nick,signature, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showToast("保存成功");
                        EventBus.getDefault().post(new BusMsg("refresh_userInfo"));
                        // Avatar and gender saves arrive with pendingField empty and match no
                        // case. A popup closed without saving leaves its label here, and the next
                        // save then rewrites that view with the value just sent, which equals its
                        // current text.
                        switch (pendingField) {//根据操作回显数据
                            case "昵称":
                                nickView.setText(nick);
                                pendingField = "";
                                break;
                            case "个性签名":
                                signatureView.setText(signature);
                                pendingField = "";
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Maps the bound flag to the bound or unbound label.
     */
    private void updateBankCardStatus(boolean isTiedCard){
        if (isTiedCard){
            bindBankCardView.setText("已绑定");
        }else {
            bindBankCardView.setText("未绑定");
        }
    }

    /**
     * Checks the avatar, nickname and gender text in that order, stopping at the first empty one
     * with a toast. A value starting with "http" is taken as already uploaded and saved directly.
     * Anything else is treated as a local file: it is uploaded first, and the returned string
     * becomes the avatar. A failed upload only toasts, so the profile is not saved, the local path
     * stays in avatarUrl, and the next save tries the upload again.
     */
    private void saveProfile(String avatar, String nick, String signature) {
        if (TextUtils.isEmpty(avatar)) {
            showToast( "请选择头像！");
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            showToast( "请填写昵称！");
            return;
        }
        if (TextUtils.isEmpty(sexView.getText().toString().trim())) {
            showToast( "选择性别！");
            return;
        }
        if (avatar.startsWith("http")) {//无需上传
            saveUserInfo(avatar, nick, signature);
            return;
        }
        ApiClient.getInstance().uploadFile(this, avatar, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                saveUserInfo(data, nick, signature);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Opens a popup for editing one text field named by content, which must be "昵称" or "个性签名" for
     * a save to happen. The label is stored in pendingField before anything else.
     */
    private void showEditPopup(TextView textView,String content,View view){
        pendingField = content;
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_input_nickname, null);
        EditText editText = popupView.findViewById(R.id.et_nickname);
        editText.setText(textView.getText().toString());
        // The last constructor argument lets the popup take focus, so the field can get keyboard
        // input and the key listener below receives the back key.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Touches that no child view consumes, such as taps on empty areas of the popup, close it;
        // the listener always consumes the touch.
        popupWindow.getContentView().setOnTouchListener((v, event) -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return true;
        });
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener((v, keyCode, event) -> {
            // Closes on a back-key press and returns false so the event is still passed on.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
            return false;
        });
        // Dims the activity to 40% opacity while the popup shows; the dismiss listener restores
        // full opacity through the same params object.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(() -> {
            lp.alpha = 1f;
            window.setAttributes(lp);
        });

        // Nickname input is capped at 5 characters and signature input at 16; any other label gets
        // no cap.
        switch (content){//根据操作设置正确的input长度限制
            case "昵称":
                InputFilter[] filters = {new InputFilter.LengthFilter(5)};
                editText.setFilters(filters);
                break;
            case "个性签名":
                InputFilter[] filterSgn = {new InputFilter.LengthFilter(16)};
                editText.setFilters(filterSgn);
                break;
        }
        editText.setHint("请输入"+content);
        //确认修改
        popupView.findViewById(R.id.tx_confirm).setOnClickListener(v -> {
            // Empty or blank input saves nothing, but the popup is still dismissed. A nickname
            // edit keeps the current signature, and a signature edit keeps the current nickname.
            String s = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(s)) {
                switch (content) {
                    case "昵称":
                        saveProfile(avatarUrl,s,signatureView.getText().toString().trim());
                        break;
                    case "个性签名":
                        saveProfile(avatarUrl, nickView.getText().toString().trim(), s);
                        break;
                }
            }
            popupWindow.dismiss();
        });
    }
}
