// Stand-in for the app's backend server: the endpoints of the "me" tab (the app's UserAPI, ConfigAPI,
// UploadFileAPI and PaymentAPI calls of the profile, devices, help, version, language, login
// password and Alipay screens), and the GET paths of the pictures it serves: the uploaded files
// (kept by the server, served at /files/NAME) and QR codes drawn with ZXing (/qr?text=TEXT, a PNG).
package standin.server;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.ServerState.Account;
import standin.server.ServerState.Device;
import standin.server.ServerState.Session;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;
import standin.server.StandInServer.Upload;

final class MeEndpoints {
    static final String SMS_DEVICES = "devices";
    private static final int QR_SIZE = 360;

    private MeEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/appuser/updateMessage", MeEndpoints::updateMessage);
        server.route("/appuser/updatetouxiang", MeEndpoints::uploadAvatar);
        server.route("/appuser/updateShiMing", MeEndpoints::verifyRealName);
        server.route("/appuser/updateyuyan", MeEndpoints::updateLanguage);
        server.route("/appuser/uploadZhiFuBao", MeEndpoints::uploadAlipayQr);
        server.route("/appuser/updateZhiFuBao", MeEndpoints::bindAlipay);
        server.route("/appuserpass/byYuanZhaoHuiPass", MeEndpoints::changePassword);
        server.route("/applogin/getLoginDeviceInformation", MeEndpoints::devices);
        server.route("/applogin/dcsendYDYZMSMS", MeEndpoints::devicesSms);
        server.route("/applogin/dengChuSheBei", MeEndpoints::signOutOtherDevices);
        server.route("/appbangzhufankui/list", MeEndpoints::helpList);
        server.route("/apppeizhi/kefuzhanghao", MeEndpoints::serviceAccount);
        server.route("/apppeizhi/huoquzhuangtai", MeEndpoints::moduleShowState);
        server.route("/appversion/list", MeEndpoints::latestVersion);
        server.serve("/qr", MeEndpoints::qrCode);
    }

    /** The address of a picture of the QR code of that text. */
    static String qrUrl(StandInServer server, String text) {
        try {
            return server.baseUrl() + "/qr?text=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the account's own QR code says: its add-friend card (the app's QRCodeContent). */
    static String friendQrText(Account a) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("leixing", 1);
        card.put("userid", String.valueOf(a.id));
        card.put("usercode", a.userCode);
        card.put("userphone", a.phone);
        card.put("tengxuncode", a.imId);
        return new Gson().toJson(card);
    }

    // profile

    /** Nickname (nicheng) and/or signature (gexingqianming), each only if sent. */
    private static Reply updateMessage(Request r) throws Failure {
        Account a = r.session().account;
        if (r.params.containsKey("nicheng")) {
            String nickname = r.param("nicheng").trim();
            if (nickname.isEmpty()) {
                throw new Failure(Failure.ERROR, "昵称不能为空");
            }
            a.nickname = nickname;
        }
        if (r.params.containsKey("gexingqianming")) {
            a.signature = r.param("gexingqianming").trim();
        }
        return Reply.ok("修改成功", null);
    }

    private static Reply uploadAvatar(Request r) throws Failure {
        Account a = r.session().account;
        String url = save(r, "touxiang");
        a.avatar = url;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", url);
        return Reply.ok("头像修改成功", data);
    }

    /** Real name and ID card number (18 characters: 17 digits and a digit or X, or 15 digits). */
    private static Reply verifyRealName(Request r) throws Failure {
        Account a = r.session().account;
        String name = required(r, "xingming", "请输入姓名");
        String id = required(r, "shenfenzhenghao", "请输入身份证号").toUpperCase();
        if (!id.matches("\\d{17}[\\dX]|\\d{15}")) {
            throw new Failure(Failure.ERROR, "身份证号格式错误");
        }
        if (!a.idCardNum.isEmpty()) {
            throw new Failure(Failure.ERROR, "已完成实名认证");
        }
        a.realName = name;
        a.idCardNum = id;
        return Reply.ok("认证成功", null);
    }

    /** state: 1 Chinese, 2 English. */
    private static Reply updateLanguage(Request r) throws Failure {
        MeState.Profile p = r.state.me.profile(r.session().account);
        String state = r.param("state");
        if (!state.equals("1") && !state.equals("2")) {
            throw new Failure(Failure.ERROR, "不支持的语言");
        }
        p.language = Integer.parseInt(state);
        return Reply.ok("设置成功", null);
    }

    // Alipay

    /** The picture of the payment QR code; the reply's list holds its address. */
    private static Reply uploadAlipayQr(Request r) throws Failure {
        r.session();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Collections.singletonList(save(r, "zhifubao")));
        data.put("next", -1);
        return Reply.ok("上传成功", data);
    }

    /** Name (the account's real name), account and the address of the payment QR code. */
    private static Reply bindAlipay(Request r) throws Failure {
        Account a = r.session().account;
        MeState.Profile p = r.state.me.profile(a);
        String name = required(r, "xingming", "请输入姓名");
        String alipay = required(r, "zhifubao", "请输入支付宝账号");
        String qr = required(r, "zhifubaoerweima", "请上传收款二维码");
        if (!a.idCardNum.isEmpty() && !a.realName.equals(name)) {
            throw new Failure(Failure.ERROR, "姓名与实名认证不一致");
        }
        a.realName = name;
        p.alipay = alipay;
        p.alipayQr = qr;
        return Reply.ok("绑定成功", null);
    }

    // login password

    /** yuanmima (the current password) and newpass. */
    private static Reply changePassword(Request r) throws Failure {
        Account a = r.session().account;
        String old = required(r, "yuanmima", "请输入原密码");
        String password = required(r, "newpass", "请输入新密码");
        if (!a.password.equals(old)) {
            throw new Failure(Failure.ERROR, "原密码错误");
        }
        if (password.equals(old)) {
            throw new Failure(Failure.ERROR, "新密码不能与原密码相同");
        }
        a.password = password;
        return Reply.ok("密码修改成功", null);
    }

    // devices

    /**
     * The device phonecode (dangqian) and the account's other signed-in devices (qita). There is
     * no token: the account is the one signed in last on that device.
     */
    private static Reply devices(Request r) throws Failure {
        String phoneCode = r.param("phonecode");
        Account a = null;
        long last = -1;
        for (Session s : r.state.sessions()) {
            long time = r.state.device(s.account, s.phoneCode).loginTime;
            if (s.phoneCode.equals(phoneCode) && time > last) {
                a = s.account;
                last = time;
            }
        }
        if (a == null) {
            throw new Failure(Failure.ERROR, "该设备未登录");
        }
        List<Map<String, Object>> others = new ArrayList<>();
        for (Device d : a.devices.values()) {
            if (!d.phoneCode.equals(phoneCode) && signedIn(r.state, a, d.phoneCode)) {
                others.add(device(d));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dangqian", device(r.state.device(a, phoneCode)));
        data.put("qita", others);
        return Reply.ok("成功", data);
    }

    private static Reply devicesSms(Request r) throws Failure {
        r.state.sendSms(SMS_DEVICES, r.session().account.phone);
        return Reply.ok("验证码已发送", null);
    }

    /** tokenpass (the SMS code) and shibiema (the device that stays): the other devices' tokens end. */
    private static Reply signOutOtherDevices(Request r) throws Failure {
        Session session = r.session();
        if (!r.state.useSms(SMS_DEVICES, session.account.phone, r.param("tokenpass"))) {
            throw new Failure(Failure.ERROR, "验证码错误");
        }
        String keep = r.param("shibiema").isEmpty() ? session.phoneCode : r.param("shibiema");
        for (Session s : r.state.sessions()) {
            if (s.account == session.account && !s.phoneCode.equals(keep)) {
                r.state.closeSession(s.token);
            }
        }
        return Reply.ok("已退出其他设备", null);
    }

    private static boolean signedIn(ServerState state, Account a, String phoneCode) {
        for (Session s : state.sessions()) {
            if (s.account == a && s.phoneCode.equals(phoneCode)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> device(Device d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("loginsite", d.loginSite);
        m.put("logintime", String.valueOf(d.loginTime));
        m.put("phonetype", d.phoneType);
        m.put("loginversion", d.loginVersion);
        return m;
    }

    // config

    private static Reply helpList(Request r) {
        String[][] faq = {
                {"如何添加好友？", "在“通讯录”点击右上角“+”，输入对方手机号或ID搜索，发送好友申请。"},
                {"忘记登录密码怎么办？", "在登录页点击“忘记密码”，或在“我的-设置”中通过短信验证码重置。"},
                {"如何退出其他设备？", "在“我的-登录设备”中点击“退出其他设备”，输入短信验证码即可。"},
                {"红包多久未领取会退回？", "红包24小时内未被领取，金额将退回到您的钱包余额。"},
        };
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] qa : faq) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bangzhu", qa[0]);
            item.put("fankui", qa[1]);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("next", -1);
        return Reply.ok("成功", data);
    }

    private static Reply serviceAccount(Request r) {
        Account service = r.state.serviceAccount();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tengxuncode", service.imId);
        data.put("nicheng", service.nickname);
        return Reply.ok("成功", data);
    }

    private static Reply moduleShowState(Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("andverint", r.state.me.moduleShowState);
        return Reply.ok("成功", data);
    }

    private static Reply latestVersion(Request r) {
        MeState.Version v = r.state.me.latestVersion;
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versioncode", v.code);
        version.put("versionname", v.name);
        version.put("neirong", v.content);
        version.put("shengjistate", v.upgradeState);
        version.put("url", r.server.baseUrl() + "/download/app.apk");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("versions", version);
        return Reply.ok("成功", data);
    }

    // files and pictures

    /** Keeps the request's file part of that name; returns the address it is served at. */
    private static String save(Request r, String part) throws Failure {
        List<Upload> uploads = r.uploads(part);
        if (uploads.isEmpty() || uploads.get(0).data.length == 0) {
            throw new Failure(Failure.ERROR, "请选择图片");
        }
        Upload u = uploads.get(0);
        return r.server.fileUrl(r.server.keep(u.fileName == null ? "" : u.fileName, u.data));
    }

    private static void qrCode(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        byte[] png = null;
        if (query != null && query.startsWith("text=")) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(URLDecoder.decode(query.substring(5), "UTF-8"),
                        BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                BufferedImage image = new BufferedImage(QR_SIZE, QR_SIZE, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < QR_SIZE; y++) {
                    for (int x = 0; x < QR_SIZE; x++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                png = out.toByteArray();
            } catch (WriterException | IllegalArgumentException e) {
                png = null;
            }
        }
        send(ex, png);
    }

    /** The bytes as the reply of a GET (404 if null). */
    private static void send(HttpExchange ex, byte[] data) throws IOException {
        try {
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        } finally {
            ex.close();
        }
    }

    private static String required(Request r, String name, String message) throws Failure {
        String v = r.param(name).trim();
        if (v.isEmpty()) {
            throw new Failure(Failure.ERROR, message);
        }
        return v;
    }
}
