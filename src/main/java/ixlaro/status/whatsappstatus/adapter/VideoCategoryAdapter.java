/*
 * Backs a RecyclerView of category videos that play from remote URLs. Each row has an inline
 * player, a Glide thumbnail loaded from the item's thumbnail URL, and save, single-app share and
 * general share actions. A video counts as downloaded only when a file named after it plus ".mp4"
 * exists in ConstValue's storage directory. That check picks the save icon at bind time and is
 * repeated on every tap. Saving hands the URL, the name and the icon view to SaveVideoAsync, and
 * both share actions refuse with a toast until the file is present.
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
import ixlaro.status.whatsappstatus.LiveVideoStatusActivity;
import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.SaveVideoAsync;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayerStd;

/**
 * Shows category videos in a SortedList ordered by timestamp, newest first; every insert goes
 * through VideoListCallback.
 */
public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.ItemHolder> {
  private Context context;
  /**
   * Positions follow VideoListCallback.compare, so they shift whenever a newer item arrives. Read
   * it through get(position) only while binding.
   */
  private SortedList<VideosFeild> videosArrayList;
  private LiveVideoStatusActivity liveVideoStatusActivity;

  public VideoCategoryAdapter(Context context) {
    this.context = context;
    // The callback is an inner class, so its insert and remove notifications reach this adapter
    // instance.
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
    private TextView videoCategory;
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
      videoCategory = itemView.findViewById(R.id.video_category_text);
      vidStd = itemView.findViewById(R.id.videoplayer_check);
      backgroundChange = itemView.findViewById(R.id.background_change);
      progressBar = itemView.findViewById(R.id.pb);
      saveImageIcon = itemView.findViewById(R.id.save_image_icon);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final ItemHolder itemHolder, int position) {

    // position is a slot in the newest-first sorted order, not in the order the items were added.
    final VideosFeild videosFeild = videosArrayList.get(position);

    itemHolder.videoName.setText(videosFeild.getVideoName());

    itemHolder.vidStd.setUp(videosFeild.getVideoUrl(), videosFeild.getVideoName(), 1);
    Glide.with(itemHolder.vidStd.getContext())
        .load(videosFeild.getThumbUrl())
        .into(itemHolder.vidStd.thumbImageView);

    // For example, a video named Sunset maps to Sunset.mp4 in the storage directory, so two videos
    // with the same name resolve to one file.
    final String videoPath = videosFeild.getVideoName() + ".mp4";
    final File file = new File(ConstValue.getStorageDirectory(), videoPath);

    // The category label is hidden in every row here, whereas VideoRvAdapter fills it with the
    // video's tag.
    itemHolder.videoCategory.setVisibility(View.GONE);

    // Both branches leave all three action layouts visible. Only the save icon differs: a check
    // mark when the file is present and the download icon otherwise.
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

              // file was resolved at bind time, but exists() is checked again on every tap, so a
              // download that finished after binding is seen without a rebind.
              if (file.exists()) {

                itemHolder.progressBar.setVisibility(View.GONE);
                itemHolder.progressBar.setProgress(100);

                Toast.makeText(context, "file is already downloaded", Toast.LENGTH_SHORT).show();
              } else {
                // The remote URL is the task's argument. The same video name that built the local
                // file name above is passed to the constructor, together with the row's icon view.
                new SaveVideoAsync(context, videosFeild.getVideoName(), itemHolder.saveImageIcon)
                    .execute(videosFeild.getVideoUrl());
              }

          }
        });

    itemHolder.whatsappShareLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only the downloaded copy is shared; the remote URL is never put into the intent.
            if (file.exists()) {
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("video/mp4");
              File videoFile = new File(file.getPath());
              // Produces a content Uri under the provider authority. getUriForFile throws
              // IllegalArgumentException if the storage directory is outside the provider's
              // configured paths.
              Uri videoURI =
                  FileProvider.getUriForFile(
                      context,
                      "ixlaro.status.whatsappstatus.provider",
                      videoFile);
              // Restricts the send to one package, unlike the general share below, which offers
              // every app that accepts video/mp4.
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
              context.startActivity(Intent.createChooser(shareIntent, "Share Video!"));

            } else {
              Toast.makeText(context, "Please first Download", Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  private class VideoListCallback extends SortedList.Callback<VideosFeild> {

    @Override
    public int compare(VideosFeild o1, VideosFeild o2) {
      // The arguments are swapped to get descending order. For timestamps 200 and 100, the result
      // is 100.compareTo(200) < 0, so the 200 item sorts first. getTimeStamp must not return null.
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
      // Forwards the slot SortedList chose, so RecyclerView inserts rows exactly where the sorted
      // inserts landed.
      notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
      notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {}
  }

  public void filterList(ArrayList<VideosFeild> filterList) {
    // A fresh list with its own callback is filled first and then swapped in, so the result is
    // sorted the same newest-first way as addAll output.
    SortedList<VideosFeild> videosFeildSortedList = new SortedList<>(VideosFeild.class, new VideoListCallback());
    videosFeildSortedList.addAll(filterList);
    videosArrayList = videosFeildSortedList;
    // A full refresh is used because the whole row set is replaced at once.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return videosArrayList.size();
  }

  public void setActivity(LiveVideoStatusActivity liveVideoStatusActivity) {
    this.liveVideoStatusActivity = liveVideoStatusActivity;
  }

  /**
   * SortedList places the items by timestamp, not at the end; VideoListCallback reports where
   * they land.
   */
  public void addAll(ArrayList<VideosFeild> videoList) {
    // New items merge into the current order. For example, with existing timestamps 300 and 100, a
    // new 200 lands at position 1.
    videosArrayList.addAll(videoList);
  }
}
