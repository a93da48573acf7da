/*
 * Robolectric tests of the category tab and the per-category screen. A test opens MainActivity and
 * switches the bottom navigation to the category tab. It then taps a category row and builds
 * LiveVideoStatusActivity from the intent that the tap recorded. Rows and search are checked
 * through HomeTabTest's assertRows and search helpers, against the feed that AppTestBase starts
 * before each test.
 */
package ixlaro.status.whatsappstatus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static ixlaro.status.whatsappstatus.HomeTabTest.assertRows;
import static ixlaro.status.whatsappstatus.HomeTabTest.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends AppTestBase {

    /**
     * The view in each entry row that holds the video's name.
     */
    private static final int NAME = R.id.main_heading_text_video;

    /**
     * setup() runs the activity through create, start and resume. Selecting the dashboard item
     * then swaps the list over to category names.
     */
    private static MainActivity categoryTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        return activity;
    }

    /** Taps the name in the given row of the laid-out list and opens the screen that the tap started. */
    private static LiveVideoStatusActivity tap(Activity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(row).findViewById(R.id.hash_tag_text).performClick();
        // Robolectric records started activities instead of launching them, so the test checks the
        // recorded intent's target and builds the screen itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveVideoStatusActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveVideoStatusActivity.class, intent).setup().get();
    }

    @Test
    public void tappingANameOpensItsEntriesNewestFirst() throws Exception {
        MainActivity activity = categoryTab();
        assertRows(activity, R.id.hash_tag_text, "Love", "Sad", "Funny", "Romantic", "Attitude", "Friendship", "Motivation", "Devotional");
        LiveVideoStatusActivity love = tap(activity, 0);
        assertEquals("Love", ((Toolbar) love.findViewById(R.id.toolbar_set)).getTitle().toString());
        // Love holds two entries, and they are expected in this order, newest first.
        assertRows(love, NAME, "First Rose", "Sunset Love");
    }

    @Test
    public void toolbarSearchNarrowsNamesAndAnEmptyCategoryShowsTheEmptyView() throws Exception {
        MainActivity activity = categoryTab();
        assertRows(activity, R.id.hash_tag_text, "Love", "Sad", "Funny", "Romantic", "Attitude", "Friendship", "Motivation", "Devotional");
        // A case-insensitive "O" keeps the four names that contain an o. Sad, Funny, Attitude and
        // Friendship drop out, so row 1 afterwards is Romantic.
        search(activity, R.id.toolbar_main, R.id.action_search).setQuery("O", false);
        assertRows(activity, R.id.hash_tag_text, "Love", "Romantic", "Motivation", "Devotional");
        final LiveVideoStatusActivity romantic = tap(activity, 1);
        assertEquals("Romantic", ((Toolbar) romantic.findViewById(R.id.toolbar_set)).getTitle().toString());
        // The category's entries load after setup, so the test polls until the empty view appears
        // rather than checking at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return romantic.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, romantic.findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void searchBoxAndSearchMenuNarrowTheCategoryByName() throws Exception {
        // The category is set statically before the build, and the intent carries no extras, so
        // the screen has to take its category from that static value.
        LiveVideoStatusActivity.setCategory("Love");
        LiveVideoStatusActivity love = Robolectric.buildActivity(LiveVideoStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveVideoStatusActivity.class)).setup().get();
        assertRows(love, NAME, "First Rose", "Sunset Love");
        ((EditText) love.findViewById(R.id.edittext_search_vid_name)).setText("ROSE");
        assertRows(love, NAME, "First Rose");
        // The toolbar query "sun" leaves only Sunset Love on show, and First Rose from the box's
        // filter is gone.
        search(love, R.id.toolbar_set, R.id.action_search_cate).setQuery("sun", false);
        assertRows(love, NAME, "Sunset Love");
    }

    @Test
    public void finishedDownloadPostsTheDoneNotice() {
        LiveVideoStatusActivity.setCategory("Love");
        // No wait for the feed is needed; the broadcast goes out right after setup, and the notice
        // is read from notification id 455.
        Robolectric.buildActivity(LiveVideoStatusActivity.class).setup();
        assertEquals("All Download completed", downloadCompleteNotice());
    }
}
