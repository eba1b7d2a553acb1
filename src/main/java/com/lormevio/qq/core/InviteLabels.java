/*
 * Holds two shared, mutable labels for the friend-invite lists.
 */
package com.lormevio.qq.core;

public class InviteLabels
{
    public static String inviteFriendLabel = "邀请我的好友";
    public static String invitedFriendLabel = "我邀请的好友";
}
