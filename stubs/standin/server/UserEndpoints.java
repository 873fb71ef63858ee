// Stand-in for the app's backend server: the account endpoints (the app's UserAPI): registration,
// sign-in (password, SMS code, new-device check), IM user signatures, the user's profile, password
// reset.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.ServerState.Account;
import standin.server.ServerState.Device;
import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Request;

final class UserEndpoints {

    private UserEndpoints() {
    }

    static void install(StandInServer server) {
        server.route("/appregister/sendRegisterSMS", UserEndpoints::registerSms);
        server.route("/appregister/register", UserEndpoints::register);
        server.route("/applogin/login", UserEndpoints::login);
        server.route("/applogin/sendLoginSMS", UserEndpoints::loginSms);
        server.route("/applogin/loginYzm", UserEndpoints::loginWithCode);
        server.route("/appuser/getUserSig", UserEndpoints::userSig);
        server.route("/appuser/info", UserEndpoints::info);
        server.route("/appuserpass/zhaoHuiSendSMS", UserEndpoints::passwordSms);
        server.route("/appuserpass/zhaoHuiPass", UserEndpoints::resetPassword);
    }

    private static Reply registerSms(Request r) throws Failure {
        String phone = required(r, "loginname", "请输入手机号");
        if (r.state.accountByPhone(phone) != null) {
            throw new Failure(Failure.ERROR, "该手机号已注册");
        }
        r.state.sendSms(ServerState.SMS_REGISTER, phone);
        return Reply.ok("验证码已发送", null);
    }

    private static Reply register(Request r) throws Failure {
        String phone = required(r, "loginname", "请输入手机号");
        String password = required(r, "password", "请输入密码");
        String code = required(r, "code", "请输入验证码");
        if (r.state.accountByPhone(phone) != null) {
            throw new Failure(Failure.ERROR, "该手机号已注册");
        }
        if (!r.state.useSms(ServerState.SMS_REGISTER, phone, code)) {
            throw new Failure(Failure.ERROR, "验证码错误");
        }
        Account a = r.state.createAccount(phone, password);
        if (!r.phoneCode.isEmpty()) {
            r.state.device(a, r.phoneCode).known = true;
        }
        return Reply.ok("注册成功", null);
    }

    private static Reply login(Request r) throws Failure {
        Account a = account(r);
        if (!a.password.equals(r.param("password"))) {
            throw new Failure(Failure.ERROR, "密码错误");
        }
        Device d = r.state.device(a, phoneCode(r));
        d.loginVersion = r.param("loginversion");
        d.phoneType = r.param("phonetype");
        d.phoneVersion = r.param("phoneversion");
        d.loginSite = r.param("loginsite");
        d.longitude = r.param("longitude");
        d.latitude = r.param("latitude");
        if (!d.known) {
            throw new Failure(Failure.NEW_DEVICE, "新设备登录，请验证");
        }
        return Reply.ok("登录成功", signIn(r.state, a, d, null));
    }

    private static Reply loginSms(Request r) throws Failure {
        Account a = account(r);
        r.state.sendSms(ServerState.SMS_LOGIN, a.phone);
        return Reply.ok("验证码已发送", null);
    }

    /** Sign-in with an SMS code; the device becomes known. The password is checked only if given. */
    private static Reply loginWithCode(Request r) throws Failure {
        Account a = account(r);
        String password = r.param("password");
        if (!password.isEmpty() && !a.password.equals(password)) {
            throw new Failure(Failure.ERROR, "密码错误");
        }
        String phoneCode = phoneCode(r);
        if (!r.state.useSms(ServerState.SMS_LOGIN, a.phone, r.param("code"))) {
            throw new Failure(Failure.ERROR, "验证码错误");
        }
        return Reply.ok("登录成功", signIn(r.state, a, r.state.device(a, phoneCode), null));
    }

    /** A fresh IM user signature for the token's account, signed in from the request's device; the token stays. */
    private static Reply userSig(Request r) throws Failure {
        ServerState.Session s = r.session();
        String phoneCode = r.phoneCode.isEmpty() ? s.phoneCode : r.phoneCode;
        return Reply.ok("成功", signIn(r.state, s.account, r.state.device(s.account, phoneCode), s.token));
    }

    /** The signed-in user's profile (UserInfo), as the data itself. */
    private static Reply info(Request r) throws Failure {
        Account a = r.session().account;
        MeState.Profile p = r.state.me.profile(a);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("touxiang", a.avatar);
        u.put("nicheng", a.nickname);
        u.put("userphone", a.phone);
        u.put("usercode", a.userCode);
        u.put("tengxuncode", a.imId);
        u.put("gexingqianming", a.signature);
        u.put("money", a.money);
        u.put("dongtaibeijing", a.dynamicBg);
        u.put("erweima", MeEndpoints.qrUrl(r.server, MeEndpoints.friendQrText(a)));
        u.put("shoukuanma", "");
        u.put("zhifubao", p.alipay);
        u.put("zhifubaoerweima", p.alipayQr);
        u.put("xingming", a.realName);
        u.put("shenfenzhenghao", a.idCardNum);
        u.put("yinhang", "");
        u.put("yinhangkahao", "");
        u.put("yinhangming", "");
        return Reply.ok("成功", u);
    }

    private static Reply passwordSms(Request r) throws Failure {
        Account a = account(r);
        r.state.sendSms(ServerState.SMS_PASSWORD, a.phone);
        return Reply.ok("验证码已发送", null);
    }

    private static Reply resetPassword(Request r) throws Failure {
        String code = required(r, "code", "请输入验证码");
        String password = required(r, "newpass", "请输入新密码");
        Account a = account(r);
        if (!r.state.useSms(ServerState.SMS_PASSWORD, a.phone, code)) {
            throw new Failure(Failure.ERROR, "验证码错误");
        }
        a.password = password;
        return Reply.ok("密码修改成功", null);
    }

    /** The device signs in: a token (a new one unless given), the IM id and a new IM user signature (LoginResult). */
    private static Map<String, Object> signIn(ServerState state, Account a, Device d, String token) {
        d.known = true;
        d.loginTime = System.currentTimeMillis();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", token != null ? token : state.openSession(a, d.phoneCode));
        result.put("tengxuncode", a.imId);
        result.put("usersig", state.issueUserSig(a, d.phoneCode));
        return result;
    }

    /** The account of the loginname field. */
    private static Account account(Request r) throws Failure {
        Account a = r.state.accountByPhone(required(r, "loginname", "请输入手机号"));
        if (a == null) {
            throw new Failure(Failure.ERROR, "账号不存在");
        }
        return a;
    }

    /** The device of a sign-in: the phonecode field, else the PhoneCode header. */
    private static String phoneCode(Request r) throws Failure {
        String code = r.param("phonecode");
        if (code.isEmpty()) {
            code = r.phoneCode;
        }
        if (code.isEmpty()) {
            throw new Failure(Failure.ERROR, "无法识别设备");
        }
        return code;
    }

    private static String required(Request r, String name, String message) throws Failure {
        String v = r.param(name);
        if (v.trim().isEmpty()) {
            throw new Failure(Failure.ERROR, message);
        }
        return v;
    }
}
