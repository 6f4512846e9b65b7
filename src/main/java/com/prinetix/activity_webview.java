/*
 * Shows one item either as a web page or as plain text, chosen by the intent extras. A non-empty
 * url extra hides the text's scroll view and loads the page in the WebView. A missing or empty one
 * hides the WebView and fills two TextViews from the title and description extras.
 */
package com.prinetix;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class activity_webview extends android.support.v7.app.c {

    WebView webView;

    // the page of `url`, else the item's title and text
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.activity_webview_webView);
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.equals("")) {
            findViewById(R.id.activity_webview_scrollView).setVisibility(View.GONE);
            // A plain WebViewClient keeps followed links inside this WebView instead of handing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.activity_webview_txtTitle)).setText(getIntent().getStringExtra("title"));
            ((TextView) findViewById(R.id.activity_webview_txtDescription)).setText(getIntent().getStringExtra("description"));
        }
    }
}
