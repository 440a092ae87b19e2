package cn.jj.combplatlib.client;

import android.content.Context;

import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.combplatlib.client.config.ClientConfig;
import cn.jj.combplatlib.client.user.PayConfigRequest;
import cn.jj.combplatlib.client.user.TKApiConst;
import cn.jj.combplatlib.service.JJCombPlatService;
import cn.jj.combplatlib.service.UserInfo;
import cn.jj.combplatlib.service.UserManager;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.LogUtils;
import cn.jj.common.util.pair.KeyValuePair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The platform client: sends the SDK's requests through ClientLauncher to JJCombPlatService and
 * hands the answers, turned into TKApiConst codes, to the caller's callback. It keeps the
 * signed-in user's id and the last SMS check code.
 */
public class CombClient {
    private static final int PASSWD = 225280;
    private static final int SMS_CHECK_CODE = 225281;
    private static final int REF_TOKEN = 225283;
    private static CombClient instance = null;
    private final Context context;
    public int userId = 0;
    public String smsCheckCode = null;
    public int smsAttemptInfo = 0;

    private CombClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CombClient getInstance(Context context) {
        if (instance == null) {
            instance = new CombClient(context);
        }
        return instance;
    }

    private void send(String command, String params, int requestType, int requestCode, int recordVersion, ResultCallback callback) {
        String header = ClientLauncher.buildRequestParams(context, requestType);
        ClientLauncher.send(context, LogUtils.makeTag("CombClient"), recordVersion, params, String.valueOf(requestCode), command, header, callback);
    }

    /**
     * Sends params to the server under requestCode, with requestType as the header's ReqType;
     * the callback gets the answer's RC as a TKApiConst code.
     */
    public void sendRequest(String params, int requestType, int requestCode, int recordVersion, ResultCallback callback) {
        send("", params, requestType, requestCode, recordVersion, new RelayCallback(this, callback));
    }

    public void loginWithLoginName(String loginName, String password, ResultCallback callback) {
        String params = JsonUtils.fromPairs(KeyValuePair.of("LoginName", loginName), KeyValuePair.of("Password", password));
        login("UsrGeneralLogin", params, callback);
    }

    /**
     * Sends a sign-in command; the callback gets 0 with the user (userId, accountType, nickname,
     * loginName), or a login code.
     */
    public void login(String command, String params, ResultCallback callback) {
        send(command, params, 0, PASSWD, 8, new LoginCallback(this, callback));
    }

    /**
     * Sends a registration; the callback gets 0 with the new user, as login does, or a
     * registration code.
     */
    public void register(String command, String params, ResultCallback callback) {
        send(command, params, 0, PASSWD, 8, new RegisterCallback(this, callback));
    }

    /**
     * Asks the server to send an SMS code; the callback gets 0, or an SMS code error.
     */
    public void getSmsCode(String command, String params, ResultCallback callback) {
        send(command, params, 0, SMS_CHECK_CODE, 8, new SmsCodeCallback(this, callback));
    }

    /**
     * Sends an account command; the callback gets the answer's RC as a TKApiConst code, with the
     * answer's fields.
     */
    public void sendCommand(String command, String params, ResultCallback callback) {
        send(command, params, 0, PASSWD, 8, new RelayCallback(this, callback));
    }

    /**
     * Whether the service keeps the user signed in for this app, with a valid token.
     */
    public boolean isSignedIn(int userId) {
        UserInfo user = UserManager.getInstance().getUser(context.getPackageName());
        return user != null && user.userId == userId && user.isValid();
    }

    /**
     * Sends the following requests to host ("name" or "name:port", the configured port when it
     * has none), or with null to the configured server again. True while test mode is open.
     */
    public boolean openTestMode(String host) {
        ClientConfig config = JJCombPlatService.getConfig();
        String[] address = host == null ? new String[]{config.getHost()} : host.split(":");
        UserManager.getInstance().setHost(address[0]);
        UserManager.getInstance().setPort(address.length > 1 ? Integer.parseInt(address[1]) : config.getPort());
        return host != null;
    }

    /**
     * Refreshes the signed-in user's token, then sends requestCode for that user; the callback
     * gets 0 when both went through, 1 when the second did not, or the refresh's error code.
     */
    public void refreshToken(int requestType, int requestCode, ResultCallback callback) {
        send("", "", requestType, REF_TOKEN, 8, new TokenCallback(this, requestType, requestCode, callback));
    }

    /**
     * The signed-in user's broadcast messages, as the server's NormalResult.
     */
    public void acquireBatchBroadMsg(ResultCallback callback) {
        ClientLauncher.forward(context, "", "", new ForwardCallback(this, callback));
    }

    /**
     * The app's pay configuration (appConfig: the app's own, or ""): the callback gets 0 with
     * "AppPayConf", or an error code.
     */
    public void queryAppPayConfig(String appConfig, ResultCallback callback) {
        ClientConfig config = JJCombPlatService.getConfig();
        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("SdkVersion", String.valueOf(config.getSdkVersion()));
        payInfo.put("PromoteID", config.getPromoteId());
        new PayConfigRequest(context).requestPayConfig(appConfig, String.valueOf(config.getAppId()), new JSONObject(payInfo), callback);
    }

    /**
     * Puts the server's RC into a failed answer.
     */
    public void applyResult(Map<String, Object> result, int rc) {
        result.put("RC", rc);
    }

    /**
     * Hands an answer on with its RC (the code itself when it has none) as a TKApiConst code.
     */
    public void handleResult(int code, Map params, ResultCallback callback) {
        int rc = ResultCodes.readCode(ResultCodes.toJsonObject(params), code);
        callback.onResult(ResultCodes.convertCode(rc, TKApiConst.TK_RESULT_FAILED), params);
    }
}
