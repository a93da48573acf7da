/*
 * Robolectric tests of saving, sharing and the saved-video library. Saving runs from a Home row or
 * from SaveVideoAsync directly, then waits for the icon or a toast and inspects the storage
 * folder. Sharing clicks a button and, through the shared helper, checks the chooser intent and
 * the bytes served by the FileProvider. The library test writes files straight into the storage
 * folder, then lists, searches, shares and deletes them on the notifications tab.
 */
package ixlaro.status.whatsappstatus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SaveShareLibraryTest extends AppTestBase {

    /** FileProvider caches its roots statically, and each test has a fresh external storage folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Without clearing it, a root cached by an earlier test would point at that test's storage
        // folder, and the new files would not resolve.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void saveRowWritesServedBytesAndTurnsIconToCheck() throws Exception {
        View row = homeRow(Robolectric.buildActivity(MainActivity.class).setup().get());
        final ImageView icon = (ImageView) row.findViewById(R.id.save_image_icon);
        // getCreatedFromResId tells which resource a drawable was built from, so the icon's state
        // can be compared by id.
        assertEquals(R.mipmap.ic_download_black, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.save_video_layout).performClick();
        // The download runs on another thread, so the test polls until the icon turns into the
        // check mark.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_check_black;
            }
        });
        // The saved file is named after the entry's title, and it is the only file in the folder.
        assertArrayEquals(new String[]{"Morning Run.mp4"}, dir().list());
        // The saved bytes must equal the file that the host served for this URL.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/feed/content.example/status/videos/morning_run.mp4")),
                Files.readAllBytes(new File(dir(), "Morning Run.mp4").toPath()));
        // A second save of a file that already exists only gives a toast.
        row.findViewById(R.id.save_video_layout).performClick();
        assertEquals("file is already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadLeavesNoFileAndSaysSo() throws Exception {
        // A plain Activity is enough here; the task only needs a context and an icon view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView icon = new ImageView(activity);
        // The host serves no file at this URL, so the download fails.
        new SaveVideoAsync(activity, "Missing", icon).execute("https://content.example/status/videos/missing.mp4");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Download failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed download leaves the folder empty and never sets the icon.
        assertEquals(0, dir().list().length);
        assertNull(icon.getDrawable());
    }

    @Test
    public void shareAsksForDownloadFirstThenHandsFileOn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = homeRow(activity);
        for (int id : new int[]{R.id.whatsapp_share_video_layout, R.id.all_share_video_layout}) {
            // The toast is reset on each pass so each button is checked against its own toast.
            ShadowToast.reset();
            row.findViewById(id).performClick();
            assertEquals("Please first Download", ShadowToast.getTextOfLatestToast());
        }
        // Neither click started an activity while the file was missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Writing the file under the row's title lets both share buttons proceed.
        File file = write("Morning Run");
        // The app-specific button targets a fixed package, while the general share button leaves
        // the package unset.
        assertEquals("com.whatsapp", shared(activity, row.findViewById(R.id.whatsapp_share_video_layout), file).getPackage());
        assertNull(shared(activity, row.findViewById(R.id.all_share_video_layout), file).getPackage());
    }

    @Test
    public void libraryListsSearchesSharesAndDeletesSavedVideos() throws Exception {
        File alpha = write("Alpha Song");
        File beta = write("Beta Tune");
        // The .part file must not appear in the library; only the two .mp4 files are listed.
        Files.write(new File(dir(), "Gamma.mp4.part").toPath(), new byte[]{1});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        assertEquals(Arrays.asList("Alpha Song", "Beta Tune"), names(activity));

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar_main))
                .getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("TUNE", false);
        assertEquals(Arrays.asList("Beta Tune"), names(activity));
        View row = list(activity).getChildAt(0);
        assertNull(shared(activity, row.findViewById(R.id.share_video_layout), beta).getPackage());
        assertEquals("com.whatsapp", shared(activity, row.findViewById(R.id.whatsapp_share_video_layout), beta).getPackage());

        // Deleting removes the file from disk and its row from the list.
        row.findViewById(R.id.delete_video_layout).performClick();
        assertFalse(beta.exists());
        assertEquals(0, names(activity).size());
        View empty = activity.findViewById(R.id.empty_layout);
        // The empty view stays hidden while a search merely filters the list to nothing, since a
        // saved file is still left.
        assertEquals(View.GONE, empty.getVisibility());

        // Clearing the query brings back the file that is left.
        search.setQuery("", false);
        assertEquals(Arrays.asList("Alpha Song"), names(activity));
        list(activity).getChildAt(0).findViewById(R.id.delete_video_layout).performClick();
        assertFalse(alpha.exists());
        assertEquals(0, names(activity).size());
        // Only once the last file is deleted does the empty view appear.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** The Home list's first row (Morning Run, the newest), once the feed is in. */
    private static View homeRow(Activity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Six rows means the whole Home feed is in.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 6;
            }
        });
        return list(activity).getChildAt(0);
    }

    private static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Measuring with 0, 0 passes an unspecified spec, so the list sizes to its content. The
        // 10000-pixel layout then makes every row a child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    private static List<String> names(Activity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.main_heading_text_video)).getText().toString());
        }
        return names;
    }

    /**
     * The same folder that the app saves to and reads from.
     */
    private static File dir() {
        return new File(ConstValue.getStorageDirectory());
    }

    private static File write(String name) throws Exception {
        File file = new File(dir(), name + ".mp4");
        // Each file holds its own name, so the bytes compared in shared differ from file to file.
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        return file;
    }

    /** Clicks a share button; checks the chooser streams the file through the FileProvider; returns the inner intent. */
    private static Intent shared(Activity activity, View button, File file) throws Exception {
        button.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share is wrapped in a chooser, and the real share intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = (Uri) inner.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file has to come out as a content URI under the app's provider authority.
        assertEquals("content", uri.getScheme());
        assertEquals("ixlaro.status.whatsappstatus.provider", uri.getAuthority());
        // Reading the URI through the content resolver must yield the file's exact bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                ByteStreams.toByteArray(activity.getContentResolver().openInputStream(uri)));
        return inner;
    }
}
