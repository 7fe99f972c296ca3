/*
 * Runs the feed screen and the category fragments against StandInServer and compares what they
 * show with the catalogue file, which is read once for all the tests. The app fetches on
 * background threads, so each test polls the app's public fields (videoList, page, adapter,
 * progressDialog) with waitFor, which keeps the main looper running while the answers land.
 * channel, video and titles map between catalogue entries and the app's Model_videolist_Rv by
 * title. Most checks compare sets of titles, so they ignore order and duplicates, and list sizes
 * are checked separately where duplicates matter.
 */
package com.veltaza.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_videolist_Rv;

import app.category.AnimalsCategoryFragment;
import app.category.KidsCategoryFragment2;
import app.category.MusicCategoryFragment2;
import app.category.NewsCategoryFragment2;
import app.category.TravelCategoryFragment2;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The video feed and a category list, against the stand-in of stubs/catalogue.json: the
 * feed lists every video, a category only its channel's; one listed animals video has no detail.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    /**
     * Holds the catalogue entries in file order and is shared by every test; channel and the
     * subList calls rely on that order.
     */
    static final List<JsonObject> catalogue = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        // The server must be up before any activity asks it for data.
        StandInServer.start();
        try (Reader reader = new FileReader("stubs/catalogue.json")) {
            for (JsonElement video : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("videos")) {
                catalogue.add(video.getAsJsonObject());
            }
        }
    }

    @Test
    public void startOpensFeedWhoseBottomAppendsTheNextPage() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.ivStart).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Veltaza_Home_Activity.class.getName(), started.getComponent().getClassName());
        Veltaza_Home_Activity home = Robolectric.buildActivity(Veltaza_Home_Activity.class, started).setup().get();
        // page is the next page to ask for, so after the first answer page is 2 and the list holds
        // 16 * (2 - 1) = 16 videos.
        waitFor(() -> home.dailymotionAdapter != null && home.videoList.size() == 16 * (home.page - 1));
        // The feed shows the catalogue from its start, in pages of 16.
        assertEquals(titles(catalogue.subList(0, home.videoList.size())), titles(home.videoList));

        RecyclerView feed = home.videoRecyclerView;
        for (int row = 0; row <= 6; row++) {
            View banner = row(feed, row).findViewById(R.id.banner);
            // With 7 rows the banner shows on rows 0, 3 and 6, and it lives inside the video row's
            // own view.
            assertEquals(row % 3 == 0, banner.getVisibility() == View.VISIBLE);
        }
        row(feed, 0).findViewById(R.id.banner).performClick();
        Intent promotion = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("https://294.win.qureka.com"), promotion.getData());
        assertEquals("com.android.chrome", promotion.getPackage());

        View row = row(feed, 1);
        // Row 1 carries no banner; its title finds the catalogue entry, whose view and like counts
        // the row must show unchanged.
        JsonObject video = video(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(video.get("views_total").getAsString(), ((TextView) row.findViewById(R.id.tv_watch)).getText().toString());
        assertEquals(video.get("likes_total").getAsString(), ((TextView) row.findViewById(R.id.tv_likes)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.iv_thumbnail);
        // The thumbnail loads asynchronously, so the test polls for it.
        waitFor(() -> thumbnail.getDrawable() != null);
        row.findViewById(R.id.iv_download).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), download.getComponent().getClassName());
        // The URL handed to MainActivity is the video page address built from the catalogue id.
        assertEquals("https://www.dailymotion.com/video/" + video.get("id").getAsString(), download.getStringExtra("url"));

        int shown = home.videoList.size();
        // Scrolling to the last item triggers the next page. Because the item count equals the
        // list size, the banners are not counted as extra items.
        feed.scrollToPosition(home.dailymotionAdapter.getItemCount() - 1);
        waitFor(() -> home.videoList.size() == shown + 16);
        assertEquals(shown + 16, home.dailymotionAdapter.getItemCount());
        assertEquals(titles(catalogue.subList(0, shown + 16)), titles(home.videoList));
    }

    @Test
    public void categoryShowsItsChannelSixteenAPageAndSkipsAFailedDetail() throws Exception {
        Veltaza_Home_Activity home = Robolectric.buildActivity(Veltaza_Home_Activity.class).setup().get();
        TextView tab = (TextView) ((LinearLayout) home.findViewById(R.id.categoryTabs)).getChildAt(0);
        assertEquals("animals", tab.getText().toString());
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab puts the category fragment into categoryContainer and hides the feed list.
        AnimalsCategoryFragment animals = (AnimalsCategoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.categoryContainer);
        assertNotNull(animals);
        assertEquals(View.GONE, home.videoRecyclerView.getVisibility());
        ProgressDialog wait = animals.progressDialog;
        assertTrue(wait.isShowing());
        assertEquals("Please Wait...", shadowOf(wait).getMessage().toString());

        // the first page holds animals videos 1-16; video 16's detail answers 404
        waitFor(() -> animals.adapter != null && animals.videoList.size() >= 15 && ShadowToast.showedToast("So long for fetch"));
        // By the time 15 videos and the toast are in, the wait dialog has closed.
        assertFalse(wait.isShowing());
        Set<String> channel = titles(channel("animals"));
        // Every shown video belongs to animals, and the first 15 of that channel in catalogue
        // order are all present; video 16 is missing because its detail failed.
        assertTrue(channel.containsAll(titles(animals.videoList)));
        assertTrue(titles(animals.videoList).containsAll(titles(channel("animals").subList(0, 15))));

        // the bottom reached twice before page 2 arrives asks for it once
        int last = animals.adapter.getItemCount() - 1;
        // row scrolls as it goes, so last, then top, then last again reaches the bottom twice
        // before page 2 answers.
        row(animals.recyclerView, last);
        row(animals.recyclerView, 0);
        row(animals.recyclerView, last);
        // The 15 videos from page 1 plus the 2 remaining ones from page 2 make 17: the channel has
        // 18, less the one that failed.
        waitFor(() -> animals.videoList.size() == 17);
        channel.remove("Animals video 16");
        assertEquals(channel, titles(animals.videoList));
        // Another second of looping shows that no further page arrives. A repeated request for
        // page 2 would push the size to 19, which the title set alone would not reveal.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(17, animals.videoList.size());
    }

    @Test
    public void everyCategoryListEndsItsWaitWithAToastWhenTheServerRefusesIt() throws Exception {
        Veltaza_Home_Activity home = Robolectric.buildActivity(Veltaza_Home_Activity.class).setup().get();
        for (Class<?> type : categoryFragments()) {
            // Cleared for each fragment so that showedToast sees only this fragment's toast.
            ShadowToast.reset();
            Fragment list = (Fragment) type.getConstructor().newInstance();
            // the stand-in answers 404, with no list, for a channel it does not know
            type.getField("category").set(list, "nochannel");
            home.getSupportFragmentManager().beginTransaction().replace(R.id.categoryContainer, list).commitNow();
            // Reflection needs category and progressDialog to be public; a missing field throws
            // and fails the test.
            ProgressDialog wait = (ProgressDialog) type.getField("progressDialog").get(list);
            waitFor(() -> !wait.isShowing() && ShadowToast.showedToast("So long for fetch"));
        }
    }

    @Test
    public void everyCategoryListShowsItsVideosAgainWhenBackFromTheBackStack() throws Exception {
        Veltaza_Home_Activity home = Robolectric.buildActivity(Veltaza_Home_Activity.class).setup().get();
        FragmentManager fragments = home.getSupportFragmentManager();
        for (Class<?> type : categoryFragments()) {
            Fragment list = (Fragment) type.getConstructor().newInstance();
            fragments.beginTransaction().replace(R.id.categoryContainer, list).commitNow();
            waitFor(() -> shown(list) > 0);
            int loaded = shown(list);
            // addToBackStack rules out commitNow, so commit is followed by
            // executePendingTransactions to run the transaction at once.
            fragments.beginTransaction().replace(R.id.categoryContainer, new Fragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
            // Popping recreates the list's view. shown reads the current recyclerView field, so it
            // checks the new view, which must show at least as many rows as before.
            fragments.popBackStackImmediate();
            waitFor(() -> shown(list) >= loaded);
        }
    }

    /** The 12 lists that the feed opens and the other classes of Kids, Music, News and Travel. */
    static List<Class<?>> categoryFragments() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // addAll on it would throw.
        List<Class<?>> types = new ArrayList<>(Arrays.asList(Veltaza_Home_Activity.CATEGORY_FRAGMENTS));
        Collections.addAll(types, KidsCategoryFragment2.class, MusicCategoryFragment2.class,
                NewsCategoryFragment2.class, TravelCategoryFragment2.class);
        return types;
    }

    /** Rows that a category list's current view shows once its wait has ended, else 0. */
    static int shown(Fragment list) {
        try {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list.getClass().getField("recyclerView").get(list)).getAdapter();
            boolean waiting = ((ProgressDialog) list.getClass().getField("progressDialog").get(list)).isShowing();
            // Gives 0 while the adapter is unset or the wait dialog is showing, so waitFor keeps
            // polling.
            return adapter == null || waiting ? 0 : adapter.getItemCount();
        } catch (ReflectiveOperationException e) {
            // A missing public field fails the test instead of reading as 0.
            throw new AssertionError(e);
        }
    }

    /** The view of one feed row, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lays out the scrolled list; a position that is still not bound gives a null
        // holder and a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<JsonObject> channel(String name) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject video : catalogue) {
            // Entries without a channel are skipped, and file order is kept.
            if (video.has("channel") && video.get("channel").getAsString().equals(name)) {
                videos.add(video);
            }
        }
        return videos;
    }

    static JsonObject video(String title) {
        for (JsonObject video : catalogue) {
            if (video.get("title").getAsString().equals(title)) {
                return video;
            }
        }
        throw new AssertionError("not in the catalogue: " + title);
    }

    static Set<String> titles(List<?> videos) {
        Set<String> titles = new HashSet<>();
        for (Object video : videos) {
            // Takes either catalogue entries or app models, and anything else throws
            // ClassCastException. The resulting set loses both order and duplicates.
            titles.add(video instanceof JsonObject ? ((JsonObject) video).get("title").getAsString() : ((Model_videolist_Rv) video).getTitle());
        }
        return titles;
    }

    /** Runs the main looper until the answers have arrived (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a condition met during the last
        // sleep still passes.
        assertTrue(done.getAsBoolean());
    }
}
