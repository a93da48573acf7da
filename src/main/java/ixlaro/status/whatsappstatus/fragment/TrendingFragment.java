/*
 * Shows the trending video feed in a list. When a connection is available it fetches a JSON feed
 * over Volley, keeps only entries of type "Tranding" and hands them to a VideoTrendingAdapter,
 * switching between the progress, list, empty and no-internet layouts. onCreateView binds the
 * views, and onActivityCreated checks the network and calls networkData. networkData registers a
 * download-complete receiver and swipe-to-refresh, while allDataBaseList performs each load. The
 * full list and the adapter are static so that the static setText can filter them from outside,
 * and playback is released when the playing row scrolls away and on pause.
 */
package ixlaro.status.whatsappstatus.fragment;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.adapter.VideoTrendingAdapter;
import ixlaro.status.whatsappstatus.application.MyApplication;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.MediaManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

public class TrendingFragment extends Fragment {
    private RecyclerView recyclerView;
    private View view;
    /**
     * Holds the unfiltered results of the latest load and is shared by every instance; filter
     * reads it, and each load clears and refills it.
     */
    static ArrayList<VideosFeild> videosTrendingArrayList = new ArrayList<>();
    /**
     * Static so the static filter can reach it; allDataBaseList replaces it on each load, and it
     * stays null until the first load has run.
     */
    private static VideoTrendingAdapter videoTrendingAdapter;
    private EditText editTextSearchVidName;
    private LinearLayout mainLayout, progressLayout, emptyLayout;
    private LinearLayout noInternetLayout;
    private RelativeLayout internetLayout;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private Button retryBtn;

    private DownloadManager downloadManager;
    private long refid;
    /**
     * Holds the download ids that are still pending; the receiver removes each finished id and
     * notifies once the list is empty.
     */
    ArrayList<Long> list = new ArrayList<>();
    private BroadcastReceiver onDownloadComplete;


    public static TrendingFragment newInstance() {
        return new TrendingFragment();
    }

    /**
     * A load must already have created the adapter before this is called, and the text must not be
     * null, because filter calls toLowerCase on it.
     */
    public static void setText(String charSequence) {
        filter(charSequence);
    }

    /**
     * Keeps items whose name contains the text, ignoring case, so empty text matches everything
     * and clearing the search restores the full list; for example "fun" keeps "Funny Cat" and
     * "Sunfun" but not "Fan". Only the filtered copy goes to the adapter, and the static list is
     * left unchanged.
     */
    private static void filter(String text) {
        ArrayList<VideosFeild> filterList = new ArrayList<>();
        for (VideosFeild item : videosTrendingArrayList) {
            if (item.getVideoName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        videoTrendingAdapter.filterList(filterList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before the root is returned, so that onActivityCreated and the later
        // callbacks can use the fields.
        view = inflater.inflate(R.layout.fragment_activity, container, false);
        findViewById(view);
        return view;
    }

    /**
     * Must run before onActivityCreated, because every later method reads these fields without
     * null checks.
     */
    private void findViewById(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        mainLayout = view.findViewById(R.id.main_layout);
        progressLayout = view.findViewById(R.id.progress_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        editTextSearchVidName = view.findViewById(R.id.edittext_search_vid_name);
        retryBtn = view.findViewById(R.id.network_retry_buton);
        noInternetLayout = view.findViewById(R.id.no_internet_layout);
        internetLayout = view.findViewById(R.id.internetlay);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a connection, the no-internet layout replaces the content and the retry button
        // repeats the check; networkData then runs only after a retry that finds a connection, and
        // a failed retry shows a toast.
        if (isNetwork()) {
            networkData();
        } else {
            internetLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetwork()) {
                        noInternetLayout.setVisibility(View.GONE);
                        internetLayout.setVisibility(View.VISIBLE);
                        networkData();
                    } else
                        Toast.makeText(TrendingFragment.this.view.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void networkData() {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        allDataBaseList();


        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        onDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra yields -1.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.e("IN", "" + referenceId);
                // Because the id is a long, this resolves to remove(Object) with a boxed Long
                // rather than remove(int). An id that is not in the list leaves the list
                // unchanged, so while the list is empty every completed download posts the notice
                // below.
                list.remove(referenceId);
                if (list.isEmpty()) {
                    Log.e("INSIDE", "" + referenceId);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("GadgetSaint")
                            .setContentText("All Download completed");


                    Toast.makeText(getContext(), "Download complete", Toast.LENGTH_SHORT).show();
                    // The fixed id 455 makes each later completion replace the earlier notice
                    // instead of adding a second one.
                    NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
// notificationID allows you to update the notification later on.
                    mNotificationManager.notify(455, mBuilder.build());
                }
            }
        };
        getContext().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


        // A refresh waits one second on the main thread, then clears the shared list and reloads
        // it. setRefreshing(false) stops the spinner right after the request is queued, before the
        // response has arrived.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videosTrendingArrayList.clear();
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports both available and connected;
     * with no active network it returns false.
     */
    public boolean isNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && connectivityManager.getActiveNetworkInfo().isAvailable()) && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows the progress layout, then builds a fresh adapter and layout manager on every call, so
     * the RecyclerView no longer shows the adapter from an earlier load.
     */
    private void allDataBaseList() {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        videoTrendingAdapter = new VideoTrendingAdapter(getContext());
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(videoTrendingAdapter);
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        videoTrendingAdapter.setFragment(this);

        // Clearing before the request keeps a reload from appending to the old entries.
        videosTrendingArrayList.clear();

        // Each load replaces the listener of the one before.
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Playback is released only when the detached row holds a player whose source
                // contains the URL that MediaManager reports as current.
                VideoPlayer videoPlayer = view.findViewById(R.id.videoplayer_check);
                if (videoPlayer != null && videoPlayer.dataSource.containsTheUrl(MediaManager.getCurrentUrl())) {
                    VideoPlayer currentVideoPlayer = VideoManager.getCurrentVideoPlayer();
                    // keep playback alive while the player is in fullscreen
                    if (currentVideoPlayer != null && currentVideoPlayer.currentScreen != 2) {
                        VideoPlayer.releaseAllVideos();
                    }
                }
            }
        });


        // Fetches the whole feed on each call, through the shared Volley queue, and fills the list
        // and adapter only when the response arrives.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://data.example/video_status_link_file.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("sdfhjksdfhjsdhfjkdshfjkd== " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            System.out.println("sfhjksfhgkjf== " + jsonObj.toString());
                            // A missing array or field makes getJSONObject or getString throw
                            // JSONException, which ends parsing; items added before that stay in
                            // the list, but addAll is not reached and the empty view is shown.
                            JSONArray jsonArray = jsonObj.getJSONArray("Video_Status_Database_Path");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject videoStatusObject = jsonArray.getJSONObject(i);
                                String tag = videoStatusObject.getString("tag");
                                String videoType = videoStatusObject.getString("videoType");
                                String thumbUrl = videoStatusObject.getString("thumbUrl");
                                String videoName = videoStatusObject.getString("videoName");
                                String videoUrl = videoStatusObject.getString("videoUrl");
                                // Long.valueOf needs a decimal string; any other value throws
                                // NumberFormatException, which is not a JSONException and so is
                                // not caught below.
                                Long timeStamp = Long.valueOf(videoStatusObject.getString("timeStamp"));


                                // The match is exact and case-sensitive; entries of other types
                                // are parsed but not kept.
                                if (videoType.equals("Tranding")) {
                                    VideosFeild videosFeild = new VideosFeild();
                                    videosFeild.setVideoTag(tag);
                                    videosFeild.setTimeStamp(timeStamp);
                                    videosFeild.setVideoUrl(videoUrl);
                                    videosFeild.setVideoName(videoName);
                                    videosFeild.setThumbUrl(thumbUrl);
                                    videosFeild.setVideoType(videoType);
                                    // Inserting at index 0 reverses the feed order, so a feed of
                                    // A, B, C becomes C, B, A.
                                    videosTrendingArrayList.add(0, videosFeild);
                                    videoTrendingAdapter.notifyDataSetChanged();
                                }
                            }
                            // The adapter receives the whole list once, after the loop; the
                            // notifyDataSetChanged call inside the loop runs before the adapter
                            // has this data.
                            videoTrendingAdapter.addAll(videosTrendingArrayList);

                            // An empty result shows the empty layout; otherwise the list replaces
                            // the progress layout.
                            if (videosTrendingArrayList.size() == 0) {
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
                            // On a parse failure the progress layout gives way to the empty
                            // layout, and mainLayout stays hidden from the start of the load.
                            progressLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may have been left before the answer came.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });

        // The request is queued on the app-wide queue, and Volley delivers the callbacks above
        // later on the main thread, so this method returns before any data arrives.
        MyApplication.getRequestQueue(getContext()).add(stringRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment stops any video that is playing.
        VideoPlayer.releaseAllVideos();
    }
}
