// Stand-in for the phone around the app, under Robolectric (see the README).
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the phone's media store (authority "media"): one video row per file of a folder and
 * of its subfolders, each taken from the file itself (path, name, date, folder name, size). Rows are
 * queried, updated and deleted by id, as MediaStore's are; a selection is not supported.
 */
public class MediaStoreStandIn extends ContentProvider {

    public static final String[] COLUMNS = {"_id", "_data", "_display_name", "datetaken", "bucket_display_name", "duration", "_size", "resolution"};

    /**
     * The folder whose files are the rows; set before the provider is made.
     */
    public static File folder;
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        addRows(folder);
        return true;
    }

    /**
     * A row for each file of the directory and of its subdirectories, in the order of their names.
     */
    public void addRows(File directory) {
        File[] files = directory.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addRows(file);
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("_id", rows.size() + 1L);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("datetaken", file.lastModified());
            row.put("bucket_display_name", file.getParentFile().getName());
            row.put("_size", file.length());
            rows.add(row);
        }
    }

    /**
     * The rows the uri names: all of them, or the one whose id ends it.
     */
    public List<ContentValues> rowsOf(Uri uri) {
        List<ContentValues> found = new ArrayList<>();
        String last = uri.getLastPathSegment();
        for (ContentValues row : rows) {
            if (!last.matches("\\d+") || row.getAsLong("_id") == ContentUris.parseId(uri)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * sortOrder is one column, then ASC or DESC.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        List<ContentValues> found = rowsOf(uri);
        if (sortOrder != null) {
            String[] order = sortOrder.split(" ");
            // each column holds values of one type
            Comparator<ContentValues> comparator = Comparator.comparing(row -> (Comparable<Object>) row.get(order[0]));
            found.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = rowsOf(uri);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = rowsOf(uri);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app adds no media");
    }

    @Override
    public String getType(Uri uri) {
        return "video/*";
    }
}
