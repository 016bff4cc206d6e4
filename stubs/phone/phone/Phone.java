// Stand-in for the phone around the app, under Robolectric (see the README).
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the rest of the phone around the app, under Robolectric: it serves the media store,
 * runs the services that the app starts, as Android would, and runs the main thread while the app's
 * background work goes on.
 */
public class Phone {

    public static final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();

    public static void serveMediaStore(File folder) {
        MediaStoreStandIn.folder = folder;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * Starts each service that the app asked for since the last call, in the running instance of
     * its class if there is one, and destroys those that stopped.
     */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /**
     * Runs the main thread and the started services until the condition holds, for ten seconds at
     * the most.
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the phone waited ten seconds in vain");
    }
}
