package com.lormevio.qq.bean;

/**
 * One page of group invitations, as the server sends it.
 */
public class PageGroupSimpeBean extends PageBean<GroupVerificationBean> {
}
