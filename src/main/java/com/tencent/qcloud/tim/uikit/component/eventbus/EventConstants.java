/*
 * Integer codes that tag events sent through the event bus. Each group has a base value (account
 * 0x01, chat 0x100, friend 0x200, group 0x300, other 0x400), and its members add a small offset,
 * so codes from different groups do not collide.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * 事件代号
 */
public class EventConstants {


    public static final int CODE_ACCOUNT = 0x01;// 账号

    /**
     * Account codes are 0x01 plus offsets 1 to 5, giving 0x02 to 0x06, all below the chat base
     * 0x100.
     */
    public static final int CODE_UPDATE_USERINFO = CODE_ACCOUNT + 0x01;//更新用户信息
    public static final int CODE_UNREAD_APPLY = CODE_ACCOUNT + 0x02;// 未读申请
    public static final int CODE_UNREAD_APPLY_FRAG = CODE_ACCOUNT + 0x03;// 未读申请
    public static final int CODE_CHAT_SEARCH = CODE_ACCOUNT + 0x04;//查找消息
    public static final int CODE_FRIEND_APPLY_PASSED = CODE_ACCOUNT + 0x05;// 同意申请


    public static final int CODE_FRIEND = 0x200;// 好友

    public static final int CODE_GROUP = 0x300;// 群组
    public static final int CODE_GROUP_INFO = CODE_GROUP + 0x01;// 更新群信息
    public static final int CODE_GROUP_ICON = CODE_GROUP + 0x02;// 更新群Icon
    public static final int CODE_MEMBER_INFO = CODE_GROUP + 0x03;// 更新成员信息

    /**
     * Chat is declared after group but has the lower base, so its codes run 0x101 to 0x103.
     */
    public static final int CODE_CHAT = 0x100;// 聊天
    public static final int CODE_CLEAR_RECORD = CODE_CHAT + 0x01;// 清除记录
    public static final int CODE_CLEAR_RECORDS = CODE_CHAT + 0x02;// 清除记录
    public static final int CODE_DING_GROUP_MEMBER = CODE_CHAT + 0x03;//@
    public static final int CODE_OTHER = 0x400;
    public static final int CODE_EDIT_FINISHED = CODE_OTHER + 0x01;// 编辑完成
    public static final int CODE_RELOAD_DYNAMIC = CODE_OTHER + 0x02;// 需要刷新动态
    public static final int CODE_RELOAD_DYNAMIC_ITEM = CODE_OTHER + 0x03;// 刷新动态的某一条
    public static final int CODE_START_LOADING = CODE_OTHER + 0x04;// 显示loading
    public static final int CODE_STOP_LOADING = CODE_OTHER + 0x05;// 关闭loading
    /**
     * A fixed value, not derived from a base; CODE_VERSION_UPDATE works out to 0x400 + 0x102 =
     * 0x502, right next to it, so any new code near 0x500 must avoid both.
     */
    public static final int CODE_EMPTY_SHOW_STATE = 0x501;// 空数据显示状态
    public static final int CODE_VERSION_UPDATE = CODE_OTHER + 0x102;// 版本更新

}
