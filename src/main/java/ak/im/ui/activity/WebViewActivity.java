package ak.im.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page: the URL of the extra "ak-url-k" (or "url").
 */
public class WebViewActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("ak-url-k");
        if (url == null) {
            url = getIntent().getStringExtra("url");
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
