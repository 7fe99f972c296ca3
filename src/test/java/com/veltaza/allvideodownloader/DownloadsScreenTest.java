/*
 * Drives the downloads screen through the browser's download hook against a local HttpServer.
 * offer calls the WebView's registered DownloadListener as a page download would. The server
 * handlers block on the semaphores, so the test decides when headers and each half of the body go
 * out and can read the labels mid-download. await sleeps in real time while idling the paused
 * looper, and idleFor advances the looper clock for timed label updates.
 */
package com.veltaza.allvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.DownloadListener;

import androidx.recyclerview.widget.RecyclerView;

import app.downloads.DownloadsFragment;

import com.veltaza.allvideodownloader.download_feature.DownloadManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The downloads screen in MainActivity, fed by the browser's download hook. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest {
    HttpServer server;
    MainActivity activity;
    DownloadsFragment downloads;
    /**
     * They start with no permits, so a handler waits until the test releases one.
     */
    Semaphore firstHalf = new Semaphore(0), secondHalf = new Semaphore(0);

    @After
    public void stop() {
        // Releasing both lets any handler still blocked in acquire finish after the test ends.
        firstHalf.release();
        secondHalf.release();
        if (server != null) server.stop(0);
    }

    void openDownloads() {
        activity = BrowserScreenTest.open(null);
        activity.findViewById(R.id.tabDownloads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        downloads = activity.downloadsFragment;
        // Confirms the tab click showed the downloads page before tests read its views.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadsPage).getVisibility());
    }

    void offer(String url) {
        DownloadListener hook = shadowOf(activity.searchFragment.webView).getDownloadListener();
        // Content-Disposition names the file clip.mp4, and a length of -1 marks the size as
        // unknown, so the 65536 total shown later comes from the response.
        hook.onDownloadStart(url, "test", "attachment; filename=\"clip.mp4\"", "video/mp4", -1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms allow about ten seconds of real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    String text(int id) {
        // Labels are read from the fragment's rootView.
        return ((android.widget.TextView) downloads.rootView.findViewById(id)).getText().toString();
    }

    void assertLabelsReset() {
        // Once a download ends or fails, these labels must be back to the speed_0 and
        // remaining_undefine strings.
        assertEquals(activity.getString(R.string.speed_0), text(R.id.downloadSpeed));
        assertEquals(activity.getString(R.string.remaining_undefine), text(R.id.remaining));
    }

    @Test
    public void offeredFileDownloadsWithSpeedAndMovesToCompleted() throws Exception {
        openDownloads();
        // white marks the selected tab and tab_text_color the other one.
        int white = activity.getColor(R.color.white), grey = activity.getColor(R.color.tab_text_color);
        assertEquals("Completed 0", downloads.completedTab.getText().toString());
        assertEquals("In Progress 0", downloads.inProgressTab.getText().toString());
        assertEquals(white, downloads.completedTab.getCurrentTextColor());
        downloads.inProgressTab.performClick();
        assertEquals(1, downloads.viewPager.getCurrentItem());
        assertEquals(white, downloads.inProgressTab.getCurrentTextColor());
        assertEquals(grey, downloads.completedTab.getCurrentTextColor());
        downloads.viewPager.setCurrentItem(0); // as a swipe does
        // The colours follow the pager's page, not only clicks on the tabs.
        assertEquals(white, downloads.completedTab.getCurrentTextColor());
        assertEquals(grey, downloads.inProgressTab.getCurrentTextColor());
        // Leaves the In Progress page showing, so its list is laid out for the row check later.
        downloads.viewPager.setCurrentItem(1);

        byte[] body = new byte[65536];
        Arrays.fill(body, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Nothing, not even headers, is sent until firstHalf is released; then 32768 of the 65536
        // bytes go out, and the rest waits for secondHalf.
        server.createContext("/clip.mp4", exchange -> {
            firstHalf.acquireUninterruptibly();
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, 32768);
            out.flush();
            secondHalf.acquireUninterruptibly();
            out.write(body, 32768, 32768);
            out.close();
        });
        server.start();
        offer("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");
        // The offer alone, before any response, already counts one download in progress.
        assertEquals("In Progress 1", downloads.inProgressTab.getText().toString());

        // The saved name comes from the Content-Disposition filename that offer passes.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clip.mp4");
        firstHalf.release();
        await(() -> file.length() == 32768);
        // Advances the looper clock one second, so the timed label update runs with 32768 bytes
        // received in that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 32768 bytes in one second gives 32768 per second, and the 32768 bytes left at that rate
        // give Remaining:1s.
        assertEquals("Speed:" + Formatter.formatShortFileSize(activity, 32768) + "/s", text(R.id.downloadSpeed));
        assertEquals("Remaining:1s", text(R.id.remaining));
        RecyclerView inProgressList = (RecyclerView) downloads.inProgressFragment.getView();
        // The row shows received size over total size, as the short forms of 32768 and 65536.
        assertEquals(Formatter.formatShortFileSize(activity, 32768) + " / " + Formatter.formatShortFileSize(activity, 65536),
                ((android.widget.TextView) inProgressList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDownloadInfo)).getText().toString());

        secondHalf.release();
        await(() -> downloads.completedTab.getText().toString().equals("Completed 1"));
        assertEquals("In Progress 0", downloads.inProgressTab.getText().toString());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(file, downloads.completedFragment.items.get(0));
        // Two more seconds let the timed update run after completion and reset the labels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertLabelsReset();
    }

    @Test
    public void failedDownloadsLeaveNoFileAndResetLabels() throws Exception {
        openDownloads();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start(); // no context: every path answers 404
        int closedPort;
        // Binding an ephemeral port and closing it at once leaves a port where the connection
        // should be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        offer("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.mp4");
        // Both failures, a 404 and a refused connection, run together, and the count must return
        // to zero.
        offer("http://127.0.0.1:" + closedPort + "/clip.mp4");
        await(() -> downloads.inProgressTab.getText().toString().equals("In Progress 0"));
        assertEquals("Completed 0", downloads.completedTab.getText().toString());
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles is null when the folder does not exist, which also means no partial file was
        // left.
        assertTrue(files == null || files.length == 0);
        assertLabelsReset();
    }

    @Test
    public void leavingTheScreenMidDownloadStillSavesTheFile() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            firstHalf.acquireUninterruptibly();
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        server.start();
        offer("http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4");

        // The activity is torn down while the handler is still holding back the response.
        screen.pause().stop().destroy();
        // Lets any timed work scheduled by the departed screen run before the data is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        firstHalf.release();

        // DownloadManager.file becoming null is taken to mean the download has ended.
        await(() -> DownloadManager.file == null);
        // All four bytes landing in the file shows the download outlives the activity.
        assertEquals(4, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clip.mp4").length());
    }
}
