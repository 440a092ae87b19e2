package cn.jj.jjgamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jj.combplatlib.client.CombClient;
import cn.jj.combplatlib.client.user.TKApiConst;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.StringUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account side of TKAPI: sends each request through CombClient and answers the listener,
 * keeps the signed-in account, and keeps on the device the last user and the recent login names
 * with their passwords (encrypted through SecretUtil). Pay calls go to TKPayManager.
 */
public class AccountManager {
    /** How an account signed in: as a guest, with a login name, or with an SSO parameter. */
    static final int LOGIN_TYPE_GUEST = 0;
    static final int LOGIN_TYPE_NAME = 2;
    static final int LOGIN_TYPE_SSO = 4;
    private static final String PREFS = "jjgamesdk_account";
    private static final String LAST_USER = "last_user";
    /** The recent login names with their passwords, the last one at the end. */
    private static final String RECENT = "recent_login_names";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static AccountManager instance = null;
    private final Context context;
    private final CombClient client;
    private final SharedPreferences prefs;
    ITKAPICallback listener = null;
    final AccountHelper accountHelper;
    String userName = "";
    String password = "";
    String newNickName = null;
    int newNickNameType = -1;
    private int userId = 0;
    private int accountType = -1;
    private String nickname = "";
    private int loginType = -1;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        this.client = CombClient.getInstance(this.context);
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.accountHelper = new AccountHelper(this.context);
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * The signed-in account; an accountType of -1 keeps the one known.
     */
    static void updateAccount(AccountManager manager, int accountType, int userId, String nickname, int loginType) {
        if (accountType != -1) {
            manager.accountType = accountType;
        }
        manager.userId = userId;
        manager.nickname = nickname;
        manager.loginType = loginType;
    }

    public void setTKAPICallback(ITKAPICallback callback) {
        this.listener = callback;
    }

    /**
     * TK_RESULT_USER_LOGGED_IN when the last user is still signed in (it becomes the current
     * account), otherwise TK_RESULT_USER_NOT_LOGIN.
     */
    public int init(int appId, int channelId) {
        JSONObject last = lastUser();
        int lastId = last.optInt(TKApiConst.TK_RESULT_KEY_USERID);
        if (lastId == 0 || !client.isSignedIn(lastId)) {
            return TKApiConst.TK_RESULT_USER_NOT_LOGIN;
        }
        userName = last.optString(KEY_LOGIN_NAME);
        updateAccount(this, last.optInt(TKApiConst.TK_RESULT_KEY_ACCTYPE), lastId, last.optString(TKApiConst.TK_RESULT_KEY_NICKNAME), last.optInt(KEY_LOGIN_TYPE));
        return TKApiConst.TK_RESULT_USER_LOGGED_IN;
    }

    public String getUserInfo() {
        if (userId == 0) {
            return "{}";
        }
        return params(TKApiConst.TK_RESULT_KEY_USERID, userId, TKApiConst.TK_RESULT_KEY_ACCTYPE, accountType,
                TKApiConst.TK_RESULT_KEY_NICKNAME, nickname, KEY_LOGIN_NAME, userName, KEY_LOGIN_TYPE, loginType);
    }

    public boolean isCurrentLogined() {
        return userId != 0 && client.isSignedIn(userId);
    }

    public void getSMSCode(String phoneNumber, int purpose) {
        client.getSmsCode("UsrGetSMSCheckCode", params("Mobile", phoneNumber, "Type", purpose), new GetSmsCodeCallback(this));
    }

    public void getSMSCodeForLogin(String phoneNumber) {
        client.getSmsCode("UsrGetMCLoginCode", params("Mobile", phoneNumber), new GetSmsCodeRetryCallback(this));
    }

    public void registerWithPhoneNumber(String phoneNumber, String mobileCode, String password) {
        registerWithPhoneNumber(phoneNumber, mobileCode, "", password);
    }

    /** A registration that succeeds signs the new user in with the phone as its login name. */
    public void registerWithPhoneNumber(String phoneNumber, String mobileCode, String nickName, String password) {
        String params = params("LoginName", phoneNumber, "SMSCode", mobileCode, "NickName", nickName, "Password", password);
        client.register("UsrGeneralReg", params, (code, result) -> {
            JSONObject user = new JSONObject(result);
            if (code == 0) {
                this.userName = phoneNumber;
                this.password = password;
                signedInWithName(user);
            }
            listener.onRegFinished(code, user.toString());
        });
    }

    public void loginWithLoginName(String loginName, String password, String mobile) {
        this.userName = loginName;
        this.password = password;
        client.loginWithLoginName(loginName, password, new LoginCallback(this));
    }

    public void loginWithMobileCode(String phoneNumber, String mobileCode) {
        this.userName = phoneNumber;
        this.password = "";
        client.login("UsrMobileCodeLogin", params("Mobile", phoneNumber, "SMSCode", mobileCode), new LoginCallback(this));
    }

    public void loginWithQQ(String token, int partnerType) {
        loginWithPartner("qq", token, partnerType);
    }

    public void loginWithWX(String code, int partnerType) {
        loginWithPartner("wx", code, partnerType);
    }

    private void loginWithPartner(String partner, String token, int partnerType) {
        this.userName = "";
        this.password = "";
        client.login("AllPartnerUserLogin", params("Partner", partner, "Token", token, "Type", partnerType), new LoginCallback(this));
    }

    public boolean isWXAppInstalled() {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    /**
     * The last user again: at once when the service still keeps it signed in, otherwise with
     * the last login name and its saved password.
     */
    public void autoLogin() {
        if (init(0, 0) == TKApiConst.TK_RESULT_USER_LOGGED_IN) {
            listener.onLoginFinished(TKApiConst.TK_RESULT_SUCCESS, getUserInfo());
        } else {
            loginWithLastLoginName();
        }
    }

    @Deprecated
    public void loginWithLastLoginName() {
        ArrayList<String> names = getRecentLoginNames();
        loginWithHistoryUser(names.isEmpty() ? "" : names.get(0));
    }

    /**
     * Signs in with a recent login name and its saved password; TK_RESULT_FAILED for a name
     * that is not among them.
     */
    public void loginWithHistoryUser(String loginName) {
        JSONArray recent = recentUsers();
        for (int i = 0; i < recent.length(); i++) {
            JSONObject user = recent.optJSONObject(i);
            if (user.optString(KEY_LOGIN_NAME).equals(loginName)) {
                loginWithLoginName(loginName, SecretUtil.decrypt(user.optString(KEY_PASSWORD)), null);
                return;
            }
        }
        listener.onLoginFinished(TKApiConst.TK_RESULT_FAILED, "{}");
    }

    /** The recent login names, the last one first. */
    public ArrayList<String> getRecentLoginNames() {
        ArrayList<String> names = new ArrayList<>();
        JSONArray recent = recentUsers();
        for (int i = recent.length() - 1; i >= 0; i--) {
            names.add(recent.optJSONObject(i).optString(KEY_LOGIN_NAME));
        }
        return names;
    }

    public boolean removeUserFromRecentList(String loginName) {
        JSONArray recent = recentUsers();
        JSONArray kept = recentUsersWithout(recent, loginName);
        prefs.edit().putString(RECENT, kept.toString()).apply();
        return kept.length() < recent.length();
    }

    public boolean clearRecentLoginNames() {
        prefs.edit().remove(RECENT).apply();
        return true;
    }

    /** A guest account: the last guest of this device again, or a new one. */
    public void loginWithUnRegister() {
        this.userName = "";
        this.password = "";
        JSONObject last = lastUser();
        int guestId = last.optInt(KEY_LOGIN_TYPE, -1) == LOGIN_TYPE_GUEST ? last.optInt(TKApiConst.TK_RESULT_KEY_USERID) : 0;
        client.login("UsrUnRegLogin", params("UserID", guestId), new UnRegLoginCallback(this));
    }

    public void upgradeUnRegister(String loginName, int loginType, String mobileCode, String password) {
        upgradeUnRegister(loginName, loginType, password, mobileCode, "");
    }

    /**
     * Makes the signed-in guest a registered account with the phone as its login name.
     */
    public void upgradeUnRegister(String loginName, int loginType, String password, String mobileCode, String nickName) {
        this.userName = loginName;
        this.password = SecretUtil.encrypt(password);
        String params = params("LoginName", loginName, "SMSCode", mobileCode, "Password", password, "NickName", nickName);
        client.sendCommand("UsrUpgradeUnReg", params, new UnRegUpgradeCallback(this));
    }

    /** The login name is the user id as text. */
    public void queryCurrentAccountIsUnRegister(String loginName) {
        client.sendCommand("UsrQueryEntity", params("UserID", Integer.parseInt(loginName)), new AccountUnregCallback(this));
    }

    public void isPasswordExist() {
        client.sendCommand("UsrQueryEntityEx", "{}", (code, result) -> listener.onIsPasswordExist(code));
    }

    public void resetPassword(String phoneNumber, String mobileCode, String newPassword) {
        String params = params("LoginName", phoneNumber, "SMSCode", mobileCode, "Password", newPassword);
        client.sendCommand("UsrResetPrimaryPasswd", params, new ResetPasswordCallback(this));
    }

    public void modifyPassword(String oldPassword, String newPassword) {
        client.sendCommand("UsrModPasswd", params("OldPassword", oldPassword, "Password", newPassword), new ModifyPasswordCallback(this));
    }

    public void isPhoneNumberOccupied(String phoneNumber, boolean needNotifySDK) {
        client.sendCommand("UsrQueryBindMobile", params("Mobile", phoneNumber), (code, result) -> listener.onIsPhoneNumberOccupied(code, json(result)));
    }

    /** The phone bound to the signed-in account. */
    public void queryBindPhoneNumber(int loginState) {
        client.sendCommand("UsrQueryBindMobileEx", "{}", new PhoneNumQueryCallback(this));
    }

    /** The phone bound to the account of a login name. */
    public void queryBindPhoneNumber(String loginName) {
        client.sendCommand("UsrQueryBindMobile", params("LoginName", loginName), new PhoneNumQueryCallbackAlt(this));
    }

    public void bindPhoneNumber(String phoneNumber, String mobileCode, String password) {
        String params = params("Mobile", phoneNumber, "SMSCode", mobileCode, "Password", password);
        client.sendCommand("UsrBindMobile", params, new BindMobileCallback(this));
    }

    public void commendNickName() {
        client.sendCommand("UsrAdviseNick", "{}", new CommendNickNameCallback(this));
    }

    public void emendNickName(String nickName) {
        client.sendCommand("UsrAdviseNick", params("NickName", nickName), new EmendNickNameCallback(this));
    }

    public void queryNickNameExist(String nickName) {
        client.sendCommand("UsrQueryEntity", params("NickName", nickName), new NickNameExistCallback(this));
    }

    public void modifyNickNameCheck() {
        client.sendCommand("UsrCheckModNick", "{}", new ModifyNickCheckCallback(this));
    }

    /** Checks the nickname for the signed-in account, then changes it. */
    public void modifyNickName(String nickName, int appId, int channelId) {
        this.newNickName = nickName;
        this.newNickNameType = TKApiConst.TK_MODNICK_TYPE_DEFAULT;
        client.sendCommand("UsrCheckModNick", params("NickName", nickName), new ModifyNickNameCallback(this));
    }

    /** A ticket for the signed-in user's web pages (ticket, crtTime), after its token is refreshed. */
    public void querySSOTicket() {
        client.refreshToken(0, 225282, (code, result) -> listener.onQuerySSOTicketFinished(code, json(result)));
    }

    public void getSSORequestToken(String param) {
        client.sendCommand("GetSSOReqToken", params("Param", param), new SsoReqTokenCallback(this));
    }

    /** Signs in the user of an SSO parameter that the server issued (UserID, ssoReqToken). */
    public void authUser(String param, int from) {
        client.sendCommand("SCI", param, new AuthUserCallback(this));
    }

    /**
     * The signed-in user's finance (type 0), wares (2) or grow (4) values, of ids or all.
     */
    public void queryUserInfo(int type, int accountId, int[] ids) {
        JSONArray idList = new JSONArray();
        for (int id : ids) {
            idList.put(id);
        }
        client.sendCommand("BatGetFncInfo", params("Type", type, "AccountID", accountId, "IDs", idList), (code, result) -> {
            if (type == 0) {
                listener.onGetFinanceInfoFinished(code, json(result));
            } else if (type == 2) {
                listener.onGetWaresInfoFinished(code, json(result));
            } else {
                listener.onGetGrowInfoFinished(code, json(result));
            }
        });
    }

    public boolean openTestMode(String host) {
        return client.openTestMode(host);
    }

    public void getGoodsList() {
        TKPayManager.getInstance(context).getGoodsList(listener);
    }

    public void queryGoodsDetails(String goodsParam) {
        TKPayManager.getInstance(context).queryGoodsDetail(goodsParam, listener);
    }

    public void selectPayMethod(String goodsParam, Activity activity) {
        TKPayManager.getInstance(context).selectPayMethod(goodsParam, activity, listener);
    }

    public void payOrder(String payParam, Activity activity) {
        TKPayManager.getInstance(context).payOrder(payParam, activity, listener);
    }

    /** Makes the answer's user the account, signed in with userName, and saves it as a login does. */
    void signedInWithName(JSONObject json) {
        updateAccount(this, JsonUtils.getInt(json, "accountType", -1000), JsonUtils.getInt(json, "userId", -1000), JsonUtils.getString(json, "nickname", null), LOGIN_TYPE_NAME);
        saveLoginInfo(json);
        saveLoginType(json, LOGIN_TYPE_NAME);
    }

    /**
     * Keeps the login name and its password as the last of the recent ones, and the user as the
     * last one. A sign-in without a password (mobile code, QQ, WeChat) keeps only the user.
     */
    void saveLoginInfo(JSONObject json) {
        boolean named = !StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password);
        if (named) {
            JSONArray recent = recentUsersWithout(recentUsers(), userName);
            recent.put(JsonUtils.parse(params(KEY_LOGIN_NAME, userName, KEY_PASSWORD, SecretUtil.encrypt(password))));
            prefs.edit().putString(RECENT, recent.toString()).apply();
        }
        saveUserInfo(json, named);
    }

    /** The answer's user as the last one, with the login name that it signed in with or that the answer gives. */
    void saveUserInfo(JSONObject json, boolean named) {
        String user = params(TKApiConst.TK_RESULT_KEY_USERID, json.optInt(TKApiConst.TK_RESULT_KEY_USERID),
                TKApiConst.TK_RESULT_KEY_ACCTYPE, json.optInt(TKApiConst.TK_RESULT_KEY_ACCTYPE, accountType),
                TKApiConst.TK_RESULT_KEY_NICKNAME, json.optString(TKApiConst.TK_RESULT_KEY_NICKNAME),
                KEY_LOGIN_NAME, named ? userName : json.optString(KEY_LOGIN_NAME));
        prefs.edit().putString(LAST_USER, user).apply();
    }

    void saveLoginType(JSONObject json, int loginType) {
        saveAccountRecord(json, -1, loginType);
    }

    /** How the last user signed in, and its account type unless -1. */
    void saveAccountRecord(JSONObject json, int accountType, int loginType) {
        JSONObject user = lastUser();
        try {
            user.put(KEY_LOGIN_TYPE, loginType);
            if (accountType != -1) {
                user.put(TKApiConst.TK_RESULT_KEY_ACCTYPE, accountType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(LAST_USER, user.toString()).apply();
    }

    private JSONObject lastUser() {
        return JsonUtils.parse(prefs.getString(LAST_USER, "{}"));
    }

    private JSONArray recentUsers() {
        try {
            return new JSONArray(prefs.getString(RECENT, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONArray recentUsersWithout(JSONArray recent, String loginName) {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < recent.length(); i++) {
            if (!recent.optJSONObject(i).optString(KEY_LOGIN_NAME).equals(loginName)) {
                kept.put(recent.optJSONObject(i));
            }
        }
        return kept;
    }

    private static String json(Map result) {
        return result == null ? "{}" : new JSONObject(result).toString();
    }

    /** A JSON object of keys and values in turn. */
    private static String params(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
