/*
 * Wraps one entry of a quotation's GoodsTable and reads its fields as strings. getField returns an
 * empty string when the object is null, the field name is empty or the key is absent. matchesGoods
 * uses getField to compare four key fields against another JSON object.
 */
package cn.jj.combplatlib.client;

import cn.jj.common.util.JsonUtils;
import cn.jj.common.util.StringUtils;

import org.json.JSONObject;

public class GoodsItem {
    /**
     * Key names a goods entry can carry.
     */
    public static String[] goodsFields = new String[] {
            "GoodsID",
            "GoodsName",
            "GoodsAmount",
            "MoneyType",
            "MoneyName",
            "MoneyAmount",
            "MoneyRate",
            "ECASchemeID",
            "ECASchemeContent",
            "AppSchemeID",
            "AppSchemeContent",
            "PayChannelID",
            "ShownMoney"
    };
    public JSONObject json;

    public GoodsItem(JSONObject json) {
        this.json = json;
    }

    public String getField(String field) {
        if (json == null || StringUtils.isEmpty(field)) {
            return "";
        } else {
            return JsonUtils.getString(json, field, "");
        }
    }

    /**
     * Matches only when GoodsID, GoodsAmount, MoneyType and MoneyAmount are all equal as text;
     * names, schemes and the pay channel are ignored. An absent key reads as "" on both sides, so
     * two entries missing the same key still match on it.
     */
    public boolean matchesGoods(JSONObject check) {
        String goodsId = JsonUtils.getString(check, "GoodsID", "");
        String goodsAmount = JsonUtils.getString(check, "GoodsAmount", "");
        String moneyType = JsonUtils.getString(check, "MoneyType", "");
        String moneyAmount = JsonUtils.getString(check, "MoneyAmount", "");

        String ownGoodsId = getField("GoodsID");
        String ownGoodsAmount = getField("GoodsAmount");
        String ownMoneyType = getField("MoneyType");
        String ownMoneyAmount = getField("MoneyAmount");

        return (goodsId.equals(ownGoodsId) &&
                goodsAmount.equals(ownGoodsAmount) &&
                moneyType.equals(ownMoneyType) &&
                moneyAmount.equals(ownMoneyAmount));
    }
}
