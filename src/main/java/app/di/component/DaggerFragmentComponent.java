package app.di.component;

import app.di.module.ActivityModule;
import app.di.module.FragmentModule;
import app.ui.fragment.VideoListFragmentInjector;

/**
 * Written by hand in the shape of a generated Dagger component: the builder takes the parent
 * component and the modules, and the injector gives each fragment its presenter, made for the
 * fragment's activity.
 */
public final class DaggerFragmentComponent {

    public final VideoListFragmentInjector videoListFragmentInjector;

    public DaggerFragmentComponent(Builder builder) {
        // Fragment itself has no members to inject.
        videoListFragmentInjector = new VideoListFragmentInjector(instance -> { },
                () -> builder.fragmentModule.provideVideoPresenter(builder.activityModule.activity));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ApplicationComponent applicationComponent;
        public ActivityModule activityModule;
        public FragmentModule fragmentModule;

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = fragmentModule;
            return this;
        }

        public DaggerFragmentComponent build() {
            return new DaggerFragmentComponent(this);
        }
    }
}
