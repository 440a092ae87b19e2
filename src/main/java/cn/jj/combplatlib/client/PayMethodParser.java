/*
 * Reads the app pay configuration, a JSON array of pay methods, and answers two questions about
 * it: which pay methods offer a given goods item, and which distinct goods items are offered at
 * all. Both passes look only at the first quotation of each pay method and walk its GoodsTable.
 * Two goods count as the same when their GoodsID and GoodsAmount texts are equal. Parse errors are
 * printed, and whatever was read before the error is still used.
 */
package cn.jj.combplatlib.client;

import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayMethodParser {
    /**
     * Null or empty config gives an empty list. If the text is not a JSON array the constructor
     * throws and the list stays empty; if a later element is not an object, the earlier ones are
     * kept.
     */
    public static List<PayMethod> parsePayMethods(String appPayConfig) {
        List<PayMethod> payMethods = new ArrayList<PayMethod>();
        if (StringUtils.isEmpty(appPayConfig)) {
            return payMethods;
        }

        try {
            JSONArray payMethodArr = new JSONArray(appPayConfig);
            for(int i = 0; i < payMethodArr.length(); i++) {
                JSONObject payMethod = payMethodArr.getJSONObject(i);
                payMethods.add(new PayMethod(payMethod));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return payMethods;
    }

    /**
     * goodsItem is JSON text. The result holds one JSON string per pay method whose first
     * quotation lists goods with the same GoodsID and GoodsAmount. For goodsItem
     * {"GoodsID":"7","GoodsAmount":"10"} and two pay methods that both list that item, the result
     * has two entries, each naming its own pay method and quotation type.
     */
    public static List<String> matchQuotations(String appPayConfig, String goodsItem) {
        List<String> quotations = new ArrayList<String>();
        if (StringUtils.isEmpty(appPayConfig)) {
            return quotations;
        }

        List<PayMethod> payMethods = parsePayMethods(appPayConfig);
        for(PayMethod payMethod : payMethods) {
            Quotation quotation = payMethod.getFirstQuotation();
            if (quotation == null) {
                continue;
            }

            String payMethodId = payMethod.getPayMethodId();
            String payMethodName = payMethod.getPayMethodName();
            String quotationType = quotation.getQuotationType();
            List<GoodsItem> goodsList = quotation.getGoods();
            for(GoodsItem goods : goodsList) {
                if (!sameGoods(goodsItem, goods.json.toString())) {
                    continue;
                }

                // Copies the pay-method and quotation fields plus most goods fields; PayChannelID
                // and ShownMoney are not copied.
                Map<String, String> found = new HashMap<String, String>();
                found.put("PayMethodID", payMethodId);
                found.put("PayMethodName", payMethodName);
                found.put("QuotationType", quotationType);
                found.put("GoodsID", goods.getField("GoodsID"));
                found.put("GoodsName", goods.getField("GoodsName"));
                found.put("GoodsAmount", goods.getField("GoodsAmount"));
                found.put("MoneyType", goods.getField("MoneyType"));
                found.put("MoneyName", goods.getField("MoneyName"));
                found.put("MoneyAmount", goods.getField("MoneyAmount"));
                found.put("ECASchemeID", goods.getField("ECASchemeID"));
                found.put("ECASchemeContent", goods.getField("ECASchemeContent"));
                found.put("AppSchemeID", goods.getField("AppSchemeID"));
                found.put("AppSchemeContent", goods.getField("AppSchemeContent"));

                String jsonStr = JsonUtils.fromMap(found);
                quotations.add(jsonStr);
                // Stops at the first matching goods entry, so each pay method adds at most one
                // result.
                break;
            }
        }
        return quotations;
    }

    /**
     * Linear scan with the same GoodsID and GoodsAmount rule, so two entries that agree on those
     * two fields count as present even if their names or money differ.
     */
    private static boolean containsGoods(List<String> source, String check) {
        for(String goods : source) {
            if (sameGoods(check, goods))
                return true;
        }
        return false;
    }

    /**
     * Returns each distinct goods item across the first quotations of all pay methods, as JSON
     * holding GoodsID, GoodsName, GoodsAmount and ShownMoney. The first occurrence wins: if two
     * pay methods list GoodsID 7 with amount 10 under different names, only the name from the
     * earlier pay method is kept.
     */
    public static List<String> collectUniqueGoods(String appPayConfig) {
        List<String> goodsList = new ArrayList<String>();
        if (StringUtils.isEmpty(appPayConfig)) {
            return goodsList;
        }

        List<PayMethod> payMethods = parsePayMethods(appPayConfig);
        for(PayMethod payMethod : payMethods) {
            Quotation quotation = payMethod.getFirstQuotation();
            if (quotation == null) {
                continue;
            }

            List<GoodsItem> goodsItems = quotation.getGoods();
            for(GoodsItem goodsItem : goodsItems) {
                JSONObject jsonItem = goodsItem.json;
                Map<String, String> maps = new HashMap<String, String>();
                // A missing id, amount or shown money defaults to "0" and a missing name to "".
                // The defaults also take part in the duplicate check, so two entries that both
                // lack GoodsID and GoodsAmount count as one.
                String goodsId = JsonUtils.getString(jsonItem, "GoodsID", "0");
                String goodsName = JsonUtils.getString(jsonItem, "GoodsName", "");
                String goodsAmount = JsonUtils.getString(jsonItem, "GoodsAmount", "0");
                String showMoney = JsonUtils.getString(jsonItem, "ShownMoney", "0");
                maps.put("GoodsID", goodsId);
                maps.put("GoodsName", goodsName);
                maps.put("GoodsAmount", goodsAmount);
                maps.put("ShownMoney", showMoney);
                String goodsStr = JsonUtils.fromMap(maps);

                if (!containsGoods(goodsList, goodsStr)) {
                    goodsList.add(goodsStr);
                }
            }
        }
        return goodsList;
    }

    /**
     * Both arguments are JSON text, read afresh on every call with "" as the fallback, so two
     * texts that both lack the two keys compare equal.
     */
    private static boolean sameGoods(String item1, String item2) {
        String goodsId1 = JsonUtils.getStringFromText(item1, "GoodsID", "");
        String goodsAmount1 = JsonUtils.getStringFromText(item1, "GoodsAmount", "");
        String goodsId2 = JsonUtils.getStringFromText(item2, "GoodsID", "");
        String goodsAmount2 = JsonUtils.getStringFromText(item2, "GoodsAmount", "");

        return goodsId1.equals(goodsId2) && goodsAmount1.equals(goodsAmount2);
    }
}
