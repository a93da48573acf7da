/*
 * Backs the home RecyclerView of remote videos, with the same row layout as the category list but
 * showing each video's tag. Items are kept in a SortedList ordered newest first by timestamp.
 * addAll merges new items into that order, and filterList rebuilds the list from scratch. A video
 * is treated as downloaded when a file named after it plus ".mp4" exists in ConstValue's storage
 * directory. That check drives the save icon, the save action, which starts SaveVideoAsync, and
 * both share actions, which send the local copy through FileProvider.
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import ixlaro.status.whatsappstatus.ConstValue;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.SaveVideoAsync;
import ixlaro.status.whatsappstatus.fragment.HomeFragment;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayerStd;

public class VideoRvAdapter extends RecyclerView.Adapter<VideoRvAdapter.ItemHolder> {
  private Context context;
  /**
   * Positions follow VideoListCallback.compare, so an item's index can change whenever newer items
   * are merged in.
   */
  private SortedList<VideosFeild> videosArrayList;
  private HomeFragment homeFragment;

  public VideoRvAdapter(Context context) {
    this.context = context;
    // Because the callback is an inner class, its range notifications go to this adapter.
    videosArrayList = new SortedList<>(VideosFeild.class, new VideoListCallback());
  }
  @NonNull
  @Override
  public ItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.videos_cell_layout, parent, false);
    return new ItemHolder(view);
  }

  int zero = 0;
  int one = 1;
  int two = 2;
  int three = 3;
  int four = 4;

  public static class ItemHolder extends RecyclerView.ViewHolder {
    private TextView videoName;
    private ImageView videoThumbnil;
    private LinearLayout saveVideoLayout;
    private LinearLayout whatsappShareLayout;
    private LinearLayout allShareVideoLayout;
    private TextView videoCategoryText;
    private VideoPlayerStd vidStd;
    private LinearLayout backgroundChange;
    private ProgressBar progressBar;
    private ImageView saveImageIcon;


    public ItemHolder(@NonNull View itemView) {
      super(itemView);

      videoName = itemView.findViewById(R.id.main_heading_text_video);
      videoThumbnil = itemView.findViewById(R.id.video_thumbnil_value);
      saveVideoLayout = itemView.findViewById(R.id.save_video_layout);
      whatsappShareLayout = itemView.findViewById(R.id.whatsapp_share_video_layout);
      allShareVideoLayout = itemView.findViewById(R.id.all_share_video_layout);
      vidStd = itemView.findViewById(R.id.videoplayer_check);
      videoCategoryText = itemView.findViewById(R.id.video_category_text);
      backgroundChange = itemView.findViewById(R.id.background_change);
      progressBar = itemView.findViewById(R.id.pb);
      saveImageIcon = itemView.findViewById(R.id.save_image_icon);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final ItemHolder itemHolder, final int position) {

    // position indexes the newest-first sorted order.
    final VideosFeild videosFeild = videosArrayList.get(position);

    itemHolder.videoName.setText(videosFeild.getVideoName());

    itemHolder.vidStd.setUp(videosFeild.getVideoUrl(), videosFeild.getVideoName(), 1);
    Glide.with(itemHolder.vidStd.getContext())
        .load(videosFeild.getThumbUrl())
        .into(itemHolder.vidStd.thumbImageView);

    // For example, a video named Sunset resolves to Sunset.mp4 in the storage directory, so
    // identical names share one local file.
    final String videoPath = videosFeild.getVideoName() + ".mp4";
    final File file = new File(ConstValue.getStorageDirectory(), videoPath);

    // The category label shows the item's tag here, whereas VideoCategoryAdapter hides the label
    // instead.
    itemHolder.videoCategoryText.setText(videosFeild.getVideoTag());

    // The action layouts are visible in both branches; only the save icon changes, to a check mark
    // when the file is present and to the download icon otherwise.
    if (file.exists()) {
      itemHolder.saveVideoLayout.setVisibility(View.VISIBLE);
      itemHolder.whatsappShareLayout.setVisibility(View.VISIBLE);
      itemHolder.allShareVideoLayout.setVisibility(View.VISIBLE);

      itemHolder.saveImageIcon.setImageResource(R.mipmap.ic_check_black);
    } else {
      itemHolder.saveVideoLayout.setVisibility(View.VISIBLE);
      itemHolder.whatsappShareLayout.setVisibility(View.VISIBLE);
      itemHolder.allShareVideoLayout.setVisibility(View.VISIBLE);

      itemHolder.saveImageIcon.setImageResource(R.mipmap.ic_download_black);
    }

    itemHolder.saveVideoLayout.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                // exists() is checked again on every tap rather than reusing the bind-time result,
                // so a download completed after binding is recognised.
                if (file.exists()) {

                  Toast.makeText(context, "file is already downloaded", Toast.LENGTH_SHORT).show();
                  itemHolder.progressBar.setVisibility(View.GONE);
                  itemHolder.progressBar.setProgress(100);
                } else {
                  // The remote URL is the task's argument. The video name that built the local
                  // file name above goes to the constructor with this row's icon view.
                  new SaveVideoAsync(context, videosFeild.getVideoName(), itemHolder.saveImageIcon)
                          .execute(videosFeild.getVideoUrl());
                }

              }
            });

    itemHolder.whatsappShareLayout.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Sharing needs the downloaded copy; otherwise the user is only told to download
                // first.
                if (file.exists()) {
                  Intent shareIntent = new Intent(Intent.ACTION_SEND);
                  shareIntent.setType("video/mp4");
                  File videoFile = new File(file.getPath());
                  // Produces a content Uri under the provider authority. getUriForFile throws
                  // IllegalArgumentException if the file is outside that provider's configured
                  // paths.
                  Uri videoURI =
                          FileProvider.getUriForFile(
                                  context,
                                  "ixlaro.status.whatsappstatus.provider",
                                  videoFile);
                  // Pinning the package limits the send to that one app, unlike the general share
                  // below.
                  shareIntent.setPackage("com.whatsapp");
                  shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                  context.startActivity(Intent.createChooser(shareIntent, "Share Video!"));
                } else {
                  Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
                }
              }
            });

    itemHolder.allShareVideoLayout.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                if (file.exists()) {
                  Intent shareIntent = new Intent(Intent.ACTION_SEND);
                  shareIntent.setType("video/mp4");
                  File videoFile = new File(file.getPath());
                  Uri videoURI =
                          FileProvider.getUriForFile(
                                  context,
                                  "ixlaro.status.whatsappstatus.provider",
                                  videoFile);
                  shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                  // With no package set, the chooser offers every app that accepts a video/mp4
                  // stream.
                  context.startActivity(Intent.createChooser(shareIntent, "Share Video!"));

                } else {
                  Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
                }
              }
            });
  }

  @Override
  public int getItemCount() {
    return videosArrayList.size();
  }

  /**
   * Inserted items are placed by timestamp; the callback notifies where they land.
   */
  public void addAll(ArrayList<VideosFeild> videoList) {
    videosArrayList.addAll(videoList);
  }

  public void filterList(ArrayList<VideosFeild> filterList) {
    // The replacement list is sorted by its own callback before it is swapped in, so filtered rows
    // keep the newest-first order.
    SortedList<VideosFeild> videosFeildSortedList = new SortedList<>(VideosFeild.class, new VideoListCallback());
    videosFeildSortedList.addAll(filterList);
    videosArrayList = videosFeildSortedList;
    // Every row is redrawn because the whole data set has been replaced.
    notifyDataSetChanged();
  }

  public void setFragment(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  /**
   * Sorts newest first and turns SortedList's insert and remove events into RecyclerView range
   * notifications; change and move events are not forwarded.
   */
  private class VideoListCallback extends SortedList.Callback<VideosFeild> {

    @Override
    public int compare(VideosFeild o1, VideosFeild o2) {
      // The arguments are reversed for descending order. With timestamps 50 and 80, the result is
      // 80.compareTo(50) > 0, so the 80 item comes first. getTimeStamp must not return null.
      return o2.getTimeStamp().compareTo(o1.getTimeStamp());
    }

    @Override
    public void onChanged(int position, int count) {}

    @Override
    public boolean areContentsTheSame(VideosFeild oldItem, VideosFeild newItem) {
      return false;
    }

    @Override
    public boolean areItemsTheSame(VideosFeild item1, VideosFeild item2) {
      return false;
    }

    @Override
    public void onInserted(int position, int count) {
      // Reports the slots SortedList picked, so rows appear where the sorted inserts landed rather
      // than at the end.
      notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
      notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {}
  }
}
