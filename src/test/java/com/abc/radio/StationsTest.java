/*
 * Checks the main activity's local stations screen: the country stored under sh_latlng and its
 * stations, the empty layout and retry when the directory cannot be reached, the filtered country
 * picker, the star and long-press menu for favourites, and that the screen's network threads end
 * with it. Tests that point Constant.directory_url elsewhere put it back before loading again. The
 * longPress and click helpers reach a row's popup menu and its item listener through Robolectric
 * shadows.
 */
package com.abc.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.abc.radio.activities.MainActivity;
import com.abc.radio.fragments.FragmentLocal;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.DatabaseHandler;
import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

public class StationsTest extends RadioHost {

    @Test
    public void showsTheStoredCountrysStationsAndRetriesWhenTheDirectoryIsDown() throws Exception {
        MainActivity activity = launch();
        // The first launch shows Belarus and its stations.
        assertEquals("Belarus", activity.<android.widget.Button>findViewById(R.id.local_select_btn).getText().toString());
        assertNotNull(row(activity, R.id.local_recyclerView, "Brest Jazz"));
        activity.finish();

        // A country stored under "con" is used by the next launch: only the three UK stations
        // appear.
        app.getSharedPreferences("sh_latlng", Context.MODE_PRIVATE).edit().putString("con", "United Kingdom").commit();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(() -> row(other, R.id.local_recyclerView, "London Talk") != null);
        assertNull(row(other, R.id.local_recyclerView, "Radio Minsk"));
        assertEquals(3, rowCount(other, R.id.local_recyclerView));
        other.finish();

        app.getSharedPreferences("sh_latlng", Context.MODE_PRIVATE).edit().clear().commit();
        String address = com.abc.radio.utils.Constant.directory_url;
        com.abc.radio.utils.Constant.directory_url = "http://127.0.0.1:9";
        // adapterRadio is static, so it would outlive the earlier activities. Clearing it makes
        // this launch start with no station list.
        FragmentLocal.adapterRadio = null;
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(() -> down.findViewById(R.id.local_lyt_empty).isShown());
        // A swipe before any station list came builds no adapter, and reloads all the same.
        Field swipe = SwipeRefreshLayout.class.getDeclaredField("mListener");
        swipe.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) swipe.get(down.findViewById(R.id.local_swipeRefreshLayout))).onRefresh();
        // Moves the main looper three seconds ahead, so delayed work after the refresh runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle(() -> down.findViewById(R.id.local_lyt_empty).isShown());
        com.abc.radio.utils.Constant.directory_url = address;
        // With the real address back, retry loads Belarus and hides the empty layout.
        down.findViewById(R.id.btn_empty_retry).performClick();
        idle(() -> row(down, R.id.local_recyclerView, "Radio Minsk") != null);
        assertFalse(down.findViewById(R.id.local_lyt_empty).isShown());
    }

    @Test
    public void picksAnotherCountryFromTheFilteredPickerAndKeepsIt() throws Exception {
        // The count of Volley dispatcher threads before the screen exists, compared at the end.
        long dispatchers = dispatchers();
        MainActivity activity = launch();
        View picker = activity.findViewById(R.id.relative_select_country);
        pick(activity, "pol");
        idle(() -> row(activity, R.id.local_recyclerView, "Krakow Classic") != null);
        assertFalse(picker.isShown());
        assertEquals("Poland", activity.<android.widget.Button>findViewById(R.id.local_select_btn).getText().toString());

        // Pausing and resuming keeps Poland: the picked country is stored and reloaded.
        controller.pause().resume();
        assertEquals("Poland", activity.<android.widget.Button>findViewById(R.id.local_select_btn).getText().toString());
        idle(() -> row(activity, R.id.local_recyclerView, "Gdansk Pop") != null);
        assertNull(row(activity, R.id.local_recyclerView, "Radio Minsk"));

        activity.findViewById(R.id.local_select_btn).performClick();
        assertTrue(picker.isShown());
        // Clearing hides the filtered picker and brings the country button back.
        activity.findViewById(R.id.btn_clear).performClick();
        assertFalse(picker.isShown());
        assertTrue(activity.findViewById(R.id.local_select_btn).isShown());

        // A country picked while the stored one still loads shows its own stations alone.
        ListView countries = filter(activity, "unit");
        // The pause and resume start loading the stored Poland again, and the UK is clicked while
        // that load runs.
        controller.pause().resume();
        countries.performItemClick(null, 0, 0);
        idle(() -> row(activity, R.id.local_recyclerView, "London Talk") != null);
        // This gives the late Poland response time to arrive. The list must still hold only the
        // three UK rows.
        Thread.sleep(300);
        idle(() -> true);
        assertEquals(3, rowCount(activity, R.id.local_recyclerView));
        assertNull(row(activity, R.id.local_recyclerView, "Krakow Classic"));

        // The screen's requests share one queue, whose threads end with the screen.
        controller.pause().stop().destroy();
        idle(() -> dispatchers() <= dispatchers);
    }

    static long dispatchers() {
        // Counts live Volley NetworkDispatcher threads across the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void theStarAddsAndRemovesAFavourite() throws Exception {
        MainActivity activity = launch();
        ImageView star = row(activity, R.id.local_recyclerView, "Gomel FM").findViewById(R.id.star);
        DatabaseHandler favorites = new DatabaseHandler(app);

        // Each click toggles the favourite stored under the station id and swaps the star drawable
        // between filled and outline.
        star.performClick();
        assertTrue(favorites.checkFav("by-gomel"));
        assertEquals(R.drawable.ic_star_filled_two, shadowOf(star.getDrawable()).getCreatedFromResId());

        star.performClick();
        assertFalse(favorites.checkFav("by-gomel"));
        assertEquals(R.drawable.ic_star_two, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressSharesAndSetsOrUnsetsAFavourite() throws Exception {
        MainActivity activity = launch();
        DatabaseHandler favorites = new DatabaseHandler(app);

        PopupMenu popup = longPress(activity, R.id.local_recyclerView, "Vitebsk Rock");
        click(popup, R.id.menu_context_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Vitebsk Rock"));

        popup = longPress(activity, R.id.local_recyclerView, "Vitebsk Rock");
        // The menu title depends on whether the station is already a favourite.
        assertEquals(activity.getString(R.string.option_set_favorite), popup.getMenu().findItem(R.id.menu_context_favorite).getTitle().toString());
        click(popup, R.id.menu_context_favorite);
        assertTrue(favorites.checkFav("by-vitebsk"));

        popup = longPress(activity, R.id.local_recyclerView, "Vitebsk Rock");
        assertEquals(activity.getString(R.string.option_unset_favorite), popup.getMenu().findItem(R.id.menu_context_favorite).getTitle().toString());
        click(popup, R.id.menu_context_favorite);
        assertFalse(favorites.checkFav("by-vitebsk"));

        favorites.AddtoFavorite(new ItemRadio("by-vitebsk", "Vitebsk Rock", "", "", null));
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        idle(() -> row(activity, R.id.recyclerView, "Vitebsk Rock") != null);
        // Removing the only favourite from its own tab drops the row and shows the empty layout.
        click(longPress(activity, R.id.recyclerView, "Vitebsk Rock"), R.id.menu_context_favorite);
        idle(() -> row(activity, R.id.recyclerView, "Vitebsk Rock") == null);
        assertTrue(activity.findViewById(R.id.lyt_no_favorite).isShown());
    }

    static PopupMenu longPress(MainActivity activity, int list, String name) {
        View row = row(activity, list, name);
        // The long click goes to the row's first child. The assert requires that the child
        // consumed it.
        assertTrue(((android.view.ViewGroup) row).getChildAt(0).performLongClick());
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void click(PopupMenu popup, int item) {
        // Calls the popup's listener directly with the item, as a tap on that menu entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }
}
