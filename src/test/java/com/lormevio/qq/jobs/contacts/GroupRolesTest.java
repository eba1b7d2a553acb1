package com.lormevio.qq.jobs.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.ui.activity.group_meaasge.GroupInfoActivity;
import com.lormevio.wuxing173.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Who may dismiss a group and who only leaves it; only the owner gets the group's switches. */
public class GroupRolesTest extends PhoneTest {

    /** The exit button, the question it asks, and whether the mute rows show, for one viewer. */
    private static String infoScreen(boolean official, boolean master) {
        SkChatGroupModel group = new SkChatGroupModel();
        group.setId("77");
        group.setOfficeFlag(official);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class)
                .putExtra("GROUP_ID", "77").putExtra("IS_MASTER", master).putExtra("group_info", group);
        GroupInfoActivity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        TextView exit = activity.findViewById(R.id.btn_exit_group);
        exit.performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.mTvContent);
        return exit.getText() + "/" + question.getText() + "/"
                + (activity.findViewById(R.id.rl_say).getVisibility() == View.VISIBLE ? "switches" : "no switches");
    }

    @Test
    public void ownerDismissesOthersLeave() {
        assertEquals("解散群聊/解散该群/switches", infoScreen(false, true));
        assertEquals("退出群聊/退出该群/no switches", infoScreen(false, false));
        // the owner of an official group leaves it like any member
        assertEquals("删除并退出/退出该群/switches", infoScreen(true, true));
    }
}
