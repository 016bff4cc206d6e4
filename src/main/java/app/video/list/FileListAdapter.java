/*
 * Feeds a list view with one row per file path, drawing each row's title, size and duration from
 * maps in videoInfo keyed by that path and loading the thumbnail from the path itself. Two lists
 * are kept: allPaths is the full set that FileFilter searches, and paths is what getCount and
 * getView show. paths stays null, so the list stays empty, until a caller assigns it or the filter
 * publishes results. Each row's menu button gets a FileMenuListener holding the row's position in
 * paths. videoInfo must be set before the first row is drawn, because getView reads it for every
 * row.
 */
package app.video.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlavex.mxhdplayer.mp3player.R;

import app.data.VideoInfoStore;
import app.util.MediaUtils;
import app.util.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends ArrayAdapter<String> {

    /**
     * Rows currently shown, indexed by getView position; after a filter run it is either a new
     * match list or allPaths itself.
     */
    public List<String> paths;
    public Context context;
    public int layoutResId;
    /**
     * Complete path list searched by FileFilter; this class never adds to it, so the caller must
     * fill it.
     */
    public List<String> allPaths = new ArrayList<>();
    public VideoInfoStore videoInfo;
    public FileFilter filter;
    /**
     * Set by performFiltering: true while a non-empty query is active, false after an empty or
     * null one.
     */
    public boolean filtering;

    /**
     * No list is passed to ArrayAdapter, so rows come only from paths through the getCount and
     * getView overrides, not from the superclass's own storage.
     */
    public FileListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        // A null paths counts as zero rows instead of failing.
        if (paths != null) {
            return paths.size();
        } else return 0;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    public class FileViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public TextView durationView;
        public ImageView thumbnail;
        public ImageView menuButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String path = paths.get(position);
        FileViewHolder viewHolder = new FileViewHolder();

        // Only a newly inflated row looks up its children; a recycled row takes the holder saved
        // in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, parent, false);
            viewHolder.nameView = convertView.findViewById(R.id.videoName);
            viewHolder.sizeView = convertView.findViewById(R.id.videoSize);
            viewHolder.thumbnail = convertView.findViewById(R.id.videoThumbnail);
            viewHolder.durationView = convertView.findViewById(R.id.videoDuration);
            viewHolder.menuButton = convertView.findViewById(R.id.popup_menu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(path);
        // The menu icon is tinted white under the dark theme and dark otherwise, so it stays
        // visible on either background.
        if(Theme.key(context).equals("dark_theme")) {
            viewHolder.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.white));
        }
        else{
            viewHolder.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.background_floating_material_dark));
        }

        String fileTitle = videoInfo.titles.get(path);
        // The stored Integer is unboxed to int, so the path must have an entry in durations.
        int duration = videoInfo.durations.get(path);
        String fileSize = MediaUtils.formatSize(videoInfo.sizes.get(path));

        // The stored title replaces the raw path written to nameView a few steps earlier.
        viewHolder.nameView.setText(fileTitle);
        viewHolder.sizeView.setText(fileSize);
        // The stored value is divided by 1000 before formatting, so 125000 is passed as 125.
        viewHolder.durationView.setText(MediaUtils.formatDuration(duration / 1000));

        // DiskCacheStrategy.DATA keeps the source data on disk, so later binds of the same path
        // reuse it.
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.DATA).into(viewHolder.thumbnail);

        // A new listener on every bind carries this row's current position, so a recycled view
        // never keeps the position of the row it showed before.
        viewHolder.menuButton.setOnClickListener(new FileMenuListener(this, position));

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every search goes through the same filter and
        // updates the same paths field.
        if (filter == null) {
            filter = new FileFilter();
        }
        return filter;
    }

    public class FileFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // The query runs over allPaths, so a shorter query finds again what a longer one hid.
            // Only the part from the last separator is matched: "/sdcard/Movies/a.mp4" gives
            // "/a.mp4".
            if (constraint != null && constraint.length() > 0) {
                filtering = true;
                List<String> filterList = new ArrayList<>();
                String title;

                for (int i = 0; i < allPaths.size(); i++) {
                    if (allPaths.get(i).contains(File.separator)) {
                        title = allPaths.get(i).substring(allPaths.get(i).lastIndexOf(File.separator), allPaths.get(i).length());
                    } else {
                        title = allPaths.get(i);
                    }
                    // Both sides are lower-cased, so case is ignored; title keeps the leading
                    // separator, so the query "/a" matches "/a.mp4" but not "/ba.mp4".
                    if ((title.toLowerCase().contains(constraint.toString().toLowerCase()))) {
                        filterList.add(allPaths.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            } else {
                // An empty or null query makes paths the allPaths list itself, not a copy.
                filtering = false;
                results.count = allPaths.size();
                results.values = allPaths;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // publishResults runs on the UI thread, so paths is swapped and the list redrawn in
            // one step.
            paths = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
