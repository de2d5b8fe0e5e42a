package ak.im.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import ak.im.sdk.manager.AppConfigManager;
import app.identity.WebViewBridge;

/**
 * Shows the page of the extra "ak-url-k", or the app server's page that the purpose names. For the
 * purpose "identification" (the identification page) the page's bridge calls reach a
 * WebViewBridge, and its close request closes this screen.
 */
public class WebViewActivity extends SwipeBackActivity {
    private static final String BRIDGE_NAME = "WVJBInterface";
    private static final String BRIDGE_PROMPT = "_wvjbxx";
    /** The pages that a purpose names, on the app's server: features, terms of service, privacy policy. */
    private static final Map<String, String> PAGES = Map.of("0a9605c6e4f5d5b4", "features",
            "62c151646774c20e", "terms/service", "234fr56gce5gc5t5", "terms/privacy");

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        if ("identification".equals(getIntent().getStringExtra("purpose"))) {
            // The bridge runs on the WebView's own thread: the screen closes on the main thread.
            WebViewBridge bridge = new WebViewBridge(() -> runOnUiThread(this::closePage));
            webView.addJavascriptInterface(bridge, BRIDGE_NAME);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.evaluateJavascript(WebViewBridge.bridgeScript(), null);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                          JsPromptResult result) {
                    if (!BRIDGE_PROMPT.equals(message)) {
                        return false;
                    }
                    bridge.notice(defaultValue);
                    result.confirm();
                    return true;
                }
            });
        } else {
            webView.setWebViewClient(new WebViewClient());
        }
        String url = getIntent().getStringExtra("ak-url-k");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        String page = PAGES.get(String.valueOf(getIntent().getStringExtra("purpose")));
        if (url == null && page != null) {
            url = AppConfigManager.getInstance().getBaseURL() + page;
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void closePage() {
        setResult(RESULT_OK);
        finish();
    }
}
