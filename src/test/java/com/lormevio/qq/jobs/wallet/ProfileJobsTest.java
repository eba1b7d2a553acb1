/*
 * Edits the nickname and signature through the profile's popup editor and checks that each is
 * saved cut to its length. A blank entry must save nothing, and after a refetch both values show
 * on the me tab. A second test reads the QR card's bitmap and decodes it with ZXing. The decoded
 * link must start with http and end with the user's invite code.
 */
package com.lormevio.qq.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lormevio.qq.start.Phone;
import com.lormevio.qq.ui.activity.me.UserInfoActivity;
import com.lormevio.qq.ui.activity.me.UserQrCodeActivity;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Edit my profile, my QR card. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileJobsTest {

    @BeforeClass
    public static void serverUp() {
        Phone.serverUp();
    }

    @After
    public void forgetChats() throws Exception {
        Wallet.forgetChats();
    }

    /** Types into the profile's popup editor and confirms it. */
    private static void edit(Phone phone, String text) {
        // The same popup editor, et_nickname, serves both the nickname and the signature rows.
        phone.play("type et_nickname " + text, "tap tx_confirm");
    }

    @Test
    public void nicknameAndSignatureAreSavedCutToTheirLengthsAndShownOnTheMeTab() {
        Phone phone = Wallet.loggedIn("profile", "13800000015");
        Wallet.tab(phone, 4);
        phone.play("tap tv_name");
        assertTrue(phone.top() instanceof UserInfoActivity);

        phone.play("tap rl_user_nickname");
        // Eight characters are typed, and the saved and shown nickname keeps the first five.
        edit(phone, "五个字以上的昵称");
        Wallet.until(phone, () -> "保存成功".equals(Wallet.toast())); // the save's reply
        assertEquals("保存成功", Wallet.toast());
        assertEquals("五个字以上", Wallet.text(phone, R.id.tv_user_nike));
        // The earlier toast already reads 保存成功, so the wait is on the toast count rather than its
        // text.
        int saves = ShadowToast.shownToastCount();
        phone.play("tap rl_user_signature");
        // Eighteen characters are typed, and the saved signature keeps the first sixteen.
        edit(phone, "一二三四五六七八九十一二三四五六七八");
        Wallet.until(phone, () -> ShadowToast.shownToastCount() > saves); // the reply's toast reads as the last one
        assertEquals("保存成功", Wallet.toast());
        assertEquals("一二三四五六七八九十一二三四五六", Wallet.text(phone, R.id.tv_user_signature));

        // blank input closes the editor without a save
        int toasts = ShadowToast.shownToastCount();
        phone.play("tap rl_user_nickname");
        edit(phone, "   ");
        // No new toast means no save was asked for, and the nickname keeps its earlier value.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("五个字以上", Wallet.text(phone, R.id.tv_user_nike));

        phone.play("back");
        // Leaving the me tab and coming back fetches the user info again, so the values checked
        // come from the server.
        Wallet.tab(phone, 2);
        Wallet.tab(phone, 4);
        Wallet.until(phone, () -> "五个字以上".equals(Wallet.text(phone, R.id.tv_name))
                && "一二三四五六七八九十一二三四五六".equals(Wallet.text(phone, R.id.tv_signature))); // the user info is fetched again
        assertEquals("五个字以上", Wallet.text(phone, R.id.tv_name));
        assertEquals("一二三四五六七八九十一二三四五六", Wallet.text(phone, R.id.tv_signature));
    }

    @Test
    public void theQrCardEncodesTheSharePrefixAndTheInviteCode() throws Exception {
        Phone phone = Wallet.loggedIn("qrcard", "13800000001");
        Wallet.tab(phone, 4);
        phone.play("tap tv_name", "tap rl_qr_code");
        assertTrue(phone.top() instanceof UserQrCodeActivity);
        assertEquals("邀请码: A1001", Wallet.text(phone, R.id.tv_invite_code));

        Wallet.until(phone, () -> ((ImageView) phone.top().findViewById(R.id.iv_qr_code)).getDrawable() != null); // the share link comes over the network
        // The drawable's bitmap is read out as ARGB pixels, turned into luminance, binarized and
        // decoded as a QR code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.top().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // For invite code A1001 the link must look like http…/register?code=A1001; the next check
        // rules out the text "null" joined to the code.
        assertTrue(text, text.startsWith("http") && text.endsWith("/register?code=A1001"));
        assertFalse(text.contains("nullA1001"));
    }
}
