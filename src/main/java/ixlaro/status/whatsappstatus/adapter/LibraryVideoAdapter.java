/*
 * Backs a RecyclerView of videos stored on the device. Each row shows the video's name and an
 * inline player whose thumbnail Glide draws from the file itself, plus share, single-app share and
 * delete actions. Rows come from an in-memory list: addAll appends to it, filterList swaps it out
 * and removeItem shrinks it, and each change is paired with a RecyclerView notification. Sharing
 * turns the stored path into a content Uri through FileProvider. Deletion is handed to the
 * LibraryFragment registered via setFragment.
 */
package ixlaro.status.whatsappstatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.fragment.LibraryFragment;
import ixlaro.status.whatsappstatus.model.VideosFeild;
import ixlaro.status.whatsappstatus.videoPlayer.VideoPlayerStd;

public class LibraryVideoAdapter extends RecyclerView.Adapter<LibraryVideoAdapter.ItemHolder> {
  private Context context;
  /**
   * Each entry's getVideoUrl is treated as a local file path, not a remote address. The list
   * starts empty and is kept in append order until filterList replaces it.
   */
  private ArrayList<VideosFeild> videosArrayList;
  private LibraryFragment libraryFragment;

  public LibraryVideoAdapter(Context context) {
    this.context = context;
    this.videosArrayList = new ArrayList<>();
  }

  @NonNull
  @Override
  public ItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.library_cell_layout, parent, false);
    return new ItemHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemHolder holder, final int position) {
    // The click listeners below capture this item and this bind-time position, so a recycled
    // holder gets fresh listeners on every bind.
    final VideosFeild videosFeild = videosArrayList.get(position);
    holder.videoName.setText(videosFeild.getVideoName());

    holder.vidStd.setUp(videosFeild.getVideoUrl(), videosFeild.getVideoName(), 1);
    // The thumbnail is decoded from the video file through a file Uri, unlike the other video
    // adapters, which load a separate thumbnail URL.
    File file = new File(videosFeild.getVideoUrl());
    Uri uri = Uri.fromFile(file);

    Glide.with(context).load(uri).into(holder.vidStd.thumbImageView);

    holder.shareIcon.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            File videoFile = new File(videosFeild.getVideoUrl());
            // getUriForFile maps the path to a content Uri under the given authority, and throws
            // IllegalArgumentException if the file lies outside the paths that provider is set up
            // to share.
            Uri videoURI =
                FileProvider.getUriForFile(
                    context,
                    "ixlaro.status.whatsappstatus.provider",
                    videoFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
            // With no package set, the chooser offers every app that accepts a video/mp4 stream.
            context.startActivity(Intent.createChooser(shareIntent, "Share Video!"));
          }
        });

    holder.whatsappIcon.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("video/mp4");
            File videoFile = new File(videosFeild.getVideoUrl());
            Uri videoURI =
                FileProvider.getUriForFile(
                    context,
                    "ixlaro.status.whatsappstatus.provider",
                    videoFile);
            // Pinning the package limits the send to that single app, so the chooser lists only
            // its matching targets.
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
            context.startActivity(Intent.createChooser(whatsappIntent, "Share Video!"));
          }
        });

    holder.deleteIcon.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // Passes the path and the position captured at bind time to the fragment.
            // libraryFragment is null until setFragment runs, so a tap before then throws
            // NullPointerException.
            libraryFragment.deleteVideo(videosFeild.getVideoUrl(), position);
          }
        });
  }

  private Uri getImageUri(Context context, Bitmap bitmap) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

    String path =
        MediaStore.Images.Media.insertImage(
            context.getContentResolver(), bitmap, "Title", null);

    return Uri.parse(path);
  }

  private Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
    int width = bm.getWidth();
    int height = bm.getHeight();
    float bitmapRatio = (float) width / (float) height;
    if (bitmapRatio > 1) {
      width = maxSize;
      height = (int) (width / bitmapRatio);
    } else {
      height = maxSize;
      width = (int) (height * bitmapRatio);
    }
    return Bitmap.createScaledBitmap(bm, width, height, true);
  }

  @Override
  public int getItemCount() {
    return videosArrayList.size();
  }

  public class ItemHolder extends RecyclerView.ViewHolder {
    private TextView videoName;
    private VideoPlayerStd vidStd;
    private final LinearLayout shareIcon;
    private final LinearLayout whatsappIcon;
    private final LinearLayout deleteIcon;

    public ItemHolder(@NonNull View itemView) {
      super(itemView);

      videoName = itemView.findViewById(R.id.main_heading_text_video);
      vidStd = itemView.findViewById(R.id.videoplayer_check);
      deleteIcon = itemView.findViewById(R.id.delete_video_layout);
      shareIcon = itemView.findViewById(R.id.share_video_layout);
      whatsappIcon = itemView.findViewById(R.id.whatsapp_share_video_layout);
    }
  }

  /**
   * Appends after the current rows and announces only the new range. For example, 3 existing rows
   * plus 2 new ones notify an insertion at position 3 with count 2.
   */
  public void addAll(ArrayList<VideosFeild> videoList) {
    int position = videosArrayList.size();
    videosArrayList.addAll(videoList);
    notifyItemRangeInserted(position, videoList.size());
  }

  public void filterList(ArrayList<VideosFeild> filterList) {
    // No copy is made: the caller's list itself becomes the backing list, so later addAll and
    // removeItem calls change that same list.
    videosArrayList = filterList;
    notifyDataSetChanged();
  }

  public void setFragment(LibraryFragment libraryFragment) {
    this.libraryFragment = libraryFragment;
  }

  /**
   * position must be within 0..size-1, otherwise ArrayList.remove throws
   * IndexOutOfBoundsException.
   */
  public void removeItem(final int position) {
    notifyDataSetChanged();
    videosArrayList.remove(position);
    notifyItemRemoved(position);
  }
}
