/*
 * Shows one web page in a WebView, with an up arrow that closes the screen. onCreate sets up the
 * toolbar, a loading dialog and the WebView settings. When the device is online and the Intent has
 * extras, it shows the dialog and loads the URL from AppUtils.EXTRA_URL, taking the title from an
 * optional name extra. The WebViewClient installed afterwards hides the dialog when a page
 * finishes and keeps followed links in this WebView. onDestroy releases the dialog.
 */
package com.dalterel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dalterel.R;
import com.dalterel.utils.AppUtils;
import com.dalterel.utils.LoadingDialog;
import core.base.ui.BaseActivity;
import core.network.NetworkHelper;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        // Created on every path through onCreate, but shown only when a URL is actually loaded
        // below.
        loadingDialog = new LoadingDialog(this, "Please wait...");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebChromeClient(new WebChromeClient());

        // Offline, nothing is loaded and only a short Snackbar appears, so the page stays blank.
        if (NetworkHelper.isOnline(this)) {
            if (getIntent().getExtras() != null) {
                String url = getIntent().getExtras().getString(AppUtils.EXTRA_URL);
                if (getIntent().getExtras().containsKey("dalterel.intent.extra.name")) {
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("dalterel.intent.extra.name"));
                }
                loadingDialog.show();
                mWebView.loadUrl(url);
            }
        } else {
            Snackbar.make(mWebView, getString(R.string.no_network), Snackbar.LENGTH_SHORT).show();
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // isShowing covers the paths where the dialog was never shown, and pages finishing
                // after the first dismissal.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link is loaded into this same WebView, and returning true stops
                // the default handling from also acting on it.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismissDialog(WebViewActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, yet the item still goes to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
