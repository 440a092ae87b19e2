/*
 * Sends a pay-config request through ClientLauncher.send with the fixed number 6488065. It sends
 * two strings: the caller's app config JSON with payInfo's AppType added, and a JSON describing
 * the device and app, built from payInfo and the stored Context. The reply goes to a
 * PayConfigCallback, which wraps the caller's callback.
 */
package cn.jj.combplatlib.client.user;

import android.content.Context;

import cn.jj.combplatlib.client.ClientLauncher;
import cn.jj.combplatlib.client.callback.ResultCallback;
import cn.jj.common.util.AppUtils;
import cn.jj.common.util.DeviceUtils;
import cn.jj.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfigRequest {

	private Context context;
	public PayConfigRequest(Context con) {
		context = con;
	}

	/**
	 * An empty source gives "" and a null payInfo gives source unchanged. Otherwise source is
	 * parsed and AppType is set, and optInt makes it 0 when payInfo lacks AppType. If source is
	 * not valid JSON, the exception is printed and source is returned as it was.
	 */
	private String withAppType(String source, JSONObject payInfo) {
		String result = source;
		if (StringUtils.isEmpty(source)) {
			// 如果参数为空, 直接返回空串
			result = "";
		}
		else if (payInfo != null){
			try {
				JSONObject appConfigJson = new JSONObject(source);
				appConfigJson.put("AppType", payInfo.optInt("AppType"));
				result = appConfigJson.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	private String buildDeviceAndSoftInfo(JSONObject payInfo) {
		if (payInfo == null) {
			return "";
		}
		
		JSONObject reqJson = new JSONObject();
		JSONObject deviceInfoJson = new JSONObject();
		JSONObject softInfoJson = new JSONObject();
		
		// If any put throws before DeviceInfo and SoftInfo are attached, reqJson is still empty
		// and the method returns "{}".
		try {
			// PlatID defaults to 9. Only platID 10 gives OSType 5 and DevType 3; any other value,
			// including the default 9, gives 2 and 1.
			int platID = payInfo.optInt("PlatID", 9);
			
			// Device info
			deviceInfoJson.put("LanIP", DeviceUtils.formatIpAddress(DeviceUtils.getLocalIpAddress()));
			deviceInfoJson.put("OSType", 10==platID?5:2);
			deviceInfoJson.put("OSVersion", DeviceUtils.getOsVersion());
			deviceInfoJson.put("DevType", 10==platID?3:1);
			deviceInfoJson.put("DevModel", DeviceUtils.getDeviceModel());
			deviceInfoJson.put("NetworkType", DeviceUtils.getNetworkType(this.context));
			deviceInfoJson.put("DevVendor", DeviceUtils.getDeviceVendor());
			deviceInfoJson.put("DevSN", DeviceUtils.getSerialNumber());
			deviceInfoJson.put("DevIMEI", DeviceUtils.getImei(this.context));
			deviceInfoJson.put("DevIMSI", DeviceUtils.getImsi(this.context));
			deviceInfoJson.put("DevMacAddress", DeviceUtils.getMacAddress(this.context));
			
			// Soft info
			softInfoJson.put("PackageID", payInfo.optInt("PackageID", 0));
			softInfoJson.put("AppVersion", AppUtils.getAppVersion(this.context));
			softInfoJson.put("SdkVersion", payInfo.optString("SdkVersion", ""));
			softInfoJson.put("PlatID", platID);
			softInfoJson.put("PromoteID", payInfo.optInt("PromoteID", 0));
			softInfoJson.put("SiteID", payInfo.optInt("SiteID", 0));
			
			// Build result
			reqJson.put("DeviceInfo", deviceInfoJson);
			reqJson.put("SoftInfo", softInfoJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return reqJson.toString();
	}
	
	public void requestPayConfig(String appConfig, String gameAppID, JSONObject payInfo, ResultCallback callback) {
		String requestConfig = withAppType(appConfig, payInfo);
		// With a null payInfo this is "", while the app config passes through withAppType
		// unchanged.
		String softInfo = buildDeviceAndSoftInfo(payInfo);
		PayConfigCallback requestCallback = new PayConfigCallback(this, callback);
		ClientLauncher.send(this.context, requestConfig, 6488065, gameAppID, softInfo, requestCallback);
	}
}
