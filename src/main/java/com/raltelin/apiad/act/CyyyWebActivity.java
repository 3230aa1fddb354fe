/*
 * Hosts one web page in its own screen: jump starts it with the address in the "url" extra, and
 * onCreate loads that address into the WebView. The title the page reports through the
 * WebChromeClient fills the title text. System back and the back view share onBackPressed, which
 * steps back through the WebView history before finishing, while the close view finishes at once.
 */
package com.raltelin.apiad.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltelin.base.R;

/**
 * Shows the page an ad click leads to. Back goes back in the page history, close leaves.
 */
public class CyyyWebActivity extends Activity {
    private WebView webview;

    public static void jump(Context context, String url) {
        Intent intent = new Intent(context, CyyyWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webview = findViewById(R.id.webview);
        TextView titleTv = findViewById(R.id.titleTv);
        findViewById(R.id.backView).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.closeView).setOnClickListener(v -> finish());
        webview.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the address to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super.onDestroy releases it while the activity still
        // exists; the field must not be used after this.
        webview.destroy();
        super.onDestroy();
    }
}
