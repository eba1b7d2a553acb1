package com.lormevio.qq.jobs.i11;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.qq.start.Phone;
import com.lormevio.wuxing173.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/** J14: a photo from the camera is uploaded and sent; one whose upload failed is sent by a tap on its warning. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PictureTest {
    private Peer peer;
    private final ProxySelector network = ProxySelector.getDefault();

    @BeforeClass
    public static void up() throws Exception {
        Phone.serverUp();
        Chats.newProcess();
    }

    @After
    public void down() throws Exception {
        ProxySelector.setDefault(network);
        if (peer != null) {
            peer.close();
        }
        Chats.newProcess();
    }

    /** The phone's network drops for new connections (the open websocket stays): HTTP goes nowhere. */
    private static void networkDown() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Test
    public void aPhotoIsUploadedAndSentAndAFailedOneIsSentAgainByATap() throws Exception {
        peer = Peer.login("13800000002");
        Phone phone = Chats.loggedIn("picture", "13800000001");
        Chats.tab(phone, 3);
        Chats.tap(phone, "我的好友");
        Chats.tap(phone, "小兰(在线)");
        phone.play("tap pinun_toggle");
        Chats.tap(phone, "拍照");
        phone.play("grant");
        Chats.cameraShoots(phone);
        JSONObject sent = peer.await(11, "\"msgType\":\"1\"").getJSONObject("data");
        assertTrue(sent.getString("content"), sent.getString("content").contains("http://127.0.0.1:18080/files/"));
        Chats.until(phone, () -> Chats.byId(phone.top().getWindow().getDecorView(), R.id.rc_content_img_right) != null
                && Chats.byId(phone.top().getWindow().getDecorView(), R.id.rc_progress_right) == null);

        networkDown();
        Chats.tap(phone, "拍照");
        Chats.cameraShoots(phone);
        Chats.until(phone, () -> Chats.byId(phone.top().getWindow().getDecorView(), R.id.rc_warning_right) != null);
        ProxySelector.setDefault(network);
        Chats.tapId(phone, R.id.rc_warning_right);
        Chats.until(phone, () -> peer.count(11, "\"msgType\":\"1\"") == 2);
        Chats.until(phone, () -> Chats.byId(phone.top().getWindow().getDecorView(), R.id.rc_warning_right) == null);
    }
}
