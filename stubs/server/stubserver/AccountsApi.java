// Stand-in backend (test class path only): the account calls -- register 10001, sign in by password 10002, change the
// sign-in password 10003, set a pay password 10005, send an SMS code 10023, reset the sign-in password by SMS 10024,
// is a pay password set 10025, reset the pay password by SMS 10027, change the pay password 10028, QQ / WeChat openid
// sign-in 10040, bind a phone to an openid 10041, is a phone registered 10042, sign in by SMS code 10051; and the user
// agreement page (GET /index.php?m=App&c=Articlew&a=agreement) that ClickMeActivity shows.
//
// SMS codes: 10023 makes a random 4-digit code (1000..9999) for the phone, keeps it in Store.smsCodes and prints it to
// the log (no SMS is sent). A code is good for one successful use: the call that accepts it removes it.
// Sign-in passwords: 6-20 letters, digits or _ (the app's StringUtil.isNotPassWord). Pay passwords: 6 digits.
package stubserver;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * register binds each call code to a handler through StubServer.route and serves the agreement
 * page only when form field a is agreement, answering not-found otherwise. Handlers check fields
 * in a fixed order and throw the first failure as c.error(key), except bindPhone, which writes the
 * key into ERROR_Param_Format and returns normally. resetPassword and resetPayPassword compare the
 * SMS code early but consume it only after all later checks pass. An unknown openid in 10040
 * answers only a message, and bindPhone creates a passwordless user for a new phone.
 */
public class AccountsApi {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    private static final Pattern PAY_PASSWORD = Pattern.compile("^\\d{6}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register() {
        StubServer.route("10001", new Api() {
            public void handle(Call c) throws Exception {
                registerUser(c);
            }
        });
        StubServer.route("10002", new Api() {
            public void handle(Call c) throws Exception {
                passwordLogin(c);
            }
        });
        StubServer.route("10003", new Api() {
            public void handle(Call c) throws Exception {
                changePassword(c);
            }
        });
        StubServer.route("10005", new Api() {
            public void handle(Call c) throws Exception {
                setPayPassword(c);
            }
        });
        StubServer.route("10023", new Api() {
            public void handle(Call c) throws Exception {
                sendCode(c);
            }
        });
        StubServer.route("10024", new Api() {
            public void handle(Call c) throws Exception {
                resetPassword(c);
            }
        });
        StubServer.route("10025", new Api() {
            public void handle(Call c) throws Exception {
                c.out.put("is_sz", empty(c.needUser().payPassword) ? "0" : "1");
            }
        });
        StubServer.route("10027", new Api() {
            public void handle(Call c) throws Exception {
                resetPayPassword(c);
            }
        });
        StubServer.route("10028", new Api() {
            public void handle(Call c) throws Exception {
                changePayPassword(c);
            }
        });
        StubServer.route("10040", new Api() {
            public void handle(Call c) throws Exception {
                authLogin(c);
            }
        });
        StubServer.route("10041", new Api() {
            public void handle(Call c) throws Exception {
                bindPhone(c);
            }
        });
        StubServer.route("10042", new Api() {
            public void handle(Call c) throws Exception {
                c.out.put("is_reg", c.store.byMobile(c.s("mobile").trim()) == null ? "0" : "1");
            }
        });
        StubServer.route("10051", new Api() {
            public void handle(Call c) throws Exception {
                codeLogin(c);
            }
        });
        StubServer.page("/index.php", new Page() {
            public Reply serve(Request r) throws Exception {
                if (!"agreement".equals(r.form.get("a"))) {
                    return Reply.notFound(r.path);
                }
                return Reply.html(AGREEMENT);
            }
        });
    }

    static boolean empty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 10023: a new random code for the phone, kept in the store and written to the log. */
    static void sendCode(Call c) throws Exception {
        String mobile = c.s("mobile").trim();
        if (empty(mobile)) {
            throw c.error("mobile_empty");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw c.error("mobile_error");
        }
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        c.store.smsCodes.put(mobile, code);
        System.out.println("[stubserver] SMS code for " + mobile + ": " + code);
        c.message("验证码已发送");
    }

    /** true (and the code is used up) when code is the last one sent to mobile. */
    static boolean useCode(Call c, String mobile, String code) {
        String sent = c.store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        c.store.smsCodes.remove(mobile);
        return true;
    }

    static void signedIn(Call c, User u) throws Exception {
        c.out.put("user_id", u.id);
        c.out.put("u_id", u.id);
        c.out.put("login_credentials", u.loginCredentials);
        c.out.put("mobile", u.mobile);
        c.out.put("type", u.type);
    }

    static void putArea(Call c, User u) {
        String[] keys = {"companyname", "province", "city", "district"};
        for (String key : keys) {
            if (!empty(c.s(key))) {
                u.profile.put(key, c.s(key).trim());
            }
        }
    }

    /** 10001: mobile, code, password, confirm_password, type, companyname, province, city, district. */
    static void registerUser(Call c) throws Exception {
        String mobile = c.s("mobile").trim();
        String type = c.s("type");
        if (empty(mobile)) {
            throw c.error("mobile_empty");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw c.error("mobile_error");
        }
        if (c.store.byMobile(mobile) != null) {
            throw c.error("mobile_exist");
        }
        if (empty(c.s("code"))) {
            throw c.error("code_empty");
        }
        if (!PASSWORD.matcher(c.s("password")).matches()) {
            throw c.error("password");
        }
        if (!c.s("password").equals(c.s("confirm_password"))) {
            throw c.error("check_password");
        }
        if (!"1".equals(type) && !"2".equals(type)) {
            throw c.error("type");
        }
        if (empty(c.s("companyname"))) {
            throw c.error("companyname_empty");
        }
        if (empty(c.s("province")) || empty(c.s("city"))) {
            throw c.error("area_empty");
        }
        if (!useCode(c, mobile, c.s("code").trim())) {
            throw c.error("code_error");
        }
        User u = c.store.addUser(mobile, c.s("password"), type);
        putArea(c, u);
        c.out.put("user_id", u.id);
        c.out.put("mobile", u.mobile);
        c.out.put("type", u.type);
        c.message("注册成功");
    }

    /** The account that signs in with data.mobile (10002, 10051); data.<proof> (password / code) must be given. */
    static User signInAccount(Call c, String proof) throws Fail {
        String mobile = c.s("mobile").trim();
        if (empty(mobile)) {
            throw c.error("mobile_empty");
        }
        if (empty(c.s(proof))) {
            throw c.error(proof + "_empty");
        }
        User u = c.store.byMobile(mobile);
        if (u == null) {
            throw c.error("mobile_error");
        }
        if (u.banned) {
            throw c.error("account_error");
        }
        return u;
    }

    /** 10002: mobile, password. */
    static void passwordLogin(Call c) throws Exception {
        User u = signInAccount(c, "password");
        if (empty(u.password) || !u.password.equals(c.s("password"))) {
            throw c.error("password_error");
        }
        signedIn(c, u);
        c.message("登录成功");
    }

    /** 10051: mobile, code. */
    static void codeLogin(Call c) throws Exception {
        User u = signInAccount(c, "code");
        if (!useCode(c, u.mobile, c.s("code").trim())) {
            throw c.error("code_error");
        }
        signedIn(c, u);
        c.message("登录成功");
    }

    /** 10024: mobile, code, npwd, confirm_password (this screen reads code_err for a wrong code). */
    static void resetPassword(Call c) throws Exception {
        String mobile = c.s("mobile").trim();
        String npwd = c.s("npwd");
        if (empty(mobile)) {
            throw c.error("mobile_empty");
        }
        if (empty(c.s("code"))) {
            throw c.error("code_empty");
        }
        if (empty(npwd)) {
            throw c.error("npwd_empty");
        }
        if (empty(c.s("confirm_password"))) {
            throw c.error("confirm_password_empty");
        }
        if (!PASSWORD.matcher(npwd).matches()) {
            throw c.error("npwd");
        }
        if (!PASSWORD.matcher(c.s("confirm_password")).matches()) {
            throw c.error("confirm_password");
        }
        if (!npwd.equals(c.s("confirm_password"))) {
            throw c.error("check_password");
        }
        User u = c.store.byMobile(mobile);
        if (u == null) {
            throw c.error("account_noexist");
        }
        if (!c.s("code").trim().equals(c.store.smsCodes.get(mobile))) {
            throw c.error("code_err");
        }
        if (npwd.equals(u.password)) {
            throw c.error("similarpwd");
        }
        useCode(c, mobile, c.s("code").trim());
        u.password = npwd;
        c.message("找回密码成功");
    }

    /** 10003: opwd, npwd, confirm_password of the signed-in user. */
    static void changePassword(Call c) throws Exception {
        User u = c.needUser();
        String npwd = c.s("npwd");
        if (!PASSWORD.matcher(npwd).matches()) {
            throw c.error("npwd");
        }
        if (!npwd.equals(c.s("confirm_password"))) {
            throw c.error("check_password");
        }
        if (empty(u.password) || !u.password.equals(c.s("opwd"))) {
            throw c.error("opwd_error");
        }
        if (npwd.equals(u.password)) {
            throw c.error("similarpwd");
        }
        u.password = npwd;
        c.message("修改密码成功");
    }

    /** 10005: zfpassword, confirm_password; only when no pay password is set yet. */
    static void setPayPassword(Call c) throws Exception {
        User u = c.needUser();
        if (!empty(u.payPassword)) {
            throw c.error("is_sz");
        }
        if (!PAY_PASSWORD.matcher(c.s("zfpassword")).matches()) {
            throw c.error("zfpassword");
        }
        if (!c.s("zfpassword").equals(c.s("confirm_password"))) {
            throw c.error("check_password");
        }
        u.payPassword = c.s("zfpassword");
        c.out.put("is_sz", "1");
        c.message("设置支付密码成功");
    }

    /** 10028: opwd, npwd, confirm_password (pay password of the signed-in user). */
    static void changePayPassword(Call c) throws Exception {
        User u = c.needUser();
        if (!PAY_PASSWORD.matcher(c.s("opwd")).matches()) {
            throw c.error("opwd");
        }
        if (!PAY_PASSWORD.matcher(c.s("npwd")).matches()) {
            throw c.error("npwd");
        }
        if (!PAY_PASSWORD.matcher(c.s("confirm_password")).matches()) {
            throw c.error("confirm_password");
        }
        if (!c.s("npwd").equals(c.s("confirm_password"))) {
            throw c.error("check_password");
        }
        if (empty(u.payPassword) || !u.payPassword.equals(c.s("opwd"))) {
            throw c.error("opwd_error");
        }
        if (c.s("npwd").equals(u.payPassword)) {
            throw c.error("noedit");
        }
        u.payPassword = c.s("npwd");
        c.message("修改密码成功");
    }

    /** 10027: mobile (the user's own), npwd, confirm_password, code. The screen reads success only with data set. */
    static void resetPayPassword(Call c) throws Exception {
        User u = c.needUser();
        String mobile = c.s("mobile").trim();
        String npwd = c.s("npwd");
        if (!mobile.equals(u.mobile)) {
            throw c.error("bdmobile_error");
        }
        if (!PAY_PASSWORD.matcher(npwd).matches()) {
            throw c.error("npwd");
        }
        if (!npwd.equals(c.s("confirm_password"))) {
            throw c.error("check_password");
        }
        if (!c.s("code").trim().equals(c.store.smsCodes.get(mobile))) {
            throw c.error("code_error");
        }
        if (npwd.equals(u.payPassword)) {
            throw c.error("similarpwd");
        }
        useCode(c, mobile, c.s("code").trim());
        u.payPassword = npwd;
        c.out.put("is_sz", "1");
        c.message("重置密码成功");
    }

    static User byOpenid(Call c, String openid, String authtype) {
        for (User u : c.store.users) {
            String id = "2".equals(authtype) ? u.wxOpenid : u.qqOpenid;
            if (!empty(id) && id.equals(openid)) {
                return u;
            }
        }
        return null;
    }

    /** 10040: openid, authtype (1 QQ / 2 WeChat). A bound openid signs in; an unknown one answers no user_id. */
    static void authLogin(Call c) throws Exception {
        String openid = c.s("openid");
        String authtype = c.s("authtype");
        if (empty(openid)) {
            throw c.error("openid_empty");
        }
        if (!"1".equals(authtype) && !"2".equals(authtype)) {
            throw c.error("authtype");
        }
        User u = byOpenid(c, openid, authtype);
        if (u == null) {
            c.message("未绑定手机");
            return;
        }
        if (u.banned) {
            throw c.error("account_error");
        }
        signedIn(c, u);
        c.message("登录成功");
    }

    /**
     * 10041: openid, head, mobile, authtype, code, companyname, province/city/district, type (new phones only).
     * The screen reads ERROR_Param_Format only in a "000" answer, so the checks answer that way.
     */
    static void bindPhone(Call c) throws Exception {
        String openid = c.s("openid");
        String authtype = c.s("authtype");
        String mobile = c.s("mobile").trim();
        String error = null;
        if (empty(mobile)) {
            error = "mobile_empty";
        } else if (!MOBILE.matcher(mobile).matches()) {
            error = "手机号码格式错误";
        } else if (empty(c.s("code"))) {
            error = "code_empty";
        } else if (empty(openid) || (!"1".equals(authtype) && !"2".equals(authtype))) {
            error = "授权信息错误";
        } else if (byOpenid(c, openid, authtype) != null) {
            error = "该账号已绑定手机";
        } else if (!useCode(c, mobile, c.s("code").trim())) {
            error = "code_error";
        }
        if (error != null) {
            c.out.put("ERROR_Param_Format", error);
            c.message(error);
            return;
        }
        User u = c.store.byMobile(mobile);
        if (u == null) {
            String type = "2".equals(c.s("type")) ? "2" : "1";
            u = c.store.addUser(mobile, "", type);
        } else if (u.banned) {
            c.out.put("ERROR_Param_Format", "账号被封");
            return;
        }
        if ("2".equals(authtype)) {
            u.wxOpenid = openid;
        } else {
            u.qqOpenid = openid;
        }
        if (empty(u.profile.get("companyname"))) {
            putArea(c, u);
        }
        String head = c.s("head");
        if (empty(u.profile.get("head")) && head.startsWith("/data/attachment/")) {
            u.profile.put("head", head);
        }
        signedIn(c, u);
        c.message("绑定成功");
    }

    static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>汽配宝APP用户协议</title></head>"
            + "<body><h3>汽配宝APP用户协议</h3>"
            + "<p>一、用户在注册汽配宝账号时，应提供真实、准确的手机号码、店铺名称及所在省市区，并对账号下的一切行为负责。</p>"
            + "<p>二、用户发布的供应、求购信息应真实合法，不得发布虚假、侵权或违法的内容；平台有权删除违规信息并封禁账号。</p>"
            + "<p>三、用户应妥善保管登录密码和支付密码，因自身原因泄露密码造成的损失由用户自行承担。</p>"
            + "<p>四、平台依法保护用户的个人信息，除法律规定外，不会向第三方提供用户资料。</p>"
            + "<p>五、注册即表示用户已阅读并同意本协议的全部内容。</p>"
            + "</body></html>";
}
