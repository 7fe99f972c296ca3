package app.browser;

import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.downloads.DownloadsFragment;
import app.downloads.InProgressFragment;
import app.ui.ActivityFragment;

import com.veltaza.allvideodownloader.download_feature.DownloadManager;

/**
 * MainActivity's browser. Files that its pages offer go to the downloads screen's In Progress
 * list.
 */
public class BrowserFragment extends ActivityFragment {
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the browser rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                DownloadsFragment downloads = getMainActivity().downloadsFragment;
                downloads.inProgressFragment.items.add(new InProgressFragment.Item(url, URLUtil.guessFileName(url, contentDisposition, mimeType)));
                downloads.inProgressFragment.getAdapter().notifyDataSetChanged();
                downloads.updateInProgressCount();
                DownloadManager.start(downloads);
            }
        });
        return webView;
    }

    /**
     * Loads a web address, or searches the web for other text; blank text does nothing.
     */
    public void search(String text) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        text = text.trim();
        if (URLUtil.isNetworkUrl(text)) {
            webView.loadUrl(text);
        } else if (Patterns.WEB_URL.matcher(text).matches()) {
            webView.loadUrl("https://" + text);
        } else {
            webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(text));
        }
    }
}
