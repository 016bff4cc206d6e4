/*
 * Binds a list of videos into compact rows of a horizontal RecyclerView. Each row shows the title,
 * the saved last-play position, the size, and a Glide thumbnail loaded from the file path, with
 * the row menu hidden. A tap starts the player with a continue-watching intent built from the
 * whole list and the tapped position. The item count follows the public videos list, which callers
 * replace or fill.
 */
package app.video.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.VideoPlayerActivity;

import app.databinding.VideoCompactBinding;
import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions row: the videos that the player saved. Tapping one plays the row's list from it,
 * at its last position.
 */
public class HorizontalVideoAdapter extends RecyclerView.Adapter<HorizontalVideoAdapter.SuggestionHolder> {

    /**
     * The click listener reads this field at tap time, so it sends whatever list is current then,
     * together with the position captured at bind time.
     */
    public List<Video> videos = new ArrayList<>();
    public Context context;

    public HorizontalVideoAdapter(Context context) {
        this.context = context;
    }

    public class SuggestionHolder extends RecyclerView.ViewHolder {
        public VideoCompactBinding binding;

        public SuggestionHolder(VideoCompactBinding itemBinding) {
            super(itemBinding.root);
            this.binding = itemBinding;
        }
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionHolder(VideoCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {
        Video video = videos.get(position);
        holder.binding.titleView.setText(video.getTitle());
        // Shows the last play position rather than the length. Milliseconds become seconds by
        // integer division: 90500 ms gives formatDuration(90), shown as 01:30.
        holder.binding.durationView.setText(MediaUtils.formatDuration(video.getVideoLastPlayPosition() / 1000));
        holder.binding.sizeView.setText(MediaUtils.formatSize(video.getSize()));
        // The shared compact layout has a menu button, but suggestion rows offer no menu.
        holder.binding.menuButton.setVisibility(View.GONE);
        // DATA keeps the retrieved source data in Glide's disk cache rather than the transformed
        // results.
        Glide.with(context).load(video.getFullPath()).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.binding.thumbnailView);
        holder.binding.root.setOnClickListener(view -> context.startActivity(
                VideoPlayerActivity.createContinueWatchingIntent(context, videos, position, true)));
        // Applies the binding's pending changes now instead of at the next frame, so the row is
        // complete before it is shown.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
