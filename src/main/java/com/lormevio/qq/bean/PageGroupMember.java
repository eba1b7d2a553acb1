package com.lormevio.qq.bean;

/**
 * One page of group members, as the server sends it.
 */
public class PageGroupMember extends PageBean<SkUserBaseinfo> {
}
