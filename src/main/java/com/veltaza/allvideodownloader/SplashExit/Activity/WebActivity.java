/*
 * Opens a full-screen web view on a fixed policy page with JavaScript on. http and https
 * navigation stays inside the view, and any other scheme goes to the system as a view intent.
 */
package com.veltaza.allvideodownloader.SplashExit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veltaza.allvideodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        // Delegating to the dispatcher lets registered callbacks handle back first; nothing here
        // steps back through the web view's history.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The client is set before loadUrl, so the first page load and its redirects already pass
        // through these overrides.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load web links itself.
                    return false;
                }
                // A scheme that no installed app handles is dropped, and the page stays.
                try {
                    WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // A load failure only shows its description in a short toast; the view is not
                // reloaded.
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        this.webView.loadUrl("https://apps-privacy.example/policy.html");
    }
}
