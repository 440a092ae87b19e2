/*
 * Completes a goods-detail query that first had to fetch the app pay configuration. On success it
 * caches the configuration on the pay manager and reports, as a JSON array, the quotations that
 * match the goods ID. Otherwise it reports the code and the text of the raw map.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONArray;

import cn.jj.combplatlib.client.PayMethodParser;
import cn.jj.combplatlib.client.callback.ResultCallback;

class GoodsDetailCallback implements ResultCallback {
    final TKPayManager payManager;
    private final String goodsId;
    private final ITKAPICallback callback;

    GoodsDetailCallback(TKPayManager payManager, String goodsId, ITKAPICallback callback) {
        this.payManager = payManager;
        this.goodsId = goodsId;
        this.callback = callback;
    }

    @Override
    public void onResult(int rc, Map map) {
        if (rc == 0) {
            // With the configuration cached here, later queries on TKPayManager skip the platform
            // request, because they only fetch it when appPayConfig is empty.
            payManager.appPayConfig = (String) map.get("AppPayConf");
            callback.onQueryGoodsDetailFinished(0, new JSONArray(PayMethodParser.matchQuotations(payManager.appPayConfig, goodsId)).toString());
            return;
        }
        callback.onQueryGoodsDetailFinished(rc, map.toString());
    }
}
