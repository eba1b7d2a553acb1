package com.lormevio.qq.bean;

import java.util.List;

/**
 * The rooms of one red-packet game.
 */
public class RedpacketChild {

    private List<SkChatGroupModel> skChatGroups;

    public List<SkChatGroupModel> getSkChatGroups() {
        return skChatGroups;
    }

    public void setSkChatGroups(List<SkChatGroupModel> skChatGroups) {
        this.skChatGroups = skChatGroups;
    }
}
