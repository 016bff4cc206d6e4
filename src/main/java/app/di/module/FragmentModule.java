/*
 * Builds the presenter that the fragment component hands to its fragments.
 */
package app.di.module;

import android.content.Context;

import app.mvp.contract.VideoPresenter;
import app.mvp.presenter.VideoPresenterImpl;

/**
 * Provides the fragments' presenters.
 */
public class FragmentModule {

    /**
     * Each call makes a new presenter bound to the given context.
     */
    public VideoPresenter provideVideoPresenter(Context context) {
        return new VideoPresenterImpl(context);
    }
}
