/*
 * Fills the injectable fields of VideoListFragment. injectMembers rejects a null instance, lets
 * the parent injector fill Fragment-level members first, and then sets presenter from its
 * provider.
 */
package app.ui.fragment;

import androidx.fragment.app.Fragment;

import app.mvp.contract.VideoPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoListFragmentInjector implements MembersInjector<VideoListFragment> {
  public final MembersInjector<Fragment> parentInjector;

  public final Provider<VideoPresenter> presenterProvider;

  public VideoListFragmentInjector(
      MembersInjector<Fragment> parentInjector,
      Provider<VideoPresenter> presenterProvider) {
    this.parentInjector = parentInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(VideoListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get() is called once per injection, so each fragment receives whatever instance the
    // provider's binding yields.
    instance.presenter = presenterProvider.get();
  }
}
