package app.ui.fragment;

import androidx.fragment.app.Fragment;

import app.mvp.contract.VideoPresenter;

/**
 * Fills a VideoListFragment: the parent injector runs first, then the presenter field is set.
 */
public final class VideoListFragmentInjector implements f.a<VideoListFragment> {
  public final f.a<Fragment> parentInjector;

  public final g.a.a<VideoPresenter> presenterProvider;

  public VideoListFragmentInjector(
      f.a<Fragment> parentInjector,
      g.a.a<VideoPresenter> presenterProvider) {
    this.parentInjector = parentInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void a(VideoListFragment instance) {
    // A null target is rejected before any injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.a(instance);
    // The presenter is set last. The fragment calls attachView on it right after injection, so it
    // must not be null.
    instance.presenter = presenterProvider.get();
  }
}
