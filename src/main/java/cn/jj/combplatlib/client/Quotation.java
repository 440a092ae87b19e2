/*
 * Wraps one quotation object, reading its QuotationType as a string and its GoodsTable array as
 * GoodsItem wrappers; a null object yields an empty string or an empty list.
 */
package cn.jj.combplatlib.client;

import cn.jj.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quotation {
    public static String[] quotationFields = new String[] {
            "QuotationType",
            "GoodsTable"
    };
    public JSONObject json;

    public Quotation(JSONObject json) {
        this.json = json;
    }

    public String getQuotationType() {
        if (json == null) {
            return "";
        } else {
            return JsonUtils.getString(json, "QuotationType", "");
        }
    }

    /**
     * Builds a new list on every call. A missing GoodsTable, or an element that is not an object,
     * stops the loop: the exception is printed and the items read before it are returned.
     */
    public List<GoodsItem> getGoods() {
        List<GoodsItem> goodsList = new ArrayList<GoodsItem>();
        if (json == null) {
            return goodsList;
        }

        try {
            JSONArray goodsArr = json.getJSONArray("GoodsTable");
            for(int i = 0; i < goodsArr.length(); i++) {
                JSONObject goodsItem = goodsArr.getJSONObject(i);
                goodsList.add(new GoodsItem(goodsItem));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return goodsList;
    }
}
