package app.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.zenlavex.mxhdplayer.mp3player.VideoDataService;

import app.mvp.contract.VideoPresenter;
import app.mvp.contract.VideoView;
import app.util.MediaUtils;
import app.util.ScanWaitTask;

/**
 * Scans the media store through VideoDataService and hands what it finds to the attached view.
 */
public class VideoPresenterImpl implements VideoPresenter {

    public final Context context;
    public VideoView view;

    public VideoPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(VideoView view) {
        this.view = view;
    }

    /**
     * After this the view is shown nothing more.
     */
    @Override
    public void unsubscribe() {
        view = null;
    }

    /**
     * Scans again, once, and shows the view what the scan found, even if it found nothing.
     */
    public void loadVideos() {
        MediaUtils.scanVideos(context);
        new ShowVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the scan's videos once it is done.
     */
    public class ShowVideosTask extends ScanWaitTask {
        @Override
        public void onPostExecute(Void result) {
            if (view != null) {
                view.showVideos(VideoDataService.allVideos);
            }
        }
    }
}
