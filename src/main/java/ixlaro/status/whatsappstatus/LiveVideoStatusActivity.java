/*
 * Shows the videos of one category. The category name comes from the static field set by
 * setCategory or from saved state. allDataBaseList fetches the JSON feed at ConstValue.URL, keeps
 * entries whose tag equals that name and hands them to VideoCategoryAdapter, toggling the
 * progress, main and empty layouts around each load; if the device is offline at creation, a
 * no-internet layout replaces the content. Text from the EditText or the toolbar SearchView
 * filters the loaded list by name. Playback is released on pause and when the playing row scrolls
 * away, and back presses go to VideoPlayer first.
 */
package ixlaro.status.whatsappstatus;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaro.status.whatsappstatus.adapter.VideoCategoryAdapter;
import ixlaro.status.whatsappstatus.application.MyApplication;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.MediaManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

public class LiveVideoStatusActivity extends AppCompatActivity {


    private VideoCategoryAdapter videoCategoryAdapter;

    /**
     * Static, so every instance shares it and it lasts only as long as the process; if setCategory
     * was not called and no saved state exists, the title and the tag filter both see null.
     */
    private static String CATEGORY_FEILD;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout mainLayout,progressLayout,emptyLayout,noInternetLayout;
    /**
     * Download ids still pending; the receiver removes each finished id and posts a notification
     * once this is empty.
     */
    ArrayList<Long> list = new ArrayList<>();

    private DownloadManager downloadManager;
    private BroadcastReceiver onDownloadComplete;
    private long refid;

    private EditText searchVideo;
    private Button retryBtn;
    private RelativeLayout internetLayout;

    /**
     * Full result of the last load; both search paths read it and build a separate filtered list,
     * so clearing the search brings back every item.
     */
    ArrayList<VideosFeild> videosFeildArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_category);

        //-------------------------Setup the ToolBar----------------------
        Toolbar toolbar = findViewById(R.id.toolbar_set);
        // Set by setCategory, or saved with the screen when the process was ended in the background.
        if (savedInstanceState != null) {
            CATEGORY_FEILD = savedInstanceState.getString("category");
        }
        toolbar.setTitle(CATEGORY_FEILD);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //----------------------------setup for the Ads---------------------------------------
        AdView adView = findViewById(R.id.adViews);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //---------------------------------------------------------------------------------
        downloadManager = (DownloadManager)getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh = findViewById(R.id.swipe_container);

        mainLayout = findViewById(R.id.main_layout);
        progressLayout = findViewById(R.id.progress_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        searchVideo = findViewById(R.id.edittext_search_vid_name);
        retryBtn = findViewById(R.id.network_retry_buton);
        noInternetLayout = findViewById(R.id.no_internet_layout);
        internetLayout = findViewById(R.id.internetlay);


        // Listeners and the download receiver are attached only when online at creation; offline,
        // only the retry layout is shown and no load is made.
        if (isNetwork())
        {
            progressLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            allDataBaseList();

            //---------------------------SwipeRefresh --------------------
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Waits 1000 ms, then clears and reloads; setRefreshing(false) runs right
                    // after the request is queued, so the spinner stops before the response
                    // arrives while the progress layout is showing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videosFeildArrayList.clear();
                           allDataBaseList();
                            swipeRefresh.setRefreshing(false);
                        }
                    }, 1000);
                }
            });

            //---------------------------------Searching--------------------------------
            searchVideo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Runs after every edit, so each keystroke filters the full list again.
                    filter(s.toString());

                }
            });


            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    VideoPlayer videoPlayer = view.findViewById(R.id.videoplayer_check);
                    if (videoPlayer != null) {
                        // Only the row holding the URL now playing matters; other detached rows
                        // leave playback alone.
                        if (videoPlayer.dataSource.containsTheUrl(MediaManager.getCurrentUrl())) {
                            VideoPlayer currentVideoPlayer = VideoManager.getCurrentVideoPlayer();
                            // screen mode 2 is left playing
                            if (currentVideoPlayer != null && currentVideoPlayer.currentScreen != 2) {
                                VideoPlayer.releaseAllVideos();
                            }
                        }
                    }
                }
            });
            onDownloadComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // -1 is the fallback when the broadcast carries no id.
                    long downloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    Log.e("IN", ""+downloadId);
                    // The long argument is boxed to Long, so this removes by value, not by index.
                    list.remove(downloadId);
                    if (list.isEmpty())
                    {
                        Log.e("INSIDE", ""+downloadId);

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("GadgetSaint")
                                .setContentText("All Download completed");
                        NotificationManager mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Fixed id 455, so a later notification replaces the earlier one instead
                        // of stacking.
                        mNotificationManager.notify(455, mBuilder.build());

                    }
                }
            };
            getApplicationContext().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        else {

                internetLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                retryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks connectivity again on each tap; once online it restores the
                        // layouts and leaves through onBackPressed rather than loading the list
                        // here.
                        if (isNetwork()){
                            noInternetLayout.setVisibility(View.GONE);
                            internetLayout.setVisibility(View.VISIBLE);
                            onBackPressed();
                        }
                        else
                            {
                            Toast.makeText(
                                    LiveVideoStatusActivity.this,
                                    "No Internet Connection",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
        }


    }
//-----------------------------------------Check for Internet-------------------------------

    public boolean isNetwork()
    {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // True only when an active network exists that is both available and connected; a null
        // active network yields false without the other checks.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    /**
     * Case-insensitive substring match on the video name; an empty key keeps every item, since
     * every string contains the empty string. Example: key "LOVE" keeps "My love song" and drops
     * "Sad song". The adapter comes from allDataBaseList, which runs before the watcher calling
     * this is added.
     */
    private void filter(String key)
    {

        ArrayList<VideosFeild> filterList = new ArrayList<>();


        //looping through existing elements
        for (VideosFeild s : videosFeildArrayList) {
            //if the existing elements contains the search input
            if ((s.getVideoName().toLowerCase()).contains(key.toLowerCase())) {
                //adding the element to filtered list
                filterList.add(s);
            }
        }

        videoCategoryAdapter.filterList(filterList);

    }


    /**
     * Builds a new adapter and layout manager on every call, so a refresh replaces the recycler's
     * adapter instead of updating it, then queues one GET whose callbacks fill the list later.
     */
    private void allDataBaseList()
    {

        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        videoCategoryAdapter = new VideoCategoryAdapter(LiveVideoStatusActivity.this);
        recyclerView.setHasFixedSize(true);

        mLayoutManager= new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(videoCategoryAdapter);
        videoCategoryAdapter.setActivity(LiveVideoStatusActivity.this);

        // Cleared here as well as in the refresh handler, so repeated loads never append to old
        // results.
        videosFeildArrayList.clear();

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(animation);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ConstValue.URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("sdfhjksdfhjsdhfjkdshfjkd== " + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    System.out.println("sfhjksfhgkjf== " + obj.toString());
                    // The array sits under the key "Video_Status_Database_Path" in the response
                    // object. A missing key throws JSONException, and the empty view is shown.
                    JSONArray list = obj.getJSONArray(ConstValue.Video_Status_Database_Path);

                    // A missing field or non-object element throws JSONException, and the catch
                    // then skips addAll and shows the empty view, even for entries already parsed.
                    for (int i = 0; i < list.length(); i++) {

                        JSONObject videoStatusObject = list.getJSONObject(i);

                        String videoTag = videoStatusObject.getString("tag");
                        String videoType = videoStatusObject.getString("videoType");
                         String videoThumbUrl = videoStatusObject.getString("thumbUrl");
                        String videoName = videoStatusObject.getString("videoName");
                        String videoUrl = videoStatusObject.getString("videoUrl");
                        // timeStamp arrives as a string and is parsed into a Long.
                        Long timeStamp = Long.valueOf(videoStatusObject.getString("timeStamp"));

                        // Exact, case-sensitive match; with a null category nothing matches and
                        // the empty layout appears.
                        if (videoTag.equals(CATEGORY_FEILD))
                        {
                            VideosFeild videosFeild = new VideosFeild();
                            videosFeild.setVideoTag(videoTag);
                            videosFeild.setTimeStamp(timeStamp);
                            videosFeild.setVideoUrl(videoUrl);
                            videosFeild.setVideoName(videoName);
                            videosFeild.setThumbUrl(videoThumbUrl);

                            videosFeild.setVideoType(videoType);
                            // Inserting at index 0 reverses feed order: feed matches A, B, C end
                            // up as C, B, A.
                            videosFeildArrayList.add(0, videosFeild);
                            videoCategoryAdapter.notifyDataSetChanged();
                        }

                    }

                    // The adapter receives the list only after the whole array has been parsed.
                    videoCategoryAdapter.addAll(videosFeildArrayList);
                    // Zero matches show the empty layout; otherwise the main layout replaces the
                    // progress layout.
                    if (videosFeildArrayList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show a toast and the empty view.
                Toast.makeText(LiveVideoStatusActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
        // Queued on the shared queue returned by MyApplication.getRequestQueue.
        MyApplication.getRequestQueue(this).add(stringRequest);
    }


    /**
     * Call before starting this activity; the title, the tag filter and saved state all read the
     * field it sets.
     */
    public static void setCategory(String category)
    {
        CATEGORY_FEILD = category;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static category so onCreate can restore it if the process is killed and the
        // static value is lost.
        outState.putString("category", CATEGORY_FEILD);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback when the screen leaves the foreground.
        VideoPlayer.releaseAllVideos();
    }



    //---------------------------------------Searching View-----------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // The search menu is inflated only when online; offline the menu stays empty, but true is
        // still returned.
        if (isNetwork()) {

            getMenuInflater().inflate(R.menu.main_menu_cate, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search_cate);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchItem(searchView);
        }
        else {

            Toast.makeText(LiveVideoStatusActivity.this,
                    "Please First Connect Internet",
                    Toast.LENGTH_SHORT)
                    .show();

        }
        return true;
    }

    /**
     * Same case-insensitive name filter as filter(), driven by the toolbar SearchView; returning
     * false keeps the SearchView's default handling.
     */
    private void searchItem(SearchView searchView){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                ArrayList<VideosFeild> filterList = new ArrayList<>();
                for (VideosFeild videosFeild:videosFeildArrayList){
                    if (videosFeild.getVideoName().toLowerCase().contains(s.toLowerCase())){
                        filterList.add(videosFeild);
                    }
                }

                videoCategoryAdapter.filterList(filterList);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow goes through onBackPressed, so an active video player gets the
            // event first.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Back Press

    @Override
    public void onBackPressed()
    {
        // When VideoPlayer.backPress returns true, the back event is consumed and the activity
        // stays open.
        if (VideoPlayer.backPress())
        {
            return;
        }
        super.onBackPressed();
    }
}
