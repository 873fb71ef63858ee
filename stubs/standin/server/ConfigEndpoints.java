// Stand-in for the app's backend server: the configuration endpoints (the app's ConfigAPI).
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/apppeizhi/info", ConfigEndpoints::info);
    }

    /** The server configuration under "peizhi" (ConfigInfo). */
    private static StandInServer.Reply info(StandInServer.Request r) {
        String service = r.state.serviceAccount().imId;
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("xieyi", "<h3>用户协议</h3>"
                + "<p>欢迎使用本应用。注册或登录即表示您同意本协议。</p>"
                + "<p>1. 您应使用本人手机号注册，并妥善保管账号和密码。</p>"
                + "<p>2. 不得利用本应用发布违法、侵权或骚扰他人的信息。</p>"
                + "<p>3. 红包、转账等资金往来请谨慎操作，谨防诈骗。</p>");
        config.put("yinsi", "<h3>隐私政策</h3>"
                + "<p>我们仅收集提供服务所必需的信息：手机号、设备识别码、登录地点。</p>"
                + "<p>这些信息只用于账号登录、安全验证和消息服务，不会提供给第三方。</p>"
                + "<p>您可以在“我的”中查看登录设备，或联系客服注销账号。</p>");
        config.put("kefu", "<p>在线客服：在“" + r.state.serviceAccount().nickname + "”会话中留言</p>"
                + "<p>服务时间：每天 9:00-21:00</p>");
        config.put("daigou", service);
        config.put("chongzhi", service);
        config.put("zhuanzhang", service);
        config.put("xiazai", MeEndpoints.qrUrl(r.server, r.server.baseUrl() + "/download/app.apk"));
        config.put("tixianshuoming", "<p>提现说明：</p>"
                + "<p>1. 提现金额将转入您绑定的银行卡或支付宝。</p>"
                + "<p>2. 工作日提交的申请一般在 24 小时内到账。</p>");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("peizhi", config);
        return StandInServer.Reply.ok("成功", data);
    }
}
