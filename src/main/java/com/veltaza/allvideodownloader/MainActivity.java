package com.veltaza.allvideodownloader;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.BrowserFragment;
import app.downloads.DownloadsFragment;
import app.ui.SearchBarWatcher;
import app.ui.VideoSitesAdapter;
import app.whatsapp.status.StatusFragment;

/**
 * The browser, opened by a feed row's download icon with the video's address as extra "url", and
 * beside it the downloads screen and the WhatsApp statuses, one at a time under three tabs.
 */
public class MainActivity extends AppCompatActivity {
    public ImageView clearButton;
    public BrowserFragment searchFragment;
    public DownloadsFragment downloadsFragment;
    public StatusFragment statusFragment;
    public View[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText searchBar = findViewById(R.id.et_search_bar);
        clearButton = findViewById(R.id.clearButton);
        searchBar.addTextChangedListener(new SearchBarWatcher(this));
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBar.setText("");
            }
        });
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                searchFragment.search(searchBar.getText().toString());
                return true;
            }
        });
        searchFragment = new BrowserFragment();
        downloadsFragment = new DownloadsFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.browser, searchFragment)
                .add(R.id.downloadsPage, downloadsFragment)
                .commit();
        RecyclerView videoSites = findViewById(R.id.rvVideoSites);
        // The five sites fit one row.
        videoSites.setLayoutManager(new GridLayoutManager(this, 5));
        videoSites.setAdapter(new VideoSitesAdapter(this, getIntent().getStringExtra("url")));

        pages = new View[]{findViewById(R.id.browserPage), findViewById(R.id.downloadsPage), findViewById(R.id.statusPage)};
        int[] tabs = {R.id.tabBrowser, R.id.tabDownloads, R.id.tabStatuses};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPage(page);
                }
            });
        }
    }

    // The answer to a permission request goes to the task waiting for it (the status list).
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        app.permission.PermissionRequester.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows one page. The downloads page lists the folder again, since saved statuses land there
     * too; the status page asks for storage access the first time it is shown.
     */
    public void showPage(int page) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
        if (page == 1) {
            downloadsFragment.completedFragment.load();
            downloadsFragment.updateCompletedCount();
        } else if (page == 2 && statusFragment == null) {
            statusFragment = new StatusFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.statusPage, statusFragment).commit();
        }
    }
}
