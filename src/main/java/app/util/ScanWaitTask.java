package app.util;

import android.os.AsyncTask;

import com.zenlavex.mxhdplayer.mp3player.VideoDataService;

/**
 * Waits in the background until VideoDataService has finished its scan; onPostExecute then runs on
 * the main thread with the scan's results in place.
 */
public abstract class ScanWaitTask extends AsyncTask<Void, Void, Void> {
    @Override
    public Void doInBackground(Void... voids) {
        while (!VideoDataService.loadComplete) {

        }
        return null;
    }
}
