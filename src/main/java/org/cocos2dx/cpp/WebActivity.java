/*
 * Full-screen activity that shows the page named by the starting intent's "url" extra, exposes
 * IJS2Android to it as JavaScriptInterface, and reports the outcome through
 * JJGameSDK.onWebViewReturn before finishing. Every link the page follows goes through openPage,
 * which keeps SDK-host https pages in the WebView and sends the rest to the browser. Three flags
 * drive the progress bar: it stays up until a page finishes after at least one intercepted
 * navigation, then hides for good. A later intent reuses the same WebView through onNewIntent.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jj.xxdzz.R;

public class WebActivity extends Activity {
    private WebView webView;

    private final static String CONST_TITLE = "title";
    public final static String CONST_URL = "url";
    private final static String CONST_IS_HIDE_BACK = "ishideback";
    public ProgressBar progressBar = null;
    /**
     * Set once the first page after an intercepted navigation has finished; it is never cleared,
     * so the bar does not come back.
     */
    public boolean isLoaded = false;
    /**
     * Set by every intercepted navigation.
     */
    public boolean isRedirect = false;
    /**
     * Set at the first page start that follows an intercepted navigation; onPageFinished waits for
     * it.
     */
    public boolean afterRedirect = false;

    /**
     * Result codes passed to JJGameSDK.onWebViewReturn; this class sends only 0, 1, 2 and 3.
     */
    public final static int RET_SUCCESS = 0;
    public final static int RET_NEED_BIND_PHONE = 1;
    public final static int RET_NEED_UPGRADE = 2;
    public final static int RET_LOGIN_ERROR = 3;
    public final static int RET_SSO_TICKET_ERROR = 4;
    public final static int RET_SSO_TICKET_ERROR_NOT_LOGIN = 5;
    public final static int RET_SSO_TICKET_ERROR_OTHER = 6;


    private String urlFromPrepage;
    private String titleFromPrepage;


    /**
     * Read from the "UserID" and "LoginName" extras; UserID is 0 when the extra is absent.
     */
    private int currentUserId;
    private String currentLoginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);

        setTitle(intent.getStringExtra(WebActivity.CONST_TITLE));
        urlFromPrepage = intent.getStringExtra(WebActivity.CONST_URL);

        currentUserId = intent.getIntExtra("UserID", 0);
        currentLoginName = intent.getStringExtra("LoginName");
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.jjProgressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's own load and lets openPage decide where the
                // URL goes; the flag is set even when the URL went to the browser.
                openPage(url);
                isRedirect = true;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!isLoaded) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Trace: the first page finishes with afterRedirect false, so the bar stays.
                // Following a link sets isRedirect, the next page start sets afterRedirect, and
                // that page's finish hides the bar.
                if (isRedirect) {
                    afterRedirect = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isLoaded) {
                    if (afterRedirect) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        isLoaded = true;
                        // Runs once, right after the bar hides, and uses the CSS user-select
                        // property to turn off text selection on the page.
                        webView.loadUrl("javascript:document.documentElement.style.webkitUserSelect='none';");
                    }
                }
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // An alpha of 3 out of 255 makes the background nearly transparent.
        webView.setBackgroundColor(Color.argb(3, 53, 91, 137));
        // This must run after webView is found, because IJS2Android receives it, and before
        // addJavascriptInterface, which would otherwise register a null field.
        createIJS2AndroidImpl();
        webView.addJavascriptInterface(ijs2AndroidImpl, "JavaScriptInterface");
        webView.loadUrl(urlFromPrepage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the url and user extras are refreshed. The title and load flags keep their old
        // values, so the bar is not shown again for the new page.
        urlFromPrepage = intent.getStringExtra(WebActivity.CONST_URL);
        currentUserId = intent.getIntExtra("UserID", 0);
        currentLoginName = intent.getStringExtra("LoginName");
        webView.loadUrl(urlFromPrepage);
    }

    IJS2Android ijs2AndroidImpl;

    private void createIJS2AndroidImpl() {
        ijs2AndroidImpl = new IJS2Android(this, webView, new IJS2Android.Callback() {
            @Override
            public void needOpenPage(final String url) {
                // Posted to the UI thread because IJS2Android may call this from the JavaScript
                // thread, while WebView loads must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openPage(url);
                    }
                });
            }

            @Override
            public void needBindMobile(String url, String backUrl) {
                gotoBindMobile(url, backUrl);
            }

            @Override
            public void needUpgradeUser(String url) {
                gotoUpgradeUnreg(url);
            }

            @Override
            public void needClosePage() {
                JJGameSDK.onWebViewReturn(WebActivity.RET_SUCCESS, "{}");
                WebActivity.this.finish();
            }

            @Override
            public void onLoginFailed() {
                // A login failure is reported as RET_LOGIN_ERROR and shown in a short toast before
                // the activity closes.
                JJGameSDK.onWebViewReturn(WebActivity.RET_LOGIN_ERROR, "{}");
                Toast.makeText(WebActivity.this, "登录失败！", Toast.LENGTH_SHORT).show();
                WebActivity.this.finish();
            }

        });

    }

    /**
     * Loads url here when it is an https page on the host of one of the SDK's pages (the SSO login
     * and the page that it returns to), which alone may use JavaScriptInterface; any other page
     * opens in the browser.
     */
    private void openPage(String url) {
        Uri page = Uri.parse(url);
        // The scheme test is exact and case-sensitive, so for example an http URL on the SSO host
        // opens the browser just as an https URL on any other host does.
        if ("https".equals(page.getScheme()) && (Uri.parse(JJGameSDK.URL_SSO_LOGIN).getHost().equals(page.getHost())
                || Uri.parse(JJGameSDK.URL_WEB_ONLINE).getHost().equals(page.getHost()))) {
            webView.loadUrl(url);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, page));
        }
    }

    private void gotoBindMobile(String url, String backUrl) {
        // The report carries only the code and "{}"; neither url nor backUrl reaches JJGameSDK.
        JJGameSDK.onWebViewReturn(WebActivity.RET_NEED_BIND_PHONE, "{}");
        finish();
    }

    private void gotoUpgradeUnreg(String url) {
        JJGameSDK.onWebViewReturn(WebActivity.RET_NEED_UPGRADE, "{}");
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity by itself; the page's
        // web_gotopage decides, and the page can close the activity through and_gotopage with key
        // 1.
        webView.loadUrl("javascript:web_gotopage()");
    }
}
