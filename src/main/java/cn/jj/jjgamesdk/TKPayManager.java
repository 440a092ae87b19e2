/*
 * Runs the in-app purchase flow as one shared instance, reporting every outcome to the caller's
 * ITKAPICallback. It fetches and caches the app pay configuration and answers goods-list and
 * goods-detail queries from it. It also validates goods and pay parameters, places orders,
 * dispatches them to AlipayPayer, WXPayManager or WebPayer, and maps channel results into SDK
 * result codes. A main-looper Handler links the steps: message 20001 launches the payment
 * activity, and message 1001 carries a channel result into notifyPayOrderFinished. The listener,
 * goods ID, order number and configuration are shared fields that each new request overwrites.
 */
package cn.jj.jjgamesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.jj.combplatlib.client.ClientLauncher;
import cn.jj.combplatlib.client.CombClient;
import cn.jj.combplatlib.client.PayMethodParser;
import cn.jj.combplatlib.client.user.TKApiConst;
import cn.jj.common.cstmui.CustomDialog;
import cn.jj.common.util.ActivityUtil;
import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.LogUtils;
import cn.jj.common.util.ResourceUtil;
import cn.jj.common.util.StringUtils;
import cn.jj.common.util.holder.Holder;
import cn.jj.jjgamesdk.pay.PayParamValidator;
import cn.jj.jjgamesdk.pay.gateway.AlipayPayer;
import cn.jj.jjgamesdk.pay.gateway.WebPayer;
import cn.jj.jjgamesdk.pay.wxpay.WXPayManager;
import cn.jj.jjgamesdk.ui.UiHelper;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class TKPayManager {
    /**
     * Created lazily by getInstance. The Context from the first call is the one kept, and later
     * calls' contexts are ignored.
     */
    private static TKPayManager instance = null;
    Context context = null;
    private WeakReference<Activity> activityRef = null;
    /**
     * Receives every result. Each public request replaces it with the caller's listener, but
     * payOrder does so only after its validation passes.
     */
    private ITKAPICallback callback = null;
    /**
     * Sent to the payment activity as text. Nothing here changes it from 0.
     */
    private int userGold = 0;
    /**
     * Saved by selectPayMethod and read back by resumePendingPay when message 20001 arrives.
     */
    private String goodsParam = "";
    /**
     * Pay configuration text from the platform. Null or empty means queryAppPayConfig must fetch
     * it before goods or pay-method work can proceed.
     */
    String appPayConfig = null;
    /**
     * Cached JSON array of unique goods. Once it is non-empty, getGoodsList returns it without
     * reparsing appPayConfig.
     */
    String goodsListJson = null;
    /**
     * Goods ID of the order in progress. notifyPayOrderFinished returns it to the caller on
     * success.
     */
    String goodsId = "";
    /**
     * Order number from the order reply. It is returned next to goodsId on success.
     */
    String jjOrder = "";
    /**
     * Built on the main looper, so messages posted by callbacks and payers are handled on the main
     * thread by PayHandlerCallback.
     */
    Handler handler = null;
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * handler is built below.
     */
    private Handler.Callback handlerCallback = new PayHandlerCallback(this);

    private TKPayManager(Context c) {
        this.context = c;
        this.handler = new Handler(this.context.getMainLooper(), this.handlerCallback);
    }

    public static TKPayManager getInstance(Context c) {
        if (instance == null) {
            instance = new TKPayManager(c);
        }
        return instance;
    }

    /**
     * Returns the value from the first group that starts with key, by skipping the key plus '='.
     * For example, key "sign" and group "sign=AB12" give "AB12". An empty key, a null array or no
     * match gives "".
     */
    private String getParam(String key, String[] groups) {
        if (!StringUtils.isEmpty(key) && groups != null) {
            for (String group : groups) {
                if (group.startsWith(key)) {
                    return group.substring((key + "=").length());
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Runs on the main thread for message 20001, once the configuration is known. It hides any
     * loading view and starts the payment activity with the saved goods parameters.
     */
    final void resumePendingPay() {
        UiHelper.dismissLoading();
        launchPaymentActivity(this.goodsParam);
    }

    /**
     * Translates a channel result rc into an SDK code and reports it. With errorCode 0 the caller
     * gets a JSON object of GoodsID and JJOrder instead of orderParam. Any other code passes
     * orderParam through. For example, rc 6001 becomes the canceled-by-user code with orderParam
     * unchanged. With no listener it only logs.
     */
    final void notifyPayOrderFinished(int rc, String orderParam, String goodsId, String jjOrder) {
        int errorCode = 0;
        if (this.callback == null) {
            LogUtils.log(LogUtils.makeTag("TKPayManager"), "pay order finished, error: tkcb == null");
            return;
        }
        // Map the pay channel's result code to the SDK's error code
        switch (rc) {
            case -2:
            case 6001:
                errorCode = TKApiConst.TK_RESULT_PAY_ORDER_CANCELED_BY_USER;
                break;
            // Results 0, 107 and 9000 leave errorCode at 0 and are reported as success.
            case 0:
            case 107:
            case 9000:
                break;
            case 5000:
                errorCode = TKApiConst.TK_RESULT_PAY_ORDER_REPEATED_REQUEST;
                break;
            case 6002:
                errorCode = TKApiConst.TK_RESULT_NET_WORK_ERROR;
                break;
            case 6004:
                errorCode = TKApiConst.TK_RESULT_PAY_ORDER_UNKNOWN_RESULT;
                break;
            case 8000:
                errorCode = TKApiConst.TK_RESULT_PAY_ORDER_IS_PROCESSING;
                break;
            // Any rc not listed becomes a generic pay failure. For example, the -1 posted when the
            // WeChat send is refused ends up here.
            default:
                errorCode = TKApiConst.TK_RESULT_PAY_ORDER_OTHER_FAIL;
                break;
        }
        String result = orderParam;
        if (errorCode == 0) {
            Map<String, String> resultParam = new HashMap<>();
            resultParam.put("GoodsID", goodsId);
            resultParam.put("JJOrder", jjOrder);
            result = JsonUtils.fromMap(resultParam);
        }
        this.callback.onPayOrderFinished(errorCode, result);
    }

    /**
     * Packs the goods parameters, the cached configuration and the user gold into one JSON string
     * under the "param" extra. It then starts the payment activity in this app's package. The
     * new-task flag is used because the start goes through the stored Context rather than an
     * Activity.
     */
    private void launchPaymentActivity(String goodsParam) {
        Map<String, String> gmParam = new HashMap<>();
        gmParam.put("goodsParam", goodsParam);
        gmParam.put("appPayConfig", this.appPayConfig);
        gmParam.put("userGold", String.valueOf(this.userGold));
        ActivityUtil.startActivity(this.context, this.context.getPackageName(), "cn.jj.jjgamesdk.pay.JJGamePaymentActivity", "param", JsonUtils.fromMap(gmParam), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Dispatches a placed order by PayChannelID, using PayInfo as the channel payload. 1025 goes
     * to AlipayPayer. 1035 goes to the WeChat SDK when PayChannelCallType is "1", or to WebPayer
     * otherwise. Other channels get a parameter error. In test mode, a channel other than 1001
     * skips the payers and shows the success dialog instead. Channel 1001 takes the dispatch path
     * and lands in the unsupported branch.
     */
    void handlePayResult(String payParam, Activity activity) {
        int payChannel = JsonUtils.getInt(payParam, "PayChannelID", 0);
        String detail = JsonUtils.getStringFromText(payParam, "PayInfo", "");
        if (!isTestMode(payParam) || payChannel == 1001) {
            if (payChannel == 1025) {
                // The payers receive the same handler that turns message 1001 into a pay result.
                new AlipayPayer(this.activityRef.get(), this.handler).startPay(detail);
            } else if (payChannel == 1035) {
                if ("1".equals(JsonUtils.getStringFromText(payParam, "PayChannelCallType", "0"))) {
                    startWxPay(detail);
                } else {
                    new WebPayer(this.activityRef.get(), this.handler).launchWeixin(detail);
                }
            } else {
                this.callback.onPayOrderFinished(TKApiConst.TK_RESULT_PARAM_ERROR, "pay channel not support");
            }
        } else {
            showPayResultDialog(activity, this.context.getString(ResourceUtil.getStringId(this.context, "jjgmsdk_pay_success")),
                    this.context.getString(ResourceUtil.getStringId(this.context, "jjgmsdk_pay_success_detail")));
        }
    }

    /**
     * Maps an order-placement failure: 5 becomes 2, 6 becomes 4, and anything else becomes the
     * JJ-order failure code. The text is a JSON object holding the original code. For example,
     * errorCode 6 gives rc 4 and {"RC":6}.
     */
    final void notifyPayError(int errorCode, String errorInfo) {
        int rc;
        switch (errorCode) {
            case 5:
                rc = 2;
                break;
            case 6:
                rc = 4;
                break;
            default:
                rc = TKApiConst.TK_RESULT_PAY_ORDER_JJ_ORDER_FAIL;
                break;
        }
        this.callback.onPayOrderFinished(rc, "{\"RC\":" + errorCode + "}");
    }

    /**
     * True only when TestMode reads exactly "1". A missing TestMode counts as "0".
     */
    private boolean isTestMode(String payParam) {
        return JsonUtils.getStringFromText(payParam, "TestMode", "0").equals("1");
    }

    /**
     * Parses PayInfo as '&'-separated key=value pairs into a WeChat PayReq. It initialises the API
     * with the parsed appid and sends the request. An empty detail does nothing and produces no
     * result here.
     */
    private void startWxPay(String detail) {
        if (!StringUtils.isEmpty(detail)) {
            LogUtils.log(LogUtils.makeTag("TKPayManager"), "payparam:" + detail);
            String[] split = detail.split("&");
            String appId = getParam("appid", split);
            String nonceStr = getParam("noncestr", split);
            String packageValue = getParam("package", split);
            String partnerId = getParam("partnerid", split);
            String prepayId = getParam("prepayid", split);
            String timeStamp = getParam("timestamp", split);
            String sign = getParam("sign", split);
            // The API is initialised with this order's own appid before every send.
            WXPayManager.getInstance().initApi(this.context, appId);
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.packageValue = packageValue;
            payReq.sign = sign;
            boolean sent = WXPayManager.getInstance().getApi().sendReq(payReq);
            // A refused send becomes message 1001 with arg2 -1. It then reaches
            // notifyPayOrderFinished on the main thread like any other channel result.
            if (!sent) {
                LogUtils.log(LogUtils.makeTag("TKPayManager"), "WX sendReq: " + sent);
                Message msg = this.handler.obtainMessage(1001);
                msg.arg2 = -1;
                msg.obj = "WX sendReq: false";
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Passes a pay-method result straight to the current listener without any code mapping.
     */
    public void forwardSelectPayMethod(int rc, String resultInfo) {
        this.callback.onSelectPayMethodFinished(rc, resultInfo);
    }

    /**
     * Reports a chosen pay method as success (0) with payParam. If no listener has been set yet,
     * it only logs.
     */
    public void notifyPayMethodSelected(Activity activity, String payParam) {
        if (this.callback == null) {
            LogUtils.log(LogUtils.makeTag("TKPayManager"), "selected pay method, error: tkcb == null");
            return;
        }
        this.callback.onSelectPayMethodFinished(0, payParam);
    }

    @SuppressLint({"NewApi"})
    void showPayResultDialog(Activity activity, String title, String content) {
        if (!activity.isDestroyed()) {
            CustomDialog mDialog = new CustomDialog();
            mDialog.create(activity, ResourceUtil.getLayoutId(activity, "jjgamesdk_activity_pay_result"), ResourceUtil.getStyleId(activity, "JJGMTheme.FloatActivityBox"));
            mDialog.setText(ResourceUtil.getViewId(activity, "jjgm_header_info"), title);
            mDialog.setText(ResourceUtil.getViewId(activity, "jjgm_pay_result_info"), content);
            mDialog.setSize(activity, 0.9f, 0.0f);
            mDialog.setOnClickListener(ResourceUtil.getViewId(activity, "jjgm_pay_result_ok"), new PayResultOkListener(this, mDialog));
            mDialog.setOnClickListener(ResourceUtil.getViewId(activity, "jjgm_header_exit"), new PayResultExitListener(this, mDialog));
        }
    }

    /**
     * Handles message 1001: arg2 holds the channel result and obj its text. The current goods ID
     * and order number are added before mapping.
     */
    public void handlePayMessage(Message msg) {
        notifyPayOrderFinished(msg.arg2, (String) msg.obj, this.goodsId, this.jjOrder);
    }

    /**
     * Answers in three tiers: the cached JSON list first. Failing that, it builds the list from a
     * cached configuration. Failing that, it fetches the configuration and lets GoodsListCallback
     * finish. A null listener makes the call do nothing.
     */
    public void getGoodsList(ITKAPICallback tkcb) {
        if (tkcb != null) {
            if (tkcb != this.callback) {
                this.callback = tkcb;
            }
            if (!StringUtils.isEmpty(this.goodsListJson)) {
                tkcb.onGetGoodsListFinished(0, this.goodsListJson);
            } else if (StringUtils.isEmpty(this.appPayConfig)) {
                CombClient.getInstance(this.context).queryAppPayConfig("", new GoodsListCallback(this, tkcb));
            } else {
                this.goodsListJson = new JSONArray(PayMethodParser.collectUniqueGoods(this.appPayConfig)).toString();
                tkcb.onGetGoodsListFinished(0, this.goodsListJson);
            }
        }
    }

    /**
     * Checks the activity and goods parameters, then saves both. If the configuration is missing,
     * it fetches it behind a loading view, and PayMethodCallback posts 20001. Otherwise it posts
     * 20001 at once. Either way the activity launch runs from the main looper. A null listener
     * does nothing.
     */
    public void selectPayMethod(String goodsParam, Activity activity, ITKAPICallback tkcb) {
        if (tkcb != null) {
            if (tkcb != this.callback) {
                this.callback = tkcb;
            }
            if (activity == null) {
                tkcb.onSelectPayMethodFinished(TKApiConst.TK_RESULT_PARAM_ERROR, "");
            } else if (!PayParamValidator.validateGoodsParam(goodsParam, new Holder<>())) {
                tkcb.onSelectPayMethodFinished(TKApiConst.TK_RESULT_PARAM_ERROR, "");
            } else {
                // Saved only after both checks pass, so a rejected call leaves the earlier goods
                // parameters in place.
                this.goodsParam = goodsParam;
                this.activityRef = new WeakReference<>(activity);
                if (StringUtils.isEmpty(this.appPayConfig)) {
                    UiHelper.showLoading(this.activityRef.get());
                    CombClient.getInstance(this.context).queryAppPayConfig("", new PayMethodCallback(this, tkcb));
                    return;
                }
                this.handler.sendEmptyMessage(20001);
            }
        }
    }

    /**
     * Validates goodsId with the goods-parameter check. It then matches quotations in the cached
     * configuration, or first fetches the configuration through GoodsDetailCallback.
     */
    public void queryGoodsDetail(String goodsId, ITKAPICallback tkcb) {
        if (tkcb != null) {
            if (tkcb != this.callback) {
                this.callback = tkcb;
            }
            if (!PayParamValidator.validateGoodsParam(goodsId, new Holder<>())) {
                tkcb.onQueryGoodsDetailFinished(TKApiConst.TK_RESULT_PARAM_ERROR, "");
            } else if (StringUtils.isEmpty(this.appPayConfig)) {
                CombClient.getInstance(this.context).queryAppPayConfig("", new GoodsDetailCallback(this, goodsId, tkcb));
            } else {
                tkcb.onQueryGoodsDetailFinished(0, new JSONArray(PayMethodParser.matchQuotations(this.appPayConfig, goodsId)).toString());
            }
        }
    }

    /**
     * Validates payParam, and the validator also fills the holder whose value is passed to
     * ClientLauncher. It then records the goods ID and launches order placement behind a loading
     * message, and PayOrderCallback continues the flow. Unlike the other requests, an invalid call
     * leaves the stored listener unchanged.
     */
    public void payOrder(String payParam, Activity activity, ITKAPICallback tkcb) {
        if (tkcb != null) {
            Holder<String> goodsIdHolder = new Holder<>();
            if (!PayParamValidator.validatePayParam(payParam, goodsIdHolder)) {
                tkcb.onPayOrderFinished(TKApiConst.TK_RESULT_PARAM_ERROR, "");
                return;
            }
            if (tkcb != this.callback) {
                this.callback = tkcb;
            }
            this.activityRef = new WeakReference<>(activity);
            // Cleared so that a success reported before PayOrderCallback stores a new number does
            // not carry the previous order's number.
            this.jjOrder = "";
            this.goodsId = JsonUtils.getStringFromText(payParam, "GoodsID", "");
            try {
                UiHelper.showLoadingMessage(activity, UiHelper.getString(this.context, "jjgmsdk_placing_order"));
                ClientLauncher.launch(activity, goodsIdHolder.get(), null, new PayOrderCallback(this, activity));
            } catch (Exception e) {
                e.printStackTrace();
                UiHelper.dismissLoading();
            }
        }
    }
}
