/*
 * Shows a feed of videos in a RecyclerView, newest timestamp first, and lets each row save its
 * video to local storage and share the saved copy. Items live in a SortedList whose callback
 * orders them by descending timestamp and passes inserts and removals on to the adapter's notify
 * methods. addAll merges new items into the current list, while filterList swaps in a freshly
 * built list and redraws every row. For each bound row, a file named after the video in the
 * storage directory sets the save icon and decides whether sharing is allowed. When that file is
 * missing, the save button starts a download instead.
 */
package ixlaro.status.whatsappstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ixlaro.status.whatsappstatus.ConstValue;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.SaveVideoAsync;
import ixlaro.status.whatsappstatus.fragment.TrendingFragment;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayerStd;

public class VideoTrendingAdapter extends RecyclerView.Adapter<VideoTrendingAdapter.ItemHolder>{

    private Context context;
    private TrendingFragment trendingFragment;
    private SortedList<VideosFeild> videosArrayList;
    /**
     * The sorted list is created here so that getItemCount can read its size before any items are
     * added.
     */
    public VideoTrendingAdapter(Context context) {
        this.context=context;
        videosArrayList=new SortedList<>(VideosFeild.class, new VideoListCallback());
    }
    /**
     * Caches the views of one row, found once when the row is inflated, so that binding only sets
     * values.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder{

        private TextView videoName;
        private TextView videoCategory;
        private VideoPlayerStd vidStd;
        private LinearLayout saveVideoLayout;
        private LinearLayout whatsappShareLayout;
        private LinearLayout allShareVideoLayout;
        private LinearLayout backgroundChange;
        private ImageView videoThumbnil;
        private ProgressBar progressBar;
        private ImageView saveImageIcon;
        public ItemHolder(View itemView) {
            super(itemView);
            videoName = itemView.findViewById(R.id.main_heading_text_video);
            videoThumbnil = itemView.findViewById(R.id.video_thumbnil_value);
            saveVideoLayout = itemView.findViewById(R.id.save_video_layout);
            whatsappShareLayout = itemView.findViewById(R.id.whatsapp_share_video_layout);
            allShareVideoLayout = itemView.findViewById(R.id.all_share_video_layout);
            videoCategory = itemView.findViewById(R.id.video_category_text);
            vidStd=itemView.findViewById(R.id.videoplayer_check);
            backgroundChange=itemView.findViewById(R.id.background_change);
            progressBar = itemView.findViewById(R.id.pb);
            saveImageIcon=itemView.findViewById(R.id.save_image_icon);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videos_cell_layout,parent,false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemHolder itemHolder, int position) {
        // Position indexes the sorted order, so row 0 holds the video with the newest timestamp.
        final VideosFeild videosFeild = videosArrayList.get(position);
        itemHolder.videoName.setText(videosFeild.getVideoName());
        // The player is given the remote URL, while save and share below work only on the local
        // copy.
        itemHolder.vidStd.setUp(videosFeild.getVideoUrl(), videosFeild.getVideoName(), 1);
        // Glide loads the thumbnail into the player's own thumbnail view, using the player's
        // context.
        Glide.with(itemHolder.vidStd.getContext()).load(videosFeild.getThumbUrl()).into(itemHolder.vidStd.thumbImageView);
        // The local copy is found by the video name plus .mp4 in the storage directory, so a name
        // of Sunset maps to Sunset.mp4, and two videos with the same name map to one file.
        final String videoPath = videosFeild.getVideoName()+".mp4";
        final File file = new File(ConstValue.getStorageDirectory(), videoPath);
        itemHolder.videoCategory.setText(videosFeild.getVideoTag());
        // Both branches show all three buttons, and only the save icon differs: a check when the
        // file exists, a download arrow otherwise. This check runs at bind time, so the click
        // handlers below test the file again to see a download that finished after binding.
        if(file.exists()) {
            itemHolder.saveVideoLayout.setVisibility(View.VISIBLE);
            itemHolder.whatsappShareLayout.setVisibility(View.VISIBLE);
            itemHolder.allShareVideoLayout.setVisibility(View.VISIBLE);
            itemHolder.saveImageIcon.setImageResource(R.mipmap.ic_check_black);
        }
        else{
            itemHolder.saveVideoLayout.setVisibility(View.VISIBLE);
            itemHolder.whatsappShareLayout.setVisibility(View.VISIBLE);
            itemHolder.allShareVideoLayout.setVisibility(View.VISIBLE);
            itemHolder.saveImageIcon.setImageResource(R.mipmap.ic_download_black);
        }

        itemHolder.saveVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checked on click instead of trusting the state seen at bind time.
                if(file.exists()){
                    itemHolder.progressBar.setVisibility(View.GONE);
                    itemHolder.progressBar.setProgress(100);
                    Toast.makeText(context, "file is already downloaded", Toast.LENGTH_SHORT).show();
                }
                else {
                    new SaveVideoAsync(context,videosFeild.getVideoName(),itemHolder.saveImageIcon).execute(videosFeild.getVideoUrl());
                }
            }
        });

        itemHolder.whatsappShareLayout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(file.exists()){
                    // Sharing uses a FileProvider content URI because file URIs cannot be handed
                    // to other apps on newer Android versions. The authority string must match the
                    // provider authority declared for this app.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    File newFile = new File(file.getPath());
                    Uri contentUri = FileProvider.getUriForFile(context,"ixlaro.status.whatsappstatus.provider",newFile);
                    // Setting the package limits the send to the one app package named here.
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    context.startActivity(Intent.createChooser(share, "Share Video!"));
                }else{
                    Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
                }
            }
        });

        itemHolder.allShareVideoLayout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the previous share but sets no package, so every app that accepts
                // video/mp4 is offered.
                if(file.exists()){
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    File newFile = new File(file.getPath());
                    Uri contentUri = FileProvider.getUriForFile(context,"ixlaro.status.whatsappstatus.provider",newFile);
                    share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    context.startActivity(Intent.createChooser(share, "Share Video!"));
                }else{
                    Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return videosArrayList.size();
    }

    public void setFragment(TrendingFragment trendingFragment) {
        this.trendingFragment=trendingFragment;
    }

    /**
     * Orders items newest first because compare swaps its arguments. For timestamps 200 and 100,
     * compare(item200, item100) returns 100.compareTo(200), which is below zero, so the 200 item
     * sorts earlier.
     */
    private class VideoListCallback extends SortedList.Callback<VideosFeild> {

        @Override
        public int compare(VideosFeild o1, VideosFeild o2) {
           return o2.getTimeStamp().compareTo(o1.getTimeStamp());
        }

        @Override
        public boolean areContentsTheSame(VideosFeild oldItem, VideosFeild newItem) {
            return false;
        }

        /**
         * Because no two items ever count as the same, adding an item that is already present
         * inserts a second copy instead of updating the first.
         */
        @Override
        public boolean areItemsTheSame(VideosFeild item1, VideosFeild item2) {
            return false;
        }

        /**
         * Passes SortedList inserts on, so new rows animate in at their sorted positions.
         */
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }
    }

    /**
     * Replaces the whole list with a newly sorted one built from the filtered items and redraws
     * every row; an empty input leaves the feed empty.
     */
    public void filterList(ArrayList<VideosFeild> filteredVideos){
        SortedList<VideosFeild> adapterList = new SortedList<>(VideosFeild.class, new VideoListCallback());
        adapterList.addAll(filteredVideos);
        videosArrayList =adapterList;
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<VideosFeild> videoList) {
        // The new items are placed by timestamp; the list callback notifies where they land.
        videosArrayList.addAll(videoList);
    }
}
