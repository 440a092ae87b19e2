package cn.jj.jjgamesdk.pay.gateway;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Opens a pay channel's web pay page in the browser; the page takes the payment from there.
 */
public class WebPayer {
    private final Activity activity;
    private final Handler handler;

    public WebPayer(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Opens WeChat's web pay page at url. When it cannot be opened, the handler gets message
     * 1001 with -1 in arg2.
     */
    public void launchWeixin(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            handler.obtainMessage(1001, 0, -1, "web pay: " + e).sendToTarget();
        }
    }
}
