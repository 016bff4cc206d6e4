/*
 * Opens the settings activity and checks its preference screen: three switches, the current
 * theme's key and background colour, and what each switch does. Flipping the first switch
 * recreates the activity in the dark theme, and the test waits until the controller holds the new
 * instance. The other two switches write the values the player reads from SettingsStore, and each
 * posts a stop event followed by a playback event on the app's event bus. The last test drives the
 * Theme and WindowBackground helpers directly and checks the list's menu icons in MainActivity.
 * switchRow forces a layout on the preference list, because rows exist as child views only after
 * one.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.mxhdplayer.mp3player.R;
import com.zenlavex.mxhdplayer.mp3player.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.event.PlaybackEvent;
import app.event.PlayerStopEvent;
import app.ui.fragment.SettingsFragment;
import app.util.SettingsStore;
import app.util.Theme;
import app.util.WindowBackground;
import phone.Phone;

public class SettingsTest extends PhoneTest {

    @Test
    public void theSettingsScreenShowsItsThreeSwitchesInTheCurrentTheme() {
        SettingsFragment settings = fragment(open().get());
        // The preference count covers only the top level of the screen.
        assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
        assertEquals("light_theme", settings.themeKey);
        assertEquals(ContextCompat.getColor(context, R.color.light_theme_background), ((ColorDrawable) settings.getView().getBackground()).getColor());
    }

    @Test
    public void theDarkThemeSwitchRecreatesTheScreenInTheDarkTheme() throws Exception {
        SettingActivity before = open().get();
        switchRow(before, 0).performClick();
        // The switch recreates the activity; the wait ends once the controller holds a different
        // instance or the old one has been destroyed.
        Phone.waitFor(() -> controller.get() != before || before.isDestroyed());
        SettingActivity after = controller.get();
        assertNotSame(before, after);
        assertEquals("dark_theme", after.getThemeKey());
        assertEquals("dark_theme", fragment(after).themeKey);
        TypedValue dark = new TypedValue();
        // isLightTheme resolves to data 0 in a dark theme, which is what the last assertion
        // checks.
        after.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, dark, true);
        assertEquals(0, dark.data);
    }

    @Test
    public void autoPlayAndResumeSwitchesStoreWhatThePlayerReadsAndPostTheEvents() {
        SettingActivity activity = open().get();
        List<Object> events = new ArrayList<>();
        // Only the class of each event is kept, so the check is on the order of event types.
        App.getInstance().eventBus.subject.subscribe(event -> events.add(event.getClass()));
        // Row 1 turns auto-play off and row 2 turns position remembering on; each click posts a
        // stop event followed by a playback event.
        switchRow(activity, 1).performClick();
        switchRow(activity, 2).performClick();
        SettingsStore store = SettingsStore.getInstance(context);
        assertFalse(store.isAutoPlayNext());
        assertTrue(store.isRememberPosition());
        assertEquals(Arrays.asList(PlayerStopEvent.class, PlaybackEvent.class, PlayerStopEvent.class, PlaybackEvent.class), events);
    }

    @Test
    public void eachThemeKeyGivesItsColoursAndTheListsMenuIconsFollowIt() throws Exception {
        assertEquals("light_theme", Theme.key(context));
        assertEquals(ContextCompat.getColor(context, R.color.light_theme_text), Theme.textColor(context));
        // commit() writes synchronously, so Theme.key sees the dark key on the next line.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dark_theme", true).commit();
        assertEquals("dark_theme", Theme.key(context));
        assertEquals(ContextCompat.getColor(context, R.color.dark_theme_text), Theme.textColor(context));

        video("a.mp4", 10, 1);
        // One video gives two rows, the header and the video, so child 1 is the video row whose
        // menu icon is checked.
        startMain(2);
        ImageView menu = list().getChildAt(1).findViewById(R.id.menuButton);
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP), menu.getColorFilter());
        // With these two keys, the decor view ends up with the light background colour.
        WindowBackground.paint(main, "dark_theme", "light_theme");
        assertEquals(ContextCompat.getColor(context, R.color.light_theme_background), ((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor());
    }

    public ActivityController<SettingActivity> controller;

    public ActivityController<SettingActivity> open() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        return controller;
    }

    public static SettingsFragment fragment(SettingActivity activity) {
        // The settings fragment sits in the activity's root content view rather than in a layout
        // container.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static android.view.View switchRow(SettingActivity activity, int row) {
        RecyclerView rows = fragment(activity).getListView();
        // Measuring with spec 0 is unspecified, and the layout at 400 by 800 makes the
        // RecyclerView create its row views; without it, getChildAt returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 400, 800);
        return rows.getChildAt(row);
    }
}
