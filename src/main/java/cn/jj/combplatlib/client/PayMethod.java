/*
 * Wraps one pay-method object of the app pay configuration, reading its id and name as strings and
 * turning its QuotationTable array into Quotation wrappers. Each getter copes with a null object
 * by returning an empty string or an empty list. PayMethodParser builds these and uses the first
 * quotation of each.
 */
package cn.jj.combplatlib.client;

import cn.jj.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayMethod {
    public static String[] payMethodFields = new String[] {
            "PayMethodID",
            "PayMethodName",
            "QuotationTable"
    };
    public JSONObject json;

    public PayMethod(JSONObject json) {
        this.json = json;
    }

    public String getPayMethodId() {
        if (json == null) {
            return "";
        } else {
            return JsonUtils.getString(json, "PayMethodID", "");
        }
    }

    public String getPayMethodName() {
        if (json == null) {
            return "";
        } else {
            return JsonUtils.getString(json, "PayMethodName", "");
        }
    }

    /**
     * Builds a fresh list on every call. A missing QuotationTable, or an element that is not an
     * object, throws inside the try; the exception is printed and the entries added before it are
     * kept, so a bad third entry still yields the first two.
     */
    public List<Quotation> getQuotations() {
        List<Quotation> quotations = new ArrayList<Quotation>();
        if (json == null) {
            return quotations;
        }

        try {
            JSONArray quotationArr = json.getJSONArray("QuotationTable");
            for(int i = 0; i < quotationArr.length(); i++) {
                JSONObject quotationItem = quotationArr.getJSONObject(i);
                quotations.add(new Quotation(quotationItem));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return quotations;
    }

    /**
     * Null when there are no quotations; PayMethodParser skips such pay methods.
     */
    public Quotation getFirstQuotation() {
        List<Quotation> quotations = getQuotations();
        if (quotations.isEmpty()) {
            return null;
        } else {
            return quotations.get(0);
        }
    }
}
