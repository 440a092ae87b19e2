/*
 * Runs the platform account service that clients bind to. It reads config once in init, wires the
 * shared RequestProcessor and UserManager singletons to a MessageHandler, and starts a worker
 * thread. Network results come back through handleMessage, which picks common or abroad handlers
 * by the configured user type and routes each request code to a RequestProcessor result method.
 * Token refreshes go through refreshAccessToken or directRefreshAccessToken and report back
 * through onRequestDone. A "service_destroyed" preference set in onDestroy makes the next init
 * drop this package's user and schedule the periodic refresh task.
 */
package cn.jj.combplatlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import cn.jj.combplatlib.client.config.ClientConfig;
import cn.jj.combplatlib.client.config.UserType;
import cn.jj.combplatlib.model.CallbackEvent;
import cn.jj.combplatlib.model.PendingCallback;
import cn.jj.combplatlib.model.Request;
import cn.jj.combplatlib.model.RequestEvent;
import cn.jj.combplatlib.service.util.ResultFactory;
import cn.jj.combplatlib.service.util.ServiceSettings;
import cn.jj.common.util.FileUtils;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.LogUtils;
import cn.jj.common.util.MessageHandler;
import cn.jj.common.util.PrefUtils;
import cn.jj.common.util.StringUtils;
import cn.jj.common.util.SystemUtils;
import cn.jj.common.util.TaskTimer;
import cn.jj.common.util.callback.MessageCallback;
import cn.jj.common.util.callback.TimerCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JJCombPlatService extends Service implements MessageCallback {
    /**
     * Binder returned from onBind; it is built with this service, so clients reach it only while
     * the service exists.
     */
    final ServiceBinder binder = new BinderStub(this);
    RequestProcessor requestProcessor;
    private MessageHandler<JJCombPlatService> connectionManager;
    UserManager userManager;
    private TaskTimer refreshTimer;
    /**
     * Task that the refresh timer runs; it is scheduled from init after a destroyed run, or from
     * startRefreshTimer.
     */
    TimerCallback refreshTask = new RefreshTimerTask(this);
    /**
     * Set once by init and cleared by onDestroy, so getInstance returns null before onCreate and
     * after onDestroy.
     */
    private static JJCombPlatService instance = null;

    public static JJCombPlatService getInstance() {
        return instance;
    }

    /**
     * Returns true whenever the "start_combplatsrv" extra is non-empty, even if the JSON lacks the
     * JointPackage and JointTag keys; those keys only decide whether a debug line names the
     * caller. onStartCommand ignores the result, so it only logs.
     */
    private boolean checkStartIntent(final Intent intent) {
        boolean result = false;
        if(intent != null) {
            String val = intent.getStringExtra("start_combplatsrv");
            if(!StringUtils.isEmpty(val)) {
                Map map = JsonUtils.toMap(val);
                if(map.containsKey("JointPackage") && map.containsKey("JointTag")) {
                    String desc = StringUtils.format("start service, from [%s:%s]", map.get("JointPackage"), map.get("JointTag"));
                    LogUtils.debug(LogUtils.makeTag("JJCombPlatService"), desc);
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Maps a user type and request kind to the request code sent to the server, or -1 when there
     * is none. CommonUser gives 225283 for RefToken and 225289 for CallServFunc; AbroadUser has
     * only RefToken (225347). Any other pair, such as AbroadUser with CallServFunc, yields -1.
     */
    private static int getRequestCode(final UserType userType, final RequestType requestType) {
        int result = -1;
        if(userType == UserType.CommonUser) {
            if(RequestType.RefToken == requestType) {
                result = 225283;
            } else if(RequestType.CallServFunc == requestType) {
                result = 225289;
            }
        } else if(UserType.AbroadUser == userType && RequestType.RefToken == requestType) {
            result = 225347;
        }

        return result;
    }

    /**
     * Reads the config from ConfigProvider on each call instead of caching it, so handleMessage
     * sees the current user type every time.
     */
    public static ClientConfig getConfig() {
        return ConfigProvider.getClientConfig();
    }

    /**
     * Acts only when there is a callback and the pending request is a token refresh; other pending
     * requests are ignored. Success (retCode 0) sends 920 with RC "0" and the user id. Any other
     * code, say 20001, sends 921 with RC "20001" and no UserID. A failing callback is logged and
     * not rethrown, so the message loop keeps running.
     */
    private void handleRefreshTokenDone(final int retCode, final int userId, final PendingCallback pending) {
        if(pending != null && pending.callback != null && RequestType.RefToken == pending.requestType) {
            LogUtils.verbose(LogUtils.makeTag("JJCombPlatService"), "handleRefreshTokenDone for userID: " + userId);
            try {
                Map result = new HashMap();
                result.put("RC", String.valueOf(retCode));
                if(retCode == 0) {
                    result.put("UserID", String.valueOf(userId));
                    pending.callback.onResult(920, result);
                } else {
                    LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "handleRefreshTokenDone for userID: " + userId + "\trc:" + retCode);
                    pending.callback.onResult(921, result);
                }
            } catch(Exception ex) {
                LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "handleRefreshTokenDone for userID: " + userId + "\trc:" + retCode + "\tException: " + ex.toString());
            }
        }

    }

    /**
     * Handles direct replies to common-user requests, keyed by the plain request code, for example
     * 225283 for token refresh. Each handler gets null user info because a reply has none. Codes
     * not listed, including 225284 and 225287, are dropped without any callback.
     */
    private void handleCommonReply(final Message message) {
        RequestEvent reqEvent = (RequestEvent)message.obj;
        if(reqEvent != null) {
            Request request = reqEvent.request;
            if(request != null) {
                // Sets the status to -1 before dispatch, so the result handler sees the request as
                // finished without user data.
                request.status = -1;
                switch(request.code) {
                    case 225280:
                        this.requestProcessor.handlePasswdResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225281:
                        this.requestProcessor.handleSMSCheckCodeResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225282:
                        this.requestProcessor.handleTokenResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225283:
                        this.requestProcessor.handleRefTokenResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225285:
                        this.requestProcessor.handleBindMobileUserIdResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225286:
                        this.requestProcessor.handleQueryBindMobileResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225288:
                        this.requestProcessor.handleFunctionInfoResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225289:
                        this.requestProcessor.handleServiceFunctionResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225290:
                        this.requestProcessor.handleGameApkInfoResult(request, null, reqEvent.pendingCallback);
                }
            }
        }

    }

    /**
     * Same check as checkStartIntent, but for the "bind_combplatsrv" extra. onBind uses the
     * result, so a missing or empty extra denies the binder.
     */
    private boolean checkBindIntent(final Intent intent) {
        boolean result = false;
        if(intent != null) {
            String val = intent.getStringExtra("bind_combplatsrv");
            if(!StringUtils.isEmpty(val)) {
                Map map = JsonUtils.toMap(val);
                if(map.containsKey("JointPackage") && map.containsKey("JointTag")) {
                    String desc = StringUtils.format("client[%s:%s] bound in", map.get("JointPackage"), map.get("JointTag"));
                    LogUtils.debug(LogUtils.makeTag("JJCombPlatService"), desc);
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Only logs; unbinding changes no state, and an extra without both keys produces no output.
     */
    private void logUnbind(final Intent intent) {
        if(intent != null) {
            String val = intent.getStringExtra("bind_combplatsrv");
            if(!StringUtils.isEmpty(val)) {
                Map map = JsonUtils.toMap(val);
                if(map.containsKey("JointPackage") && map.containsKey("JointTag")) {
                    String desc = StringUtils.format("client[%s:%s] unbound", map.get("JointPackage"), map.get("JointTag"));
                    LogUtils.debug(LogUtils.makeTag("JJCombPlatService"), desc);
                }
            }
        }

    }

    /**
     * Handles server events for common users, passing the event's user info to the same
     * RequestProcessor methods the reply path uses. The token refresh request 225283 arrives here
     * as -2147258365. Unlisted codes are ignored.
     */
    private void handleCommonEvent(final Message message) {
        CallbackEvent event = (CallbackEvent)message.obj;
        if(event != null) {
            Request request = event.request;
            if(request != null) {
                // response codes are the request codes with the high bit set
                switch(request.code) {
                    case -2147258368:
                        this.requestProcessor.handlePasswdResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258367:
                        this.requestProcessor.handleSMSCheckCodeResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258366:
                        this.requestProcessor.handleTokenResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258365:
                        this.requestProcessor.handleRefTokenResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258363:
                        this.requestProcessor.handleBindMobileUserIdResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258362:
                        this.requestProcessor.handleQueryBindMobileResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258360:
                        this.requestProcessor.handleFunctionInfoResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258359:
                        this.requestProcessor.handleServiceFunctionResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258358:
                        this.requestProcessor.handleGameApkInfoResult(request, event.userInfo, event.pendingCallback);
                }
            }
        }

    }

    /**
     * Builds the client-info JSON used for batch requests when the caller supplies none. Only GS
     * and CH vary, taking AppID and PromoteID from the user JSON and defaulting to 0 when absent.
     * AppID 1001 and PromoteID 5 give {"SE":6,"DT":1,"VS":1000,"CS":1100,"GS":1001,"PS":0,"CH":5}.
     * If a put throws JSONException, the result is an empty string.
     */
    private String buildClientInfo(final String userInfo) {
        String result = "";
        int appId = JsonUtils.getInt(userInfo, "AppID", 0);
        int promoteId = JsonUtils.getInt(userInfo, "PromoteID", 0);
        JSONObject obj = new JSONObject();

        try {
            obj.put("SE", 6);
            obj.put("DT", 1);
            obj.put("VS", 1000);
            obj.put("CS", 1100);
            obj.put("GS", appId);
            obj.put("PS", 0);
            obj.put("CH", promoteId);
            result = obj.toString();
        } catch(JSONException ex) {
        }

        return result;
    }

    /**
     * Runs only while no instance is registered, so a second onCreate on a live instance does
     * nothing, while a service recreated after onDestroy sets everything up again.
     */
    private void init() {
        if(instance == null) {
            instance = this;
            JsonUtils.debugMode = false;
            this.connectionManager = new MessageHandler(this);
            this.userManager = UserManager.getInstance();
            this.requestProcessor = RequestProcessor.getInstance();
            this.refreshTimer = new TaskTimer();
            // ServiceSettings must hold the ids before the log paths and tag are derived from this
            // context just below.
            ServiceSettings.setAppId(getConfig().getAppId());
            ServiceSettings.setChannelId(getConfig().getChannelId());
            ServiceSettings.setPromoteId(getConfig().getPromoteId());
            FileUtils.ensureExists(ServiceSettings.getLogDirectory(this));
            FileUtils.ensureExists(ServiceSettings.getLogFile(this));
            String tag = ServiceSettings.getLogTag(this);
            // Logging starts at level 2 so the startup line below is written, then it moves to
            // level 3.
            LogUtils.init(tag, 2);
            String message = StringUtils.format("init combplatsrv(%d), version=%d, host=%s", SystemUtils.getProcessId(), getConfig().getVersion(), this.getApplicationContext().getPackageName());
            LogUtils.info(LogUtils.makeTag("JJCombPlatService"), message);
            LogUtils.setLevel(tag, 3);
            this.userManager.setHost(getConfig().getHost());
            this.userManager.setPort(getConfig().getPort());
            // The processor must have the handler before the worker thread starts, so replies
            // posted from other threads reach handleMessage.
            this.requestProcessor.setConnectionManager(this.connectionManager);
            this.startInitThread();
            // The flag is true only if onDestroy ran since it was last cleared. In that case this
            // package's stale user is dropped, and the refresh task is scheduled with both timer
            // arguments at 300000 ms (five minutes). The flag is then reset so a normal start
            // skips this.
            if(PrefUtils.getBoolean(this, "jj_service_file", "service_destroyed", false)) {
                this.userManager.removeUser(this.getPackageName());
                this.refreshTimer.schedule(300000L, 300000L, this.refreshTask);
                PrefUtils.putBoolean(this, "jj_service_file", "service_destroyed", false);
            }
        }

    }

    /**
     * Handles abroad-user replies. Only four codes are routed, including 225351 for batch start
     * service, which has no common-user case. Like the common path, it marks the request finished
     * and passes no user info.
     */
    private void handleAbroadReply(final Message message) {
        RequestEvent reqEvent = (RequestEvent)message.obj;
        if(reqEvent != null) {
            Request request = reqEvent.request;
            if(request != null) {
                request.status = -1;
                switch(request.code) {
                    case 225344:
                        this.requestProcessor.handlePasswdResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225345:
                        this.requestProcessor.handleSMSCheckCodeResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225347:
                        this.requestProcessor.handleRefTokenResult(request, null, reqEvent.pendingCallback);
                        break;
                    case 225351:
                        this.requestProcessor.handleBatchStartServiceResult(request, null, reqEvent.pendingCallback);
                }
            }
        }

    }

    /**
     * Starts a new unnamed thread on each call; init is its only caller and runs it once per
     * instance.
     */
    private void startInitThread() {
        new Thread(new WorkerRunnable(this)).start();
    }

    /**
     * Handles abroad-user events, for example 225347 arriving as -2147258301. Any other code is
     * ignored.
     */
    private void handleAbroadEvent(final Message message) {
        CallbackEvent event = (CallbackEvent)message.obj;
        if(event != null) {
            Request request = event.request;
            if(request != null) {
                // response codes are the request codes with the high bit set
                switch(request.code) {
                    case -2147258304:
                        this.requestProcessor.handlePasswdResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258303:
                        this.requestProcessor.handleSMSCheckCodeResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258301:
                        this.requestProcessor.handleRefTokenResult(request, event.userInfo, event.pendingCallback);
                        break;
                    case -2147258297:
                        this.requestProcessor.handleBatchStartServiceResult(request, event.userInfo, event.pendingCallback);
                }
            }
        }

    }

    /**
     * Callback from request processing. With a pending callback, the result goes to
     * handleRefreshTokenDone. Without one, only codes 20001 and 20002 matter: they reset this
     * package's user tokenState to "0" and log a warning. Every other code is ignored.
     */
    public void onRequestDone(final int retCode, final int userId, final PendingCallback pending) {
        if(pending != null) {
            this.handleRefreshTokenDone(retCode, userId, pending);
        } else {
            if(retCode != 20001 && retCode != 20002) {
                return;
            }

            UserInfo user = this.userManager.getUser(this.getPackageName());
            if(user != null) {
                user.tokenState = String.valueOf(0);
                LogUtils.warn(LogUtils.makeTag("JJCombPlatService"), "refresh token failed, rc=" + retCode);
            }
        }

    }

    /**
     * Runs on the MessageHandler's thread. 1001 carries CallbackEvent objects and 1002 carries
     * RequestEvent objects; each casts message.obj, so the sender must match the type to the code.
     * A user type other than common or abroad drops the message.
     */
    @Override
    public void handleMessage(final Message message) {
        switch(message.what) {
            case 1001:
                if(getConfig().getUserType() == UserType.CommonUser) {
                    this.handleCommonEvent(message);
                } else if(getConfig().getUserType() == UserType.AbroadUser) {
                    this.handleAbroadEvent(message);
                }
                break;
            case 1002:
                if(getConfig().getUserType() == UserType.CommonUser) {
                    this.handleCommonReply(message);
                } else if(getConfig().getUserType() == UserType.AbroadUser) {
                    this.handleAbroadReply(message);
                }
            // Case 1002 falls through to here; default only breaks, so no extra work happens.
            default:
                break;
        }
    }

    /**
     * Drops this package's user before refreshing, so directRefreshAccessToken then iterates only
     * the users that remain.
     */
    public void refreshAccessToken(final String params, final ResultCallback callback) {
        this.userManager.removeUser(this.getPackageName());
        this.directRefreshAccessToken(params, callback);
    }

    /**
     * Sends a batch request for this package's user. It does nothing when the user type has no
     * CallServFunc code, as with AbroadUser, or when init has not set the managers. A missing or
     * invalid user gets 911 with a result built from params.
     */
    public void acquireBatchBroadMsg(final String params, final String userInfo, final String clientInfoParam, final ResultCallback callback) {
        int code = getRequestCode(getConfig().getUserType(), RequestType.CallServFunc);
        if(code != -1) {
            if(this.userManager == null) {
                return;
            }

            if(this.requestProcessor == null) {
                return;
            }

            UserInfo user = this.userManager.getUser(this.getPackageName());
            if(user != null && user.isValid()) {
                LogUtils.debug(LogUtils.makeTag("JJCombPlatService"), "acquireBatchBroadMsg for user:" + user.userId);
                int appId;
                String clientInfo;
                // With no client info from the caller, the AppID and client info come from the
                // stored user JSON. Otherwise the AppID comes from the userInfo argument and
                // clientInfoParam is sent unchanged.
                if(StringUtils.isEmpty(clientInfoParam)) {
                    appId = JsonUtils.getInt(user.info, "AppID", 0);
                    clientInfo = this.buildClientInfo(user.info);
                    this.requestProcessor.sendBatchRequest(code, user, appId, clientInfo, callback);
                } else {
                    appId = JsonUtils.getInt(userInfo, "AppID", 0);
                    this.requestProcessor.sendBatchRequest(code, user, appId, clientInfoParam, callback);
                }
            } else {
                try {
                    callback.onResult(911, ResultFactory.createResult(params));
                } catch(RemoteException ex) {
                    LogUtils.error(LogUtils.makeTag("JJCombPlatService"), "callback encounter exception:" + ex.toString());
                }
            }
        }

    }

    /**
     * Exact, case-sensitive match against a fixed set of command names; null or empty gives false.
     * Every name in isAccountCommand and isLoginCommand is also in this set, so a new command in
     * those lists must also be added here.
     */
    public boolean isSpecialCommand(final String command) {
        return !StringUtils.isEmpty(command) && (command.equals("UsrUnRegLogin") || command.equals("UsrGeneralLogin") || command.equals("UsrGeneralReg") || command.equals("UsrUpgradeUnReg") || command.equals("UsrResetPrimaryPasswd") || command.equals("UsrGetSMSCheckCode") || command.equals("UsrQueryBindMobile") || command.equals("UsrQueryBindMobileEx") || command.equals("UsrQueryEntity") || command.equals("UsrAdviseNick") || command.equals("UsrBindMobile") || command.equals("UsrModPasswd") || command.equals("UsrCheckModNick") || command.equals("UsrModNick") || command.equals("UsrFlagValidLogin") || command.equals("SCI") || command.equals("GetSSOReqToken") || command.equals("RetAckForMsg") || command.equals("UsrGetMCLoginCode") || command.equals("UsrMobileCodeLogin") || command.equals("BatGetFncInfo") || command.equals("UEM") || command.equals("UsrQueryEntityEx") || command.equals("UsrChgBindMobile") || command.equals("UsrOpenPhoneAccount") || command.equals("AllPartnerUserLogin") || command.equals("GetDigitalSign") || command.equals("UsrGetRealIDInfo") || command.equals("UsrAuthRealIDInfo") || command.equals("UsrSetRealIDInfo") || command.equals("UsrModFigure") || command.equals("GetRealIDFlag") || command.equals("CkCondForRID"));
    }

    /**
     * Sends one refresh per user whose refresh token is still valid. For each user whose token has
     * expired, it sends 921 with RC "923" straight away. An empty collection sends 921 with RC
     * "922". The callback can therefore be called several times in one call.
     */
    public void directRefreshAccessToken(final String params, final ResultCallback callback) {
        Collection users = this.userManager.getUsers();
        LogUtils.verbose(LogUtils.makeTag("JJCombPlatService"), "----directRefreshAccessToken----users.size:" + users.size());

        try {
            if(users == null || users.isEmpty()) {
                LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "service--directRefreshAccessToken---onActionFinish--retCode:users isEmpty");
                Map result = new HashMap();
                result.put("RC", String.valueOf(922));
                callback.onResult(921, result);
            }

            // The code is looked up once for all users; it is -1 for any user type without a
            // RefToken code, and is still passed on.
            int code = getRequestCode(getConfig().getUserType(), RequestType.RefToken);
            Iterator iterator = users.iterator();

            while(iterator.hasNext()) {
                UserInfo next = (UserInfo)iterator.next();
                if(next.isRefreshTokenValid()) {
                    this.requestProcessor.refreshToken(params, code, next, callback);
                } else {
                    LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "service--directRefreshAccessToken---onActionFinish--retCode:RefToken expire");
                    HashMap map = new HashMap();
                    map.put("RC", String.valueOf(923));
                    callback.onResult(921, map);
                }
            }
        } catch(Exception e) {
            LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "service--directRefreshAccessToken---onActionFinish--e:" + e.toString());
            LogUtils.verbose(LogUtils.makeTag("JJCombPlatService"), "----directRefreshAccessToken----exception:" + e.toString());
        }
    }

    /**
     * Exact-match check for account commands; null or empty gives false.
     */
    public boolean isAccountCommand(final String command) {
        return !StringUtils.isEmpty(command) && (command.equals("UsrBindMobile") || command.equals("UsrQueryBindMobileEx") || command.equals("UsrModPasswd") || command.equals("UsrCheckModNick") || command.equals("UsrModNick") || command.equals("UsrFlagValidLogin") || command.equals("GetSSOReqToken") || command.equals("RetAckForMsg") || command.equals("BatGetFncInfo") || command.equals("UsrQueryEntityEx") || command.equals("UsrChgBindMobile") || command.equals("UsrOpenPhoneAccount") || command.equals("AllPartnerUserLogin") || command.equals("GetDigitalSign") || command.equals("UsrGetRealIDInfo") || command.equals("UsrSetRealIDInfo") || command.equals("UsrModFigure") || command.equals("CkCondForRID"));
    }

    /**
     * Schedules the same five-minute task init uses after a destroyed run; the timer exists only
     * after init has run.
     */
    public void startRefreshTimer() {
        this.refreshTimer.schedule(300000L, 300000L, this.refreshTask);
    }

    /**
     * Exact match on the four login command names, each of which also appears in isSpecialCommand;
     * null or empty gives false.
     */
    public boolean isLoginCommand(final String command) {
        return !StringUtils.isEmpty(command) && (command.equals("UsrUnRegLogin") || command.equals("UsrGeneralLogin") || command.equals("UsrMobileCodeLogin") || command.equals("AllPartnerUserLogin"));
    }

    /**
     * Returning null when the bind extra is missing means Android gives that client no binder.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        IBinder result = null;
        if(this.checkBindIntent(intent)) {
            result = this.binder;
        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialization happens here, so the singletons and handler exist before any bind or
        // start command is delivered.
        this.init();
        LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "combplatsrv created");
    }

    /**
     * Tears down in order: stops the timer, shuts down logging, closes and shuts down the user
     * manager, then drops the references. It then sets the preference that makes the next init
     * remove the package user and reschedule refreshes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }

        LogUtils.shutdown();
        if(this.userManager != null) {
            this.userManager.close();
            this.userManager.shutdown();
        }

        this.requestProcessor = null;
        this.connectionManager = null;
        // Clearing the static instance lets a later onCreate pass the guard in init and run setup
        // again.
        instance = null;
        PrefUtils.putBoolean(this, "jj_service_file", "service_destroyed", true);
        LogUtils.info(LogUtils.makeTag("JJCombPlatService"), "combplatsrv destroyed");
    }

    @Override
    public void onRebind(final Intent intent) {
        this.checkBindIntent(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        this.checkStartIntent(intent);
        // START_NOT_STICKY tells Android not to recreate the service after it is killed unless
        // start requests are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        this.logUnbind(intent);
        return super.onUnbind(intent);
    }
}
