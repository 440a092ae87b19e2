/*
 * Completes a goods-list request once the pay configuration arrives. On code 0 it caches both the
 * configuration and the unique-goods JSON array on the pay manager, then reports that list. On
 * failure it reports the code with the map's text.
 */
package cn.jj.jjgamesdk;

import java.util.Map;

import org.json.JSONArray;

import cn.jj.combplatlib.client.PayMethodParser;
import cn.jj.combplatlib.client.callback.ResultCallback;

class GoodsListCallback implements ResultCallback {
    final TKPayManager payManager;
    private final ITKAPICallback callback;

    GoodsListCallback(TKPayManager payManager, ITKAPICallback callback) {
        this.payManager = payManager;
        this.callback = callback;
    }

    @Override
    public void onResult(int rc, Map map) {
        if (rc == 0) {
            payManager.appPayConfig = (String) map.get("AppPayConf");
            // Once goodsListJson is set here, getGoodsList answers later calls straight from this
            // cache.
            payManager.goodsListJson = new JSONArray(PayMethodParser.collectUniqueGoods(payManager.appPayConfig)).toString();
            callback.onGetGoodsListFinished(0, payManager.goodsListJson);
            return;
        }
        callback.onGetGoodsListFinished(rc, map.toString());
    }
}
