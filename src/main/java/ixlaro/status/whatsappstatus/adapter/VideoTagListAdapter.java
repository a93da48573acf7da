/*
 * Backs a RecyclerView of tag strings, one text row each. Tapping a row passes its tag to the
 * CategoryFragment registered with setFragment. addAll removes repeats from the incoming batch
 * before appending, and filterList swaps in a different list and redraws every row.
 */
package ixlaro.status.whatsappstatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import ixlaro.status.whatsappstatus.R;
import ixlaro.status.whatsappstatus.fragment.CategoryFragment;

public class VideoTagListAdapter extends RecyclerView.Adapter<VideoTagListAdapter.ItemHolder> {
  private Context context;
  /**
   * Rows keep append order, and filterList may replace this list with the caller's own.
   */
  private ArrayList<String> videoTagArrayList;
  private CategoryFragment categoryFragment;

  public VideoTagListAdapter(Context context) {
    this.context = context;
    this.videoTagArrayList = new ArrayList<>();
  }

  @NonNull
  @Override
  public ItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.hashtag_cell_layout, parent, false);
    return new ItemHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final ItemHolder holder, final int position) {
    // Each tap listener captures this row's tag string, not its position, so a later shift in
    // positions does not change which tag is sent.
    final String videoTag = videoTagArrayList.get(position);
    holder.hashTagText.setText(videoTag);

    holder.hashTagText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // setFragment must have been called before any tap, because categoryFragment starts
            // out null.
            categoryFragment.setVideoTag(videoTag);
          }
        });
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
  }

  @Override
  public int getItemCount() {
    return videoTagArrayList.size();
  }

  public class ItemHolder extends RecyclerView.ViewHolder {
    private TextView hashTagText;

    public ItemHolder(@NonNull View itemView) {
      super(itemView);

      hashTagText = itemView.findViewById(R.id.hash_tag_text);
    }
  }

  /**
   * Repeats are dropped only within the incoming batch, not against tags already shown. For
   * example, existing [fun] plus incoming [fun, love, fun] gives rows fun, fun, love, with an
   * insertion at position 1 and count 2.
   */
  public void addAll(ArrayList<String> videoTagList) {
    int position = videoTagArrayList.size();
    Set<String> hsString = new LinkedHashSet<>(); // drops duplicates, keeps insertion order
    hsString.addAll(videoTagList);
    videoTagList.clear(); // empty the existing list
    videoTagList.addAll(hsString); // add all from the set
    // The caller's list now holds the de-duplicated tags in first-seen order, so the caller sees
    // its own list changed, and the count below covers only unique tags.
    videoTagArrayList.addAll(videoTagList);
    notifyItemRangeInserted(position, videoTagList.size());
  }

  public void setFragment(CategoryFragment categoryFragment) {
    this.categoryFragment = categoryFragment;
  }

  public void filterList(ArrayList<String> filterList) {
    // No copy is made: the caller's list becomes the backing list, and later addAll calls append
    // to it.
    videoTagArrayList = filterList;
    notifyDataSetChanged();
  }
}
