/*
 * Tests the status list in MainActivity against real files. status writes small files with chosen
 * modified times into the .Statuses folder on external storage, openStatuses shows the tab and
 * runs pending main-looper work, and list lays the RecyclerView out so its rows exist as children.
 * The tests then click row buttons and read back the started intents, toasts and copied files,
 * with storage permission granted before or after the tab opens.
 */
package app.whatsapp.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltaza.allvideodownloader.MainActivity;
import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.whatsapp_feature.StatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    /**
     * The order matters, because the permission request is asserted to list these two in exactly
     * this order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    File status(String name, long modified) throws Exception {
        statuses.mkdirs();
        File file = new File(statuses, name);
        Files.write(file.toPath(), ("video " + name).getBytes());
        // The modified time is set after writing, since the write itself would update it.
        file.setLastModified(modified);
        return file;
    }

    MainActivity openStatuses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.tabStatuses).performClick();
        // Runs whatever the tab click posted to the main looper, such as fragment transactions,
        // before any views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvWhatsappStatusList);
        // Robolectric does not lay views out on its own; measuring with unspecified specs and
        // laying out into an 8000-pixel-tall box binds enough rows for getChildAt(0) and
        // getChildAt(1) to exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void listsStatusesOldestFirstAndActsOnThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The newer file is written first, so creation order cannot produce the expected list
        // order; the larger time marks the newer file.
        File newer = status("b.mp4", 2_000_000_000_000L);
        File older = status("a.mp4", 1_000_000_000_000L);
        // A non-video file in the same folder, which must be left out of the count of two.
        status("note.txt", 1_500_000_000_000L);
        MainActivity activity = openStatuses();
        RecyclerView list = list(activity);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoStatus).getVisibility());
        // Row 0 holds a.mp4, the older file, and row 1 holds b.mp4.
        View first = list.getChildAt(0);
        ShadowActivity shadow = shadowOf(activity);

        first.findViewById(R.id.rl_select).performClick();
        // getNextStartedActivity returns and removes the oldest recorded start, so each click is
        // matched to its own intent.
        Intent open = shadow.getNextStartedActivity();
        assertEquals(StatusView.class.getName(), open.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), open.getStringExtra("path"));
        // The format extra carries the file extension with its dot.
        assertEquals(".mp4", open.getStringExtra("format"));
        // Launches StatusView with that exact intent to check the path reaches its VideoView.
        VideoView video = Robolectric.buildActivity(StatusView.class, open).setup().get().findViewById(R.id.statusVideo);
        assertEquals(older.getAbsolutePath(), shadowOf(video).getVideoPath());

        list.getChildAt(1).findViewById(R.id.share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is the bare absolute path parsed as a Uri, with no file: or content: scheme.
        assertEquals(Uri.parse(newer.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", share.getType());

        first.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        // The send is aimed straight at the com.whatsapp package, with no chooser.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(Uri.parse(older.getAbsolutePath()), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        first.findViewById(R.id.download).performClick();
        // The copy keeps the source file name inside the public Downloads folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.mp4");
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Status saved to " + saved.getParent(), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tabDownloads).performClick();
        // The copied file also appears in the downloads screen's completed list.
        assertTrue(activity.downloadsFragment.completedFragment.items.contains(saved));
    }

    @Test
    public void showsTheNoStatusTextWithoutAStatusFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // status is never called here, so the folder does not exist.
        Activity activity = openStatuses();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoStatus).getVisibility());
        // The adapter is still set, with zero rows, unlike the no-permission case where it stays
        // null.
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void asksForStorageAndListsOnceGranted() throws Exception {
        status("a.mp4", 1_000_000_000_000L);
        Activity activity = openStatuses();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without a grant, opening the tab requests both storage permissions and sets no adapter.
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(list(activity).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric only records the request, so the test grants the permissions itself and
        // hands back the result with the recorded request code.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(1, list(activity).getAdapter().getItemCount());
    }
}
