package ixlaro.status.whatsappstatus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

import ixlaro.status.whatsappstatus.ConstValue;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.adapter.LibraryVideoAdapter;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.MediaManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoManager;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayer;

/**
 * Library tab: the saved .mp4 files of the storage folder, sorted by name, each with share,
 * WhatsApp share and delete. Local files only, so there is no network check.
 */
public class LibraryFragment extends Fragment {
    private RecyclerView recyclerView;
    private View view;
    /**
     * Static and shared the same way as in HomeFragment: every reload empties and refills it.
     */
    static ArrayList<VideosFeild> libraryVideoArrayList = new ArrayList<>();
    /**
     * Static so setText can reach it. Each reload swaps in a new adapter.
     */
    private static LibraryVideoAdapter libraryVideoAdapter;
    private EditText editTextSearchVidName;
    private LinearLayout mainLayout, progressLayout, emptyLayout;
    private SwipeRefreshLayout swipeRefresh;


    public static LibraryFragment newInstance() {
        return new LibraryFragment();
    }

    public static void setText(String charSequence) {
        filter(charSequence);
    }

    /**
     * Case-insensitive substring match on the name against the static list; an empty text keeps
     * every file.
     */
    private static void filter(String text) {
        ArrayList<VideosFeild> filterList = new ArrayList<>();
        for (VideosFeild item : libraryVideoArrayList) {
            if (item.getVideoName().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(item);
            }
        }
        libraryVideoAdapter.filterList(filterList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activity, container, false);
        findViewById(view);

        // Both fragments inflate the same layout, and the built-in search box is hidden here.
        editTextSearchVidName.setVisibility(View.GONE);
        // The folder is read synchronously below, so there is no loading phase to show.
        progressLayout.setVisibility(View.GONE);

        libraryData();

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases playback only when the row leaving the screen holds the player for the
                // file now playing.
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
                // The folder is read again at once, so files saved meanwhile show up.
                libraryData();
                // The read has already finished, so the spinner can stop at once.
                swipeRefresh.setRefreshing(false);
            }
        });
        return view;
    }

    private void findViewById(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        mainLayout = view.findViewById(R.id.main_layout);
        progressLayout = view.findViewById(R.id.progress_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        editTextSearchVidName = view.findViewById(R.id.edittext_search_vid_name);
    }

    /**
     * Reads the storage folder into the shared static list and a new adapter. Each row's videoUrl
     * is the file's path, and its name is the file name without ".mp4".
     */
    private void libraryData() {
        libraryVideoAdapter = new LibraryVideoAdapter(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(libraryVideoAdapter);
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_slide_right);
        recyclerView.setLayoutAnimation(layoutAnimationController);
        libraryVideoAdapter.setFragment(this);

        libraryVideoArrayList.clear();

        // Only names ending exactly in ".mp4" pass. This keeps out the ".mp4.part" files of a
        // running download, and upper-case ".MP4" names as well.
        File[] files = new File(ConstValue.getStorageDirectory()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });
        // listFiles gives null when the folder cannot be read, which counts as no saved videos.
        if (files != null) {
            // Files are ordered by their whole paths. Within one folder that means by file name,
            // with upper-case letters before lower-case ones.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                VideosFeild videosFeild = new VideosFeild();
                // For example, "clip.mp4" gives the name "clip".
                videosFeild.setVideoName(name.substring(0, name.length() - ".mp4".length()));
                // The delete button hands this absolute path back, and deleteVideo matches on it.
                videosFeild.setVideoUrl(file.getAbsolutePath());
                libraryVideoArrayList.add(videosFeild);
            }
        }
        libraryVideoAdapter.addAll(libraryVideoArrayList);
        showList();
    }

    /**
     * Called by LibraryVideoAdapter's delete button with the row's file path and position.
     */
    public void deleteVideo(String path, int position) {
        new File(path).delete();
        // position counts rows of the adapter's current list, which may be filtered.
        libraryVideoAdapter.removeItem(position);
        // The adapter may hold a filtered list, so the static list drops the file by its path.
        for (int i = 0; i < libraryVideoArrayList.size(); i++) {
            if (libraryVideoArrayList.get(i).getVideoUrl().equals(path)) {
                libraryVideoArrayList.remove(i);
                // Paths within one folder are unique, so the first match is the only one.
                break;
            }
        }
        showList();
    }

    /**
     * Shows the list, or the empty view when no saved video is left.
     */
    private void showList() {
        if (libraryVideoArrayList.size() == 0) {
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
        // Stops any playing video whenever the fragment leaves the foreground.
        VideoPlayer.releaseAllVideos();
    }
}
