/*
 * Drives MainActivity under Robolectric against files written into the saved-media folder on
 * external storage. The tests cover the grid's two columns and video badge, and the reload after a
 * restart. They also cover opening the pager at the tapped item, sharing to WhatsApp through a
 * readable content URI, and saving with its success and failure toasts. Helpers write sized files,
 * lay the grid out at a fixed size so its items are bound, and find an item by file name.
 */
package com.norveto.statussaver2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norveto.statussaver2020.ui.FileDetailPojo;
import com.norveto.statussaver2020.ui.RecyclerViewMediaAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same path the save code is expected to use. The constant already starts and ends
     * with a slash, so plain concatenation gives the folder.
     */
    private File saved() {
        return new File(Environment.getExternalStorageDirectory() + Global.DIRECTORY_TO_SAVE_MEDIA_NOW);
    }

    private File put(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        // Writes size zero bytes, so later checks can compare file lengths and stream sizes.
        return Files.write(new File(dir, name).toPath(), new byte[size]).toFile();
    }

    private RecyclerView grid(MainActivity activity) {
        // Runs pending main-thread work, such as the fragment commit, so the fragment's views
        // exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewDownloads);
        // Without an explicit measure and layout the RecyclerView creates no children, so a fixed
        // 480 by 800 size is forced here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** The item of the grid that shows the file of that name. */
    private View item(RecyclerView grid, String name) {
        // This assumes the adapter keeps the order that getListFiles returns, so an index in this
        // listing is also the adapter position.
        ArrayList<FileDetailPojo> files = Global.getListFiles(saved(), false);
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFile().getName().equals(name)) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void startShowsSavedMediaInTwoColumnsAndAsksForStorage() throws Exception {
        put(saved(), "a.png", 10);
        put(saved(), "b.mp4", 10);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Arrays.asList(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        RecyclerView grid = grid(controller.get());
        // With two files, both must be laid out as children.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        // The video badge shows only on the .mp4 item.
        assertEquals(View.VISIBLE, item(grid, "b.mp4").findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.GONE, item(grid, "a.png").findViewById(R.id.imgVideo).getVisibility());

        // A file added while the activity is stopped must appear after restart and resume, so the
        // listing has to be reloaded on the way back.
        controller.pause().stop();
        put(saved(), "c.jpg", 10);
        controller.restart().resume();
        assertEquals(3, grid(controller.get()).getChildCount());
    }

    @Test
    public void missingFolderGivesEmptyGrid() {
        // No file is written first, so the grid must come up with no children.
        assertEquals(0, grid(Robolectric.setupActivity(MainActivity.class)).getChildCount());
    }

    @Test
    public void tapOpensPagerAtTappedItem() throws Exception {
        put(saved(), "a.png", 1);
        put(saved(), "b.png", 1);
        put(saved(), "c.png", 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Tapping the second child must start the pager with all three paths and open it at index
        // 1.
        grid(activity).getChildAt(1).findViewById(R.id.rlItemView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getStringArrayListExtra("data").size());

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        // setContentView makes the pager the only child of the content frame.
        ViewPager viewPager = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());
    }

    @Test
    public void shareSendsToWhatsappByType() throws Exception {
        put(saved(), "v.mp4", 1);
        put(saved(), "p.png", 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = grid(activity);
        // Each row holds a file, its expected chooser title and its expected MIME type; the .png
        // is expected to be sent as image/jpeg.
        String[][] cases = {{"v.mp4", "Share Video", "video/mp4"}, {"p.png", "Share Image", "image/jpeg"}};
        for (String[] c : cases) {
            item(grid, c[0]).findViewById(R.id.imgShare).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(c[1], chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(c[2], send.getType());
            assertEquals("com.whatsapp", send.getPackage());
            // A content URI that the receiver is granted to read, not a bare path.
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Each file holds one byte, so available() returning 1 shows that the URI resolves to
            // that file's contents.
            assertEquals(1, activity.getContentResolver().openInputStream(uri).available());
        }
    }

    @Test
    public void saveKeepsBytesOfFileInSavedFolder() throws Exception {
        // Saving a file that is already in the saved folder must leave its 1234 bytes intact, not
        // truncate it by copying it onto itself.
        File file = put(saved(), "a.png", 1234);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        grid(activity).getChildAt(0).findViewById(R.id.imgDownload).performClick();
        assertEquals("File has been downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(1234, file.length());
    }

    @Test
    public void saveCopiesFromElsewhereAndToastsWhenItFails() throws Exception {
        File source = put(new File(Environment.getExternalStorageDirectory(), "other"), "a.png", 1234);
        RecyclerViewMediaAdapter adapter = new RecyclerViewMediaAdapter(new ArrayList<FileDetailPojo>(),
                Robolectric.setupActivity(MainActivity.class));
        // downloadMediaItem gives back the click listener, which is called here directly with a
        // null view.
        adapter.downloadMediaItem(source).onClick(null);
        assertEquals("File has been downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(1234, new File(saved(), "a.png").length());

        // A file that was never written makes the copy fail, and the failure toast must be shown.
        adapter.downloadMediaItem(new File(source.getParentFile(), "gone.png")).onClick(null);
        assertEquals("Enable to download this file", ShadowToast.getTextOfLatestToast());
    }
}
