/*
 * Hosts the main screen: a ViewPager of five fragment tabs kept in step with a BottomBar, which
 * also shows an unread-message badge. Tab changes come from bar clicks, page swipes, EventBus
 * messages and launch intents. An intent with param_type "1" also opens a single-chat screen. The
 * activity registers on the default EventBus in onResume, unregisters in onDestroy, syncs unread
 * counts in onStop, and asks for a second back press within two seconds before exiting.
 */
package com.lormevio.qq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralvero.common.core.AppActivityStack;
import com.ralvero.common.rxbus.BusMsg;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.tools.SoundUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketSingleChatActivity;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.ui.fragment.contact.ContactGroupFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.GameListFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.NewMsgFragment;
import com.lormevio.qq.ui.fragment.me.MeFragment;
import com.lormevio.qq.ui.fragment.me.pay.RechargeBaseFragment;
import com.lormevio.qq.ui.widget.BottomBar;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.websocket.VertifiMsg;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppMainActivity extends BaseActivity
    implements BottomBar.OnTabClickListener {

  /**
   * A count of zero or less hides the badge.
   */
  public void setUnreadCount(int count) {
    if (count > 0) {
      bottomBar.showUnread(count);
    } else {
      bottomBar.hideUnread();
    }
  }

  /**
   * Unlike setUnreadCount, a count of zero or less leaves any current badge as it is.
   */
  public void showUnreadBadge(int unreadCount) {
    if (unreadCount > 0) {
      bottomBar.showUnread(unreadCount);
    }
  }

  public ViewPager viewPager;
  private BottomBar bottomBar;
  /**
   * Time in milliseconds of the last back press that showed the exit hint. Zero means there has
   * been no press yet, so the first press always passes the two-second check.
   */
  private long lastBackPressTime = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_app_main;
  }

  @Override
  protected void initView() {
    // Runs before the views are looked up; handleIntent only reads extras and starts another
    // activity, so it does not need them.
    handleIntent(getIntent());
    viewPager = findViewById(R.id.vp_main);
    bottomBar = findViewById(R.id.widget_bottom_bar);

    // List order fixes the tab positions used by selectTab and setCurrentItem: 0 messages, 1
    // recharge, 2 game list, 3 contacts, 4 me.
    ArrayList<BaseLoadFragment> fragments = new ArrayList<>(5);
    NewMsgFragment messageFragment = new NewMsgFragment();
    GameListFragment gameListFragment = new GameListFragment();
    RechargeBaseFragment rechargeFragment = new RechargeBaseFragment();
    ContactGroupFragment contactFragment = new ContactGroupFragment();
    MeFragment meFragment = new MeFragment();

    fragments.add(messageFragment);
    fragments.add(rechargeFragment);
    fragments.add(gameListFragment);
    fragments.add(contactFragment);
    fragments.add(meFragment);

    bottomBar.setBarLinstener(this);
    viewPager.setAdapter(new GamePagerAdapter(getSupportFragmentManager(), fragments));
    // A limit of 4 keeps the other four pages alive, so none of the five fragments is torn down
    // while swiping.
    viewPager.setOffscreenPageLimit(4);
    viewPager.addOnPageChangeListener(
        new ViewPager.SimpleOnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            bottomBar.selectTab(position);
          }
        });
    // Opens on position 2, the game list fragment.
    viewPager.setCurrentItem(2);
  }

  @Override
  protected void initData() {}

  public void playNotifySound() {
    SoundUtils.playVoiceNotify();
  }

  /**
   * Uses EventBus's default thread mode, so it runs on whichever thread posted the BusMsg.
   */
  @Subscribe
  public void onBusMsg(BusMsg event) {
    String type = event.getBusType();
    String data = event.getBusData();
    if ("exit_login".equals(type)) {
      // 处理退出登录
      ApiClient.getInstance().exitLogin(this);
    } else if ("unread_msg".equals(type)) {
      int count = event.getUnReadCount();
      if (count > 0) {
        bottomBar.showUnread(count);
      } else {
        bottomBar.hideUnread();
      }
    } else if ("tabPosition".equals(type)) {
      if (!TextUtils.isEmpty(data)) {
        // Integer.parseInt throws on non-numeric data; only null or empty data is skipped.
        viewPager.setCurrentItem(Integer.parseInt(data));
      }
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // BaseActivity.onCreate has already run initView and initData, so the pager and bar exist
    // before these calls.
    new com.lormevio.qq.update.AppInitializer(this, false);
    ChatDatabaseManager.loadGroupIdsFromDb();
  }

  @Override
  public void onDestroy() {
    // The check is needed because registration happens only in onResume, and an activity destroyed
    // before resuming was never registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (viewPager != null) {
      viewPager.clearOnPageChangeListeners();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      // The first press, or any press more than 2000 ms after the last hint, shows the hint and
      // restarts the window. A press inside the window calls exitApp on the activity stack.
      if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        lastBackPressTime = System.currentTimeMillis();
        ToastUtils.showToast(getResources().getString(R.string.finishs));
      } else {
        // 第二次在2秒内按返回键，退出应用
        AppActivityStack.getInstance().exitApp();
      }
      // The back key is consumed in both branches, so the default back handling never runs.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // If the extra exists but is not an int, getIntExtra falls back to tab 0.
    if (intent != null && intent.hasExtra("tabPosition")) {
      int tabPosition = intent.getIntExtra("tabPosition", 0);
      viewPager.setCurrentItem(tabPosition);
    }
    handleIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Runs on every stop, so unread counts are saved each time the main screen leaves the
    // foreground.
    ChatDatabaseManager.syncUnreadCounts();
  }

  /**
   * Receives the last sticky VertifiMsg when the activity registers, and later ones on the main
   * thread, but does nothing with them.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onVertifiMsg(VertifiMsg event) {}

  private void handleIntent(Intent intent) {
    if (intent == null) return;
    String type = intent.getStringExtra("param_type");
    // A missing extra is null and does not equal "1", so only the literal "1" opens a chat.
    if (TextUtils.equals(type, "1")) {
      // 私聊
      String fromId = intent.getStringExtra("param_id");
      String toId = intent.getStringExtra("param_to_id");
      String chatWx = intent.getStringExtra("param_name");
      String profileUrl = intent.getStringExtra("param_url");

      // Copies the four extras unchanged into a new bundle and adds param_chat_type "2" for
      // WebSocketSingleChatActivity.
      Intent chatIntent = new Intent(this, WebSocketSingleChatActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("param_id", fromId);
      bundle.putString("param_to_id", toId);
      bundle.putString("param_name", chatWx);
      bundle.putString("param_url", profileUrl);
      bundle.putString("param_chat_type", "2");
      chatIntent.putExtras(bundle);
      startActivity(chatIntent);
    }
  }

  /**
   * Plays the notification sound only when the count is positive and blockedWord is not in
   * AppState.blockedWords; the badge is updated either way.
   */
  public void updateUnreadForTab(int count, String blockedWord) {
    if (count > 0) {
      if (!AppState.blockedWords.contains(blockedWord)) {
        playNotifySound();
      }
      bottomBar.showUnread(count);
    } else {
      bottomBar.hideUnread();
    }
  }

  /**
   * 底部点击监听
   *
   * @param position 位置
   */
  @Override
  public void onTabClick(int position) {
    // The bar itself is updated through onPageSelected when the page changes.
    viewPager.setCurrentItem(position);
  }
}
