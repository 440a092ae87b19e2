/*
 * Requests the app's pay configuration through PayConfigRequest, then checks how PayMethodParser
 * reads the returned AppPayConf string. collectUniqueGoods gives the distinct goods, and
 * matchQuotations gives the quotations for one goods, passed as a GoodsID and GoodsAmount JSON.
 */
package cn.jj.combplatlib.client;

import static org.junit.Assert.assertEquals;

import cn.jj.combplatlib.ServiceTestCase;
import cn.jj.combplatlib.client.user.PayConfigRequest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PayConfigRequestTest extends ServiceTestCase {
    @Test
    public void payConfigGivesTheGoodsAndTheQuotationsOfOneGoods() throws Exception {
        Answer answer = new Answer();
        new PayConfigRequest(app).requestPayConfig("{}", "1", new JSONObject(), answer);
        // The code is checked for 0 before the params are read, so a failed request fails here and
        // not later as a missing AppPayConf.
        assertEquals(0, await(answer).code);
        String config = (String) answer.params.get("AppPayConf");

        List<String> goods = PayMethodParser.collectUniqueGoods(config);
        assertEquals(3, goods.size());
        assertEquals("300 gold", new JSONObject(goods.get(1)).getString("GoodsName"));

        List<String> quotations = PayMethodParser.matchQuotations(config, "{\"GoodsID\":\"102\",\"GoodsAmount\":\"1\"}");
        assertEquals(3, quotations.size());
        assertEquals("Alipay", new JSONObject(quotations.get(2)).getString("PayMethodName"));
    }
}
