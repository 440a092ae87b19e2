/*
 * Turns the raw reply to a pay-config request into what the caller's callback expects. Reply code
 * 950 becomes TK_RESULT_SUCCESS with the NormalResult string placed under AppPayConf. Any other
 * code becomes an error code read from the data.
 */
package cn.jj.combplatlib.client.user;

import cn.jj.combplatlib.client.ResultCodes;
import cn.jj.combplatlib.client.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class PayConfigCallback implements ResultCallback {
	final PayConfigRequest owner;
	private final ResultCallback callback;

	PayConfigCallback(PayConfigRequest owner, ResultCallback cb) {
		this.owner = owner;
		this.callback = cb;
	}

	@Override
	public void onResult(int result, Map data) {
		if (950 == result) {
			// 正常返回
			String payConfig = (String) data.get("NormalResult");
			HashMap<String, String> payConfigResult = new HashMap<String, String>();
			payConfigResult.put("AppPayConf", payConfig);
			callback.onResult(TKApiConst.TK_RESULT_SUCCESS, payConfigResult);
		}
		else {
			// 错误返回
			int err_code = ResultCodes.parseErrorCode(data);
			int err_level = ResultCodes.convertCode(err_code, 1);
			// err_type is err_code run through convertCode twice, each time with argument 1. The
			// original data map is passed on unchanged.
			int err_type = ResultCodes.convertCode(err_level, 1);
			callback.onResult(err_type, data);
		}
	}
}
