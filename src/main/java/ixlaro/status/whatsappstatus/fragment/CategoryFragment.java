/*
 * Shows a fixed list of video categories from the cat_name string array in a one-column grid, and
 * opens the live video activity for the chosen category. Once the activity exists, the fragment
 * checks connectivity. When online it builds the list at once; when offline it shows a retry panel
 * that builds the list once a retry finds a connection. The adapter and the full tag list are
 * static, so the static setText filter works without an instance. It must not run before
 * networkData, and it acts on whichever fragment ran networkData last.
 */
package ixlaro.status.whatsappstatus.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

import ixlaro.status.whatsappstatus.LiveVideoStatusActivity;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.adapter.VideoTagListAdapter;

public class CategoryFragment extends Fragment {

    private View view;
    /**
     * Static so that the static filter can reach the adapter and tag list; both are set only in
     * networkData.
     */
    private static VideoTagListAdapter videoTagListAdapter;
    private static ArrayList<String> videoTagList;
    private RecyclerView videoTagRv;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout mainLayout;
    private LinearLayout progressLayout;
    private LinearLayout emptyLayout;
    private EditText editTextSearchVidName;
    private RelativeLayout internetLayout;
    private LinearLayout noInternetLayout;
    private Button retryBtn;


    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    public static void setText(String charSequence) {
        filter(charSequence);
    }

    /**
     * Case-insensitive substring match over the full list, which keeps its order. Typing lo keeps
     * Love and Alone, and an empty string matches every tag, which restores the full list.
     */
    private static void filter(String charSequence) {
        ArrayList<String> filteredTags=new ArrayList<>();
        for(String singleItem: videoTagList)
        {
            if(singleItem.toLowerCase().contains(charSequence.toLowerCase())){
                filteredTags.add(singleItem);
            }
        }
        videoTagListAdapter.filterList(filteredTags);
    }

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_activity, container, false);
        // Views are only looked up here; the list is filled later in onActivityCreated, after the
        // network check.
        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        videoTagRv=view.findViewById(R.id.recycler_view);
        swipeRefresh=view.findViewById(R.id.swipe_container);
        mainLayout=view.findViewById(R.id.main_layout);
        progressLayout=view.findViewById(R.id.progress_layout);
        emptyLayout=view.findViewById(R.id.empty_layout);
        editTextSearchVidName=view.findViewById(R.id.edittext_search_vid_name);
        retryBtn=view.findViewById(R.id.network_retry_buton);
        noInternetLayout=view.findViewById(R.id.no_internet_layout);
        internetLayout=view.findViewById(R.id.internetlay);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After an offline start, the list stays empty until a retry tap finds a connection.
        if(isNetwork()) {
            networkData();
        }
        else{
            internetLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetwork()) {
                        noInternetLayout.setVisibility(View.GONE);
                        internetLayout.setVisibility(View.VISIBLE);
                        networkData();
                    } else {
                        Toast.makeText(view.getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Hides the progress, empty and search views, then builds a new adapter and tag list on each
     * call, so a retry replaces the list instead of appending to it.
     */
    public void networkData(){

        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        editTextSearchVidName.setVisibility(View.GONE);

        videoTagRv.setHasFixedSize(true);
        videoTagRv.setLayoutManager(new GridLayoutManager(getContext(),1));
        videoTagListAdapter=new VideoTagListAdapter(getContext());
        videoTagRv.setAdapter(videoTagListAdapter);
        videoTagListAdapter.setFragment(this);
        // The tags come from a bundled string array resource.
        videoTagList=new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cat_name)));
        videoTagListAdapter.addAll(videoTagList);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        videoTagRv.setLayoutAnimation(controller);

        // A pull to refresh only redraws the same data after a one-second delay (1*1000 ms) and
        // then stops the spinner; no data is reloaded.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        videoTagListAdapter.notifyDataSetChanged();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 1*1000);
            }
        });
    }

    /**
     * True only when an active network exists and reports both available and connected; getContext
     * must be non-null, so call it only while the fragment is attached.
     */
    public boolean isNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * The category is passed through a static setter on the activity, not as an intent extra, so
     * it has to be set before startActivity.
     */
    public void setVideoTag(String videoTag) {
            Intent intent=new Intent(getContext(),LiveVideoStatusActivity.class);
            LiveVideoStatusActivity.setCategory(videoTag);
            startActivity(intent);
    }
}
