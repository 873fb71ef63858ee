/*
 * Builds the deep-link prefix from the scheme and the build's application ID and names the path
 * segments. baseUri already ends in a slash, so a path is appended directly, as baseUri plus
 * chatPath.
 */
package app.constants;

import app.buildinfo.BuildConfig;

/**
 * 跳转格式：
 * vfchat://com.midaza.yueyou/main
 * vfchat://com.midaza.yueyou/chat
 * vfchat://com.midaza.yueyou/call
 * vfchat://com.midaza.yueyou/login
 */

public class AppConstants {

    // 协议
    public static final String scheme = "vfchat";
    // APP包名
    public static final String packageName = BuildConfig.applicationId;
    // URI前缀地址
    public static final String baseUri = scheme + "://" + packageName + "/";
    // 功能列表
    public static final String mainPath = "main"; // 主页
    public static final String chatPath = "chat"; // 聊天
    public static final String callPath = "call"; // 通话
    public static final String loginPath = "login"; // 登录
}
