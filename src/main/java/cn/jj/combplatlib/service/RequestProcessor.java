package cn.jj.combplatlib.service;

import android.os.Handler;
import android.os.RemoteException;

import cn.jj.combplatlib.client.MsgRecord;
import cn.jj.combplatlib.client.user.TKApiConst;
import cn.jj.combplatlib.model.CallbackEvent;
import cn.jj.combplatlib.model.PendingCallback;
import cn.jj.combplatlib.model.Request;
import cn.jj.combplatlib.model.RequestEvent;
import cn.jj.combplatlib.service.util.ResultFactory;
import cn.jj.combplatlib.service.util.ServiceSettings;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the account server (UserManager's host and port), one JSON line each way
 * on a connection of its own, off the main thread. The answer comes back to the connection
 * manager as message 1001 (a CallbackEvent), and a request left without an answer as 1002 (a
 * RequestEvent); the service then hands them to the handleXxxResult methods, which answer the
 * client.
 */
public class RequestProcessor {
    private static final int TIMEOUT = 10000;
    private static final int CALL_SERV_FUNC = 225289;
    /** The commands other than the login commands whose success signs a user in. */
    private static final List<String> SIGNS_IN_TOO = Arrays.asList("UsrGeneralReg", "SCI");
    private static RequestProcessor instance = null;
    private volatile Handler connectionManager;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized RequestProcessor getInstance() {
        if (instance == null) {
            instance = new RequestProcessor();
        }
        return instance;
    }

    public void setConnectionManager(Handler connectionManager) {
        this.connectionManager = connectionManager;
    }

    /**
     * Sends a client's record for the user (or null). A code that is not one of the service's
     * own (2252xx, 2253xx) is a server function, called through CallServFunc; its result is
     * answered as functionOkCode, a command's as 900.
     */
    public void sendRequest(int code, MsgRecord record, UserInfo user, int functionOkCode, ResultCallback callback) {
        boolean function = code < 225280 || code > 225351;
        Map<String, Object> message = new HashMap<>();
        message.put("Cmd", record.action);
        message.put("Body", record.body);
        message.put("Info", record.params);
        if (function) {
            message.put("Func", code);
        }
        Request request = new Request(function ? CALL_SERV_FUNC : code, record.action, user, function ? functionOkCode : 900);
        send(request, message, new PendingCallback(callback, RequestType.CallServFunc));
    }

    /**
     * Asks the server for the broadcast messages of the user.
     */
    public void sendBatchRequest(int code, UserInfo user, int appId, String clientInfo, ResultCallback callback) {
        Map<String, Object> message = new HashMap<>();
        message.put("Cmd", "BatchBroadMsg");
        message.put("AppID", appId);
        message.put("Info", clientInfo);
        send(new Request(code, "", user, 950), message, new PendingCallback(callback, RequestType.CallServFunc));
    }

    /**
     * Refreshes the user's access token with its refresh token. A null callback (the refresh
     * timer) leaves the outcome to JJCombPlatService.onRequestDone alone.
     */
    public void refreshToken(String params, int code, UserInfo user, ResultCallback callback) {
        Map<String, Object> message = new HashMap<>();
        message.put("Body", params);
        message.put("RefreshToken", user.getRefreshToken());
        PendingCallback pending = callback == null ? null : new PendingCallback(callback, RequestType.RefToken);
        send(new Request(code, "", user, 900), message, pending);
    }

    private void send(final Request request, Map<String, Object> message, final PendingCallback pending) {
        message.put("Code", request.code);
        if (request.user != null) {
            message.put("UserID", request.user.userId);
            message.put("AccessToken", request.user.getAccessToken());
        }
        final String line = JsonUtils.fromMap(message);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String reply = exchange(line);
                Handler handler = connectionManager;
                if (handler == null) {
                    return;
                }
                if (reply != null) {
                    request.status = 1;
                    request.code |= 0x80000000;
                    handler.obtainMessage(1001, new CallbackEvent(request, reply, pending)).sendToTarget();
                } else {
                    handler.obtainMessage(1002, new RequestEvent(request, pending)).sendToTarget();
                }
            }
        });
    }

    /**
     * The server's answer line, or null when it cannot be reached or does not answer in time.
     */
    private static String exchange(String line) {
        UserManager users = UserManager.getInstance();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(users.getHost(), users.getPort()), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        } catch (IOException e) {
            LogUtils.info(LogUtils.makeTag("RequestProcessor"), "no answer: " + e);
            return null;
        }
    }

    /**
     * Answers the client: request.okCode with the answer's fields when its RC is 0, otherwise 900
     * with them; a request without an answer gives 900 with RC TK_RESULT_NET_WORK_ERROR. The
     * success of a login command, a registration or an SSO sign-in (SCI) signs its user in.
     */
    private static int replyCode(String reply) {
        return reply == null ? TKApiConst.TK_RESULT_NET_WORK_ERROR : JsonUtils.getInt(reply, "RC", TKApiConst.TK_RESULT_FAILED);
    }

    private void answer(Request request, String reply, PendingCallback pending) {
        JJCombPlatService service = JJCombPlatService.getInstance();
        int rc = replyCode(reply);
        boolean signsIn = service != null && (service.isLoginCommand(request.command) || SIGNS_IN_TOO.contains(request.command));
        if (rc == 0 && signsIn) {
            signIn(service, reply);
        }
        if (pending == null || pending.callback == null) {
            return;
        }
        Map result = new HashMap();
        if (reply == null) {
            result.put("RC", String.valueOf(rc));
        } else {
            result = ResultFactory.createResult(reply);
        }
        try {
            pending.callback.onResult(rc == 0 ? request.okCode : 900, result);
        } catch (RemoteException e) {
            LogUtils.error(LogUtils.makeTag("RequestProcessor"), "callback encounter exception:" + e);
        }
    }

    private void signIn(JJCombPlatService service, String reply) {
        try {
            JSONObject info = new JSONObject(reply);
            info.put("AppID", ServiceSettings.getAppId());
            info.put("PromoteID", ServiceSettings.getPromoteId());
            UserManager.getInstance().putUser(service.getPackageName(), new UserInfo(info.optInt("UserID"), info.toString()));
        } catch (JSONException e) {
            LogUtils.error(LogUtils.makeTag("RequestProcessor"), e.toString());
        }
    }

    public void handleRefTokenResult(Request request, String reply, PendingCallback pending) {
        int rc = replyCode(reply);
        JJCombPlatService service = JJCombPlatService.getInstance();
        if (service == null) {
            return;
        }
        if (rc == 0) {
            request.user.update(reply);
            UserManager.getInstance().putUser(service.getPackageName(), request.user);
        }
        service.onRequestDone(rc, request.user.userId, pending);
    }

    public void handlePasswdResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleSMSCheckCodeResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleTokenResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleBindMobileUserIdResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleQueryBindMobileResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleFunctionInfoResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleServiceFunctionResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleGameApkInfoResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }

    public void handleBatchStartServiceResult(Request request, String reply, PendingCallback pending) {
        answer(request, reply, pending);
    }
}
