/*
 * Bridges Lua game scripts to the TKAPI SDK for accounts, payment and SSO tickets. A Lua-facing
 * static method posts a task to handler. That task stores the Lua function id in callbacks under
 * the name of the answering callback, then starts the SDK call. When the SDK answers through
 * itkcb, the matching method fetches that id and turns the result into JSON with a formatResult
 * method. On the GL thread it then calls the Lua function once and releases it. init must run
 * first, and loginMode, webViewUserId and ticketForLua carry state into startWebActivity.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jj.combplatlib.client.user.TKApiConst;
import cn.jj.jjgamesdk.ITKAPICallback;
import cn.jj.jjgamesdk.TKAPI;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so one SDK instance and one table of pending Lua callbacks serve the
 * whole process.
 */
public class JJGameSDK {
	
	public static String TAG = "JJSDK";
	/**
	 * Null until init runs, so request methods that call the SDK throw inside their posted task if
	 * used before init.
	 */
	public static TKAPI instance = null;
	/**
	 * Constant true, so log always writes; it does not govern the direct Log.e calls in
	 * isSameSSOParam and gameSSOLogin.
	 */
	private static final boolean DEBUG = true;
	/**
	 * Values for loginMode, sent as the lm query value by startWebActivity: 2 after a successful
	 * account login, registration or upgrade, 3 after a successful login without registration.
	 */
	private static final int LOGIN_MODE_JJ = 2;
	private static final int LOGIN_MODE_UNREG = 3;
 

    public static final String URL_SSO_LOGIN="https://sso.example/lobby/sdkssologin.php";
    public static final String URL_WEB_ONLINE="https://sdk.example/spa.php#award_center?hideback=true";

	
	/**
	 * Maps a callback name to the Lua function id of the latest request waiting for it. A newer
	 * request under the same name replaces the id, so only the newest is answered. Names are
	 * shared: the three login methods use onLoginFinished, both SMS methods use
	 * onGetSmsCodeFinished, and querySSOTicket and openWebView use onQuerySSOTicketFinished.
	 * Values are boxed Integers, so reading a name that was never stored makes the (Integer)
	 * unboxing throw.
	 */
	private static Map callbacks = new HashMap();
	/**
	 * Set by openWebView and sent as the j value and the UserID extra by startWebActivity;
	 * querySSOTicket leaves it unchanged.
	 */
	public static int webViewUserId = 0;
	/**
	 * Sent as the LoginName extra; nothing in this class assigns it, so it stays empty unless
	 * other code sets it.
	 */
	public static String webViewLoginName = "";
	/**
	 * Activity from init; it starts WebActivity and is handed to the SDK by selectPayMethod and
	 * payOrder.
	 */
	private static Activity act = null;
	// APPID registered with the SDK service, as init was given it
	private static int APPID=0;
	/**
	 * JSON text from init. checkSSOLogin reports whether it is non-empty, gameSSOLogin passes it
	 * to authUser, and isSameSSOParam compares its UserID.
	 */
	private static String ssoParam;                 //游戏登录参数
	/**
	 * Application context of the activity given to init; used to create the SDK and as the source
	 * of the WebActivity intent.
	 */
	private static Context context = null;
	private static int ssoUid;
	/**
	 * Flipped by setTestRemote; starts false, so the first call turns test mode on.
	 */
	private static boolean isTest = false;
	/**
	 * Starts as account login; only successful login, registration, upgrade and unregistered-login
	 * answers change it.
	 */
	private static int loginMode = LOGIN_MODE_JJ;
	// Whether the pending SSO ticket was asked for by querySSOTicket, for Lua, and not by openWebView
	private static boolean ticketForLua = false;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * first loads this class. Its switch has no cases, and request methods only post Runnables to
	 * it. All posted SDK requests and callbacks writes therefore run in posting order on that one
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler handler = new Handler(){
        public void handleMessage(Message msg){
			switch(msg.what){
	        	
	        }
        }
	};
	
    /**
     * Registered with the SDK by init, so SDK answers arrive here. Relaying methods look up the
     * Lua id by name, format the result, and on the GL thread call the function and release it, so
     * a stored id is answered once. Methods with empty bodies answer requests for which this class
     * has no request method, and their answers are dropped.
     */
    private static ITKAPICallback itkcb = new ITKAPICallback() {

	    public void onGetGrowInfoFinished(int retCode,
	                                      String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onGetGrowInfoFinished retCode: %d, result: %s", retCode, result));
	    	// Needs a prior getUserGrowInfo request to have stored this name, or the unboxing
	    	// throws.
	    	final int luaCallbackId = (Integer)callbacks.get("onGetGrowInfoFinished");
	    	// Adds retCode to the result object; a result that is not a JSON object reaches Lua as
	    	// only {"retCode": n}.
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	// Releasing right after the call spends the stored id; the next request must
                	// store a fresh one.
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
    
	    public void onGetFinanceInfoFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onGetFinanceInfoFinished retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onGetFinanceInfoFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	
	    public void onGetWaresInfoFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onGetWaresInfoFinished retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onGetWaresInfoFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	
	    public void onModifyPasswordFinished(int retCode) {
	    	
	    }
	
	    public void onBindMobileFinished(int retCode) {
	    	JJGameSDK.log(String.format("JJGameSDK-onBindMobileFinished retCode: %d", retCode));
	    	final int luaCallbackId = (Integer)callbacks.get("onBindMobileFinished");
	    	// The bind answer has no payload, so the JSON starts empty, and formatResultBind swaps
	    	// SDK bind codes for the 90xx codes Lua receives.
	    	final String rt = JJGameSDK.formatResultBind(retCode, "{}");
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	
	    public void onGetSSOReqTokenFinished(int retCode, String result) {
	    	
	    }
	
	
	    public void onModifyNickCheckFinished(int retCode, String result) {
	    	
	    }
	
	    public void onQuerySSOTicketFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onQuerySSOTicketFinished retCode: %d", retCode));
	    	// Success for a querySSOTicket request sends the raw ticket JSON to Lua. Every other
	    	// case goes to startWebActivity, which sends failures to Lua as error codes and, for
	    	// an openWebView success, opens the page. A querySSOTicket request never opens the
	    	// page, since only its nonzero codes reach startWebActivity.
	    	if (retCode == 0 && ticketForLua) {
	    		onWebViewReturn(retCode, result);
	    	} else {
	    		startWebActivity(retCode, result);
	    	}
	    }
	    public void onModifyNickNameFinished(int retCode) {
	    	
	    }
	    public void onQueryNickNameExistFinished(int retCode){
	    	
	    }
	
	
	    public void onQueryAccountIsUnregFinished(int retCode) {
	    	JJGameSDK.log(String.format("JJGameSDK-onQueryAccountIsUnregFinished retCode: %d", retCode));
	    	final int luaCallbackId = (Integer)callbacks.get("onQueryAccountIsUnregFinished");
	    	// The SDK gives only a code, so formatResultAccountType derives the accountType field
	    	// from it.
	    	final String rt = JJGameSDK.formatResultAccountType(retCode, "{}");
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	
	    public void onCommendNickNameFinished(int retCode,
	                                          String randomNickNames){
	    	
	    }
	
	    public void onEmendNickNameFinished(int retCode,
	                                        String emendNickName){
	    	
	    }

	    public void onSelectPayMethodFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onSelectPayMethodFinished retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onSelectPayMethodFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	    public void onPayOrderFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onPayOrderFinished retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onPayOrderFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	    public void onGetGoodsListFinished(int retCode,
	                                       String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onGetGoodsListFinished retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onGetGoodsListFinished");
	    	// Goods arrive as a JSON array, which formatResult cannot parse as an object;
	    	// formatResultGoodsList wraps the array under result instead.
	    	final String rt = JJGameSDK.formatResultGoodsList(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	    public void onQueryGoodsDetailFinished(int retCode,
	                                           String result) {
	    	
	    }
	    public void onLoginFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onLoginFinished retCode: %d, result: %s", retCode, result));
	    	// Only success changes loginMode; a failed login keeps the earlier mode for later web
	    	// URLs.
	    	if (retCode == 0) {
	    		loginMode = LOGIN_MODE_JJ;
			}
	    	final int luaCallbackId = (Integer)callbacks.get("onLoginFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	    
	    public void onGetSmsCodeFinished(int retCode) {
	    	JJGameSDK.log(String.format("JJGameSDK-onGetSmsCodeFinished retCode: %d", retCode));
	    	// Serves both getSMSCode and getSMSCodeForLogin, so whichever stored its id last gets
	    	// the answer.
	    	final int luaCallbackId = (Integer)callbacks.get("onGetSmsCodeFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, "{}");
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	    
	    public void onIsPasswordExist(int retCode) {
	    	JJGameSDK.log(String.format("JJGameSDK-onIsPasswordExist retCode: %d", retCode));
	    	final int luaCallbackId = (Integer)callbacks.get("onIsPasswordExist");
	    	// Only the not-exist code is renamed to 21001; every other code, 0 included, reaches
	    	// Lua unchanged.
	    	if (retCode == TKApiConst.TK_RESULT_QUERY_PASSWARD_NOT_EXIST) {
	    		retCode = 21001;
			}
	    	final String rt = JJGameSDK.formatResult(retCode, "{}");
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	    public void onQueryPhoneNumFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onQueryPhoneNumFinished retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onQueryPhoneNumFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	    public void onRegFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onRegFinished retCode: %d, result: %s", retCode, result));
	    	if (retCode == 0) {
	    		loginMode = LOGIN_MODE_JJ;
			}
	    	final int luaCallbackId = (Integer)callbacks.get("onRegFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	    
	    public void onResetPasswordFinished(int retCode) {
	    	JJGameSDK.log(String.format("JJGameSDK-onResetPasswordFinished retCode: %d", retCode));
	    	final int luaCallbackId = (Integer)callbacks.get("onResetPasswordFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, "{}");
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	    
	    
	    public void onUnRegLoginFinished(int retCode, String result) {
	    	JJGameSDK.log(String.format("JJGameSDK-onUnRegLoginFinished retCode: %d, result: %s", retCode, result));
	    	// Success switches loginMode to 3, so URLs built afterwards by startWebActivity carry
	    	// lm=3 until a later account login or upgrade succeeds.
	    	if (retCode == 0) {
	    		loginMode = LOGIN_MODE_UNREG;
			}
	    	final int luaCallbackId = (Integer)callbacks.get("onUnRegLoginFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	    
	    public void onUnRegUpgradeFinished(int retCode) {
	    	JJGameSDK.log(String.format("JJGameSDK-onUnRegUpgradeFinished retCode: %d", retCode));
	    	// A successful upgrade moves the mode back to 2.
	    	if (retCode == 0) {
	    		loginMode = LOGIN_MODE_JJ;
			}
	    	final int luaCallbackId = (Integer)callbacks.get("onUnRegUpgradeFinished");
	    	final String rt = JJGameSDK.formatResult(retCode, "{}");
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	
	
	    public void onAuthUserFinished(int retCode, String result){
	    	// Reads the name gameSSOLogin stores, which differs from this method's own name;
	    	// unlike the other relays, it writes no log line.
	    	final int luaCallbackId = (Integer)callbacks.get("onSSOLoginFinish");
	    	final String rt = JJGameSDK.formatResult(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
	    
	    public void onIsPhoneNumberOccupied(int retCode, String result){
	    	JJGameSDK.log(String.format("JJGameSDK-onIsPhoneNumberOccupied retCode: %d, result: %s", retCode, result));
	    	final int luaCallbackId = (Integer)callbacks.get("onIsPhoneNumberOccupied");
	    	// Needs both status fields in result; if either is missing, Lua gets only retCode.
	    	final String rt = JJGameSDK.formatResultPhoneNumberOccupied(retCode, result);
    		Cocos2dxHelper.runOnGLThread(new Runnable() {
    			
                public void run() {
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
                }
    		});
	    }
    };
    
    /**
     * Must run before any other method, since every request goes through instance and act. The
     * SDK is initialised with appId, and URLs built in startWebActivity carry it.
     */
    public static void init(int appId, Activity activity, String param)
    {
    	context = activity.getApplicationContext();
    	instance = TKAPI.createInstance(context);
        instance.init(appId,1);
        APPID = appId;
        instance.setTKAPICallback(itkcb);
        act = activity;
        // Stored as given; a null or empty param makes checkSSOLogin answer 1 and isSameSSOParam
        // return true.
        ssoParam = param;
    }
    
    /**
     * Returns null before init.
     */
    public static TKAPI getInstance() {
    	return instance;
    }
    
    /**
     * Each call flips test mode, so two calls return to the normal server. The Lua function is
     * released unanswered.
     */
    public static void setTestRemote(final int luaCallbackId){
    	// Runs on the caller's thread, not through handler. The on branch takes its host from the
    	// system property combplat.testhost, falling back to a fixed address. The off branch
    	// passes null instead of a host.
    	isTest =!isTest;
    	if (isTest) {
    		instance.openTestMode(System.getProperty("combplat.testhost", "192.168.10.239"));
		}else {
			instance.openTestMode(null);
		}
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			
            public void run() {
            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
            }
		});
    }
    
    /**
     * Returns false only when the stored ssoParam and param both parse as JSON and carry int
     * UserID fields that differ. An empty stored value, a parse error or a missing UserID all give
     * true. For example, stored {"UserID":5} against new {"UserID":6} gives false, while against
     * new {} it gives true. It never replaces ssoParam.
     */
    public static boolean isSameSSOParam(String param){
    	boolean isSame = true;
    	if (param != null) {
    		Log.e("cocos2d-x newparam", param);
		}
    	if (ssoParam != null && ssoParam.length() != 0) {
    		try {
    		
    			JSONObject preParam = new JSONObject(ssoParam);
    	     	JSONObject nowParam = new JSONObject(param);
    	     	
    	     	if (preParam.getInt("UserID") != nowParam.getInt("UserID")) {
    	     		isSame = false;
    			}
    			
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    			
    	}
    	
    	return isSame;
    }
    
    public static void checkSSOLogin(final int luaCallbackId){
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Answers from the stored param alone, with no SDK call: {"retCode":0} when it is
				// non-empty and {"retCode":1} when it is null or empty.
				final String result = formatResult(ssoParam != null && ssoParam.length() != 0 ? 0 : 1, null);
				Cocos2dxHelper.runOnGLThread(new Runnable() {
	    			
	                public void run() {
	                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, result);
	                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
	                }
	    		});
			}
		});
    }
    
    public static void gameSSOLogin(final int luaCallbackId){
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				Log.e("cocos2d-x ssologin", "");
				  // The answer arrives in onAuthUserFinished, which reads this same name.
				  callbacks.put("onSSOLoginFinish",luaCallbackId);
				  instance.authUser(ssoParam);
			}
		});
    }
    
    public static void registerWithPhoneNumber(final String phoneNumber, final String nickname, final String password, final String smsCode, final int luaCallbackId) {
    	
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onRegFinished", luaCallbackId);
				instance.registerWithPhoneNumber(phoneNumber, nickname, password, smsCode);
			}
		});
    }
    
    public static void getUserInfo(final int luaCallbackId){
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Synchronous SDK read on the handler thread; retCode is always 0, and empty or
				// non-object user info gives just {"retCode":0}.
				final String result = formatResult(0, instance.getUserInfo());
				Cocos2dxHelper.runOnGLThread(new Runnable() {
	    			
	                public void run() {
	                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, result);
	                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
	                }
	    		});
			}
		});
    }
    

    public static void loginWithUnRegister(final int luaCallbackId) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onUnRegLoginFinished", luaCallbackId);
				instance.loginWithUnRegister();
			}
		});
    }
    
    public static void upgradeUnRegister(final String phoneNumber, final int userId, final String password, final String smsCode, final String nickname, final int callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callbacks.put("onUnRegUpgradeFinished", callback);
				instance.upgradeUnRegister(phoneNumber, userId, password, smsCode, nickname);
			}
		});
	}
    
    public static void  loginWithLoginName(final String loginName, final String password, final String smsCode, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onLoginFinished", callback);
				instance.loginWithLoginName(loginName, password, smsCode);
			}
		});
    }
    
    public static void  loginWithMobileCode(final String phoneNumber, final String smsCode, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onLoginFinished", callback);
				instance.loginWithMobileCode(phoneNumber, smsCode);
			}
		});
    }
    
    public static void  autoLogin(final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onLoginFinished", callback);
				instance.autoLogin();
			}
		});
    }
    
    public static void  resetPassword(final String loginName, final String smsCode, final String newPassword, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onResetPasswordFinished", callback);
				instance.resetPassword(loginName, smsCode, newPassword);
			}
		});
    }
    
    public static void  getSMSCode(final String phoneNumber, final int action, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onGetSmsCodeFinished", callback);
				instance.getSMSCode(phoneNumber, action);
			}
		});
    }
    
    public static void  getSMSCodeForLogin(final String phoneNumber, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onGetSmsCodeFinished", callback);
				instance.getSMSCodeForLogin(phoneNumber);
			}
		});
    }
    
    public static void isPhoneNumberOccupied(final String phoneNumber, final int isRegister, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				callbacks.put("onIsPhoneNumberOccupied", callback);
				// Lua passes an int; any nonzero value means true.
				instance.isPhoneNumberOccupied(phoneNumber, isRegister != 0);
			}
		});
    }
    
    public static void  queryBindPhoneNumber(final String loginName, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onQueryPhoneNumFinished", callback);
				instance.queryBindPhoneNumber(loginName);
			}
		});
    }
    
    public static void  bindPhoneNumber(final String phoneNumber, final int userId, final String password, final String smsCode, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onBindMobileFinished", callback);
				// The SDK takes userId first and smsCode before password, unlike this method's
				// parameter order, so keep this mapping when editing either side.
				instance.bindPhoneNumber(userId, phoneNumber, smsCode, password);
			}
		});
    }
    
    public static void  isPasswordExist(final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onIsPasswordExist", callback);
				instance.isPasswordExist()	;
			}
		});
    }
    
    public static void queryCurrentAccountIsUnRegister(final int userId, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onQueryAccountIsUnregFinished", callback);
				instance.queryCurrentAccountIsUnRegister(userId);
			}
		});
    }
    
    public static void getGoodsList(final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onGetGoodsListFinished", callback);
				instance.getGoodsList();
			}
		});
    }
    
    public static void selectPayMethod(final String goodsParam, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onSelectPayMethodFinished", callback);
				instance.selectPayMethod(goodsParam, act);
			}
		});
    }
    
    public static void payOrder(final String orderParam, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onPayOrderFinished", callback);
				instance.payOrder(orderParam, act);
			}
		});
    }
    
    public static void getUserFinanceInfo(final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onGetFinanceInfoFinished", callback);
				instance.getUserFinanceInfo();
			}
		});
    }
    
    public static void getUserWaresInfo(final int wareId, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onGetWaresInfoFinished", callback);
				instance.getUserWaresInfo(wareId);
			}
		});
    }
    
    public static void getUserGrowInfo(final int growId, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onGetGrowInfoFinished", callback);
				// Only growId comes from Lua; the first argument is fixed at 90.
				instance.getUserGrowInfo(90, growId);
			}
		});
    }
    
    /**
     * Shares the "onQuerySSOTicketFinished" slot with openWebView. A successful answer calls this
     * Lua function with the ticket (ticket, crtTime); a failure gives the codes of
     * startWebActivity.
     */
    public static void querySSOTicket(final int userId, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onQuerySSOTicketFinished", callback);
                // Set in the same posted task as the id, so the flag belongs to the request whose
                // id is stored.
                ticketForLua = true;
				instance.querySSOTicket(userId);
			}
		});
    }
    
    public static void openWebView(final int userId, final int callback) {
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
                callbacks.put("onQuerySSOTicketFinished", callback);
                webViewUserId = userId;
                // Clearing the flag makes a successful answer open the page instead of returning
                // the ticket, and userId is kept for the URL's j value.
                ticketForLua = false;
				instance.querySSOTicket(userId);
			}
		});
    }
    
    /**
     * Maps failure codes to the WebActivity ticket error codes and returns them to Lua through
     * onWebViewReturn, which also releases the stored function. On success it builds the SSO login
     * URL and starts WebActivity from act. On that path this method does not call the Lua
     * function.
     */
    public static void startWebActivity(int retCode, String result){
    	if (retCode == TKApiConst.TK_RESULT_FAILED) {
    		onWebViewReturn(WebActivity.RET_SSO_TICKET_ERROR, "{}");
		}else if (retCode == TKApiConst.TK_RESULT_NO_LOGIN) {
			onWebViewReturn(WebActivity.RET_SSO_TICKET_ERROR_NOT_LOGIN, "{}") ;
		}else if (retCode != 0) {
			onWebViewReturn(WebActivity.RET_SSO_TICKET_ERROR_OTHER, "{}");
		}else {
			String ticket = "";
			int ticketTime = 0;
			// A result without ticket or crtTime leaves ticket empty or the time 0, and the page
			// still opens; if getString succeeds before getInt throws, the ticket is kept.
			try {
				JSONObject jsonObject = new JSONObject(result);
				ticket = jsonObject.getString("ticket");
				ticketTime = jsonObject.getInt("crtTime");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// For example, webViewUserId 1234, crtTime 5, ticket abc, APPID 7 and loginMode 2 give
			// URL_SSO_LOGIN?j=1234&d=5&p=abc&t=0&a=7&lm=2&g=, followed by URL_WEB_ONLINE as is; t
			// is always 0.
			String url = String.format(Locale.getDefault(), "%s?j=%d&d=%d&p=%s&t=%d"
					 									+"&a=%d&lm=%d&g=%s", 
					 									URL_SSO_LOGIN, webViewUserId, ticketTime, 
					 									ticket,0, APPID,loginMode,URL_WEB_ONLINE); 
			// The URL and the user identity travel to WebActivity as the extras url, UserID and
			// LoginName.
			Intent intent = new Intent();
			intent.setClass(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("UserID", webViewUserId);
			intent.putExtra("LoginName", webViewLoginName);
			act.startActivity(intent);
		}
    }
    
    /**
     * Runs on the caller's thread, not through handler, and has no Lua callback.
     */
    public static void clearRecentLoginNames() {
    	instance.clearRecentLoginNames();
    }
    

	/**
	 * Adds retCode to the SDK's JSON object, replacing any retCode key already there. A null or
	 * empty result counts as {}, and text that is not a JSON object yields only retCode. For
	 * example, (5, {"a":1}) gives an object holding a 1 and retCode 5, while (5, "[1]") gives
	 * {"retCode": 5}.
	 */
	public static String formatResult(int retCode, String result) {
		if (result == null || result.length() == 0) {
			result = "{}";
		}
		String s;
		try {
			// 将result转换为JSON对象
			JSONObject jsonObj = new JSONObject(result);
			// 将retCode放入json对象
			jsonObj.put("retCode", retCode);
			s = jsonObj.toString();

		} catch (JSONException e) {
			// 如果解析出错，只向lua回传retCode
			e.printStackTrace();
			s = String.format("{\"retCode\": %d}", retCode);
		}

		return s;
	}
	
	/**
	 * Code 0 adds accountType 0, and the not-unregistered code keeps its code and adds accountType
	 * 1. Any other code is replaced by 18001 with no accountType. If the JSON fails instead, the
	 * fallback carries the raw code, not 18001.
	 */
	public static String formatResultAccountType(int retCode, String result) {
		if (result == null || result.length() == 0) {
			result = "{}";
		}
		String s;
		try {
			// 将result转换为JSON对象
			JSONObject jsonObj = new JSONObject(result);
			// 将retCode放入json对象
			jsonObj.put("retCode", retCode);
			if (retCode == 0) {
				jsonObj.put("accountType", 0);
			}else if(retCode == TKApiConst.TK_RESULT_QUERY_ENTITY_ACCOUNT_NOT_UNREG) {
				jsonObj.put("accountType", 1);
			}else {
				jsonObj.put("retCode", 18001);
			}
			s = jsonObj.toString();

		} catch (JSONException e) {
			// 如果解析出错，只向lua回传retCode
			e.printStackTrace();
			s = String.format("{\"retCode\": %d}", retCode);
		}

		return s;
	}
	
	/**
	 * Rewrites the SDK's two phone status codes to 20001, 20002, 20003 and 20004 for NOEXIST,
	 * OWNUSE, OTHERUSE and BOTHUSE. loginNameStatus is replaced in place. securityMobileStatus
	 * stays raw, and its mapped value goes into a new safeMobileStatus key. A status matching none
	 * of the four keeps its raw value, and in that case no safeMobileStatus key is added.
	 */
	public static String formatResultPhoneNumberOccupied(int retCode, String result) {
		if (result == null || result.length() == 0) {
			result = "{}";
		}
		String s;
		try {
			// 将result转换为JSON对象
			JSONObject jsonObj = new JSONObject(result);
			// 将retCode放入json对象
			jsonObj.put("retCode", retCode);
			// getInt throws if the field is missing or not numeric, so every field but retCode is
			// dropped, even a status already mapped.
			int code = jsonObj.getInt("loginNameStatus");
			if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_NOEXIST) {
				jsonObj.put("loginNameStatus", 20001);
			}else if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_OWNUSE) {
				jsonObj.put("loginNameStatus", 20002);
			}else if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_OTHERUSE) {
				jsonObj.put("loginNameStatus", 20003);
			}else if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_BOTHUSE) {
				jsonObj.put("loginNameStatus", 20004);
			}
			code = jsonObj.getInt("securityMobileStatus");
			if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_NOEXIST) {
				jsonObj.put("safeMobileStatus", 20001);
			}else if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_OWNUSE) {
				jsonObj.put("safeMobileStatus", 20002);
			}else if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_OTHERUSE) {
				jsonObj.put("safeMobileStatus", 20003);
			}else if (code == TKApiConst.TK_RESULT_QUERY_MOBILE_BOTHUSE) {
				jsonObj.put("safeMobileStatus", 20004);
			}
			s = jsonObj.toString();

		} catch (JSONException e) {
			// 如果解析出错，只向lua回传retCode
			e.printStackTrace();
			s = String.format("{\"retCode\": %d}", retCode);
		}

		return s;
	}
	
	/**
	 * Swaps SDK bind codes for 90xx codes; for example, SMS_INVALID reaches Lua as
	 * {"retCode":9001}. Two pairs of SDK codes collapse to 9003 and 9002. Unmatched codes, 0
	 * included, pass through.
	 */
	public static String formatResultBind(int retCode, String result) {
		if (result == null || result.length() == 0) {
			result = "{}";
		}
		String s;
		try {
			// 将result转换为JSON对象
			JSONObject jsonObj = new JSONObject(result);
			// 将retCode放入json对象
			jsonObj.put("retCode", retCode);
			if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_SMS_INVALID) {
				jsonObj.put("retCode", 9001);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_IS_OTHER_LOGINNAME) {
				jsonObj.put("retCode", 9007);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_HAVEPWDBUTSETPWD) {
				jsonObj.put("retCode", 9008);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_NOPWDBUTNOSETPWD) {
				jsonObj.put("retCode", 9009);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_OTHER_OCCUPY) {
				jsonObj.put("retCode", 9010);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_HAS_BIND) {
				jsonObj.put("retCode", 9005);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_PHONENUM_ERROR || retCode == TKApiConst.TK_RESULT_BIND_MOBILE_NUMBER_ERROR) {
				jsonObj.put("retCode", 9003);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_SMS_ERROR || retCode == TKApiConst.TK_RESULT_BIND_MOBILE_CODE_ERROR) {
				jsonObj.put("retCode", 9002);
			}else if (retCode == TKApiConst.TK_RESULT_BINDMOBILE_DEFAULT_ERROR) {
				jsonObj.put("retCode", 9004);
			}
			s = jsonObj.toString();

		} catch (JSONException e) {
			// 如果解析出错，只向lua回传retCode
			e.printStackTrace();
			s = String.format("{\"retCode\": %d}", retCode);
		}

		return s;
	}

	/**
	 * Expects a JSON array and wraps it, so [{...}] with retCode 0 becomes an object with retCode
	 * 0 and the array under result. Null or empty input becomes "{}", which is not an array, so it
	 * yields just retCode, as does any other non-array text.
	 */
	public static String formatResultGoodsList(int retCode, String result) {
		if (result == null || result.length() == 0) {
			result = "{}";
		}
		String s;
		try {
			// 将result转换为JSON数组
			JSONObject jsonObj = new JSONObject();
			JSONArray jsonResult = new JSONArray(result);
			// 将retCode放入json对象
			jsonObj.put("retCode", retCode);
			jsonObj.put("result", jsonResult);
			s = jsonObj.toString();
		} catch (JSONException e) {
			// 如果解析出错，只向lua回传retCode
			e.printStackTrace();
			s = String.format("{\"retCode\": %d}", retCode);
		}

		return s;
	}
	
	/**
	 * Answers the Lua function stored under onQuerySSOTicketFinished and releases it; inside this
	 * class it delivers raw tickets and ticket errors. If no id is stored, the unboxing throws.
	 */
	public static void onWebViewReturn(final int retCode, String result) {
		log(String.format("JJGameSDK-onWebViewReturn retCode: %d, result: %s", retCode, result));
    	final int luaCallbackId = (Integer)callbacks.get("onQuerySSOTicketFinished");
    	final String rt = JJGameSDK.formatResult(retCode, result);
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			
            public void run() {
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, rt);
            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackId);
            }
		});
    }

	/**
	 * Writes at error level under TAG whenever DEBUG is set.
	 */
	private static void log(String content) {
		if (DEBUG) {
			Log.e(TAG, content);
		}
	}
}
