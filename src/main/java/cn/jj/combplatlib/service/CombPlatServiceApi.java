package cn.jj.combplatlib.service;

import cn.jj.combplatlib.client.MsgRecord;

/**
 * What a bound client calls on JJCombPlatService. Each call answers through its callback once.
 */
public interface CombPlatServiceApi {
    /**
     * Sends a request to the server: a command (record.action names it) or, for a code that is
     * not one of the service's own request codes, a call of that server function. The RefToken
     * code refreshes the signed-in user's token instead.
     */
    void sendRequest(MsgRecord record, ResultCallback callback);

    /**
     * Calls the server's order function with the record, answering 300 with the order.
     */
    void placeOrder(MsgRecord record, ResultCallback callback);

    void acquireBatchBroadMsg(String params, String userInfo, String clientInfo, ResultCallback callback);
}
