package cn.jj.jjgamesdk.pay;

import cn.jj.common.util.StringUtils;
import cn.jj.common.util.holder.Holder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the JSON params of the pay calls: goods are named by GoodsID and GoodsAmount, and an
 * order also by the PayMethodID chosen for them.
 */
public class PayParamValidator {
    private static final String[] GOODS_FIELDS = {"GoodsID", "GoodsAmount"};
    private static final String[] ORDER_FIELDS = {"PayMethodID", "GoodsID", "GoodsAmount", "MoneyAmount"};

    /**
     * The fields of param that are named, or null when param is not a JSON object or lacks one.
     */
    private static JSONObject pick(String param, String[] fields) {
        try {
            JSONObject json = new JSONObject(param);
            JSONObject picked = new JSONObject();
            for (String field : fields) {
                String value = json.optString(field, "");
                if (StringUtils.isEmpty(value)) {
                    return null;
                }
                picked.put(field, value);
            }
            return picked;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * True when param names goods; goodsId then holds its GoodsID.
     */
    public static boolean validateGoodsParam(String param, Holder<String> goodsId) {
        JSONObject goods = pick(param, GOODS_FIELDS);
        if (goods == null) {
            return false;
        }
        goodsId.set(goods.optString("GoodsID"));
        return true;
    }

    /**
     * True when param names a pay method and goods with their price; request then holds the
     * order request: those fields alone.
     */
    public static boolean validatePayParam(String param, Holder<String> request) {
        JSONObject order = pick(param, ORDER_FIELDS);
        if (order == null) {
            return false;
        }
        request.set(order.toString());
        return true;
    }
}
