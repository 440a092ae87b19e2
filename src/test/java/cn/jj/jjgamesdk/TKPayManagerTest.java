/*
 * Exercises TKPayManager's goods list, quotations, pay-method picker and order payment under
 * Robolectric. Every call reports through a proxy ITKAPICallback, which keeps the method name,
 * code and text of its last call in volatile fields. answer() waits for a method name, clears it
 * and returns "method code text". Tests read code and text right after answer() and before their
 * next call. Each test clears TKPayManager's static instance so that getInstance builds one for
 * app, and a plain Activity hosts the flows.
 */
package cn.jj.jjgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.jj.combplatlib.ServiceTestCase;
import cn.jj.combplatlib.service.JJCombPlatService;
import cn.jj.combplatlib.service.UserManager;
import cn.jj.jjgamesdk.pay.JJGamePaymentActivity;
import cn.jj.xxdzz.R;
import cn.jj.xxdzz.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TKPayManagerTest extends ServiceTestCase {
    /**
     * One unit of goods 101, in the request shape that queryGoodsDetail, selectPayMethod and
     * quotation take.
     */
    private static final String GOODS_101 = "{\"GoodsID\":\"101\",\"GoodsAmount\":\"1\"}";
    private TKPayManager pay;
    private Activity activity;

    /** The last ITKAPICallback call: its name, code and text. */
    private volatile String method;
    private volatile int code;
    private volatile String text;
    /**
     * Each callback method is read as code first and optional text second. method is written last,
     * so a thread that sees the volatile method also sees that call's code and text.
     */
    private final ITKAPICallback callback = (ITKAPICallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{ITKAPICallback.class}, (proxy, m, args) -> {
                text = args.length > 1 ? (String) args[1] : null;
                code = (Integer) args[0];
                method = m.getName();
                return null;
            });

    /** A TKPayManager of this test's application, as the app has one for its lifetime. */
    @Before
    public void startPay() throws Exception {
        // Reflection resets the private static instance, so getInstance builds a manager for this
        // test's app instead of returning one from an earlier test.
        Field instance = TKPayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        pay = TKPayManager.getInstance(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the callback, and gives its method, code and text. */
    private String answer() throws InterruptedException {
        String answered = waitFor(() -> method);
        // Clearing method makes the next answer() wait for a new callback. Missing text prints as
        // "null", as in "onPayOrderFinished 19004 null".
        method = null;
        return answered + " " + code + " " + text;
    }

    /**
     * The answer's text is a JSON array of JSON strings, and each string is parsed again. The
     * first quotation whose PayMethodName matches is returned; if none matches, the test fails.
     */
    private JSONObject quotation(String goods, String payMethodName) throws Exception {
        pay.queryGoodsDetail(goods, callback);
        answer();
        JSONArray quotations = new JSONArray(text);
        for (int i = 0; i < quotations.length(); i++) {
            JSONObject quotation = new JSONObject(quotations.getString(i));
            if (quotation.getString("PayMethodName").equals(payMethodName)) {
                return quotation;
            }
        }
        throw new AssertionError(payMethodName + " does not offer " + goods);
    }

    private String payOrder(String order) throws InterruptedException {
        pay.payOrder(order, activity, callback);
        return answer();
    }

    @Test
    public void goodsListComesFromTheServerOnceThenFromMemory() throws Exception {
        // With requests sent to port 1, the first list request answers 3. substring(0, 24) keeps
        // only the name and code, for example "onGetGoodsListFinished 3".
        UserManager.getInstance().setPort(1);
        pay.getGoodsList(callback);
        assertEquals("onGetGoodsListFinished 3", answer().substring(0, 24));

        UserManager.getInstance().setPort(JJCombPlatService.getConfig().getPort());
        pay.getGoodsList(callback);
        answer();
        assertEquals(0, code);
        String goods = text;
        assertEquals("300 gold", new JSONObject(new JSONArray(goods).getString(1)).getString("GoodsName"));
        assertEquals(3, new JSONArray(goods).length());

        UserManager.getInstance().setPort(1);
        pay.getGoodsList(callback);
        // After one success, the list is answered from memory even with port 1 again, and it
        // carries the same code and text.
        assertEquals("onGetGoodsListFinished 0 " + goods, answer());
    }

    @Test
    public void goodsDetailListsTheQuotationOfEachPayMethodThatOffersTheGoods() throws Exception {
        pay.queryGoodsDetail("{\"GoodsID\":\"103\",\"GoodsAmount\":\"1\"}", callback);
        assertTrue(answer().startsWith("onQueryGoodsDetailFinished 0 "));
        JSONArray quotations = new JSONArray(text);
        // Goods 103 is offered by two pay methods; index 1 is the bank card at 9800.
        assertEquals(2, quotations.length());
        JSONObject bankCard = new JSONObject(quotations.getString(1));
        assertEquals("Bank card", bankCard.getString("PayMethodName"));
        assertEquals("9800", bankCard.getString("MoneyAmount"));

        // Without GoodsAmount the query answers 4 with empty text.
        pay.queryGoodsDetail("{\"GoodsID\":\"103\"}", callback);
        assertEquals("onQueryGoodsDetailFinished 4 ", answer());
    }

    private ActivityController<JJGamePaymentActivity> openPaymentActivity() throws InterruptedException {
        pay.selectPayMethod(GOODS_101, activity, callback);
        // Robolectric does not launch started activities, so the intent is taken from the app's
        // shadow and the payment activity is built from it.
        Intent started = waitFor(() -> shadowOf(app).getNextStartedActivity());
        return Robolectric.buildActivity(JJGamePaymentActivity.class, started).setup();
    }

    @Test
    public void selectPayMethodAnswersWithTheChosenQuotation() throws Exception {
        ActivityController<JJGamePaymentActivity> payment = openPaymentActivity();
        ListView methods = payment.get().findViewById(R.id.jjgm_pay_method_list);
        assertEquals(3, methods.getAdapter().getCount());
        assertEquals("WeChat", methods.getAdapter().getItem(1));
        // Clicking item 1, WeChat, answers that method's quotation: PayMethodID 20 at 600.
        methods.performItemClick(null, 1, 1);
        assertTrue(answer().startsWith("onSelectPayMethodFinished 0 "));
        assertEquals("20", new JSONObject(text).getString("PayMethodID"));
        assertEquals("600", new JSONObject(text).getString("MoneyAmount"));

        payment = openPaymentActivity();
        payment.get().findViewById(R.id.jjgm_header_exit).performClick();
        payment.destroy();
        // Leaving through the header's exit button answers 19004 with empty text.
        assertEquals("onSelectPayMethodFinished 19004 ", answer());

        // A null activity, or goods without an id, answers 4 with empty text.
        pay.selectPayMethod(GOODS_101, null, callback);
        assertEquals("onSelectPayMethodFinished 4 ", answer());
        pay.selectPayMethod("{}", activity, callback);
        assertEquals("onSelectPayMethodFinished 4 ", answer());
    }

    @Test
    public void aTestModeOrderIsPaidWhenItsResultDialogIsConfirmed() throws Exception {
        // Paying with the "Test pay" quotation shows a result dialog; the order answers only after
        // that dialog's OK button is clicked.
        pay.payOrder(quotation(GOODS_101, "Test pay").toString(), activity, callback);
        // The latest dialog is taken only once it is showing and contains the OK button; otherwise
        // null makes waitFor keep looking.
        Dialog result = waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.jjgm_pay_result_ok) != null ? latest : null;
        });
        result.findViewById(R.id.jjgm_pay_result_ok).performClick();
        assertTrue(answer().startsWith("onPayOrderFinished 0 "));
        assertEquals("101", new JSONObject(text).getString("GoodsID"));
        assertTrue(new JSONObject(text).getString("JJOrder").length() > 8);
        // Confirming also closes the dialog.
        assertTrue(!result.isShowing());
    }

    @Test
    public void weChatOrdersGoToTheWeChatSdkOrToTheWebPayPage() throws Exception {
        // A WeChat SDK order answers 19006 at once.
        assertTrue(payOrder(quotation(GOODS_101, "WeChat").toString()).startsWith("onPayOrderFinished 19006 "));

        pay.payOrder(quotation(GOODS_101, "WeChat web").toString(), activity, callback);
        Intent page = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // A "WeChat web" order opens a browser page whose URL carries the order number kept in
        // pay.jjOrder.
        assertTrue(page.getDataString().contains("wxpay?JJOrder=" + pay.jjOrder));
    }

    @Test
    public void ordersThatCannotBePaidAnswerTheirErrorCodes() throws Exception {
        String goods103 = "{\"GoodsID\":\"103\",\"GoodsAmount\":\"1\"}";
        // Alipay answers 19006 with a resultStatus of 4000, and the bank card answers 4 with its
        // message.
        assertTrue(payOrder(quotation(goods103, "Alipay").toString()).startsWith("onPayOrderFinished 19006 {\"resultStatus\":\"4000\""));
        assertEquals("onPayOrderFinished 4 pay channel not support", payOrder(quotation(goods103, "Bank card").toString()));
        // An order with PayMethodID 40 and no quotation fields answers 4.
        assertEquals("onPayOrderFinished 4 ", payOrder("{\"PayMethodID\":\"40\",\"GoodsID\":\"103\"}"));

        // A bank card quotation relabelled with PayMethodID 10 does not match any offer and
        // answers 19001 with RC 900.
        JSONObject notOffered = quotation(goods103, "Bank card").put("PayMethodID", "10");
        assertEquals("onPayOrderFinished 19001 {\"RC\":900}", payOrder(notOffered.toString()));
    }

    /** Does WeChat's part: sends its pay answer to the app's WXPayEntryActivity. */
    private String weChatAnswers(int errCode) throws InterruptedException {
        // PayResp writes its fields into the bundle, and the token entry is added beside them
        // before MMessageActV2 sends it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        MMessageActV2.send(app, args);
        // send only records the started intent, so WXPayEntryActivity is built from it to run its
        // handling.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return answer();
    }

    @Test
    public void weChatsPayAnswerEndsTheOrder() throws Exception {
        payOrder(quotation(GOODS_101, "WeChat").toString());
        // errCode 0 completes the current order, answering 0 with the same JJOrder as pay.jjOrder.
        assertTrue(weChatAnswers(0).startsWith("onPayOrderFinished 0 "));
        assertEquals(pay.jjOrder, new JSONObject(text).getString("JJOrder"));

        payOrder(quotation(GOODS_101, "WeChat").toString());
        // errCode -2 answers 19004 without text.
        assertEquals("onPayOrderFinished 19004 null", weChatAnswers(-2));
    }
}
