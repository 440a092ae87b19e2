/*
 * Drives TKAPI end to end as the game does. Each result arrives asynchronously through a recording
 * ITKAPICallback, which keeps the latest code and text per callback method name in answers. The
 * helpers wait for one method's answer and remove it, so the next wait for the same method needs a
 * new callback. Before each test the TKAPI, AccountManager and CombClient singletons are cleared
 * and rebuilt against app. Tests also call startApi partway through to act out an app restart and
 * check what survives it.
 */
package cn.jj.jjgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.jj.combplatlib.ServiceTestCase;
import cn.jj.combplatlib.client.CombClient;
import cn.jj.combplatlib.service.UserManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The account jobs through TKAPI, as the game calls them, against the account server stand-in.
 */
public class TKAPITest extends ServiceTestCase {
    /**
     * Counter for generated phone numbers and unique nicknames. It is seeded from the clock's last
     * six digits times 100, so each run starts in a new block; for example, millis ending in
     * 123456 seed 12345600, and newPhone then gives 13912345601.
     */
    private static int phones = (int) (System.currentTimeMillis() % 1000000) * 100;
    private TKAPI api;
    /** The last answer of each ITKAPICallback method: its code, then its text when it has one. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** A new start of the app: its TKAPI, AccountManager and CombClient are made again. */
    @Before
    public void startApi() throws Exception {
        // Clearing these singletons makes the TKAPI below a new one, as on a fresh app start,
        // rather than the previous test's instance.
        forgetInstances(TKAPI.class, AccountManager.class, CombClient.class);
        api = TKAPI.createInstance(app);
        api.setTKAPICallback(recorder(answers));
    }

    /** Waits for the answer of a callback method: its code, then its text. */
    private String answer(String method) throws InterruptedException {
        // remove both reads and clears the entry, so a second wait for this method is satisfied
        // only by a newer callback.
        return waitFor(() -> answers.remove(method));
    }

    private int code(String method) throws InterruptedException {
        // The code is the text before the first space; for example, "2001 {...}" gives 2001, and
        // an answer that is only a code gives that code.
        return Integer.parseInt(answer(method).split(" ")[0]);
    }

    private JSONObject json(String method, int expectedCode) throws Exception {
        String answer = answer(method);
        // The whole answer is the assertion message, so an unexpected code also shows the server's
        // text.
        assertEquals(answer, String.valueOf(expectedCode), answer.split(" ")[0]);
        // indexOf(' ') + 1 skips the separating space; for example, "0 {\"userId\":5}" parses as
        // {"userId":5}.
        return new JSONObject(answer.substring(answer.indexOf(' ') + 1));
    }

    private static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /**
     * Reads the delivered code from inbox only after the send reported 0. Callers pass the purpose
     * of the step that follows: 1 before registering, 2 before upgrading a guest, 3 before a reset
     * and 5 before binding.
     */
    private String smsCode(String phone, int purpose) throws Exception {
        api.getSMSCode(phone, purpose);
        assertEquals(0, code("onGetSmsCodeFinished"));
        return inbox(phone);
    }

    private JSONObject register(String phone, String nickName, String password) throws Exception {
        // The four-argument form takes the nickname and password before the SMS code, which is
        // fetched just beforehand.
        api.registerWithPhoneNumber(phone, nickName, password, smsCode(phone, 1));
        return json("onRegFinished", 0);
    }

    private JSONObject login(String loginName, String password) throws Exception {
        api.loginWithLoginName(loginName, password);
        return json("onLoginFinished", 0);
    }

    private int guest() throws Exception {
        api.loginWithUnRegister();
        // The guest's userId is needed by the upgrade calls; repeated guest logins on one install
        // give the same id until that guest is upgraded.
        return json("onUnRegLoginFinished", 0).getInt("userId");
    }

    @Test
    public void initAnswersWhetherTheLastUserIsStillSignedIn() throws Exception {
        // init answers 1 when nobody is signed in, and 0 after the restart below, because the
        // earlier login is still remembered.
        assertEquals(1, api.init(0, 1));
        int userId = login("tester", "tester123").getInt("userId");
        startApi();
        assertEquals(0, api.init(0, 1));
        assertEquals(userId, new JSONObject(api.getUserInfo()).getInt("userId"));

        // After UserManager is closed, init answers 1 again, although the TKAPI instance is
        // unchanged.
        UserManager.getInstance().close();
        assertEquals(1, api.init(0, 1));
    }

    @Test
    public void smsCodesGoToWellFormedPhones() throws Exception {
        String phone = newPhone();
        // The code taken from the inbox is six characters long.
        assertEquals(6, smsCode(phone, 1).length());
        api.getSMSCodeForLogin(phone);
        assertEquals(0, code("onGetSmsCodeFinished"));
        // A malformed number makes both SMS paths answer 4002.
        api.getSMSCode("12345", 1);
        assertEquals(4002, code("onGetSmsCodeFinished"));
        api.getSMSCodeForLogin("phone");
        assertEquals(4002, code("onGetSmsCodeFinished"));
    }

    @Test
    public void registrationNeedsTheSmsCodeAndANewPhone() throws Exception {
        String phone = newPhone();
        JSONObject user = register(phone, "Reg" + phones, "secret1");
        assertEquals("Reg" + phones, user.getString("nickname"));
        assertEquals(user.getInt("userId"), login(phone, "secret1").getInt("userId"));

        // The three-argument form takes the SMS code second. Registering a phone that is already
        // registered answers 1001 and repeats 1001 as RC in its text.
        api.registerWithPhoneNumber(phone, smsCode(phone, 1), "secret2");
        assertEquals(1001, json("onRegFinished", 1001).getInt("RC"));

        String other = newPhone();
        // A code is requested first, so the 1006 below comes from the wrong code "000000x" and not
        // from a missing request.
        smsCode(other, 1);
        api.registerWithPhoneNumber(other, "000000x", "secret2");
        assertEquals(1006, code("onRegFinished"));
        api.registerWithPhoneNumber(other, smsCode(other, 1), "secret2");
        // A user registered later in the run gets a larger userId.
        assertTrue(json("onRegFinished", 0).getInt("userId") > user.getInt("userId"));
    }

    @Test
    public void loginAnswersTheUserOrWhatWasWrong() throws Exception {
        JSONObject user = login("tester", "tester123");
        assertEquals("Tester", user.getString("nickname"));
        assertEquals(1, user.getInt("accountType"));

        // The overload with a null third argument is accepted as well. A wrong password answers
        // 2001, and an unknown name answers 2008.
        api.loginWithLoginName("tester", "wrong", null);
        assertEquals(2001, code("onLoginFinished"));
        api.loginWithLoginName("nobody", "tester123");
        assertEquals(2008, code("onLoginFinished"));

        // A mobile-code login with a code that was never sent answers 2003. 13800000000 is
        // tester's bound phone, so the real code signs in that same user.
        api.loginWithMobileCode("13800000000", "nothing");
        assertEquals(2003, code("onLoginFinished"));
        api.getSMSCodeForLogin("13800000000");
        // The SMS answer is consumed here so that it cannot be read as a later one.
        code("onGetSmsCodeFinished");
        api.loginWithMobileCode("13800000000", inbox("13800000000"));
        assertEquals(user.getInt("userId"), json("onLoginFinished", 0).getInt("userId"));

        startApi();
        // After a restart, autoLogin signs in the last saved login name.
        api.autoLogin();
        assertEquals("tester", json("onLoginFinished", 0).getString("loginName"));
        assertEquals("tester", new JSONObject(api.getUserInfo()).getString("loginName"));
    }

    @Test
    public void savedLoginNamesSignInAgain() throws Exception {
        String phone = newPhone();
        register(phone, "", "secret1");
        login(phone, "secret1");
        login("tester", "tester123");
        // Recent login names are listed newest first.
        assertEquals(Arrays.asList("tester", phone), api.getRecentLoginNames());

        startApi();
        // After a restart and UserManager.close, autoLogin still signs in tester, the last name. A
        // second autoLogin answers again with the same login name.
        UserManager.getInstance().close();
        api.autoLogin();
        assertEquals("Tester", json("onLoginFinished", 0).getString("nickname"));
        assertTrue(api.isCurrentLogined());
        api.autoLogin();
        assertEquals("tester", json("onLoginFinished", 0).getString("loginName"));

        api.loginWithHistoryUser(phone);
        assertEquals(phone, json("onLoginFinished", 0).getString("loginName"));
        // loginWithHistoryUser made phone the last login name, so loginWithLastLoginName picks it.
        api.loginWithLastLoginName();
        assertEquals(phone, json("onLoginFinished", 0).getString("loginName"));

        // Removal answers true only while the name is in the list. A removed name can no longer
        // sign in by history and answers 1.
        assertTrue(api.removeUserFromRecentList(phone));
        assertFalse(api.removeUserFromRecentList(phone));
        assertEquals(Collections.singletonList("tester"), api.getRecentLoginNames());
        api.loginWithHistoryUser(phone);
        assertEquals(1, code("onLoginFinished"));
        assertTrue(api.clearRecentLoginNames());
        assertTrue(api.getRecentLoginNames().isEmpty());
    }

    @Test
    public void aGuestIsUpgradedToARegisteredAccount() throws Exception {
        int guestId = guest();
        // A second guest login on the same install returns the same guest id.
        assertEquals(guestId, guest());
        api.queryCurrentAccountIsUnRegister(guestId);
        assertEquals(0, code("onQueryAccountIsUnregFinished"));
        api.isPasswordExist();
        // The guest has no password yet and answers 9017; after the upgrade the same query answers
        // 0.
        assertEquals(9017, code("onIsPasswordExist"));

        String phone = newPhone();
        smsCode(phone, 2);
        // The four-argument upgrade takes the guest id, then the SMS code, then the password; a
        // wrong code answers 3006.
        api.upgradeUnRegister(phone, guestId, "000000x", "secret1");
        assertEquals(3006, code("onUnRegUpgradeFinished"));
        api.upgradeUnRegister(phone, guestId, smsCode(phone, 2), "secret1");
        assertEquals(0, code("onUnRegUpgradeFinished"));
        api.queryCurrentAccountIsUnRegister(guestId);
        assertEquals(9005, code("onQueryAccountIsUnregFinished"));
        api.isPasswordExist();
        assertEquals(0, code("onIsPasswordExist"));
        // The upgraded account keeps the guest's userId and can now sign in with phone and
        // password.
        assertEquals(guestId, login(phone, "secret1").getInt("userId"));

        // Once the old guest is upgraded, a guest login gets a different id.
        assertNotEquals(guestId, guest());
        String other = newPhone();
        // The five-argument form takes the password before the SMS code and ends with a nickname.
        // userId 0 is passed here.
        api.upgradeUnRegister(other, 0, "secret2", smsCode(other, 2), "Up" + phones);
        assertEquals(0, code("onUnRegUpgradeFinished"));
        assertEquals("Up" + phones, login(other, "secret2").getString("nickname"));
    }

    @Test
    public void passwordsAreResetWithAnSmsCodeAndChangedWithTheOldOne() throws Exception {
        String phone = newPhone();
        register(phone, "", "secret1");
        // A wrong reset code answers 5003; the right one changes the password to secret2.
        api.resetPassword(phone, "000000x", "secret2");
        assertEquals(5003, code("onResetPasswordFinished"));
        api.resetPassword(phone, smsCode(phone, 3), "secret2");
        assertEquals(0, code("onResetPasswordFinished"));
        login(phone, "secret2");

        api.modifyPassword("secret1", "secret3");
        // secret1 is no longer the current password, so modifyPassword answers 5102.
        assertEquals(5102, code("onModifyPasswordFinished"));
        api.modifyPassword("secret2", "secret3");
        assertEquals(0, code("onModifyPasswordFinished"));
        login(phone, "secret3");
    }

    @Test
    public void phonesAreQueriedAndBound() throws Exception {
        // For tester's bound phone, the two status fields differ: 9013 for the login name and 9014
        // for the security mobile. A new phone answers 9013 for its security-mobile status.
        api.isPhoneNumberOccupied("13800000000", true);
        JSONObject status = json("onIsPhoneNumberOccupied", 0);
        assertEquals(9013, status.getInt("loginNameStatus"));
        assertEquals(9014, status.getInt("securityMobileStatus"));
        String phone = newPhone();
        api.isPhoneNumberOccupied(phone, false);
        assertEquals(9013, json("onIsPhoneNumberOccupied", 0).getInt("securityMobileStatus"));

        // Querying by login name works while signed out; the int form, passed 1, works for the
        // signed-in user.
        api.queryBindPhoneNumber("tester");
        assertEquals("13800000000", json("onQueryPhoneNumFinished", 0).getString("bindPhoneNum"));
        login("tester", "tester123");
        api.queryBindPhoneNumber(1);
        assertEquals("13800000000", json("onQueryPhoneNumFinished", 0).getString("bindPhoneNum"));
        // For tester, whose query shows a bound phone, binding another number answers 9086.
        api.bindPhoneNumber(0, phone, smsCode(phone, 5), "");
        assertEquals(9086, code("onBindMobileFinished"));

        guest();
        api.queryBindPhoneNumber(1);
        // The guest's query answers 6002. The guest can then bind with the right code, but not
        // with "000000x".
        assertEquals(6002, code("onQueryPhoneNumFinished"));
        api.bindPhoneNumber(0, phone, "000000x", "");
        assertEquals(9088, code("onBindMobileFinished"));
        api.bindPhoneNumber(0, phone, smsCode(phone, 5), "");
        assertEquals(0, code("onBindMobileFinished"));
        api.isPhoneNumberOccupied(phone, false);
        // Once bound, the new phone reports the same two statuses as tester's bound phone.
        status = json("onIsPhoneNumberOccupied", 0);
        assertEquals(9013, status.getInt("loginNameStatus"));
        assertEquals(9014, status.getInt("securityMobileStatus"));
    }

    @Test
    public void nickNamesAreCheckedAndChanged() throws Exception {
        api.commendNickName();
        assertTrue(json("onCommendNickNameFinished", 0).getJSONArray("nickNameList").length() > 0);
        api.emendNickName("select");
        assertEquals(10001, code("onEmendNickNameFinished"));
        api.emendNickName("ThisNameIsFarTooLong");
        assertEquals(10002, code("onEmendNickNameFinished"));
        api.emendNickName("a b");
        assertEquals(10003, code("onEmendNickNameFinished"));
        api.emendNickName("Tester");
        // A taken name still returns suggestions in nickNameList, and the taken name itself is not
        // among them.
        assertFalse(json("onEmendNickNameFinished", 10004).getJSONArray("nickNameList").toString().contains("\"Tester\""));

        guest();
        api.modifyNickNameCheck();
        assertEquals(0, code("onModifyNickCheckFinished"));
        api.modifyNickName("Tester", 0, 1);
        // Renaming the guest to the taken name "Tester" answers 5205.
        assertEquals(5205, code("onModifyNickNameFinished"));
        // The phones counter makes the nickname new in this run, so the existence query answers 0
        // before the change and 9003 after it.
        String nickName = "Nick" + ++phones;
        api.queryNickNameExist(nickName);
        assertEquals(0, code("onQueryNickNameExistFinished"));
        api.modifyNickName(nickName, 0, 1);
        assertEquals(0, code("onModifyNickNameFinished"));
        api.queryNickNameExist(nickName);
        assertEquals(9003, code("onQueryNickNameExistFinished"));
    }

    @Test
    public void ssoTicketsTokensAndParams() throws Exception {
        api.querySSOTicket(0);
        // While nobody is signed in, querySSOTicket answers 2.
        assertEquals(2, code("onQuerySSOTicketFinished"));
        int userId = login("tester", "tester123").getInt("userId");
        api.querySSOTicket(0);
        JSONObject ticket = json("onQuerySSOTicketFinished", 0);
        // The ticket is 32 characters long and has a positive creation time.
        assertEquals(32, ticket.getString("ticket").length());
        assertTrue(ticket.getInt("crtTime") > 0);

        api.getSSORequestToken("game");
        JSONObject param = json("onGetSSOReqTokenFinished", 0);
        assertEquals(userId, param.getInt("UserID"));
        guest();
        // tester's request-token JSON, used while a guest is signed in, authenticates as tester
        // and makes tester the current user.
        api.authUser(param.toString());
        assertEquals(userId, json("onAuthUserFinished", 0).getInt("userId"));
        assertEquals(userId, new JSONObject(api.getUserInfo()).getInt("userId"));
        // put changes param itself; a forged ssoReqToken answers 7003.
        api.authUser(param.put("ssoReqToken", "forged").toString());
        assertEquals(7003, code("onAuthUserFinished"));
    }

    @Test
    public void userInfoAndTheServersValuesOfTheSignedInUser() throws Exception {
        // While signed out, getUserInfo gives the empty object "{}".
        assertEquals("{}", api.getUserInfo());
        assertFalse(api.isCurrentLogined());
        int userId = login("tester", "tester123").getInt("userId");
        assertEquals("Tester", new JSONObject(api.getUserInfo()).getString("nickname"));
        assertTrue(api.isCurrentLogined());

        api.getUserFinanceInfo();
        assertEquals(1200, json("onGetFinanceInfoFinished", 0).getInt("gold"));
        api.getUserWaresInfo(7);
        assertEquals(2, json("onGetWaresInfoFinished", 0).getJSONArray("wares").getJSONObject(0).getInt("value"));
        api.getUserGrowInfo(userId, 3, 5);
        assertEquals(40, json("onGetGrowInfoFinished", 0).getJSONArray("grow").getJSONObject(1).getInt("value"));

        guest();
        api.getUserFinanceInfo();
        // A guest's finance answer holds exactly one key.
        assertEquals(0, json("onGetFinanceInfoFinished", 0).length() - 1);
    }

    @Test
    public void qqAndWeChatSignInThroughThePartnerLogin() throws Exception {
        // Ids come from the phones counter, so they are new in each run. A QQ id and a WeChat id
        // get different users, and the same QQ id returns to its first user.
        api.loginWithQQ("qq-" + ++phones, 1);
        int qqUser = json("onLoginFinished", 0).getInt("userId");
        assertTrue(api.isCurrentLogined());
        api.loginWithWX("wx-" + phones, 1);
        assertNotEquals(qqUser, json("onLoginFinished", 0).getInt("userId"));
        api.loginWithQQ("qq-" + phones, 1);
        assertEquals(qqUser, json("onLoginFinished", 0).getInt("userId"));
        assertFalse(api.isWXAppInstalled());
    }

    @Test
    public void testModeSendsTheRequestsToItsHost() throws Exception {
        assertTrue(api.openTestMode("127.0.0.1:1"));
        api.loginWithLoginName("tester", "tester123");
        assertEquals(3, code("onLoginFinished"));
        assertFalse(api.openTestMode(null));
        login("tester", "tester123");
    }
}
