package com.mibelor.vphone.stub;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * STAND-IN: the account side of the app's server. Users (phone number, password or none, VIP or
 * not) and the SMS codes it "sent" live in memory; a sent code and its lifetime can be read here, as
 * from an SMS gateway. Every answer but /login/changepwd's and /login/destroy's is encrypted, as the
 * app's account server does.
 * <ul>
 * <li>/login/sendcode {phoneNum} -> flag 1, expire (seconds)</li>
 * <li>/login type 1: probe (pwd "******") -> flag 2 unknown, 3 code login, 4 VIP; verifyCode or pwd ->
 * flag 1 with the user, 2 unknown, 3 wrong or expired code, 33 wrong password; type 2 checks the
 * old password the same way, and a right one allows the next change without a code</li>
 * <li>/login/register {userName, verifyCode} -> flag 1 and rid, 2 account exists, 3 bad code</li>
 * <li>/login/changepwd {phoneNum, pwd[, verifyCode]}, answered in clear -> status 1 and flag 1 set,
 * 2 unknown account, 0 refused (bad code, or no code for a password that no type 2 login has just
 * checked)</li>
 * <li>/login/wx {code}: the WeChat side. A code issued by {@link #wxAuthorize} (once) -> code 0 and
 * the user bound to that WeChat id, or 5 and {open_id, wx_nickname} when none is bound; an unknown
 * code -> 1</li>
 * <li>/login/wx/bind {open_id, mobile, verifyCode} -> code 0 and the user (created without password
 * when new), 1 unknown WeChat id, 2 bad code, 3 phone bound to another WeChat id</li>
 * <li>/login/destroy {userName, code}, answered in clear -> code 1 deleted, 2 unknown account, 3 bad
 * code</li>
 * </ul>
 */
public final class AccountRoutes {

    static final class User {
        final int rid;
        final String phone;
        String password;
        final boolean vip;

        User(int rid, String phone, String password, boolean vip) {
            this.rid = rid;
            this.phone = phone;
            this.password = password;
            this.vip = vip;
        }
    }

    static final class Code {
        final String code;
        final long expireAt;

        Code(String code, long expireAt) {
            this.code = code;
            this.expireAt = expireAt;
        }
    }

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Code> codes = new HashMap<>();
    /** Numbers whose old password a type 2 login has checked, allowing one change without a code. */
    private static final Set<String> passwordChecked = new HashSet<>();
    private static final Random random = new Random();
    /** WeChat: issued OAuth codes to WeChat ids, WeChat ids to nicknames and to bound phones. */
    private static final Map<String, String> wxCodes = new HashMap<>();
    private static final Map<String, String> wxNicknames = new HashMap<>();
    private static final Map<String, String> wxPhones = new HashMap<>();
    private static int nextRid = 1000;
    private static int codeLifetimeSeconds = 300;

    private AccountRoutes() {
    }

    static void install(StubServer server) {
        server.route("/login", AccountRoutes::login);
        server.route("/login/sendcode", AccountRoutes::sendCode);
        server.route("/login/register", AccountRoutes::register);
        server.route("/login/changepwd", AccountRoutes::changePassword);
        server.route("/login/wx", AccountRoutes::wxLogin);
        server.route("/login/wx/bind", AccountRoutes::wxBind);
        server.route("/login/destroy", AccountRoutes::destroy);
    }

    /** Adds a user; password null for one who never set a password. */
    public static synchronized void addUser(String phone, String password, boolean vip) {
        users.put(phone, new User(nextRid++, phone, password, vip));
    }

    public static synchronized boolean hasUser(String phone) {
        return users.containsKey(phone);
    }

    /** The last code sent to phone, or null. */
    public static synchronized String sentCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /** The lifetime given to codes sent from now on. */
    public static synchronized void setCodeLifetime(int seconds) {
        codeLifetimeSeconds = seconds;
    }

    private static synchronized void sendCode(StubServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.clearBody());
        String phone = request.optString("phoneNum");
        if (phone.isEmpty()) {
            call.replyEncrypted("{\"flag\":0}");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Code(code, System.currentTimeMillis() + codeLifetimeSeconds * 1000L));
        call.replyEncrypted(new JSONObject().put("flag", 1).put("expire", codeLifetimeSeconds).toString());
    }

    private static boolean codeValid(String phone, String code) {
        Code sent = codes.get(phone);
        return sent != null && sent.code.equals(code) && System.currentTimeMillis() < sent.expireAt;
    }

    private static synchronized void login(StubServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.clearBody());
        String phone = request.optString("userName");
        String pwd = request.optString("pwd");
        String verifyCode = request.optString("verifyCode");
        User user = users.get(phone);
        int flag;
        if (user == null) {
            flag = 2;
        } else if ("******".equals(pwd) && verifyCode.isEmpty()) {
            flag = user.vip ? 4 : 3;
        } else if (!verifyCode.isEmpty()) {
            flag = codeValid(phone, verifyCode) ? 1 : 3;
        } else {
            flag = user.password != null && user.password.equals(pwd) ? 1 : 33;
            if (flag == 1 && request.optInt("type") == 2) {
                passwordChecked.add(phone);
            }
        }
        JSONObject answer = flag == 1 ? userJson(user) : new JSONObject();
        call.replyEncrypted(answer.put("flag", flag).toString());
    }

    private static JSONObject userJson(User user) throws Exception {
        return new JSONObject()
                .put("rid", user.rid)
                .put("vip", user.vip ? 1 : 0)
                .put("nickname", "user" + user.rid)
                .put("sex", 0)
                .put("birthday", "")
                .put("phoneNum", user.phone)
                .put("headIconUrl", "")
                .put("endTime", "0")
                .put("registerTime", "")
                .put("isset_pwd", user.password == null ? 0 : 1);
    }

    private static synchronized void register(StubServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.clearBody());
        String phone = request.optString("userName");
        int flag;
        JSONObject answer = new JSONObject();
        if (users.containsKey(phone)) {
            flag = 2;
        } else if (!codeValid(phone, request.optString("verifyCode"))) {
            flag = 3;
        } else {
            addUser(phone, null, false);
            flag = 1;
            answer.put("rid", users.get(phone).rid);
        }
        call.replyEncrypted(answer.put("flag", flag).toString());
    }

    private static synchronized void changePassword(StubServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.clearBody());
        String phone = request.optString("phoneNum");
        String verifyCode = request.optString("verifyCode");
        User user = users.get(phone);
        String flag;
        if (user == null) {
            flag = "2";
        } else if (verifyCode.isEmpty() ? user.password != null && !passwordChecked.remove(phone) : !codeValid(phone, verifyCode)) {
            flag = "0";
        } else {
            user.password = request.optString("pwd");
            flag = "1";
        }
        call.reply(200, new JSONObject().put("status", "1").put("flag", flag).toString());
    }

    /** The password stored for phone, or null. */
    public static synchronized String password(String phone) {
        User user = users.get(phone);
        return user == null ? null : user.password;
    }

    /** WeChat authorises openId (as its app does after the user agrees) and issues an OAuth code. */
    public static synchronized String wxAuthorize(String openId, String nickname) {
        String code = "wx" + random.nextInt(1000000000);
        wxCodes.put(code, openId);
        wxNicknames.put(openId, nickname);
        return code;
    }

    /** Binds the WeChat id openId to the account phone. */
    public static synchronized void bindWx(String openId, String phone) {
        wxPhones.put(openId, phone);
    }

    private static synchronized void wxLogin(StubServer.Call call) throws Exception {
        String openId = wxCodes.remove(new JSONObject(call.clearBody()).optString("code"));
        JSONObject answer = new JSONObject();
        if (openId == null) {
            answer.put("code", 1);
        } else if (users.containsKey(wxPhones.get(openId))) {
            answer.put("code", 0).put("data", userJson(users.get(wxPhones.get(openId))));
        } else {
            answer.put("code", 5).put("data", new JSONObject().put("open_id", openId).put("wx_nickname", wxNicknames.get(openId)));
        }
        call.replyEncrypted(answer.toString());
    }

    private static synchronized void wxBind(StubServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.clearBody());
        String openId = request.optString("open_id");
        String phone = request.optString("mobile");
        JSONObject answer = new JSONObject();
        if (!wxNicknames.containsKey(openId)) {
            answer.put("code", 1);
        } else if (!codeValid(phone, request.optString("verifyCode"))) {
            answer.put("code", 2);
        } else if (wxPhones.containsValue(phone) && !phone.equals(wxPhones.get(openId))) {
            answer.put("code", 3);
        } else {
            if (!users.containsKey(phone)) {
                addUser(phone, null, false);
            }
            wxPhones.put(openId, phone);
            answer.put("code", 0).put("data", userJson(users.get(phone)));
        }
        call.replyEncrypted(answer.toString());
    }

    private static synchronized void destroy(StubServer.Call call) throws Exception {
        JSONObject request = new JSONObject(call.clearBody());
        String phone = request.optString("userName");
        int code;
        if (!users.containsKey(phone)) {
            code = 2;
        } else if (!codeValid(phone, request.optString("code"))) {
            code = 3;
        } else {
            users.remove(phone);
            wxPhones.values().remove(phone);
            code = 1;
        }
        call.reply(200, new JSONObject().put("code", code).toString());
    }
}
