/*
 * Loads the video feed over the network into a static list and shows it through an adapter that is
 * rebuilt on every load. onActivityCreated checks connectivity and either calls networkData or
 * shows the offline view, whose retry button checks again. networkData starts the load through
 * allDataBaseList, which queues one Volley GET. It also adds listeners that stop playback when the
 * playing row scrolls away and that reload on a swipe. Both response callbacks end in showList,
 * which chooses between the list and the empty view. The list and the adapter are static, so the
 * static setText and filter calls always work on the latest load.
 */
package ixlaro.status.whatsappstatus.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

import ixlaro.status.whatsappstatus.ConstValue;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.adapter.VideoRvAdapter;
import ixlaro.status.whatsappstatus.application.MyApplication;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.MediaManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

/**
 * Home tab, shown first: every entry of the feed at ConstValue.URL, newest first, with pull to
 * refresh, an empty view and an offline view with retry.
 */
public class HomeFragment extends Fragment {
    private RecyclerView recyclerView;
    private View view;
    /**
     * Shared by every instance and by the static filter. It is cleared at the start of each load
     * and filled by the response handler, so a search made while a request is in flight sees it
     * empty.
     */
    static ArrayList<VideosFeild> videosArrayList = new ArrayList<>();
    /**
     * Static so that setText can reach it without an instance. allDataBaseList replaces it on
     * every load, and filter forwards to whichever adapter was built last.
     */
    private static VideoRvAdapter videoRvAdapter;
    private LinearLayout mainLayout, progressLayout, emptyLayout;
    private LinearLayout noInternetLayout;
    /**
     * The online content, swapped with noInternetLayout by onActivityCreated and by the retry
     * button.
     */
    private RelativeLayout internetLayout;
    private SwipeRefreshLayout swipeRefresh;
    private Button retryBtn;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Static entry point for search text coming from outside the fragment. It filters the last
     * loaded feed.
     */
    public static void setText(String charSequence) {
        filter(charSequence);
    }

    /**
     * Case-insensitive substring match on the name against the static list; relies on
     * allDataBaseList having created the static adapter first.
     */
    private static void filter(String text) {
        ArrayList<VideosFeild> filterList = new ArrayList<>();
        for (VideosFeild item : videosArrayList) {
            // Both sides are lowercased, so "cat" keeps "Funny CAT clip". An empty text keeps
            // every entry, because contains("") is true.
            if (item.getVideoName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        // Only the adapter gets the sublist; videosArrayList stays whole, so a later wider search
        // can find entries again.
        videoRvAdapter.filterList(filterList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here. Loading waits for onActivityCreated, which needs getContext for
        // the connectivity check.
        view = inflater.inflate(R.layout.fragment_activity, container, false);
        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        mainLayout = view.findViewById(R.id.main_layout);
        progressLayout = view.findViewById(R.id.progress_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        retryBtn = view.findViewById(R.id.network_retry_buton);
        noInternetLayout = view.findViewById(R.id.no_internet_layout);
        internetLayout = view.findViewById(R.id.internetlay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isNetwork()) {
            networkData();
        } else {
            internetLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            // The retry listener is set only on the offline path. Each tap checks connectivity
            // again and loads only when it passes.
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetwork()) {
                        noInternetLayout.setVisibility(View.GONE);
                        internetLayout.setVisibility(View.VISIBLE);
                        networkData();
                    } else
                        Toast.makeText(HomeFragment.this.view.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The detach and refresh listeners are added here rather than in onCreateView, so the offline
     * path has none until a retry succeeds.
     */
    public void networkData() {
        allDataBaseList();

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only a row that holds videoplayer_check and whose source equals MediaManager's
                // current URL matters. When nothing plays, the current URL is null, which never
                // matches, so rows scroll off without side effects.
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

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms, then reloads; the spinner stops right after the request is
                // queued, not when data arrives.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allDataBaseList();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    public boolean isNetwork() {
        // True only when an active network exists and reports both available and connected. It
        // uses getContext, so it is called while the fragment is attached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && connectivityManager.getActiveNetworkInfo().isAvailable()) && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds a new adapter on every load, including each swipe refresh, and resets the shared
     * static list before the request. The adapter sorts the entries newest first.
     */
    private void allDataBaseList() {
        // The progress view stays up until showList runs from either the success or the error
        // callback.
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        videoRvAdapter = new VideoRvAdapter(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(videoRvAdapter);
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        // Gives the new adapter a reference back to this fragment.
        videoRvAdapter.setFragment(this);

        videosArrayList.clear();

        // Volley delivers both listeners on the main thread, so they can change views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ConstValue.URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A missing array or field ends parsing; the entries read before that
                            // are still shown.
                            JSONArray jsonArray = jsonObj.getJSONArray(ConstValue.Video_Status_Database_Path);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject videoStatusObject = jsonArray.getJSONObject(i);
                                VideosFeild videosFeild = new VideosFeild();
                                videosFeild.setVideoTag(videoStatusObject.getString("tag"));
                                videosFeild.setVideoType(videoStatusObject.getString("videoType"));
                                videosFeild.setThumbUrl(videoStatusObject.getString("thumbUrl"));
                                videosFeild.setVideoName(videoStatusObject.getString("videoName"));
                                videosFeild.setVideoUrl(videoStatusObject.getString("videoUrl"));
                                // The timestamp comes as a string and is parsed with Long.valueOf;
                                // for example, "42" becomes 42L.
                                videosFeild.setTimeStamp(Long.valueOf(videoStatusObject.getString("timeStamp")));
                                videosArrayList.add(videosFeild);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Adds whatever was parsed, even a partial list after a JSONException, to
                        // the adapter built for this load.
                        videoRvAdapter.addAll(videosArrayList);
                        showList();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may have been left before the answer came.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The list was cleared before the request, so a failed load always ends on the
                // empty view.
                showList();
            }
        });

        // Returns at once; the request finishes later in one of the two listeners above.
        MyApplication.getRequestQueue(getContext()).add(stringRequest);
    }

    /**
     * Hides the progress view and shows the list, or the empty view when nothing was loaded.
     */
    private void showList() {
        progressLayout.setVisibility(View.GONE);
        // The choice is made on the static list, not on the adapter's item count.
        if (videosArrayList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared player so no video keeps playing while the tab is not in front.
        VideoPlayer.releaseAllVideos();
    }
}
