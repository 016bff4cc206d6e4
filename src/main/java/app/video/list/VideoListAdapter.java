/*
 * Drives a RecyclerView of videos that can open with a horizontal strip of suggested videos, kept
 * in items as a JSON string, followed by a title row and then every video. items holds these mixed
 * rows for normal display, videos holds the Video objects that video rows index into, and
 * allVideos is the full list that VideoFilter searches. While a query is active, filtering
 * switches counting, typing and binding to videos alone with no header rows. setVideos builds
 * items; getItemViewType picks a type from the row, onCreateViewHolder makes the matching holder,
 * and onBindViewHolder takes the same branch by row content. Tapping a video starts playback and
 * marks it as selected.
 */
package app.video.list;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zenlavex.mxhdplayer.mp3player.FloatingWidgetService;
import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.VideoPlayerActivity;

import app.App;
import app.databinding.AdBinding;
import app.databinding.HeaderBinding;
import app.databinding.HorizontalListBinding;
import app.databinding.VideoCompactBinding;
import app.databinding.VideoGridBinding;
import app.event.PlaybackEvent;
import app.util.MediaUtils;
import app.util.SettingsStore;
import app.util.Theme;
import app.video.suggest.SuggestedVideos;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Video rows index into this list; after setVideos it is the same list as allVideos, and the
     * filter replaces it with its matches.
     */
    public List<Video> videos = new ArrayList<>();
    public List<Video> allVideos = new ArrayList<>();
    /**
     * Last video tapped; rows whose title equals its title draw in blue.
     */
    public Video selectedVideo;
    /**
     * When false no progress bar is shown, even for paths with saved progress.
     */
    public boolean showProgress = false;
    /**
     * Saved playback positions keyed by full path, reloaded from settings on every video bind.
     */
    public HashMap<String, Integer> progressByPath = new HashMap<>();
    /**
     * Rows in display order: the optional suggestions JSON string, the title string, then the
     * Video objects.
     */
    public List<Object> items = new ArrayList<>();
    public boolean hasPlaylistHeader = false;
    public boolean hasAdHeader = false;
    public boolean filtering = false;
    public Context context;
    /**
     * A single adapter shared by the suggestions row; each bind of that row hands it the freshly
     * parsed list.
     */
    public HorizontalVideoAdapter horizontalAdapter;
    public VideoFilter filter;
    public SettingsStore settings;

    public class VideoGridHolder extends RecyclerView.ViewHolder {
        public VideoGridBinding binding;

        public VideoGridHolder(VideoGridBinding itemBinding) {
            super(itemBinding.root);
            this.binding = itemBinding;
        }
    }

    public class VideoCompactHolder extends RecyclerView.ViewHolder {
        public VideoCompactBinding binding;

        public VideoCompactHolder(VideoCompactBinding itemBinding) {
            super(itemBinding.root);
            this.binding = itemBinding;
        }
    }

    public class HorizontalListHolder extends RecyclerView.ViewHolder {
        public HorizontalListBinding binding;

        public HorizontalListHolder(HorizontalListBinding itemBinding) {
            super(itemBinding.root);
            this.binding = itemBinding;
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderBinding binding;

        public HeaderHolder(HeaderBinding itemBinding) {
            super(itemBinding.root);
            this.binding = itemBinding;
        }
    }

    /**
     * Holds no binding because "Ad" rows bind nothing.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        public AdHolder(AdBinding itemBinding) {
            super(itemBinding.root);
        }
    }

    public VideoListAdapter(Context context) {
        this.context = context;
        this.horizontalAdapter = new HorizontalVideoAdapter(context);
        // One settings store serves setVideos, holder creation and binding.
        settings = SettingsStore.getInstance(context);
    }

    /**
     * Rebuilds items from scratch. The suggestions JSON must come before the title string, which
     * must come before the videos, because binding skips those header rows before indexing videos.
     */
    public void setVideos(List<Video> videos, boolean hasAdHeader) {
        this.items.clear();
        this.videos = videos;
        this.hasAdHeader = hasAdHeader;
        // Suggestions are loaded from settings again on every rebuild.
        SuggestedVideos suggestedVideos = new SuggestedVideos(settings.loadSuggestions());
        // The flag is true only while a suggestions row is in items.
        this.hasPlaylistHeader = false;
        if (suggestedVideos.videos.size() != 0) {
            this.hasPlaylistHeader = true;
            // Serialised so the row sits in items as a String; onBindViewHolder parses it back
            // with Gson.
            items.add(new Gson().toJson(suggestedVideos));
        }
        // The title row is always present, so without suggestions the first video is at position
        // 1.
        items.add(context.getString(R.string.title_videos));
        this.items.addAll(videos);
        // allVideos shares the list passed in, so a blank query restores exactly what setVideos
        // received.
        this.allVideos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // While a filter is active the rows are the matching videos alone. Otherwise they are
        // items: the header rows, then every video.
        if (filtering) {
            return videos.size();
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so a given id names a different video once the list
        // changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        int realPosition;

        // String rows are typed by content: "Ad" gives 1, the title gives 4, and any other string,
        // such as the suggestions JSON, gives 3.
        if (!filtering && items.get(position) instanceof String) {
            if (items.get(position).equals("Ad")) {
                return 1;
            } else {
                if (items.get(position).equals(context.getString(R.string.title_videos))) {
                    return 4;
                } else {
                    return 3;
                }
            }
        } else {
            // skip the header rows that items holds
            if (hasPlaylistHeader && !filtering) {
                // With a suggestions row, items starts with two strings, so position 2 maps to
                // videos index 0 and position 5 to index 3.
                realPosition = position - 2;
            } else {
                // Only the title row precedes the videos; a filter shows no header rows.
                realPosition = filtering ? position : position - 1;
            }

            // Only layout types 2 and 1 map to a view type; any other value gives -1, for which
            // onCreateViewHolder returns null.
            int layoutType = videos.get(realPosition).getLayoutType();
            switch (layoutType) {
                case 2:
                    return 2;
                case 1:
                    return 1;
                default:
                    return -1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                // Type 3 is the suggestions strip and type 4 the title row.
                return new HorizontalListHolder(HorizontalListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 4:
                return new HeaderHolder(HeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case 2:
                // View mode 0 builds the grid layout; any other value builds the compact one, both
                // under view type 2.
                if (settings.getViewMode() == 0) {
                    return new VideoGridHolder(VideoGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                } else {
                    return new VideoCompactHolder(VideoCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                }
            case 1:
                // Type 1 serves both "Ad" rows and videos whose layout type is 1.
                return new AdHolder(AdBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {

        // "Ad" rows bind nothing. Any string other than the title is parsed as suggestions JSON.
        // While a filter is active every row is a video.
        if (!filtering && items.get(position) instanceof String) {
            if (!items.get(position).equals("Ad")) {
                if (items.get(position).equals(context.getString(R.string.title_videos))) {
                    HeaderHolder holder = (HeaderHolder) itemViewHolder;
                    // The header shows the title string stored in items.
                    holder.binding.titleView.setText(String.valueOf(items.get(position)));
                    holder.binding.executePendingBindings();
                } else {
                    HorizontalListHolder holder = (HorizontalListHolder) itemViewHolder;
                    String json = String.valueOf(items.get(position));

                    Gson gson = new Gson();
                    SuggestedVideos suggestedVideos = gson.fromJson(json, SuggestedVideos.class);

                    // headerView hides when the parsed list is empty; setVideos only adds this row
                    // when suggestions exist.
                    if (suggestedVideos.videos.size() != 0) {
                        holder.binding.headerView.setVisibility(View.VISIBLE);
                    } else {
                        holder.binding.headerView.setVisibility(View.GONE);
                    }
                    // The strip scrolls sideways and is configured again on every bind of this
                    // row.
                    holder.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    holder.binding.recyclerView.setNestedScrollingEnabled(false);
                    holder.binding.recyclerView.setHasFixedSize(true);
                    holder.binding.recyclerView.setItemViewCacheSize(20);
                    holder.binding.recyclerView.setDrawingCacheEnabled(true);
                    holder.binding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    holder.binding.recyclerView.setAdapter(horizontalAdapter);
                    // The shared adapter's list is swapped after it is attached, then notified so
                    // the strip redraws.
                    horizontalAdapter.videos = suggestedVideos.videos;
                    horizontalAdapter.notifyDataSetChanged();
                    holder.binding.executePendingBindings();
                }
            }
        } else {
            int index;

            // skip the header rows that items holds
            if (hasPlaylistHeader && !filtering) {
                index = position - 2;
            } else {
                // Without suggestions only the title precedes the videos, so position 1 is index
                // 0; while filtering, position and index are equal.
                index = filtering ? position : position - 1;
            }

            int layoutType = videos.get(index).getLayoutType();

            if (layoutType == 2) {
                // The holder class chosen in onCreateViewHolder depends on this same mode, and the
                // cast below relies on the two choices agreeing.
                if (settings.getViewMode() == 0) {
                    VideoGridHolder holder = (VideoGridHolder) itemViewHolder;

                    // Settings are refreshed before reading, so a map saved since the last bind is
                    // picked up; a null map keeps the previous one.
                    settings.refresh();
                    if (settings.getProgressByPath() != null) {
                        progressByPath = settings.getProgressByPath();
                    }

                    Video video = videos.get(index);
                    holder.binding.menuButton.setVisibility(View.VISIBLE);
                    if(Theme.key(context).equals("dark_theme")) {
                        holder.binding.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    }
                    else{
                        holder.binding.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.background_floating_material_dark));
                    }
                    holder.binding.titleView.setText(video.getTitle());
                    holder.binding.titleView.setSelected(true);

                    // Shows the text after the last dot: "/sdcard/a.clip.mp4" gives "mp4"; with no
                    // dot, lastIndexOf returns -1 and the whole path is shown.
                    holder.binding.extensionView.setText(video.getFullPath().substring(video.getFullPath().lastIndexOf(".") + 1));

                    if (selectedVideo != null) {
                        // Selection is compared by title, so every video sharing the selected
                        // title is highlighted; the colour is left as it is while nothing is
                        // selected.
                        if (TextUtils.equals(selectedVideo.getTitle(), video.getTitle())) {
                            holder.binding.titleView.setTextColor(context.getResources().getColor(R.color.md_blue_500));
                        } else {
                            holder.binding.titleView.setTextColor(Theme.textColor(context));
                        }
                    }

                    // The duration is read from the file on every bind. Any failure, including
                    // missing metadata where parseLong(null) throws, is logged and clears
                    // durationView.
                    try {

                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        metaRetriever.setDataSource(context, Uri.fromFile(new File(video.getFullPath())));
                        String durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Released before parsing, so a parse failure does not skip the release.
                        metaRetriever.release();

                        long duration = Long.parseLong(durationText);

                        // The metadata value is divided by 1000 before formatting, so 90500 is
                        // passed as 90.
                        String videoDuration = MediaUtils.formatDuration(duration / 1000);
                        holder.binding.durationView.setText(videoDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.binding.durationView.setText("");
                    }
                    Glide.with(context).load(video.getFullPath()).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.binding.thumbnailView);

                    holder.binding.sizeView.setText(MediaUtils.formatSize(video.getSize()));

                    // The bar shows only for paths that have saved progress. Its max is
                    // getVideoDuration(), so the stored progress must use the same unit.
                    if (progressByPath.containsKey(video.getFullPath())) {
                        if (showProgress) {
                            holder.binding.progressBar.setVisibility(View.VISIBLE);
                            holder.binding.progressBar.setMax(video.getVideoDuration());
                            // The stored value is parsed from its string form as a double and
                            // truncated, so 1234.9 becomes 1234.
                            int progress = (int) Double.parseDouble(String.valueOf(progressByPath.get(video.getFullPath())));
                            holder.binding.progressBar.setProgress(progress);
                        } else {
                            holder.binding.progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.binding.progressBar.setVisibility(View.INVISIBLE);
                    }

                    // A tap turns the floating setting off and stops the floating service, then
                    // opens the player with the whole current videos list and this row's index, so
                    // a filtered list plays in filtered order.
                    holder.binding.root.setOnClickListener(view -> {
                        settings.setFloatingEnabled(false);
                        context.stopService(new Intent(context, FloatingWidgetService.class));
                        holder.binding.root.getContext().startActivity(VideoPlayerActivity.createVideoListIntent(context, videos, index));
                        // A PlaybackEvent is posted on the app's event bus once the player has
                        // been started.
                        App.getInstance().eventBus.subject.onNext(new PlaybackEvent());
                        selectedVideo = video;
                        holder.binding.titleView.setTextColor(context.getResources().getColor(R.color.md_blue_500));
                        // The full redraw recolours every row against the new selection, not just
                        // the tapped one.
                        notifyDataSetChanged();
                    });

                    // The menu receives the index into videos, not the adapter position, because
                    // that is what VideoItemMenuListener looks up.
                    holder.binding.menuButton.setOnClickListener(new VideoItemMenuListener(this, index));
                    holder.binding.executePendingBindings();
                } else {
                    // Same steps as the grid branch, except that compact rows show no file
                    // extension.
                    VideoCompactHolder holder = (VideoCompactHolder) itemViewHolder;

                    // Progress is reloaded here too, so compact and grid rows see the same saved
                    // map.
                    settings.refresh();
                    if (settings.getProgressByPath() != null) {
                        progressByPath = settings.getProgressByPath();
                    }

                    Video video = videos.get(index);
                    holder.binding.menuButton.setVisibility(View.VISIBLE);
                    if(Theme.key(context).equals("dark_theme")) {
                        holder.binding.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    }
                    else{
                        holder.binding.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.background_floating_material_dark));
                    }
                    holder.binding.titleView.setText(video.getTitle());
                    holder.binding.titleView.setSelected(true);

                    if (selectedVideo != null) {
                        if (TextUtils.equals(selectedVideo.getTitle(), video.getTitle())) {
                            holder.binding.titleView.setTextColor(context.getResources().getColor(R.color.md_blue_500));
                        } else {
                            holder.binding.titleView.setTextColor(Theme.textColor(context));
                        }
                    }

                    try {

                        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                        // Reads duration from the file itself on every bind, as in the grid
                        // branch; any failure leaves durationView empty.
                        metaRetriever.setDataSource(context, Uri.fromFile(new File(video.getFullPath())));
                        String durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        metaRetriever.release();

                        long duration = Long.parseLong(durationText);

                        String videoDuration = MediaUtils.formatDuration(duration / 1000);
                        holder.binding.durationView.setText(videoDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.binding.durationView.setText("");
                    }
                    Glide.with(context).load(video.getFullPath()).diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.binding.thumbnailView);

                    holder.binding.sizeView.setText(MediaUtils.formatSize(video.getSize()));

                    if (progressByPath.containsKey(video.getFullPath())) {
                        if (showProgress) {
                            holder.binding.progressBar.setVisibility(View.VISIBLE);
                            // The bar's maximum is the video's stored duration, so saved progress
                            // must be in the same unit to fill it correctly.
                            holder.binding.progressBar.setMax(video.getVideoDuration());
                            int progress = (int) Double.parseDouble(String.valueOf(progressByPath.get(video.getFullPath())));
                            holder.binding.progressBar.setProgress(progress);
                        } else {
                            holder.binding.progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.binding.progressBar.setVisibility(View.INVISIBLE);
                    }

                    holder.binding.root.setOnClickListener(view -> {
                        settings.setFloatingEnabled(false);
                        context.stopService(new Intent(context, FloatingWidgetService.class));
                        // Opens the player with the current videos list and this row's index, the
                        // same way the grid branch does.
                        holder.binding.root.getContext().startActivity(VideoPlayerActivity.createVideoListIntent(context, videos, index));

                        App.getInstance().eventBus.subject.onNext(new PlaybackEvent());
                        selectedVideo = video;
                        holder.binding.titleView.setTextColor(context.getResources().getColor(R.color.md_blue_500));
                        notifyDataSetChanged();

                    });

                    // Compact rows use the same menu listener, passed the same videos index.
                    holder.binding.menuButton.setOnClickListener(new VideoItemMenuListener(this, index));
                    holder.binding.executePendingBindings();
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every query updates the same adapter state.
        if (filter == null) {
            filter = new VideoFilter();
        }
        return filter;
    }

    public class VideoFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty query returns allVideos itself, which publishResults turns back into
            // normal mode with header rows.
            if (constraint != null && constraint.length() > 0) {

                List<Video> filterList = new ArrayList<>();

                for (int i = 0; i < allVideos.size(); i++) {

                    // Videos with a null title never match; both sides are lower-cased, so "Trip"
                    // matches "my trip 2".
                    if ((allVideos.get(i).getTitle() != null) && allVideos.get(i).getTitle().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterList.add(allVideos.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            } else {
                results.count = allVideos.size();
                results.values = allVideos;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                // filtering is set here together with videos on the UI thread, so counting and
                // binding switch modes in one step; a null result leaves both unchanged.
                filtering = constraint != null && constraint.length() > 0;
                videos = (List<Video>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
