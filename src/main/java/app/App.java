package app;

import android.app.Application;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The application: its one instance, and the event bus that the player, the settings and the row
 * menus post on and the lists listen to.
 */
public class App extends Application {

    public static App instance;

    public final EventBus eventBus = new EventBus();
    /**
     * Each listener's subscription to eventBus, keyed by the listener, until unregister ends it.
     */
    public final HashMap<Object, Disposable> subscriptions = new HashMap<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void register(Object owner, Disposable subscription) {
        unregister(owner);
        subscriptions.put(owner, subscription);
    }

    public void unregister(Object owner) {
        Disposable subscription = subscriptions.remove(owner);
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Events are posted and delivered on the thread that calls subject.onNext.
     */
    public static class EventBus {
        public final PublishSubject<Object> subject = PublishSubject.create();
    }
}
