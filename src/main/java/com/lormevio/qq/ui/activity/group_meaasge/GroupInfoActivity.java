/*
 * Shows one chat group's details and lets the user change them, with the group passed in as the
 * group_info extra alongside GROUP_ID and IS_MASTER. initViews binds the widgets, then initData
 * reads the intent, fills in name, notice and id, and wires the per-group sound switch. For the
 * group master it also shows the mute rows and the red-packet settings, and it then loads the
 * member grid from the server. Edits made in child screens come back through onActivityResult,
 * keyed by request code, and are written into groupModel. Both back paths return that model to the
 * caller with result code 5 via saveAndFinish, while exiting or dismissing deletes the group
 * locally and posts refresh events on EventBus.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.GridSpacingItemDecoration;
import com.ralvero.uikit.SwitchButton;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PageGroupMember;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.bean.SkUserBaseinfo;
import com.lormevio.qq.core.App;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.common.QznnAdnEbgSetupActivity;
import com.lormevio.qq.ui.activity.common.RedPacketSetupActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.adapter.GroupInfoAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 群信息界面
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView memberRecycler;
    private TextView allMemberText, groupNameText, groupNoticeText, groupIdText, soundText;
    private SwitchButton soundSwitch;
    /**
     * Package-visible, unlike the neighbouring widgets; these two switches get listeners only in
     * initSayMute and initPicMute, which run for the master alone.
     */
    SwitchButton saySwitch, picSwitch;
    private boolean isMaster;
    /**
     * Gates for the mute switches. A change seen while a gate is true sends a server request and
     * sets the gate to false, and the next change only sets it back to true, so the change after
     * each request sends nothing.
     */
    private boolean sayCheckEnabled = true;
    private boolean picCheckEnabled = true;
    private boolean isOfficial;
    /**
     * Current mute states for speech and pictures, seeded from groupModel in initSayMute and
     * initPicMute and copied back into groupModel by saveAndFinish; they keep their default false
     * when the user is not master.
     */
    boolean shutupFlag;
    boolean shutPicFlag;
    /**
     * Group being shown; readIntent takes it from the group_info extra, and result handling
     * changes it in place before saveAndFinish returns it.
     */
    private SkChatGroupModel groupModel;
    private TextView redPacketText;
    private Button exitButton;
    private String groupId;
    private View divider;
    private View sayLayout, picLayout;
    TextView sayText, picText;
    /**
     * Saved in initViews and used by exitGroup's success callback to write the group's CLOSE_
     * setting.
     */
    private Context baseContext;

    //解散群
    private void dismissGroup() {
        // Reads the caller's id from the user_info preferences and sends it as text together with
        // the group id.
        SharedPrefs prefs = new SharedPrefs("user_info");
        int userId = prefs.getInt(this, "userId");
        ApiClient.getInstance().dismissGroup(this, userId + "",
                groupId, new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        //清除存储 刷新群列表
                        ChatDatabaseManager.deleteGroup(groupId);
                        // The group is removed from both ChatDatabaseManager and App.database,
                        // then refresh_group and delete_group are posted before the main screen
                        // opens; this activity is not finished here.
                        App.database.groupDao().deleteById(groupId);
                        EventBus.getDefault().post(new BusMsg("refresh_group"));
                        EventBus.getDefault().post(new BusMsg("delete_group"));
                        startActivity(new Intent(GroupInfoActivity.this, AppMainActivity.class));
                    }

                    @Override
                    public void onFailure(String s) {
                        showToast(s);
                    }
                });
    }

    //红包配置
    private void showRedPacketInfo() {
        // Makes the row visible and clickable before the type switch, so types not listed below,
        // such as 3, 6 or 7, keep the row visible with whatever text the layout holds.
        FrameLayout redPacketLayout = findViewById(R.id.rl_group_red);
        redPacketText = findViewById(R.id.tv_group_red);
        redPacketLayout.setOnClickListener(view -> openRedPacketSetup());
        redPacketLayout.setVisibility(View.VISIBLE);
        try {

            // Each case writes the same text shape that onActivityResult later splits apart, with
            // money cast to int so decimals are cut off: type 2 with counts 3 and 5 and money 10.0
            // and 100.0 gives 3-5包,10-100元.
            int type = groupModel.getType();
            switch (type) {
                case 0:
                    redPacketLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    redPacketText.setText(String.format("%s包,%s-%s元", groupModel.getMinCount(), (int) groupModel.getMinMoney(), (int) groupModel.getMaxMoney()));
                    redPacketLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    redPacketText.setText(String.format("%s-%s包,%s-%s元", groupModel.getMinCount(), groupModel.getMaxCount(),
                            (int) groupModel.getMinMoney(), (int) groupModel.getMaxMoney()));
                    redPacketLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                case 5:
                    // A bank money of 200.0 and percent 30 give 200元,30%, the %% in the pattern
                    // printing one percent sign.
                    redPacketText.setText(String.format("%s元,%s%%", (int) groupModel.getRobNiuniu().getRabBankerMoney(), groupModel.getRobNiuniu().getContinueBankerPercent()));
                    redPacketLayout.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    redPacketText.setText(String.format("%s-%s元", (int) groupModel.getMinMoney(), (int) groupModel.getMaxMoney()));
                    redPacketLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception, for example a null getRobNiuniu for types 4 or 5, is printed and
            // swallowed, and the row stays visible.
            e.printStackTrace();
        }
    }

    //退出群
    private void exitGroup() {
        ApiClient.getInstance().exitGroup(this, groupId, true, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Official groups are left by clearing local data, setting the group's CLOSE_ flag
                // in user_setting to false, posting refresh_group with the group id, and returning
                // result code 102 with EXIT true before finishing; other groups follow the same
                // steps as dismissGroup and open the main screen without finishing.
                if (isOfficial) {
                    ChatDatabaseManager.deleteGroup(groupId);
                    new SharedPrefs("user_setting").put(baseContext, "CLOSE_" + groupId, false);
                    EventBus.getDefault().post(new BusMsg("refresh_group", groupId));
                    Intent intent = new Intent();
                    intent.putExtra("EXIT", true);
                    App.database.groupDao().deleteById(groupId);
                    setResult(102, intent);
                    finish();
                } else {
                    ChatDatabaseManager.deleteGroup(groupId);
                    App.database.groupDao().deleteById(groupId);
                    EventBus.getDefault().post(new BusMsg("refresh_group"));
                    EventBus.getDefault().post(new BusMsg("delete_group"));
                    startActivity(new Intent(GroupInfoActivity.this, AppMainActivity.class));
                }
            }

            @Override
            public void onFailure(String s) {
                showToast(s);
            }

            // Variant that receives the server message; when called, it only shows that message as
            // a toast.
            @Override
            public void onSuccess(String data, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The group_info extra must be present, since isOfficeFlag is read from it at once; IS_MASTER
     * defaults to false.
     */
    private void readIntent() {
        isMaster = getIntent().getBooleanExtra("IS_MASTER", false);
        groupId = getIntent().getStringExtra("GROUP_ID");
        groupModel = getIntent().getParcelableExtra("group_info");
        isOfficial = groupModel.isOfficeFlag();
    }

    /**
     * Requests page 1. The number sent with it is 13 for the master, 15 for other members of an
     * official group and 14 for other members of any other group; updateMemberSection then builds
     * the grid from the reply.
     */
    private void loadMembers() {
        int memberType;
        if (isOfficial) {
            memberType = isMaster ? 13 : 15;
        } else {
            memberType = isMaster ? 13 : 14;
        }
        ApiClient.getInstance().getGroupMember(this, 1, memberType, groupId, new SimpleCallBack<PageGroupMember>() {
            @Override
            public void onSuccess(PageGroupMember member) {
                updateMemberSection(isMaster, member);
            }

            @Override
            public void onFailure(String s) {
                showToast(s);
            }
        });
    }

    /**
     * The request code equals the group type, so onActivityResult can choose the right parser for
     * the returned text. Types 1, 2 and 8 send the whole model to RedPacketSetupActivity, 4 and 5
     * send only the id, and every launch passes the row's current text as VALUE; any other type
     * does nothing.
     */
    private void openRedPacketSetup() {
        int type = groupModel.getType();
        switch (type) {
            case 1:
            case 2:
                startActivityForResult(new Intent(this, RedPacketSetupActivity.class)
                        .putExtra("FLAG", "update")
                        .putExtra("TYPE", type)
                        .putExtra("GROUP_INFO", groupModel)
                        .putExtra("VALUE", redPacketText.getText().toString()), type);
                break;
            case 4:
            case 5:
                startActivityForResult(new Intent(this, QznnAdnEbgSetupActivity.class)
                        .putExtra("FLAG", "update")
                        .putExtra("TYPE", groupModel.getType())
                        .putExtra("ID", groupModel.getId())
                        .putExtra("VALUE", redPacketText.getText().toString()), type);
                break;
            case 8:
                startActivityForResult(new Intent(this, RedPacketSetupActivity.class)
                        .putExtra("FLAG", "update")
                        .putExtra("TYPE", type)
                        .putExtra("GROUP_INFO", groupModel)
                        .putExtra("VALUE", redPacketText.getText().toString()), type);
                break;
            default:
                break;
        }

    }

    /**
     * Runs on both back paths. When either the name or the notice differs from the model, both are
     * replaced by the on-screen text; the mute flags are copied in every time, and the model goes
     * back under group_info with result code 5.
     */
    private void saveAndFinish() {
        //获取旧的群信息
        String oldName = groupModel.getChatgName();
        String oldNotice = groupModel.getNotice();

        //获取编辑框群信息
        String newName = groupNameText.getText().toString();
        String newNotice = groupNoticeText.getText().toString();

        Intent intent = new Intent();
        if (!TextUtils.equals(oldName, newName) || !TextUtils.equals(oldNotice, newNotice)) {
            groupModel.setChatgName(newName);
            groupModel.setNotice(newNotice);

        }
        groupModel.setShutPicFlag(shutPicFlag);
        groupModel.setShutupFlag(shutupFlag);
        intent.putExtra("group_info", groupModel);
        setResult(5, intent);
        finish();
    }

    /**
     * Official groups are left even by their master, a master of any other group dismisses it, and
     * everyone else leaves; the title matches that choice, and the dialog is cancelled after
     * either button.
     */
    private void showExitDialog() {
        String title = isOfficial ? getString(R.string.me_exit_group) : isMaster ? getString(R.string.group_dismiss) : getString(R.string.me_exit_group);
        showConfirmDialog(title, null, null, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (isOfficial) {
                    exitGroup();
                } else if (isMaster) {
                    dismissGroup();
                } else {
                    exitGroup();
                }
                getDialog().cancel();
            }

            @Override
            public void onCancel() {
                getDialog().cancel();
            }
        });
    }

    /**
     * The switch is set before its listener is attached, so the starting state sends no request to
     * the server.
     */
    private void initSayMute() {
        if (groupModel.isShutupFlag()) {
            sayText.setText("已禁言");
            saySwitch.setChecked(true);
            shutupFlag = true;
        } else {
            sayText.setText("不禁言");
            saySwitch.setChecked(false);
            shutupFlag = false;
        }
        // With the gate open, a change sends stopGroupSay with the requested state carried by
        // SpeechMuteCallBack and closes the gate; the following change only reopens it and sends
        // no request.
        saySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sayCheckEnabled) {
                sayCheckEnabled = false;
                ApiClient.getInstance().stopGroupSay(this, groupId,
                        new SpeechMuteCallBack(this, isChecked));
            } else {
                sayCheckEnabled = true;
            }
        });
    }

    private void initPicMute() {
        if (groupModel.isShutPicFlag()) {
            picText.setText("已禁图");
            picSwitch.setChecked(true);
            shutPicFlag = true;
        } else {
            picText.setText("不禁图");
            picSwitch.setChecked(false);
            shutPicFlag = false;
        }

        // Same gating as the speech switch, using picCheckEnabled, stopGroupPic and
        // MuteImageCallBack.
        picSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (picCheckEnabled) {
                picCheckEnabled = false;
                ApiClient.getInstance().stopGroupPic(this, groupId,
                        new MuteImageCallBack(this, isChecked));
            } else {
                picCheckEnabled = true;
            }
        });
    }


    @Override
    protected void initData() {
        // Relies on initViews having already bound the text views and switches used below.
        readIntent();
        groupIdText.setText(groupId);
        // The sound preference is stored per group in ChatDatabaseManager; the switch is set
        // before its listener is attached, so opening the screen writes nothing.
        boolean isOpen = ChatDatabaseManager.isSoundOpen(groupId);
        if (isOpen) {
            soundText.setText("已开启");
        } else {
            soundText.setText("已关闭");
        }
        soundSwitch.setChecked(isOpen);
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                soundText.setText("已关闭");
                ChatDatabaseManager.closeSound(groupId);
            } else {
                soundText.setText("已开启");
                ChatDatabaseManager.openSound(groupId);
            }
        });
        bindGroupModel(groupModel);
        if (isOfficial) {
            exitButton.setText(getResources().getString(R.string.group_delete_exit));
        } else if (isMaster) {
            exitButton.setText(getResources().getString(R.string.jiesan_group));
        } else {
            exitButton.setText(getResources().getString(R.string.exit_group));
        }
        // Only the master gets the divider, the mute rows and the red-packet row here; for others
        // only the divider is hidden, and the mute rows keep their layout visibility.
        if (isMaster) {
            divider.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.VISIBLE);
            sayLayout.setVisibility(View.VISIBLE);
            showRedPacketInfo();
            initSayMute();
            initPicMute();
        } else {
            divider.setVisibility(View.GONE);
        }
        // Members load last, after isMaster and isOfficial are set, because both the request and
        // the grid's extra tiles depend on them.
        loadMembers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when a child screen finishes without setting one, changes
        // nothing. Codes 99 and 88 match the notice and name launches in onClick, and 1, 2, 4, 5
        // and 8 match the type-based codes from openRedPacketSetup.
        if (data != null) {
            String stringExtra;
            switch (requestCode) {
                //编辑群公告
                case 99:
                    stringExtra = data.getStringExtra("GROUP_NOTICE");
                    groupNoticeText.setText(stringExtra);
                    break;
                //编辑群名称
                case 88:
                    stringExtra = data.getStringExtra("GROUP_NAME");
                    groupNameText.setText(stringExtra);
                    break;
                case 1:
                case 2:
                case 8:
                    // DATA must have the shape showRedPacketInfo writes for that type, because the
                    // numbers are cut back out of it and a different shape throws while parsing.
                    stringExtra = data.getStringExtra("DATA");
                    redPacketText.setText(stringExtra);
                    String[] splits;
                    switch (requestCode) {
                        // Example for type 1: 5包,10-100元 splits on the comma into 5包 and 10-100元,
                        // then on the dash into 10 and 100元, and dropping the last character gives
                        // 100; counts come from the packageMin and packageMax extras instead of
                        // the text.
                        case 1:
                            splits = stringExtra.split(",");
                            splits = splits[1].split("-");
                            groupModel.setMinMoney(Float.parseFloat(splits[0]));
                            groupModel.setMaxMoney(Float.parseFloat(splits[1].substring(0, splits[1].length() - 1)));
                            groupModel.setMinCount(Integer.parseInt(data.getStringExtra("packageMin")));
                            groupModel.setMaxCount(Integer.parseInt(data.getStringExtra("packageMax")));
                            break;
                        case 2:
                            // Example for type 2: 3-5包,10-100元 splits on 包, into 3-5 and 10-100元,
                            // giving counts 3 and 5 and money 10 and 100.
                            splits = stringExtra.split("包,");
                            String[] splits1 = splits[0].split("-");
                            splits = splits[1].split("-");
                            groupModel.setMinMoney(Float.parseFloat(splits[0]));
                            groupModel.setMaxMoney(Float.parseFloat(splits[1].substring(0, splits[1].length() - 1)));
                            groupModel.setMinCount(Integer.parseInt(splits1[0]));
                            groupModel.setMaxCount(Integer.parseInt(splits1[1]));
                            break;
                        case 8:
                            // Type 8 text such as 10-100元 holds only the money range, so the
                            // counts stay as they were.
                            splits = stringExtra.split("-");
                            groupModel.setMinMoney(Float.parseFloat(splits[0]));
                            groupModel.setMaxMoney(Float.parseFloat(splits[1].substring(0, splits[1].length() - 1)));

                            break;
                    }
                    break;
                //牛牛
                case 4:
                case 5:
                    stringExtra = data.getStringExtra("DATA");
                    redPacketText.setText(stringExtra);
                    // Example: 200元,30% splits into 200元 and 30%, and dropping the last character
                    // of each gives bank money 200 and the percent text 30.
                    splits = stringExtra.split(",");
                    groupModel.getRobNiuniu().setRabBankerMoney(Double.parseDouble(splits[0].substring(0, splits[0].length() - 1)));
                    groupModel.getRobNiuniu().setContinueBankerPercent(splits[1].substring(0, splits[1].length() - 1));
                    break;
                case 10:
                    // Reloads the grid only when the child reported REFRESH_MEMBER as true.
                    boolean isRefresh = data.getBooleanExtra("REFRESH_MEMBER", false);
                    if (isRefresh) {
                        loadMembers();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through saveAndFinish instead of the default handling, so edits and mute
        // states reach the caller.
        saveAndFinish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_exit_group:
                showExitDialog();
                break;
            // The notice screen opens with flag UPDATE only for the master of a non-official
            // group; official groups and non-masters get LOOK.
            case R.id.rl_group_declare:
                intent = new Intent(this, GroupNoticeActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                intent.putExtra("IS_OFFICIAL", isOfficial);
                if (isOfficial) {
                    intent.putExtra("flag", "LOOK");
                } else if (isMaster) {
                    intent.putExtra("flag", "UPDATE");
                } else {
                    intent.putExtra("flag", "LOOK");
                }
                intent.putExtra("IS_MASTER", isMaster);
                intent.putExtra("GROUP_NOTICE", groupNoticeText.getText());
                startActivityForResult(intent, 99);
                break;
            // The group-name row receives this listener only in updateMemberSection, for the
            // master of a non-official group.
            case R.id.rl_group_name:
                intent = new Intent(this, GroupNameActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                intent.putExtra("GROUP_NAME", groupNameText.getText());
                startActivityForResult(intent, 88);
                break;
            case R.id.tv_left:
                saveAndFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.rl_group_declare).setOnClickListener(this);//群公告
        sayLayout = findViewById(R.id.rl_say);
        picLayout = findViewById(R.id.rl_pic);
        picText = findViewById(R.id.tv_pic);
        picSwitch = findViewById(R.id.btn_pic);
        sayText = findViewById(R.id.tv_say);
        saySwitch = findViewById(R.id.btn_say);
        memberRecycler = findViewById(R.id.rv);

        // Member grid of five columns, spaced by dp12 from the http library's resources; the
        // RecyclerView is kept from taking focus.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        memberRecycler.setLayoutManager(manager);
        memberRecycler.addItemDecoration(new GridSpacingItemDecoration(5, (int) getResources().getDimension(com.ralvero.http.R.dimen.dp12), true));
        memberRecycler.setHasFixedSize(true);
        memberRecycler.setNestedScrollingEnabled(true);
        memberRecycler.setFocusable(false);
        memberRecycler.setFocusableInTouchMode(false);
        allMemberText = findViewById(R.id.tv_all_member);
        groupNameText = findViewById(R.id.tv_group_name);
        groupNoticeText = findViewById(R.id.tv_group_notice);
        exitButton = findViewById(R.id.btn_exit_group);
        exitButton.setOnClickListener(this);
        groupIdText = findViewById(R.id.tv_group_id);
        soundText = findViewById(R.id.tv_sound);
        soundSwitch = findViewById(R.id.btn_sound);
        divider = findViewById(R.id.view);
        setCenterTitle(getString(R.string.activity_group_info));
        baseContext = getBaseContext();
    }

    /**
     * A null reply shows a count of zero and sets neither an adapter nor a click handler on the
     * all-members row. Otherwise tiles are appended after the real members: id -2 (添加) and id -1
     * (删除) for the master, -2 alone for non-masters of non-official groups, and none for
     * non-masters of official groups.
     */
    private void updateMemberSection(boolean isMaster, PageGroupMember members) {
        if (members == null) {
            allMemberText.setText("全部群成员(0)");
        } else {
            allMemberText.setText(String.format("全部群成员(%s)", members.getTotal()));
            findViewById(R.id.ll_all_member).setOnClickListener(v -> {
                Intent intent = new Intent(this, GroupMemberActivity.class);
                intent.putExtra("GROUP_ID", groupId);
                startActivity(intent);
            });
            // The records list from the reply is appended to directly; a null list becomes an
            // empty one, so the add and delete tiles can still appear.
            List<SkUserBaseinfo> memberList = members.getRecords();
            if (memberList == null)
                memberList = new ArrayList<>();
            if (isMaster) {
                // Attaches the same red-packet handler that showRedPacketInfo sets. The group-name
                // row becomes editable, with an arrow drawn on it, only when the group is not
                // official.
                findViewById(R.id.rl_group_red).setOnClickListener(v -> openRedPacketSetup());
                memberList.add(new SkUserBaseinfo(-2, "添加"));
                memberList.add(new SkUserBaseinfo(-1, "删除"));
                if (!isOfficial) {
                    groupNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.gray_right_arrow), null);
                    findViewById(R.id.rl_group_name).setOnClickListener(this);
                }

            } else if (!isOfficial) {
                memberList.add(new SkUserBaseinfo(-2, "添加"));
            }

            GroupInfoAdapter adapter = new GroupInfoAdapter(this, groupId, memberList, isOfficial);
            memberRecycler.setAdapter(adapter);
        }
    }

    /**
     * Returns 0 for a null model without touching the screen or the field; otherwise it stores the
     * model, shows its name and notice, and returns getGroupNum.
     */
    private int bindGroupModel(SkChatGroupModel groupModel) {
        if (groupModel == null)
            return 0;
        this.groupModel = groupModel;
        groupNameText.setText(groupModel.getChatgName());
        groupNoticeText.setText(groupModel.getNotice());
        return groupModel.getGroupNum();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_info;
    }
}
