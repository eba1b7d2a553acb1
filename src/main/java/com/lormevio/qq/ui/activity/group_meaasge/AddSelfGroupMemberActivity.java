package com.lormevio.qq.ui.activity.group_meaasge;

/**
 * The member screen of a group that a player built: "param_type" "1" invites users, "2" removes
 * members. Both are started for result 10 with "GROUP_ID".
 */
public class AddSelfGroupMemberActivity extends AddMemberActivity {

    @Override
    protected boolean isDeleteMode() {
        return "2".equals(getIntent().getStringExtra("param_type"));
    }
}
