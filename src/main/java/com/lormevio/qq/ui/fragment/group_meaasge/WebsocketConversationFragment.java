/*
 * Runs one chat screen over a websocket connection: it shows the messages, sends text and
 * pictures, and manages the keyboard, emoji board and plugin pager that share the bottom area.
 * Setup runs in order: initUI reads the arguments, then onViewCreated leads to initChat. That
 * calls bindViews (which builds chatHelper), initListeners and initAdapter (which builds the pager
 * from chatHelper and registers for EventBus), and then loadLocalMessages reads the local
 * database. Older history is paged first from the database and then from the server, matched by a
 * request timestamp. Incoming messages arrive through the @Subscribe handlers and are filtered by
 * chatId. Locally created messages wait in pendingMessages until the server echoes them back or a
 * timer marks them failed.
 */
package com.lormevio.qq.ui.fragment.group_meaasge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.green.hand.library.widget.EmojiBoard;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.media.picker.MediaPicker;
import com.ralvero.common.util.SharedPrefs;
import com.lormevio.qq.ImageLoader;
import com.lormevio.qq.adapter.WebMessageAdapter;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.bean.WebNiuNiuRewardInfo;
import com.lormevio.qq.bean.WebRedPackageType;
import com.lormevio.qq.bean.WebReiveMessage;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.EmptyPermissionCallback;
import com.lormevio.qq.tools.PermissionUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.group_meaasge.PhotoViewBlackBgActivity;
import com.lormevio.qq.ui.dialog.MessageActionDialog;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.qq.ui.widget.BackEditText;
import com.lormevio.qq.ui.widget.FyIndicatorView;
import com.lormevio.qq.ui.widget.SmoothRecyclerView;
import com.lormevio.qq.websocket.HistoryMessageEvent;
import com.lormevio.qq.websocket.IntEvent;
import com.lormevio.qq.websocket.MessageBatch;
import com.lormevio.qq.websocket.OfflineMessageEvent;
import com.lormevio.qq.websocket.ReceiveMessageHolder;
import com.lormevio.qq.websocket.UploadListener;
import com.lormevio.qq.websocket.WebQuitGroup;
import com.lormevio.qq.websocket.WebSocketDeleteMsg;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.grouptab.MessageSender;
import com.lormevio.qq.websocket.time.RedPacketHelper;
import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebsocketConversationFragment extends BaseFragment implements View.OnClickListener, WebMessageAdapter.MessageActionListener, RedPacketHelper.OnRedPacketListener, WebMessageAdapter.MessageClickListener,
        MessageActionDialog.OnActionListener, RecyclerView.OnItemTouchListener, View.OnFocusChangeListener, EmojiBoard.OnEmojiItemClickListener, ViewPager.OnPageChangeListener, PingunFragment.OnPluginActionListener {
    private TextView sendTextView;
    private ImageView pluginToggle;
    private FrameLayout sendLayout;
    private TextView hintView;
    private BackEditText inputEdit;
    private ImageView emoticonToggle;
    private TextView newMessageCountView;
    private SmoothRecyclerView messageList;
    private EmojiBoard emojiBoard;
    private ProgressBar progressBar;
    private LinearLayout bottomContent;
    private ViewPager viewPager;
    private FyIndicatorView indicator;

    private LinearLayoutManager layoutManager;
    private WebMessageAdapter messageAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * Holds the int userId from "user_info" as a string, so it can be compared with the sender ids
     * of messages to spot the user's own messages.
     */
    private String myUserId;
    // SETTLING: list sits at the bottom, DRAGGING: user is scrolling, IDLE: list reached the top
    private int listState = RecyclerView.SCROLL_STATE_SETTLING;
    /**
     * Counts messages that arrived while listState was DRAGGING; the badge shows this number, or
     * "99+" once it reaches 99.
     */
    private int unreadCount = 0;
    /**
     * Read from "user_info" in bindViews; they decide whether camera and gallery open and whether
     * the message action dialog gets "param_bool".
     */
    protected boolean isManager = false, isGroupOwner = false, isInner = false;

    /**
     * A one-shot flag: the welcome text is sent once after the first local load (success or error)
     * and then cleared.
     */
    private boolean showWelcome = false;
    /**
     * Stops paging loads from overlapping. It is set false when a load starts and true again on
     * local success or error, on a matched server reply, or when the history timeout fires.
     */
    private boolean canLoadMore = true;
    /**
     * Once both are true, onScrolled returns at once and no more history is requested.
     */
    private boolean localHistoryEnd = false, remoteHistoryEnd = false;

    /**
     * Timeouts in milliseconds: historyTimeout unblocks paging if the server never answers,
     * sendTimeout applies to new or retried picture sends, and pendingTimeout applies to messages
     * loaded from the database still in load status 1.
     */
    private int historyTimeout = 8000;
    private int sendTimeout = 30000;
    private int pendingTimeout = 5000;
    /**
     * A value of -1 means no server history request is open; otherwise it holds the timestamp sent
     * with the request, which the reply echoes in extras.time so stale replies can be ignored.
     */
    private Long historyRequestTime = -1L;

    /**
     * Maps a message id to a locally created message not yet confirmed. Every send timer checks
     * for the id here, and an echoed message with the same id replaces the entry and removes it.
     */
    private Map<String, WebSendMessage> pendingMessages = new HashMap<>();

    /**
     * Stays at -1 until bindViews loads "param_keyborad" from prefs; a value of 0 or less makes
     * getKeyboardHeight measure instead.
     */
    private int keyboardHeight = -1;
    /**
     * Added to the keyboard height in getKeyboardHeight; the touch handler derives it from a
     * negative measurement and saves it to prefs.
     */
    private int keyboardOffset = 0;

    protected String chatId;
    protected String chatType = "1";
    private String toId = "";
    private WebUser receiver;

    /**
     * Only ever set to true, here from the arguments and in updateGroupModel, when the group
     * model's office flag is false.
     */
    private boolean isNonOffice = false;
    /**
     * Live messages buffered while an offline sync is running and its batch has not arrived; they
     * are appended after the offline batch.
     */
    private List<WebSendMessage> cachedMessages = new ArrayList<>();
    /**
     * Becomes true after an offline batch is applied, so later live messages go straight to the
     * list; it is reset once the offline flag clears.
     */
    private boolean offlineLoaded = false;

    private int currentPage = 0;

    protected WeakReference<Context> contextRef;
    private MediaPicker mediaPicker;

    private long oldestMsgTime;
    private int lastLoadedPosition;

    public View contentView;
    /**
     * Keeps the global layout callback from collapsing the bottom area again and again while the
     * keyboard stays hidden; it is cleared whenever the keyboard height measures positive.
     */
    private boolean layoutAdjusting;
    /**
     * Becomes true when the input is touched and false when the emoji or plugin panel is opened
     * from its toggle; it selects which collapse rule the layout callback uses.
     */
    private boolean inputTouched;

    protected SkChatGroupModel chatGroup;
    /**
     * The backing list for ConversationPagerAdapter; setupPager clears it and
     * chatHelper.setupPluginPages fills it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Rebuilt by each initSender call and set to null in onDestroyView; setupPager, the click
     * handlers and long-press handlers all go through it.
     */
    protected MessageSender chatHelper;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_websocket_conversation;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        if (getArguments() != null) {
            chatId = getArguments().getString("param_id");
            getArguments().getInt("param_num");
            showWelcome = getArguments().getBoolean("param_bool", false);
            chatGroup = getArguments().getParcelable("group_info");
            chatType = getArguments().getString("param_chat_type", "1");
            toId = getArguments().getString("param_to_id", "");
            receiver = getArguments().getParcelable("param_receiver");
            // A null group leaves isNonOffice false, so permission checks and dialog options
            // follow the office rules.
            if (chatGroup != null && !chatGroup.isOfficeFlag()) {
                isNonOffice = true;
            }
        }

        contextRef = new WeakReference<>(getContext());
        mediaPicker = new MediaPicker();
    }

    @Override
    protected void initData() {

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        emojiBoard.setItemClickListener(this);
        messageList.addOnItemTouchListener(this);
        newMessageCountView.setOnClickListener(this);
        unreadLayout.setOnClickListener(this);

        inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Every touch event, not only the final lift, sizes the bottom area to the keyboard height
        // and asks for the keyboard, so the keyboard fills the space that was reserved for it.
        inputEdit.setOnTouchListener((v, event) -> {
            inputTouched = true;
            if (inputEdit == null) {
                return false;
            }
            inputEdit.setCursorVisible(true);
            adjustBottomHeight();
            showKeyboard();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (emojiBoard.isShown() || viewPager.isShown()) {
                    if (emojiBoard.isShown()) {
                        hideEmojiBoard();
                    } else if (viewPager.isShown()) {
                        hidePluginPanel();
                    }

                    // Runs only while no offset is known. A negative measurement, seen while a
                    // panel is closing, becomes the offset: for example -48 makes keyboardOffset
                    // 48, which is saved under "param_keyborad_offset".
                    if (keyboardOffset <= 0) {
                        int offset = measureKeyboardHeight();
                        if (offset < 0) {
                            keyboardOffset = -offset;
                            SharedPrefs keyboardInfo = new SharedPrefs("keyborad_info");
                            keyboardInfo.put(App.appContext, "param_keyborad_offset", keyboardOffset);
                        }
                    }

                    // The scroll waits 200 ms so it runs after the layout caused by closing the
                    // panel.
                    inputEdit.postDelayed(() -> scrollToBottom(), 200);
                }
            }

            // If no height is known yet, sizing is tried again after 500 ms, when
            // measureKeyboardHeight can see the open keyboard.
            if (keyboardHeight <= 0) {
                inputEdit.postDelayed(() -> adjustBottomHeight(), 500);
            }

            // Returning false leaves the touch unconsumed, so the EditText still places the cursor
            // and handles selection.
            return false;
        });

        // When BackEditText reports the keyboard was dismissed, the reserved bottom space is
        // collapsed 200 ms later.
        inputEdit.setOnKeyBoardHideListener((v, keyDoard) -> {
            hideKeyboard();
            inputEdit.postDelayed(() -> hideBottomContent(), 200);
        });

        // Sends only for a real ENTER key event. It returns true for every editor action, so IME
        // action buttons with a null event are consumed without sending.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    sendTextMessage();
                }
                return true;
            }
        });

        // Collapses the bottom area when the keyboard closes on its own. It acts only when
        // bottomContent is still at keyboard height, no collapse is in progress, and either the
        // plugin pager is collapsed or the emoji board is hidden.
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int keyboardHeight = measureKeyboardHeight();
                if (keyboardHeight <= 0) {
                    //隐藏键盘的时候收起面板

                    if (bottomContent != null && bottomContent.getHeight() == getKeyboardHeight() && !layoutAdjusting) {
                        if (viewPager.getLayoutParams().height == 0 || !emojiBoard.isShown()) {
                            // After a direct touch on the input, the area collapses right away;
                            // otherwise it collapses only if the input still has focus.
                            // layoutAdjusting is set in both branches, even when nothing was
                            // hidden.
                            if (inputTouched) {
                                layoutAdjusting = true;
                                hideBottomContent();
                            } else {
                                layoutAdjusting = true;
                                if (inputEdit.hasFocus() && getKeyboardHeight() == bottomContent.getHeight()) {
                                    hideBottomContent();
                                }
                            }
                        }
                    }
                } else {
                    layoutAdjusting = false;
                }
            }
        });

        // Uses RecyclerView's own scroll states both as events and as values for listState. Image
        // loading pauses while the list moves and resumes when it stops.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (getActivity() != null) {
                                ImageLoader.with(getActivity()).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reaching the last item while idle makes the list "at bottom" again and
                        // clears the badge; reaching item 0 instead marks it as at the top.
                        if (listState != RecyclerView.SCROLL_STATE_SETTLING &&
                                layoutManager.findLastVisibleItemPosition() == getLastPosition()) {
                            listState = RecyclerView.SCROLL_STATE_SETTLING;
                            if (newMessageCountView.getVisibility() == View.VISIBLE) {
                                newMessageCountView.setVisibility(View.GONE);
                            }
                            unreadCount = 0;
                        } else if (listState != RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0) {
                            listState = RecyclerView.SCROLL_STATE_IDLE;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        listState = RecyclerView.SCROLL_STATE_DRAGGING;
                        try {
                            if (getActivity() != null) {
                                ImageLoader.with(getActivity()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        try {
                            if (getActivity() != null) {
                                ImageLoader.with(getActivity()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }


            @SuppressLint("CheckResult")
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (localHistoryEnd && remoteHistoryEnd) {
                    return;
                }

                if (!recyclerView.canScrollVertically(-1)) {
                    if (canLoadMore) {
                        canLoadMore = false;
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        // Captured before prepending so the view can be kept in place. For
                        // example, with lastVisible 9 and 20 messages prepended, scrolling to 29
                        // shows the same item again.
                        final int lastVisible = layoutManager.findLastVisibleItemPosition();
                        if (!localHistoryEnd) {
                            Observable.just(1).subscribeOn(Schedulers.io())
                                    .map(integer -> App.database.messageDao().getMessagesBefore(chatId, messageAdapter.getOldestTime()))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<List<WebSendMessage>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(List<WebSendMessage> messages) {
                                            if (messages.size() > 0) {
                                                messageAdapter.prependMessages(messages);
                                                messageList.scrollToPosition(lastVisible + messages.size());
                                                if (progressBar.getVisibility() == View.VISIBLE) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                                canLoadMore = true;
                                            } else {
                                                // An empty local page ends local paging for good and
                                                // passes the same anchor position to the server
                                                // request.
                                                localHistoryEnd = true;
                                                requestHistory(lastVisible);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (progressBar.getVisibility() == View.VISIBLE) {
                                                progressBar.setVisibility(View.GONE);
                                            }
                                            canLoadMore = true;
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        } else if (!remoteHistoryEnd) {
                            requestHistory(lastVisible);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
            hideEmojiBoard();
            hidePluginPanel();
            inputEdit.postDelayed(() -> hideBottomContent(), 200);
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            hideBottomContent();
        }
    }

    @Override
    public void onClick(String emoji) {
        if (emoji.equals("/DEL")) {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            Editable text = inputEdit.getText();
            text.insert(inputEdit.getSelectionStart(), emoji);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.moveIndicator(currentPage, position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rc_emoticon_toggle:
                if (emojiBoard.isShown()) {
                    adjustBottomHeight();
                    showKeyboard();
                    hidePluginPanel();
                    hideEmojiBoard();
                } else {
                    adjustBottomHeight();
                    inputEdit.clearFocus();
                    hidePluginPanel();
                    showEmojiBoard();
                    hideKeyboard();
                    scrollToBottom();
                    inputTouched = false;
                }

                break;

            // Tapping the badge jumps to the newest message and resets the unread state.
            case R.id.rc_new_message_number:
                scrollToBottom();
                listState = RecyclerView.SCROLL_STATE_SETTLING;
                newMessageCountView.setVisibility(View.GONE);
                unreadCount = 0;
                break;

            case R.id.mSendTextView:
                sendTextMessage();
                break;
            case R.id.pinun_toggle:
                // Whether the plugin pager is open is judged by its measured height, because
                // hidePluginPanel collapses it to height 0 instead of hiding it.
                if (viewPager.getHeight() == 0) {
                    adjustBottomHeight();
                    inputEdit.clearFocus();
                    hideEmojiBoard();
                    showPluginPanel();
                    hideKeyboard();
                    scrollToBottom();
                    inputTouched = false;
                } else {
                    adjustBottomHeight();
                    showKeyboard();
                    hidePluginPanel();
                    hideEmojiBoard();
                }
                break;
        }
    }

    /**
     * Returns to the "at bottom" state: it scrolls to the last item, hides the badge and resets
     * unreadCount.
     */
    private void clearUnreadAndScrollToBottom() {
        scrollToBottom();
        listState = RecyclerView.SCROLL_STATE_SETTLING;
        if (newMessageCountView.getVisibility() == View.VISIBLE) {
            newMessageCountView.setVisibility(View.GONE);
        }
        unreadCount = 0;
    }

    private void scrollToBottom() {
        // getLastPosition is -1 when the adapter is empty.
        if (messageList != null && messageAdapter != null) {
            messageList.scrollToPosition(getLastPosition());
        }
    }

    /**
     * Whitespace-only input is ignored. Nothing is added to the adapter here, so the list gains
     * the message only through one of the event handlers.
     */
    private void sendTextMessage() {
        String text = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            WebSocketMessages.sendTextMessage(chatId, toId, text, chatType,receiver);
            inputEdit.setText("");
        }
    }

    /**
     * Can run more than once, since updateGroupModel calls it again. Old page listeners are
     * removed first so onPageSelected is not registered twice, and chatHelper must exist because
     * it refills the shared fragments list before the new adapter is set.
     */
    private void setupPager() {
        viewPager.clearOnPageChangeListeners();
        PagerAdapter adapter = new ConversationPagerAdapter(getChildFragmentManager());
        fragments.clear();
        chatHelper.setupPluginPages(indicator, this, fragments, chatGroup);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Makes the bottom container exactly as tall as the keyboard plus offset, so the keyboard,
     * emoji board and plugin pager all take the same space; it only re-lays out when the height
     * changes.
     */
    private void adjustBottomHeight() {
        int keyboardHeight = getKeyboardHeight();
        if (bottomContent.getLayoutParams().height != keyboardHeight) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) bottomContent.getLayoutParams();
            lps.height = keyboardHeight;
            bottomContent.setLayoutParams(lps);
        }
    }

    /**
     * While the board is shown, the toggle icon switches to the keyboard drawable, and
     * hideEmojiBoard switches it back.
     */
    private void showEmojiBoard() {
        if (!emojiBoard.isShown()) {
            emoticonToggle.setImageResource(io.rong.imkit.R.drawable.rc_keyboard);
            emojiBoard.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The pager is opened and closed by its layout height, 200 dp or 0, not by visibility; the
     * indicator is shown and hidden with it.
     */
    private void showPluginPanel() {
        if (viewPager.getLayoutParams().height != ViewUtils.dpToPx(200.0F)) {
            viewPager.getLayoutParams().height = ViewUtils.dpToPx(200.0F);
            indicator.setVisibility(View.VISIBLE);
            viewPager.requestLayout();
        }
    }

    private void hidePluginPanel() {
        if (viewPager.getLayoutParams().height != 0) {
            viewPager.getLayoutParams().height = 0;
            indicator.setVisibility(View.GONE);
            viewPager.requestLayout();
        }
    }

    private void hideEmojiBoard() {
        if (emojiBoard.isShown()) {
            emojiBoard.setVisibility(View.GONE);
            emoticonToggle.setImageResource(R.drawable.rc_emotion_toggle_selector);
        }
    }

    private void showKeyboard() {
        // Focus is requested before showSoftInput, which acts only on the view that has focus.
        inputEdit.requestFocus();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(inputEdit, 0);
        }
    }

    private void hideKeyboard() {
        // Focus is cleared only when the input method service was obtained, that is, after
        // initListeners has run.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            inputEdit.clearFocus();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initChat();
    }

    private void initChat() {
        // The map has no subscribeOn, so binding, listeners and adapter setup run synchronously on
        // the thread that subscribes. observeOn then posts onNext to the main looper, so
        // loadLocalMessages starts only after all setup is done.
        Observable.just(1)
                .map(integer -> {
                    bindViews();
                    initListeners();
                    updateConnectionHint();
                    initAdapter();
                    return 1;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                        loadLocalMessages();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateConnectionHint() {
        // Shows the "connecting" hint when the socket is down; onStatusChanged updates it later.
        boolean isConnected = WebSocketManager.getInstance().isConnected();
        if (!isConnected) {
            if (hintView.getVisibility() == View.GONE) {
                hintView.setVisibility(View.VISIBLE);
            }
            hintView.setText(getString(R.string.websocket_connecting));
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    private LinearLayout unreadLayout;

    /**
     * Reads the user flags and the saved keyboard sizes before finding the views. If the list view
     * is missing it returns early, so no listeners are set and initSender never runs.
     */
    private void bindViews() {
        SharedPrefs userInfo = new SharedPrefs("user_info");
        myUserId = userInfo.getInt(App.appContext, "userId") + "";
        isManager = userInfo.getBoolean(App.appContext, "managerFlag");
        isGroupOwner = userInfo.getBoolean(App.appContext, "groupowenFlag");
        isInner = userInfo.getBoolean(App.appContext, "innerFlag");

        SharedPrefs keyboardInfo = new SharedPrefs("keyborad_info");
        keyboardHeight = keyboardInfo.getInt(App.appContext, "param_keyborad");
        keyboardOffset = keyboardInfo.getInt(App.appContext, "param_keyborad_offset");
        unreadLayout = findView(R.id.rc_unread_message_layout);
        TextView unreadCountTV = findView(R.id.rc_unread_count);
        inputEdit = findView(R.id.mEditText);
        sendLayout = findView(R.id.mSendTextView);
        sendTextView = findView(R.id.sendText);
        pluginToggle = findView(R.id.pinun_toggle);
        messageList = findView(R.id.mRecyclerView);
        viewPager = findView(R.id.mViewPager);
        indicator = findView(R.id.fyIndicator);
        emoticonToggle = findView(R.id.rc_emoticon_toggle);
        newMessageCountView = findView(R.id.rc_new_message_number);
        hintView = findView(R.id.hintView);
        emojiBoard = findView(R.id.emojiBoard);
        progressBar = findView(R.id.progressBar);
        bottomContent = findView(R.id.ll_bottom_content);
        contentView = findView(R.id.mRlContent);
        if (messageList == null)
            return;
        // A change duration of 0 makes notifyItemChanged updates, such as status changes, redraw
        // without the item animator's crossfade.
        Objects.requireNonNull(messageList.getItemAnimator()).setChangeDuration(0);

        // Set listeners
        emoticonToggle.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        pluginToggle.setOnClickListener(this);
        inputEdit.addTextChangedListener(new InputTextWatcher());

        // Must run before initAdapter, because setupPager there uses chatHelper.
        initSender();
    }

    private void requestCamera() {
        // The camera opens only after the permission is granted.
        if (getContext() == null)
            return;
        PermissionUtils.request(Objects.requireNonNull(getContext()), PermissionUtils.RequestCode.CAMERA, PermissionUtils.CAMERA_PERMISSIONS, new EmptyPermissionCallback() {
            @Override
            public void onGranted() {
                super.onGranted();
                mediaPicker.openCamera(WebsocketConversationFragment.this);
            }
        });
    }

    /**
     * Swaps the send button and the plugin toggle, so exactly one of them is visible, depending on
     * whether the input is empty.
     */
    class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                sendTextView.setVisibility(View.GONE);
                pluginToggle.setVisibility(View.VISIBLE);
            } else {
                sendTextView.setVisibility(View.VISIBLE);
                pluginToggle.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @SuppressLint("CheckResult")
    private void loadLocalMessages() {
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(integer -> App.database.messageDao().getRecentMessages(chatId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WebSendMessage>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<WebSendMessage> messages) {
                        // The adapter can already be null if the view was destroyed during the
                        // query; then the result is dropped.
                        if (messageAdapter != null) {
                            if (messages != null && messages.size() > 0) {
                                // Messages stored while still in load status 1 get their own
                                // failure timers before they are shown.
                                watchPendingMessages(messages);
                                messageAdapter.addMessages(messages);

                                lastLoadedPosition = getLastPosition();
                                scrollToBottom();
                                listState = RecyclerView.SCROLL_STATE_SETTLING;

                                oldestMsgTime = messages.get(0).getCreateTime();
                            } else {
                                requestHistory(-1);
                            }

                            // The welcome text is the string resource followed by the user's
                            // nickname, sent with no recipient id and no receiver.
                            if (showWelcome) {
                                WebSocketMessages.sendTextMessage(chatId, "",
                                        getString(R.string.websocket_welcome) + AppState.userInfo.getNick(), chatType,null);
                                showWelcome = false;
                            }
                            dismissProgress();
                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        if (showWelcome) {
                            WebSocketMessages.sendTextMessage(chatId, "",
                                    getString(R.string.websocket_welcome) + AppState.userInfo.getNick(), chatType,null);
                            showWelcome = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
    }

    private void requestGallery() {
        // The gallery opens only after storage permission is granted.
        if (getContext() == null)
            return;
        PermissionUtils.request(Objects.requireNonNull(getContext()), PermissionUtils.RequestCode.EXTERNAL, PermissionUtils.STORAGE_PERMISSIONS, new EmptyPermissionCallback() {
            @Override
            public void onGranted() {
                super.onGranted();
                mediaPicker.openGallery(WebsocketConversationFragment.this);
            }
        });
    }

    private int getLastPosition() {
        // Returns 0 with no adapter and -1 with an empty one.
        return messageAdapter == null ? 0 : (messageAdapter.getItemCount() - 1);
    }

    private int getKeyboardHeight() {
        // Uses the stored height, or else measures it. A measured 0 falls back to 780 px without
        // storing it, while any other measured value is stored in the field. For example, stored
        // 0, measured 900 and offset 48 give 948.
        int height = keyboardHeight;
        if (height <= 0) {
            height = measureKeyboardHeight();
            if (height == 0) {
                height = 780;
            } else if (keyboardHeight <= 0) {
                keyboardHeight = height;
            }
        }

        return height + keyboardOffset;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavBarHeight() {
        int usableHeight;
        int realHeight;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            usableHeight = metrics.heightPixels;
            this.getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            realHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    private int measureKeyboardHeight() {
        // Keyboard height is the root view height minus the bottom of the visible frame, minus the
        // navigation bar on API 20 and later. For example 2340 - 1400 - 126 = 814. With the
        // keyboard closed the result can be 0 or negative.
        if (getActivity() == null) {
            return 0;
        }

        Rect visibleBounds = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleBounds);
        int heightDiff = getActivity().getWindow().getDecorView().getRootView().getHeight() - visibleBounds.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            heightDiff = heightDiff - getNavBarHeight();
        }
        // The first positive measurement is saved to prefs only while no height is stored; the
        // field itself is updated by getKeyboardHeight.
        if (heightDiff > 0 && keyboardHeight <= 0) {
            SharedPrefs keyboardInfo = new SharedPrefs("keyborad_info");
            keyboardInfo.put(App.appContext, "param_keyborad", heightDiff);
        }

        return heightDiff;
    }

    private void hideBottomContent() {
        // Collapses the reserved bottom space by setting its layout height to 0.
        if (bottomContent != null && bottomContent.getLayoutParams().height != 0) {
            bottomContent.getLayoutParams().height = 0;
            bottomContent.requestLayout();
        }
    }

    public boolean handleBackPressed() {
        // Returns true only when the plugin pager or emoji board was closed. Hiding the keyboard
        // alone returns false, so the caller can go on with its own back handling.
        if (inputEdit != null && inputEdit.hasFocus()) {
            hideKeyboard();
        }

        boolean result = false;
        if (viewPager != null && viewPager.getHeight() != 0) {
            hidePluginPanel();
            result = true;
        }

        if (emojiBoard != null && emojiBoard.isShown()) {
            hideEmojiBoard();
            result = true;
        }

        hideBottomContent();

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initAdapter() {

        layoutManager = new LinearLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new WebMessageAdapter(myUserId, getActivity());
        messageAdapter.setActionListener(this);
        messageAdapter.setClickListener(this);
        messageList.setAdapter(messageAdapter);
        setupPager();
        EventBus.getDefault().register(this);
    }

    protected void initSender() {
        // Builds a new sender from the current permission flags; updateGroupModel calls it again
        // after isNonOffice may have changed.
        chatHelper = new MessageSender(chatType, isNonOffice, isManager, isGroupOwner, isInner);
        chatHelper.bindContentView(contentView, chatId);
    }

    @Override
    public void onRequestCamera() {
        if (isNonOffice) {
            requestCamera();
        } else {
            if (TextUtils.equals(chatType, "1")) {
                if (isManager || isGroupOwner || isInner) {
                    requestCamera();

                } else {
                    showToast("暂不开放");
                }
            } else {
                requestCamera();
            }
        }
    }

    @Override
    public void onRequestGallery() {
        if (isNonOffice) {
            requestGallery();
        } else {
            if (TextUtils.equals(chatType, "1")) {
                if (isManager || isGroupOwner || isInner) {
                    requestGallery();

                } else {
                    showToast("暂不开放");
                }
            } else {
                requestGallery();
            }
        }
    }

    @Override
    public void onItemClick(WebSendMessage message) {
        chatHelper.handleClick(message, inputEdit);
    }

    @Override
    public void onItemLongClick(WebSendMessage message) {
        if (message == null || message.getUser() == null) {
            return;
        }
        chatHelper.handleLongClick(message, getTipDialog(), inputEdit);
    }

    @Override
    public void onDelete(WebSendMessage message) {
        if (message == null || message.getId() == null || message.getUser() == null) {
            return;
        }
        chatHelper.handleUserClick(message, chatId, myUserId);
    }

    @Override
    public void onForward(WebSendMessage message) {
        App.database.messageDao().delete(message);
        messageAdapter.removeMessage(message);
    }

    @Override
    public void onTextLongClick(boolean isCustomer, WebSendMessage message, View v) {
        if (getFragmentManager() != null) {
            MessageActionDialog dialog = new MessageActionDialog();
            dialog.setActionListener(this);
            dialog.setMessage(message);
            Bundle arguments = new Bundle();

            if (isNonOffice) {
                if (isInner) {
                    arguments.putBoolean("param_bool", true);
                } else {
                    if (TextUtils.equals(message.getUser().getUserId(), myUserId)) {
                        arguments.putBoolean("param_bool", true);
                    }
                }
            } else {
                if (isManager || isGroupOwner || isInner) {
                    arguments.putBoolean("param_bool", true);
                } else {
                    if (TextUtils.equals(message.getUser().getUserId(), myUserId)) {
                        arguments.putBoolean("param_bool", true);
                    }
                }
            }


            dialog.setArguments(arguments);
            dialog.show(getFragmentManager(), "message_action");
        }
    }

    @Override
    public void onMessageAction(WebSendMessage message, String from) {
        if (getFragmentManager() != null) {
            MessageActionDialog dialog = new MessageActionDialog();
            dialog.setActionListener(this);
            dialog.setMessage(message);
            Bundle arguments = new Bundle();
            if (isNonOffice) {
                if (isInner) {
                    arguments.putBoolean("param_bool", true);
                }
            } else {
                if (isManager || isGroupOwner || isInner) {
                    arguments.putBoolean("param_bool", true);
                } else {
                    if (TextUtils.equals(message.getUser().getUserId(), myUserId)) {
                        arguments.putBoolean("param_bool", true);
                    }
                }
            }
            arguments.putBoolean("param_bool_show", true);
            dialog.setArguments(arguments);
            dialog.show(getFragmentManager(), "message_action");
        }
    }

    @Override
    public void onImagePreview(View view, String path) {
        Intent intent = new Intent(getActivity(), PhotoViewBlackBgActivity.class);
        intent.putExtra("PHOTO_PATH", path);
        intent.putExtra("ACTIVITY_TITLE", "图片展示");
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
                Objects.requireNonNull(getActivity()), view, "webShareImg").toBundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataMemberInfo(WebUser userinfo) {
        if (userinfo != null) {
            if (messageAdapter != null) {
                messageAdapter.updateUser(userinfo.getUserId(), userinfo.getAvatar(), userinfo.getNick());
            }
        }
    }

    @Override
    public void onCopyText(String content) {
        ClipboardManager clipboard = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copyText", content);
        clipboard.setPrimaryClip(clip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendData(MessageBatch batch) {
        if (batch == null || batch.getMessages() == null || batch.getMessages().size() == 0 ||
                !TextUtils.equals(batch.getGroupName(), chatId)) {
            return;
        }
        messageAdapter.addMessages(batch.getMessages());
        scrollToBottom();
        listState = RecyclerView.SCROLL_STATE_SETTLING;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeleteMsg(WebSocketDeleteMsg msg) {
        if (messageAdapter == null || msg == null || msg.getReiveMessage() == null ||
                msg.getReiveMessage().getData() == null || TextUtils.isEmpty(msg.getReiveMessage().getData().getId())) {
            return;
        }

        messageAdapter.removeMessageById(msg.getReiveMessage().getData().getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnQuitMsg(WebQuitGroup msg) {
        if (msg == null || TextUtils.isEmpty(msg.getId()) ||
                !TextUtils.equals(msg.getId(), chatId)) {
            return;
        }
        if (!TextUtils.isEmpty(msg.getMsg())) {
            ToastUtils.showToast(msg.getMsg());
        } else {
            ToastUtils.showToast("您已被请出该群！");
        }

        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), AppMainActivity.class));
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForbiddenMessage(ReceiveMessageHolder event) {
        if (event == null ||
                messageAdapter == null ||
                messageList == null ||
                event.getReceiveMessage() == null ||
                event.getReceiveMessage().getData() == null ||
                !TextUtils.equals(event.getReceiveMessage().getData().getChatId(), chatId)) {
            return;
        }
        WebSendMessage message = event.getReceiveMessage().getData();
        if (listState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (newMessageCountView.getVisibility() == View.GONE) {
                newMessageCountView.setVisibility(View.VISIBLE);
            }
            unreadCount++;
            if (unreadCount >= 99) {
                newMessageCountView.setText("99+");
            } else {
                newMessageCountView.setText(unreadCount + "");
            }

        }
        message.setCode(event.getReceiveMessage().getCode());
        message.setHintMsg(event.getReceiveMessage().getMsg());
        // For a locally pending message, the local content (such as the local image path) is kept
        // and the existing row is updated in place instead of a second row being added.
        if (pendingMessages.containsKey(message.getId())) {
            WebSendMessage pendingMsg = pendingMessages.get(message.getId());
            message.setContent(Objects.requireNonNull(pendingMsg).getContent());
            messageAdapter.upsertMessage(message);
            pendingMessages.remove(message.getId());
        } else {
            messageAdapter.addMessage(message);
        }

        // Jumps to the bottom for the user's own messages, or when the list was already at the
        // bottom; otherwise the badge count stays.
        if (message.getUser() != null && !TextUtils.isEmpty(message.getUser().getUserId()) && (TextUtils.equals(message.getUser().getUserId(), myUserId) || listState == RecyclerView.SCROLL_STATE_SETTLING)) {
            scrollToBottom();
            listState = RecyclerView.SCROLL_STATE_SETTLING;
            if (newMessageCountView.getVisibility() == View.VISIBLE) {
                newMessageCountView.setVisibility(View.GONE);
            }
            unreadCount = 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketMsg(WebReiveMessage event) {
        if (event == null || messageAdapter == null || messageList == null || event.getData() == null ||
                !TextUtils.equals(event.getData().getChatId(), chatId)) {
            return;
        }

        if (AppState.offlineFlag.get()) {
            if (!offlineLoaded) {
                cachedMessages.add(event.getData());
            } else {
                handleIncomingMessage(event);
            }
        } else {
            offlineLoaded = false;
            handleIncomingMessage(event);
        }
    }


    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketUpOfflineMsg(OfflineMessageEvent event) {
        if (messageAdapter == null || !TextUtils.equals(chatId, event.getChatId())) {
            return;
        }

        List<WebSendMessage> messages = event.getMessages();
        long count = event.getCount();
        if (messages == null || messages.size() == 0) {
            return;
        }
        if (count > 100) {
            messageAdapter.clear();
        }
        // Taken after any clear and before appending, so it points at the last item the user had
        // already seen.
        final int lastPosition = getLastPosition();
        List<WebSendMessage> msgList = new ArrayList<>(messages);
        if (cachedMessages.size() > 0) {
            msgList.addAll(cachedMessages);
            cachedMessages.clear();
        }
        // Pending local copies echoed back in this batch are removed silently first, so each
        // message appears once after addMessages.
        for (int i = 0; i < msgList.size(); i++) {
            WebSendMessage message = msgList.get(i);
            if (pendingMessages.containsKey(message.getId())) {
                WebSendMessage pendingMease = pendingMessages.get(message.getId());
                if (pendingMease != null) {
                    messageAdapter.removeMessageSilently(pendingMease);
                }
                pendingMessages.remove(message.getId());
            }
        }

        messageAdapter.addMessages(msgList);

        if (count > 100) {
            if (messages.size() > 0) {
                scrollToBottom();
                listState = RecyclerView.SCROLL_STATE_SETTLING;
            }
        } else {
            // For example, 5 offline messages added to a list of 20 items scroll to item 19, set
            // listState to DRAGGING and show "5". At 99 or more, the badge reads "99+" and the
            // scroll position and state are left as they were.
            if (messages.size() > 0) {
                newMessageCountView.setVisibility(View.VISIBLE);
                if (messages.size() >= 99) {
                    newMessageCountView.setText("99+");
                } else {
                    messageList.scrollToPosition(lastPosition);
                    listState = RecyclerView.SCROLL_STATE_DRAGGING;
                    unreadCount = messages.size();
                    newMessageCountView.setText(unreadCount + "");
                }

            }
        }
        offlineLoaded = true;
    }

    @SuppressLint("CheckResult")
    private void watchPendingMessages(List<WebSendMessage> messages) {
        for (int i = 0; i < messages.size(); i++) {
            WebSendMessage message = messages.get(i);
            if (message.getLoadstatus() == 1) {
                String messageId = message.getId();
                pendingMessages.put(messageId, message);
                Observable.timer(pendingTimeout, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            if (pendingMessages.containsKey(messageId)) {
                                message.setLoadstatus(3);
                                App.database.messageDao().insert(message);
                                if (messageAdapter != null) {
                                    messageAdapter.replaceMessage(message);
                                }
                            }
                        });
            }
        }
    }

    @SuppressLint("CheckResult")
    private void requestHistory(final int lastPosition) {
        if (messageAdapter == null) {
            return;
        }

        historyRequestTime = System.currentTimeMillis();
        final long requestTime = historyRequestTime;
        WebSocketMessages.sendHistoryRequest(messageAdapter.getOldestTime(), chatId,
                historyRequestTime, lastPosition, chatType);
        Observable.timer(historyTimeout, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (historyRequestTime == requestTime) {
                        historyRequestTime = -1L;
                        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                        canLoadMore = true;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistroyMsg(HistoryMessageEvent event) {
        if (messageAdapter == null || !TextUtils.equals(chatId, event.getMessage().getData().getChatId())) {
            return;
        }

        if (historyRequestTime != -1 && event.getMessage().getData().getExtras().getTime() == historyRequestTime) {
            historyRequestTime = -1L;
            List<WebSendMessage> messages = event.getMessage().getData().getMsgList();
            int lastPosition = event.getMessage().getData().getExtras().getLast();
            if (messages != null && messages.size() != 0) {
                messageAdapter.prependMessages(messages);
                if (lastPosition == -1) {
                    messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
                } else {
                    messageList.scrollToPosition(lastPosition + messages.size());
                }
            } else {
                remoteHistoryEnd = true;
            }

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            canLoadMore = true;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRetry(WebSendMessage message) {
        String messageId = message.getId();
        pendingMessages.put(messageId, message);
        messageAdapter.addMessage(message);
        App.database.messageDao().insert(message);

        scrollToBottom();
        Observable.timer(sendTimeout, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (pendingMessages.containsKey(messageId)) {
                        message.setLoadstatus(3);
                        App.database.messageDao().insert(message);
                        if (messageAdapter != null) {
                            messageAdapter.replaceMessage(message);
                        }
                    }
                });

        String content = message.getContent();
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            String filePath = jsonObject.getString("url");
            int width = jsonObject.getInteger("width");
            int height = jsonObject.getInteger("height");

            AppUtils.uploadImage(AppUtils.getFileName(filePath) + ".png", filePath,
                    new UploadCallback(width, height, messageId, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> imgs = PictureSelector.obtainMultipleResult(data);
                if (imgs == null || imgs.isEmpty()) {
                    break;
                }

                LocalMedia media = imgs.get(0);
                if (media == null) {
                    return;
                }

                String filePath;
                if (media.isCompressed()) {
                    filePath = media.getCompressPath();
                } else {
                    filePath = media.getCutPath();
                }

                // The id is created locally and used for the pending entry, the timer and the
                // upload callback, so the server's echo with the same id replaces this row.
                String messageId = WebSocketMessages.randomId();
                WebSendMessage message = WebSocketMessages.buildPictureMessage(chatId, toId, filePath, chatId,
                        media.getWidth(), media.getHeight(), chatType, messageId, receiver);

                pendingMessages.put(messageId, Objects.requireNonNull(message));
                messageAdapter.addMessage(message);
                App.database.messageDao().insert(message);

                scrollToBottom();
                Observable.timer(sendTimeout, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            if (pendingMessages.containsKey(messageId)) {
                                message.setLoadstatus(3);
                                App.database.messageDao().insert(message);
                                if (messageAdapter != null) {
                                    messageAdapter.replaceMessage(message);
                                }
                            }
                        });

                // The upload name is the file name with ".png" appended; on success the callback
                // sends the remote URL with the same id and size.
                AppUtils.uploadImage(AppUtils.getFileName(filePath) + ".png", filePath,
                        new UploadCallback(media.getWidth(), media.getHeight(), messageId, message));

                break;
        }
    }

    /**
     * Pages come from the shared fragments list, so setupPager must refill that list before an
     * adapter is attached.
     */
    class ConversationPagerAdapter extends FragmentPagerAdapter {

        public ConversationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onRedPacketOpened(int position) {
        if (messageAdapter == null) {
            return;
        }

        WebSendMessage message = messageAdapter.getMessage(position);
        App.database.messageDao().updateStatus(message.getId(), message.getStatus());
        messageAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRedPacketAction(String msgType, String packetType, int position, WebRedPackageType rp,
                                  WebNiuNiuRewardInfo niuniuRewardInfo, boolean isSelf, String
                                          nick, String avatar, WebSendMessage itemMessage) {
        // Dispatch depends on the message type and packet type. When the item status is "2", the
        // opened details are shown instead of opening the packet again.
        if(TextUtils.equals(msgType,"7")){
            // Message type "7" shows the reward by id; type "6" is sent on by packet type; other
            // message and packet types do nothing.
            if (getActivity() != null) {
                RedPacketHelper.showNiuNiuReward(getActivity(),isSelf,niuniuRewardInfo.getId() + "");
            }
        }else if(TextUtils.equals(msgType, "6")){
        switch (packetType) {
            case "0":
            case "1":
            case "3":
            case "4":
            case "5":
                if ("2".equals(itemMessage.getStatus())) {
                    // Both packet groups need a live context; if the weak reference was cleared,
                    // nothing happens.
                    if (contextRef != null && contextRef.get() != null) {
                        RedPacketHelper.showOpenedRedPacket(contextRef.get(), rp.getRedpacketId());
                    }
                } else {
                    if (contextRef != null && contextRef.get() != null) {
                        RedPacketHelper.openRedPacket(contextRef, rp, isSelf, nick, avatar, itemMessage, this, position, packetType);
                    }
                }
                break;
            case "2":
            case "8":
                if ("2".equals(itemMessage.getStatus())) {
                    if (contextRef != null && contextRef.get() != null) {
                        RedPacketHelper.showOpenedSpecialRedPacket(contextRef.get(), isSelf, rp.getRedpacketId());
                    }
                } else {
                    if (contextRef != null && contextRef.get() != null) {
                        RedPacketHelper.openSpecialRedPacket(contextRef, rp, isSelf, nick, avatar, itemMessage, this, position);
                    }
                }
                break;
        }
    }
   }

    /**
     * Updates the badge while the user is scrolling, then merges the message with its pending
     * local copy or appends it. Messages without a sender id scroll to the bottom only when their
     * type is "11" or "12" and the list is at the bottom.
     */
    private void handleIncomingMessage(WebReiveMessage event) {

        if (listState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (newMessageCountView.getVisibility() == View.GONE) {
                newMessageCountView.setVisibility(View.VISIBLE);
            }
            unreadCount++;
            if (unreadCount >= 99) {
                newMessageCountView.setText("99+");
            } else {
                newMessageCountView.setText(unreadCount + "");
            }

        }
        WebSendMessage message = event.getData();
        if (pendingMessages.containsKey(message.getId())) {
            WebSendMessage pendingMsg = pendingMessages.get(message.getId());
            message.setContent(Objects.requireNonNull(pendingMsg).getContent());
            messageAdapter.upsertMessage(message);
            pendingMessages.remove(message.getId());
        } else {
            messageAdapter.addMessage(message);
        }

        if (message.getUser() != null && !TextUtils.isEmpty(message.getUser().getUserId()) && (TextUtils.equals(message.getUser().getUserId(), myUserId) || listState == RecyclerView.SCROLL_STATE_SETTLING)) {
            clearUnreadAndScrollToBottom();
        } else {
            if (TextUtils.equals("11", message.getMsgType()) || TextUtils.equals("12", message.getMsgType())) {
                if (listState == RecyclerView.SCROLL_STATE_SETTLING) {
                    clearUnreadAndScrollToBottom();
                }
            }
        }
    }

    /**
     * Carries the size and local message through the upload so success can send the picture with
     * the same id, and failure can mark that exact message.
     */
    class UploadCallback implements UploadListener {
        private WebSendMessage message;
        private String messageId;
        private int width;
        private int height;

        UploadCallback(int width, int height, String messageId, WebSendMessage message) {
            this.width = width;
            this.height = height;
            this.messageId = messageId;
            this.message = message;
        }

        @Override
        public void onFailure(String url) {
            if (inputEdit == null) {
                return;
            }

            inputEdit.post(() -> {
                message.setLoadstatus(2);
                App.database.messageDao().insert(message);
                messageAdapter.replaceMessage(message);
            });
        }

        @Override
        public void onSuccess(String url) {
            WebSocketMessages.sendPictureMessage(chatId, toId, url, width, height, messageId, chatType,receiver);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        com.yanzhenjie.kalle.Kalle.cancel(getContext());
        if (chatHelper != null) {
            chatHelper.release(chatId);
            chatHelper = null;
        }
        sendTextView = null;
        hintView = null;
        if (sendLayout != null) {
            sendLayout.setOnClickListener(null);
            sendLayout = null;
        }
        if (emoticonToggle != null) {
            emoticonToggle.setOnClickListener(null);
            emoticonToggle = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }
        if (bottomContent != null) {
            bottomContent = null;
        }
        if (pluginToggle != null) {
            pluginToggle.setOnClickListener(null);
            pluginToggle = null;
        }
        if (inputEdit != null) {
            inputEdit.clearFocus();
            inputEdit = null;
        }
        if (emojiBoard != null) {
            emojiBoard.setItemClickListener(null);
            emojiBoard = null;
        }
        indicator = null;
        if (messageList != null) {
            messageList.setLayoutManager(null);
            messageList = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager.addOnPageChangeListener(null);
            viewPager = null;
        }
        if (messageAdapter != null) {
            messageAdapter.setData(null);
            messageAdapter = null;
        }
        if (contextRef != null) {
            contextRef.clear();
        }
        super.onDestroyView();
    }

    /**
     * Needs the views bound, since setupPager uses viewPager and indicator. A non-office group
     * switches isNonOffice on, and the sender and plugin pages are rebuilt with the new model.
     */
    public void updateGroupModel(SkChatGroupModel chatGroup) {
        if(chatGroup == null){
            return;
        }
        this.chatGroup = chatGroup;
        if (chatGroup != null && !chatGroup.isOfficeFlag()) {
            isNonOffice = true;
        }
        initSender();
        setupPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(IntEvent event) {
        if (event == null || hintView == null)
            return;

        if (event.getValue() == 0) {
            if (hintView.getVisibility() == View.VISIBLE) {
                hintView.setText(getString(R.string.websocket_connect_success));
                hintView.postDelayed(() -> {
                    if (hintView == null) {
                        return;
                    }
                    hintView.setVisibility(View.GONE);
                }, 1000);
            }
        } else if (event.getValue() == 1) {
            if (hintView.getVisibility() == View.GONE) {
                hintView.setVisibility(View.VISIBLE);
            }
            hintView.setText(getString(R.string.websocket_connecting));
        }
    }

}
