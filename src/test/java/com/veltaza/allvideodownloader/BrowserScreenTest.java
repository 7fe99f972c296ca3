/*
 * Opens MainActivity with or without a "url" extra and checks, through the WebView shadow's last
 * loaded URL, what the search bar, its clear button, the video site list and keyboard search load.
 */
package com.veltaza.allvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's search bar, video sites and browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreenTest {
    static MainActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With no url extra the activity starts blank, which blankSearchLoadsNothing relies on.
        if (url != null) intent.putExtra("url", url);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs anything the activity posted during setup before the test reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String loaded(MainActivity activity) {
        // Returns null while the WebView has loaded nothing.
        return shadowOf(activity.searchFragment.webView).getLastLoadedUrl();
    }

    @Test
    public void openedWithUrlLoadsItAndBarSitesAndKeyboardSearch() {
        String video = "https://www.dailymotion.com/video/x8abc12";
        MainActivity activity = open(video);
        EditText bar = activity.findViewById(R.id.et_search_bar);
        assertEquals(video, bar.getText().toString());
        assertEquals(video, loaded(activity));
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());

        // Text made only of whitespace counts as empty for the clear button.
        bar.setText("   ");
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        bar.setText("cats");
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        activity.clearButton.performClick();
        assertEquals("", bar.getText().toString());
        assertEquals(View.GONE, activity.clearButton.getVisibility());

        // The expected URLs for adapter positions 0 to 4 of rvVideoSites, in that order.
        String[] sites = {"https://m.facebook.com", "https://www.instagram.com", "https://www.dailymotion.com",
                "https://mobile.twitter.com", "https://m.vlive.tv"};
        RecyclerView list = activity.findViewById(R.id.rvVideoSites);
        for (int i = 0; i < sites.length; i++) {
            // Each row click must both write its site into the bar and load it, and the loop
            // checks both for every row.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(sites[i], bar.getText().toString());
            assertEquals(sites[i], loaded(activity));
        }

        bar.setText("funny cats");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Free text becomes a search URL with its space encoded, e.g. "funny cats" gives
        // q=funny%20cats.
        assertEquals("https://www.google.com/search?q=funny%20cats", loaded(activity));
        bar.setText("example.org/clips");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://example.org/clips", loaded(activity));
    }

    @Test
    public void blankSearchLoadsNothing() {
        MainActivity activity = open(null);
        EditText bar = activity.findViewById(R.id.et_search_bar);
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        bar.setText("   ");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Blank text starts no load at all, so the last loaded URL stays null.
        assertNull(loaded(activity));
    }
}
