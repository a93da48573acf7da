/*
 * Robolectric tests of the Home and Trending tabs of MainActivity, against the feed served by the
 * host that AppTestBase starts. assertRows polls until the shown list has the expected number of
 * rows, lays the list out, and compares each row's text in order. The tests cover pull-to-refresh,
 * offline retry, toolbar search across tab switches, a feed that fails after its tab is left, and
 * whether the sorted adapters report each inserted row once. assertRows and search are
 * package-visible so CategoryTest can reuse them.
 */
package ixlaro.status.whatsappstatus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ixlaro.status.whatsappstatus.adapter.VideoCategoryAdapter;
import ixlaro.status.whatsappstatus.adapter.VideoRvAdapter;
import ixlaro.status.whatsappstatus.adapter.VideoTrendingAdapter;
import ixlaro.status.whatsappstatus.model.VideosFeild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTestBase {

    private static final int NAME = R.id.main_heading_text_video;
    /**
     * The six sample entries in newest-first order, as the Home list must show them.
     */
    private static final String[] HOME = {"Morning Run", "First Rose", "Dancing Cat", "Sunset Love", "Best Friends", "Rainy Window"};

    /** Waits until the list on show holds as many rows as names, lays it out and checks each row's view id text. */
    static void assertRows(final Activity activity, int id, String... names) throws Exception {
        // Copied into a final local so the anonymous Callable can read it.
        final int count = names.length;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list and its adapter are fetched again on each poll, because a refresh or a
                // tab switch can replace the adapter.
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Robolectric does not lay views out by itself. A 30000-pixel-tall exact measure makes
        // every row a child; with a short list, only the visible rows would be children and the
        // compared list would come out shorter.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 30000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        // Order counts: the names must match row for row, which is how the newest-first order is
        // checked.
        assertEquals(Arrays.asList(names), shown);
    }

    /** The SearchView of a toolbar's menu item, once the options menu was created. */
    static SearchView search(Activity activity, int toolbar, int item) {
        // Running the main looper first lets the options menu be built before the toolbar's menu
        // item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchView) ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(item).getActionView();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeListsEveryFeedEntryNewestFirst() throws Exception {
        assertRows(start(), NAME, HOME);
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity activity = start();
        assertRows(activity, NAME, HOME);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter before = list.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // SwipeRefreshLayout offers no public call that fires its refresh listener, so the private
        // field is read and the listener is invoked directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first, as a pull gesture would, so the test can check afterwards that the
        // reload switched it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Advances the main looper by one second so that delayed and posted reload work runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The reload has to install a new adapter, not refill the old one.
        assertNotSame(before, list.getAdapter());
        assertFalse(swipe.isRefreshing());
        assertRows(activity, NAME, HOME);
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later; setting null makes the app see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        // Starting offline shows this toast and the no-internet layout.
        assertEquals("Please First Connect Internet", ShadowToast.getTextOfLatestToast());
        View offline = activity.findViewById(R.id.no_internet_layout);
        assertEquals(View.VISIBLE, offline.getVisibility());
        View retry = activity.findViewById(R.id.network_retry_buton);
        // Retrying while still offline gives a different toast and leaves the offline layout up.
        retry.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        // Once the network is back, one retry hides the offline layout and loads the full Home
        // list.
        assertEquals(View.GONE, offline.getVisibility());
        assertRows(activity, NAME, HOME);
    }

    @Test
    public void trendingTabListsOnlyTrandingEntriesNewestFirst() throws Exception {
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.trending_item);
        // Only three entries are trending, still newest first in the same relative order as on
        // Home.
        assertRows(activity, NAME, "Morning Run", "Dancing Cat", "Sunset Love");
    }

    @Test
    public void toolbarSearchNarrowsTheTabOnShowByName() throws Exception {
        MainActivity activity = start();
        assertRows(activity, NAME, HOME);
        SearchView search = search(activity, R.id.toolbar_main, R.id.action_search);
        // Upper-case "LOVE" matches only Sunset Love, so the search ignores case.
        search.setQuery("LOVE", false);
        assertRows(activity, NAME, "Sunset Love");
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.trending_item);
        // After the tab switch the trending list shows all three entries even though the query
        // still reads "LOVE"; only the next query filters it.
        assertRows(activity, NAME, "Morning Run", "Dancing Cat", "Sunset Love");
        search.setQuery("run", false);
        assertRows(activity, NAME, "Morning Run");
    }

    @Test
    public void trendingPostsTheDoneNoticeWhenADownloadFinishes() throws Exception {
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.trending_item);
        assertRows(activity, NAME, "Morning Run", "Dancing Cat", "Sunset Love");
        // A finished download on the trending tab gives both the notification and a toast.
        assertEquals("All Download completed", downloadCompleteNotice());
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trendingFeedFailingAfterTheTabIsLeftIsIgnored() throws Exception {
        MainActivity activity = start();
        assertRows(activity, NAME, HOME);
        // The path is relative to the working folder. Moving the trending feed file away makes its
        // request fail, while Home is already loaded.
        Path feed = Paths.get("stubs/feed/data.example/video_status_link_file.json");
        Path away = Paths.get(feed + ".away");
        Files.move(feed, away);
        try {
            BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
            navigation.setSelectedItemId(R.id.trending_item);
            // Each tab switch is committed at once, so the trending fragment is created and then
            // left before its feed request can finish.
            activity.getSupportFragmentManager().executePendingTransactions();
            navigation.setSelectedItemId(R.id.navigation_home);
            activity.getSupportFragmentManager().executePendingTransactions();
            // Idles the main looper for about one wall-clock second, so a late failure callback
            // from the left tab has time to arrive.
            final long end = System.currentTimeMillis() + 1000;
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return System.currentTimeMillis() > end;
                }
            });
        } finally {
            // Restored in finally so that later tests still find the feed, even when this one
            // fails.
            Files.move(away, feed);
        }
        // The Home rows survive, so a failure from a tab that is no longer shown is ignored.
        assertRows(activity, NAME, HOME);
    }

    @Test
    public void sortedAdaptersNotifyEachAddedRowOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<VideosFeild> videos = new ArrayList<>();
        // The timestamps come out of order. A sorted insert that both adds and moves rows must
        // still report exactly three inserted rows in total; reporting each row twice would count
        // 6.
        for (long time : new long[]{5, 9, 7}) {
            VideosFeild video = new VideosFeild();
            video.setTimeStamp(time);
            videos.add(video);
        }
        // The same check runs against each of the three list adapters.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new VideoRvAdapter(context), new VideoTrendingAdapter(context), new VideoCategoryAdapter(context)}) {
            final int[] inserted = {0};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] += itemCount;
                }
            });
            // addAll is called by reflection because the three adapters share no type here that
            // declares it.
            adapter.getClass().getMethod("addAll", ArrayList.class).invoke(adapter, videos);
            // The adapter's class name is the failure message, so a failing run names the adapter
            // at fault.
            assertEquals(adapter.getClass().getSimpleName(), 3, inserted[0]);
        }
    }
}
