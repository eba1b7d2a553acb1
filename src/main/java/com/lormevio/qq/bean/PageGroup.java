package com.lormevio.qq.bean;

/**
 * One page of the user's groups, as the server sends it.
 */
public class PageGroup extends PageBean<SkChatGroupModel> {
}
