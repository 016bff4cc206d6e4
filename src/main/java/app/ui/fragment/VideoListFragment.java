/*
 * Shows the device's videos in a searchable, pull-to-refresh list with a native banner ad above
 * it. onCreate injects the presenter, builds the adapter and subscribes to the app event bus.
 * onCreateView inflates the binding and starts the ad load, and onActivityCreated attaches the
 * adapter, sets the online frame by connectivity and starts the first load. Each load is a
 * LoadVideosTask, which waits in the background for the video data service and then hands the
 * service's list to showVideos on the main thread.
 */
package app.ui.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.VideoDataService;
import com.zenlavex.mxhdplayer.mp3player.VideoPlayerApp;
import com.zenlavex.mxhdplayer.mp3player.mvp.model.Video;

import app.App;
import app.databinding.FragmentVideoBinding;
import app.di.component.ApplicationComponent;
import app.di.component.DaggerFragmentComponent;
import app.di.module.ActivityModule;
import app.di.module.FragmentModule;
import app.event.PlaybackEvent;
import app.event.PlayerStopEvent;
import app.mvp.contract.VideoPresenter;
import app.mvp.contract.VideoView;
import app.mvp.presenter.VideoPresenterImpl;
import app.util.SettingsStore;
import app.util.Theme;
import app.util.ThemeBackground;
import app.video.list.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment implements VideoView, SearchView.OnQueryTextListener {

    public SettingsStore settings;
    /**
     * Holds the list last shown. After a LoadVideosTask it is the same object as
     * VideoDataService.allVideos.
     */
    public List<Video> videos;
    public List<Video> sourceVideos;
    public VideoPresenter presenter;
    public FragmentVideoBinding binding;
    public VideoListAdapter adapter;

    public AdView adView;
    public LinearLayout bannerAdView;
    public NativeAdLayout adLayout;
    /**
     * The current banner. BannerAdListener renders an ad only when it is this same instance.
     */
    public NativeBannerAd bannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVideoBinding.inflate(inflater, container, false);
        adLayout = binding.root.findViewById(R.id.native_banner_ad_container);

        // A new banner is created and loaded every time the view is created, replacing the
        // previous reference.
        bannerAd = new NativeBannerAd(getContext(), getString(R.string.fb_native_banner));

        NativeAdListener nativeAdListener = new BannerAdListener(this);
        bannerAd.setAdListener(nativeAdListener);
        bannerAd.loadAd();

        return binding.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ThemeBackground.paint(this, Theme.key(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        binding.swipeRefreshLayout.setOnRefreshListener(new VideoRefreshListener(this));

        // check network connection
        boolean isConnected = false;
        // Any non-null active network counts as connected, and the frame's visibility is set only
        // here.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = (networkInfo != null);
        if (isConnected) {
            binding.onlineFrame.setVisibility(View.VISIBLE);
        } else {
            binding.onlineFrame.setVisibility(View.GONE);
        }

        // This is the first load. The same task runs again on swipe refresh and on player or
        // settings events.
        new LoadVideosTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and the bus registration both come from onCreate, so this teardown relies
        // on onCreate having run.
        presenter.unsubscribe();
        App.getInstance().unregister(this);
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must finish before presenter.attachView below, because
        // VideoListFragmentInjector is what sets the presenter field.
        ApplicationComponent sourceComponent = ((VideoPlayerApp) getActivity().getApplication()).getApplicationComponent();
        DaggerFragmentComponent.Builder daggerFragmentComponent = DaggerFragmentComponent.builder();
        daggerFragmentComponent.applicationComponent(sourceComponent);
        daggerFragmentComponent.activityModule(new ActivityModule(getActivity()));
        daggerFragmentComponent.fragmentModule(new FragmentModule());
        daggerFragmentComponent.build().videoListFragmentInjector.injectMembers(this);

        setHasOptionsMenu(true);
        presenter.attachView(this);
        videos = new ArrayList<>();
        // The adapter is created here, before onActivityCreated attaches it to the RecyclerView.
        adapter = new VideoListAdapter(getContext());
        settings = SettingsStore.getInstance(getContext());

        settings.load();
        // What the player, the settings and the row menus post makes the list load again, so its
        // rows are current.
        App.getInstance().register(this, App.getInstance().eventBus.subject.subscribe(event -> {
            // Other event types are ignored. Each matching event starts its own LoadVideosTask, so
            // the settings screen's two back-to-back events start two loads.
            if (event instanceof PlayerStopEvent || event instanceof PlaybackEvent) {
                new LoadVideosTask().execute();
            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
    }

    /**
     * Shows the videos in the list, with progress bars when the resume-video setting is on.
     */
    @Override
    public void showVideos(List<Video> videos) {
        this.videos = videos;
        // The progress flag is set before setVideos, so the rows are bound with it already in
        // place.
        adapter.showProgress = settings.isRememberPosition();
        adapter.setVideos(videos, false);
        showContent();
    }

    /**
     * Stops the pull-to-refresh spinner and shows the list that LoadVideosTask.onPreExecute hid.
     */
    public void showContent() {
        binding.contentView.setVisibility(View.VISIBLE);
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting and every text change apply the same filter, so the list narrows as the user
        // types.
        adapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        adapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Called by BannerAdListener once the ad has loaded. It builds the ad row from
     * native_banner_ad inside adLayout, fills it with the ad's metadata and registers it with the
     * ad SDK.
     */
    public final void renderBannerAd(NativeBannerAd nativeBannerAd) {
        // Clears any view the ad was registered with before it is registered again at the end of
        // this method.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        bannerAdView = (LinearLayout) NativeBannerAdView.render(getContext(), nativeBannerAd,
                NativeBannerAdView.Type.HEIGHT_120);
        bannerAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad, adLayout, false);
        adLayout.addView(bannerAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is added at index 0 of an emptied ad_choices_container, so the
        // container holds just this one.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeBannerAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button are clickable. The icon view is passed separately for the
        // SDK to fill.
        nativeBannerAd.registerViewForInteraction(bannerAdView,nativeAdIconView,clickableViews);
    }

    /**
     * The task's parameters and result are unused and it signals only completion. As an inner
     * class, it reads and writes the fragment's fields directly.
     */
    public class LoadVideosTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... strings) {
            // waits until the video service has finished loading
            while (!VideoDataService.loadComplete) {

            }
            // Reached only once VideoDataService.loadComplete is true; until then onPostExecute
            // does not run.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                // An empty service list asks the presenter to load, and the cast requires the
                // injected presenter to be a VideoPresenterImpl.
                if (VideoDataService.allVideos.size() == 0) {
                    ((VideoPresenterImpl) presenter).loadVideos();
                }
                // The list refers to the service's latest list: each scan makes a new one.
                videos = VideoDataService.allVideos;
                // The spinner stops here, and showVideos runs showContent.
                binding.swipeRefreshLayout.setRefreshing(false);
                showVideos(videos);

            } catch (Exception e) {
                // errors are ignored
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. The spinner shows and the list stays
            // hidden until onPostExecute.
            binding.swipeRefreshLayout.setRefreshing(true);

            binding.contentView.setVisibility(View.GONE);
        }
    }
}
