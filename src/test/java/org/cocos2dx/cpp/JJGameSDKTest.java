package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jj.combplatlib.ServiceTestCase;
import cn.jj.combplatlib.client.CombClient;
import cn.jj.combplatlib.service.UserManager;
import cn.jj.jjgamesdk.AccountManager;
import cn.jj.jjgamesdk.TKAPI;
import cn.jj.jjgamesdk.pay.JJGamePaymentActivity;
import cn.jj.jjgamesdk.TKPayManager;
import cn.jj.xxdzz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The game's jobs as its Lua scripts call JJGameSDK, with AppActivity started under Robolectric,
 * against the account server stand-in.
 */
public class JJGameSDKTest extends ServiceTestCase {
    /**
     * Seeded from the clock so runs at different milliseconds draw different phone numbers: millis
     * ending in 123456 give 12345600, and the first newPhone returns "13712345601". The seed is at
     * most 99,999,900, so "%08d" stays at eight digits while a run takes fewer than 100 numbers.
     */
    private static int phones = (int) (System.currentTimeMillis() % 1000000) * 100;
    /**
     * Never reset, so ids stay unique for the whole JVM; stale entries in released from earlier
     * tests can then never match a new id, even though newStart does not clear that list.
     */
    private static int ids;

    /**
     * Runs before each test and is also called inside a test before a second startGame, so the
     * second start sees neither the first phase's singletons nor its recorded Lua calls.
     */
    @Before
    public void newStart() throws Exception {
        forgetInstances(TKAPI.class, AccountManager.class, CombClient.class, TKPayManager.class);
        UserManager.getInstance().close();
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /**
     * A null ssoParam starts the game as if no lobby had launched it; setup() takes the activity
     * through create, start and resume before returning it.
     */
    private AppActivity startGame(String ssoParam) {
        Intent start = new Intent(app, AppActivity.class).putExtra(AppActivity.EXTRA_SSO_PARAM, ssoParam);
        return Robolectric.buildActivity(AppActivity.class, start).setup().get();
    }

    /** Calls JJGameSDK as Lua does, with a new function id, and gives what that function receives. */
    private static JSONObject lua(IntConsumer call) throws Exception {
        // The id is taken before the call so the SDK and received agree on it; the call itself may
        // answer on another thread.
        int id = ++ids;
        call.accept(id);
        return received(id);
    }

    /** What the Lua function id receives, once it has been called and released. */
    private static JSONObject received(int id) throws Exception {
        // The " <- " in the prefix keeps id 1 from matching a line such as "12 <- {...}". The
        // first matching line wins, and the answer counts only once the id is released, because
        // the SDK may send the value before it frees the function.
        String prefix = id + " <- ";
        return new JSONObject(waitFor(() -> {
            // Iterating a synchronizedList needs this lock held; otherwise a concurrent add from a
            // callback thread could break the loop.
            synchronized (Cocos2dxLuaJavaBridge.calls) {
                for (String call : Cocos2dxLuaJavaBridge.calls) {
                    if (call.startsWith(prefix) && Cocos2dxLuaJavaBridge.released.contains(id)) {
                        return call.substring(prefix.length());
                    }
                }
            }
            return null;
        }));
    }

    /**
     * Takes only retCode from the answer, for calls whose result is judged by that code alone.
     */
    private static int code(IntConsumer call) throws Exception {
        return lua(call).getInt("retCode");
    }

    private static String newPhone() {
        return String.format("137%08d", ++phones);
    }

    /**
     * Asks for an SMS code of type 1, asserts the request returned 0, and uses the string inbox
     * gives for that phone as the code.
     */
    private static String smsCode(String phone) throws Exception {
        assertEquals(0, code(id -> JJGameSDK.getSMSCode(phone, 1, id)));
        return inbox(phone);
    }

    private static JSONObject login(String loginName, String password) throws Exception {
        return lua(id -> JJGameSDK.loginWithLoginName(loginName, password, "", id));
    }

    /**
     * The SMS code is requested before registering, because registerWithPhoneNumber needs it.
     */
    private JSONObject register(String phone, String nickname, String password) throws Exception {
        String code = smsCode(phone);
        return lua(id -> JJGameSDK.registerWithPhoneNumber(phone, nickname, password, code, id));
    }

    /**
     * Each call takes one recorded activity start, so every openWebView or selectPayMethod needs
     * exactly one matching nextStarted, or later calls read the wrong Intent.
     */
    private Intent nextStarted() throws InterruptedException {
        return waitFor(() -> shadowOf(app).getNextStartedActivity());
    }

    /** The URL of the web page that the game opens for userId. */
    private Uri webPage(int userId) throws Exception {
        // This id is never read back; only the Intent's "url" extra matters here.
        JJGameSDK.openWebView(userId, ++ids);
        return Uri.parse(nextStarted().getStringExtra("url"));
    }

    @Test
    public void ssoLoginWithTheParameterTheGameWasStartedWith() throws Exception {
        // The lobby signs in and has the server issue the parameter that it starts the game with.
        Map<String, String> answers = new ConcurrentHashMap<>();
        TKAPI lobby = TKAPI.createInstance(app);
        lobby.setTKAPICallback(recorder(answers));
        lobby.loginWithLoginName("tester", "tester123");
        // substring(2) drops the two characters the recorder puts in front of the JSON answer.
        int userId = new JSONObject(waitFor(() -> answers.get("onLoginFinished")).substring(2)).getInt("userId");
        lobby.getSSORequestToken("game");
        String param = waitFor(() -> answers.get("onGetSSOReqTokenFinished")).substring(2);

        // Resets everything the lobby's sign-in created, so the game below must rely on the SSO
        // parameter alone.
        newStart();
        startGame(null);
        // With no parameter, checkSSOLogin answers retCode 1; once started with the lobby's
        // parameter it answers 0.
        assertEquals("{\"retCode\":1}", lua(JJGameSDK::checkSSOLogin).toString());
        startGame(param);
        assertEquals("{\"retCode\":0}", lua(JJGameSDK::checkSSOLogin).toString());
        assertTrue(JJGameSDK.isSameSSOParam(param));
        // A string that is not JSON still counts as the same parameter, while a valid one with a
        // different UserID does not.
        assertTrue(JJGameSDK.isSameSSOParam("not json"));
        assertFalse(JJGameSDK.isSameSSOParam(new JSONObject(param).put("UserID", userId + 1).toString()));
        JSONObject user = lua(JJGameSDK::gameSSOLogin);
        assertEquals(0, user.getInt("retCode"));
        assertEquals(userId, user.getInt("userId"));
        assertEquals(1200, lua(JJGameSDK::getUserFinanceInfo).getInt("gold"));
        assertEquals(String.valueOf(userId), webPage(userId).getQueryParameter("j"));
    }

    /**
     * Registers a new phone user, then restarts and checks that auto login and password login both
     * find that same user.
     */
    @Test
    public void registrationWithAPhoneAndItsSmsCodeSignsTheNewUserIn() throws Exception {
        startGame(null);
        login("tester", "tester123");
        String phone = newPhone();
        JSONObject user = register(phone, "Lua" + phones, "secret1");
        assertEquals(0, user.getInt("retCode"));
        assertEquals("Lua" + phones, user.getString("nickname"));
        int userId = user.getInt("userId");
        assertEquals(userId, lua(JJGameSDK::getUserInfo).getInt("userId"));
        // A new account answers with only RC and retCode, with no gold field, unlike tester's
        // 1200.
        assertEquals("{\"RC\":0,\"retCode\":0}", lua(JJGameSDK::getUserFinanceInfo).toString());
        assertEquals(phone, JJGameSDK.getInstance().getRecentLoginNames().get(0));

        newStart();
        startGame(null);
        // autoLogin still finds the registered user after the reset, so that login is kept outside
        // the state newStart clears.
        assertEquals(userId, lua(JJGameSDK::autoLogin).getInt("userId"));
        assertEquals(userId, login(phone, "secret1").getInt("userId"));

        String other = newPhone();
        assertEquals(0, code(id -> JJGameSDK.getSMSCodeForLogin(other, id)));
        // A code was requested for this phone, but the wrong code makes registration answer 1006.
        assertEquals(1006, code(id -> JJGameSDK.registerWithPhoneNumber(other, "Lua" + phones, "secret1", "wrong", id)));
    }

    @Test
    public void loginsAutoLoginAndRecentLoginNames() throws Exception {
        startGame(null);
        // A wrong password gives 2001 and leaves nobody signed in before the correct login.
        assertEquals(2001, login("tester", "wrong").getInt("retCode"));
        JSONObject user = login("tester", "tester123");
        assertEquals(0, user.getInt("retCode"));
        assertEquals("Tester", user.getString("nickname"));
        int userId = user.getInt("userId");

        assertEquals(0, code(id -> JJGameSDK.getSMSCodeForLogin("13800000000", id)));
        String code = inbox("13800000000");
        assertEquals(userId, lua(id -> JJGameSDK.loginWithMobileCode("13800000000", code, id)).getInt("userId"));
        assertEquals(userId, lua(JJGameSDK::autoLogin).getInt("userId"));

        assertTrue(JJGameSDK.getInstance().getRecentLoginNames().contains("tester"));
        JJGameSDK.clearRecentLoginNames();
        assertTrue(JJGameSDK.getInstance().getRecentLoginNames().isEmpty());
    }

    @Test
    public void aGuestUpgradesToAnAccountWithAPassword() throws Exception {
        startGame(null);
        int guestId = lua(JJGameSDK::loginWithUnRegister).getInt("userId");
        // The web page's lm parameter is 3 for a guest and becomes 2 after the upgrade, matching
        // accountType moving from 0 to 1.
        assertEquals("3", webPage(guestId).getQueryParameter("lm"));
        assertEquals("{\"retCode\":0,\"accountType\":0}", lua(id -> JJGameSDK.queryCurrentAccountIsUnRegister(guestId, id)).toString());
        // 21001 means the guest has no password yet; after the upgrade the same call returns 0.
        assertEquals(21001, code(JJGameSDK::isPasswordExist));

        String phone = newPhone();
        String code = smsCode(phone);
        assertEquals(0, code(id -> JJGameSDK.upgradeUnRegister(phone, guestId, "secret1", code, "Up" + phones, id)));
        assertEquals("2", webPage(guestId).getQueryParameter("lm"));
        assertEquals(1, lua(id -> JJGameSDK.queryCurrentAccountIsUnRegister(guestId, id)).getInt("accountType"));
        assertEquals(0, code(JJGameSDK::isPasswordExist));
        JSONObject user = login(phone, "secret1");
        assertEquals(guestId, user.getInt("userId"));
        assertEquals("Up" + phones, user.getString("nickname"));
    }

    @Test
    public void aResetPasswordSignsIn() throws Exception {
        startGame(null);
        String phone = newPhone();
        register(phone, null, "secret1");
        String code = smsCode(phone);
        assertEquals(0, code(id -> JJGameSDK.resetPassword(phone, code, "secret2", id)));
        assertEquals(2001, login(phone, "secret1").getInt("retCode"));
        assertEquals(0, login(phone, "secret2").getInt("retCode"));
    }

    @Test
    public void phoneNumberStatusAndBinding() throws Exception {
        startGame(null);
        JSONObject status = lua(id -> JJGameSDK.isPhoneNumberOccupied("13800000000", 1, id));
        assertEquals(20001, status.getInt("loginNameStatus"));
        assertEquals(9014, status.getInt("securityMobileStatus"));
        assertEquals(20002, status.getInt("safeMobileStatus"));
        assertEquals("13800000000", lua(id -> JJGameSDK.queryBindPhoneNumber("tester", id)).getString("bindPhoneNum"));

        int guestId = lua(JJGameSDK::loginWithUnRegister).getInt("userId");
        String phone = newPhone();
        smsCode(phone);
        // A code was sent, but the wrong one gives 9002; a new code is then requested before the
        // successful bind.
        assertEquals(9002, code(id -> JJGameSDK.bindPhoneNumber(phone, guestId, "", "wrong", id)));
        String code = smsCode(phone);
        assertEquals(0, code(id -> JJGameSDK.bindPhoneNumber(phone, guestId, "", code, id)));
        assertEquals(20002, lua(id -> JJGameSDK.isPhoneNumberOccupied(phone, 0, id)).getInt("safeMobileStatus"));
    }

    @Test
    public void theSignedInUsersInfoAndValues() throws Exception {
        startGame(null);
        int userId = login("tester", "tester123").getInt("userId");
        JSONObject info = lua(JJGameSDK::getUserInfo);
        assertEquals(userId, info.getInt("userId"));
        assertEquals("Tester", info.getString("nickname"));
        assertEquals(1200, lua(JJGameSDK::getUserFinanceInfo).getInt("gold"));
        assertEquals(2, lua(id -> JJGameSDK.getUserWaresInfo(7, id)).getJSONArray("wares").getJSONObject(0).getInt("value"));
        assertEquals(15, lua(id -> JJGameSDK.getUserGrowInfo(3, id)).getJSONArray("grow").getJSONObject(0).getInt("value"));
    }

    @Test
    public void goodsPayMethodAndOrderFromLua() throws Exception {
        AppActivity game = startGame(null);
        JSONObject goods = lua(JJGameSDK::getGoodsList);
        assertEquals(0, goods.getInt("retCode"));
        assertEquals(3, goods.getJSONArray("result").length());

        // The id is taken by hand because the answer arrives only after a pay method is picked in
        // the payment activity, not when selectPayMethod returns.
        int select = ++ids;
        JJGameSDK.selectPayMethod("{\"GoodsID\":\"101\",\"GoodsAmount\":\"1\"}", select);
        JJGamePaymentActivity payment = Robolectric.buildActivity(JJGamePaymentActivity.class, nextStarted()).setup().get();
        ListView methods = payment.findViewById(R.id.jjgm_pay_method_list);
        // Picking list position 1 selects the method whose PayMethodID is "20" in the quotation
        // Lua receives.
        methods.performItemClick(null, 1, 1);
        JSONObject quotation = received(select);
        assertEquals(0, quotation.getInt("retCode"));
        assertEquals("20", quotation.getString("PayMethodID"));

        // The quotation goes straight back into payOrder, which answers 19006 here.
        assertEquals(19006, code(id -> JJGameSDK.payOrder(quotation.toString(), id)));
    }

    @Test
    public void webPageAnswersThroughOnWebViewReturn() throws Exception {
        AppActivity game = startGame(null);
        // App id 7 is what later appears as the page's "a" parameter.
        JJGameSDK.init(7, game, null);
        // Before anyone signs in, both openWebView and querySSOTicket answer 5.
        assertEquals(5, code(id -> JJGameSDK.openWebView(10001, id)));
        assertEquals(5, code(id -> JJGameSDK.querySSOTicket(10001, id)));
        int userId = login("tester", "tester123").getInt("userId");

        JSONObject ticket = lua(id -> JJGameSDK.querySSOTicket(userId, id));
        assertEquals(0, ticket.getInt("retCode"));
        assertEquals(32, ticket.getString("ticket").length());
        // Fetching a ticket opens no activity, so the next nextStarted gets only the web page's
        // Intent.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        Uri page = webPage(userId);
        assertEquals(JJGameSDK.URL_SSO_LOGIN, page.getScheme() + "://" + page.getHost() + page.getPath());
        assertEquals(String.valueOf(userId), page.getQueryParameter("j"));
        assertTrue(Long.parseLong(page.getQueryParameter("d")) > 0);
        assertEquals(32, page.getQueryParameter("p").length());
        assertEquals("7", page.getQueryParameter("a"));
        assertEquals("2", page.getQueryParameter("lm"));

        // The page's own sites open in the web page, once; another site opens in the browser.
        JJGameSDK.openWebView(userId, ++ids);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        WebView view = web.findViewById(R.id.webView);
        IJS2Android bridge = (IJS2Android) shadowOf(view).getJavascriptInterface("JavaScriptInterface");
        // The page's own site returns true yet is loaded into the same view, as the last loaded
        // URL shows.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, JJGameSDK.URL_WEB_ONLINE));
        assertEquals(JJGameSDK.URL_WEB_ONLINE, shadowOf(view).getLastLoadedUrl());
        String other = "https://other.example/page";
        // This override, startweb and and_gotopage with the other site each start one browser
        // Intent, so three starts are read below while the view keeps its URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other));
        bridge.startweb(other, "t");
        bridge.and_gotopage(2, other);
        assertEquals(JJGameSDK.URL_WEB_ONLINE, shadowOf(view).getLastLoadedUrl());
        for (int i = 0; i < 3; i++) {
            assertEquals(Uri.parse(other), shadowOf(web).getNextStartedActivity().getData());
        }

        // Each page call finishes WebActivity and gives its own code: and_gotopage(1) gives 0,
        // onLoginFail gives 3, and gotoLobby gives 1 for type 4 and 2 for type 1.
        assertEquals(0, webReturn(userId, js -> js.and_gotopage(1)));
        assertEquals(3, webReturn(userId, IJS2Android::onLoginFail));
        assertEquals(1, webReturn(userId, js -> js.gotoLobby("{\"cbtype\":1,\"type\":4,\"url\":\"u\",\"back_url\":\"b\"}")));
        assertEquals(2, webReturn(userId, js -> js.gotoLobby("{\"cbtype\":1,\"type\":1,\"url\":\"u\",\"back_url\":\"b\"}")));
    }

    /** Opens the web page through openWebView, makes the page's call, and gives Lua's code. */
    private int webReturn(int userId, Consumer<IJS2Android> pageCall) throws Exception {
        // The id is passed to openWebView so the page's answer reaches this Lua function rather
        // than an unread one.
        int id = ++ids;
        JJGameSDK.openWebView(userId, id);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted()).setup().get();
        WebView view = web.findViewById(R.id.webView);
        pageCall.accept((IJS2Android) shadowOf(view).getJavascriptInterface("JavaScriptInterface"));
        // The page call must finish WebActivity; this checks that it did before the answer is
        // read.
        assertTrue(web.isFinishing());
        return received(id).getInt("retCode");
    }

    @Test
    public void setTestRemoteSwitchesToTheTestServerAndBack() throws Exception {
        startGame(null);
        // Port 0 makes the system pick a free port, which the property then points the SDK at.
        try (ServerSocket testServer = new ServerSocket(0)) {
            System.setProperty("combplat.testhost", "127.0.0.1:" + testServer.getLocalPort());
            // Accepts one connection on another thread and keeps only the first line of the
            // request, so the login call is not blocked.
            CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
                try (Socket socket = testServer.accept()) {
                    return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            JJGameSDK.setTestRemote(++ids);
            // The local server reads one line and closes the socket without answering, so the
            // login fails with 3, while the line it read shows a UsrGeneralLogin command was sent.
            assertEquals(3, login("tester", "tester123").getInt("retCode"));
            assertEquals("UsrGeneralLogin", new JSONObject(request.get()).getString("Cmd"));
        } finally {
            // Cleared even when an assertion fails, so later tests do not point at a closed port.
            System.clearProperty("combplat.testhost");
        }
        // A second setTestRemote switches back, and the same login then succeeds with retCode 0.
        JJGameSDK.setTestRemote(++ids);
        assertEquals(0, login("tester", "tester123").getInt("retCode"));
    }
}
