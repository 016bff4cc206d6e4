package app.mvp.contract;

/**
 * Loads the videos for a VideoView.
 */
public interface VideoPresenter {

    void attachView(VideoView view);

    void unsubscribe();
}
