package com.zenlavex.mxhdplayer.mp3player;

import app.App;
import app.di.component.ApplicationComponent;

/**
 * The application that the manifest names: App, with the component that the fragments' components
 * are built on.
 */
public class VideoPlayerApp extends App {

    public ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = new ApplicationComponent();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
