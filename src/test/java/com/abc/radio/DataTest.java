/*
 * Robolectric tests for the favorites, recents and all-stations database handlers and for the
 * Paginator over stations saved through RushORM. Each handler test stores stations made by
 * station(), checks their order and lookups, removes one station by id, then closes the handler's
 * DatabaseManager and asserts through ShadowCloseGuard that nothing was left unclosed. The paging
 * test saves twelve stations and checks pages of five, five and two.
 */
package com.abc.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.AllRadioDatabaseHandler;
import com.abc.radio.utils.DatabaseHandler;
import com.abc.radio.utils.MainApplication;
import com.abc.radio.utils.Paginator;
import com.abc.radio.utils.RecentsDatabaseHandler;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Every field is derived from the id, so one id shows which station a row came back as; "a"
     * gives name "Name a" and url "url a".
     */
    static ItemRadio station(String id) {
        return new ItemRadio(id, "Name " + id, "logo " + id, "url " + id, "category " + id);
    }

    /**
     * Checks the ids in order, and the url and category only on the first row, which catches a row
     * read back without its later columns.
     */
    static void assertNewestFirst(List<ItemRadio> all, String... ids) {
        assertEquals(ids.length, all.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], all.get(i).getRadio_id());
        }
        assertEquals("url " + ids[0], all.get(0).getRadio_url());
        assertEquals("category " + ids[0], all.get(0).getCategory_name());
    }

    /** Every cursor, and the database under it, was closed: nothing is left for the collector. */
    static void assertNothingLeftOpen() {
        // Comparing the printed list rather than its size makes a failure show which objects were
        // left open.
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
    }

    @Test
    public void favoritesStoreListFindCheckAndRemoveEveryRowOfAStation() {
        // Reset first, so reports left by earlier tests in the same run do not count here.
        ShadowCloseGuard.reset();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddtoFavorite(station("a"));
        db.AddtoFavorite(station("b"));
        // Favorites keep duplicates: adding a again makes a third row, and the list comes back
        // newest first as a, b, a.
        db.AddtoFavorite(station("a"));
        assertNewestFirst(db.getAllData(), "a", "b", "a");
        assertEquals("Name b", db.getFavRow("b").get(0).getRadio_name());
        assertTrue(db.checkFav("a"));
        // Removal goes by radio_id alone and drops both a rows, leaving only b.
        db.RemoveFav(new ItemRadio("a"));
        assertFalse(db.checkFav("a"));
        assertNewestFirst(db.getAllData(), "b");

        // init opens the shared database again, so closeDatabase is checked from a known open
        // state.
        DatabaseHandler.DatabaseManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        assertFalse(DatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
        DatabaseHandler.DatabaseManager.INSTANCE.closeDatabase();
        assertTrue(DatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
        assertNothingLeftOpen();
    }

    @Test
    public void recentsStoreListFindCheckAndRemove() {
        ShadowCloseGuard.reset();
        RecentsDatabaseHandler db = new RecentsDatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddtoRecents(station("a"));
        db.AddtoRecents(station("b"));
        // Recents keep repeated plays too, giving two b rows that getRecentsRow counts.
        db.AddtoRecents(station("b"));
        assertNewestFirst(db.getAllData(), "b", "b", "a");
        assertEquals(2, db.getRecentsRow("b").size());
        db.RemoveFav(new ItemRadio("b"));
        assertFalse(db.checkFav("b"));
        assertTrue(db.checkFav("a"));

        RecentsDatabaseHandler.DatabaseManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        RecentsDatabaseHandler.DatabaseManager.INSTANCE.closeDatabase();
        assertTrue(RecentsDatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
        assertNothingLeftOpen();
    }

    @Test
    public void allStationsStoreListFindCheckAndRemove() {
        ShadowCloseGuard.reset();
        AllRadioDatabaseHandler db = new AllRadioDatabaseHandler(RuntimeEnvironment.getApplication());
        db.AddtoFavorite(station("a"));
        db.AddtoFavorite(station("b"));
        // With two adds and no repeats, b before a shows the newest-first order.
        assertNewestFirst(db.getAllData(), "b", "a");
        assertEquals("logo a", db.getFavRow("a").get(0).getRadio_image());
        db.RemoveFav(new ItemRadio("a"));
        assertFalse(db.checkFav("a"));
        // After removal the lookup returns an empty list rather than null.
        assertTrue(db.getFavRow("a").isEmpty());

        AllRadioDatabaseHandler.DatabaseManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        AllRadioDatabaseHandler.DatabaseManager.INSTANCE.closeDatabase();
        assertTrue(AllRadioDatabaseHandler.DatabaseManager.INSTANCE.isDatabaseClosed());
        assertNothingLeftOpen();
    }

    @Test
    public void savedStationsArePagedFiveAPageInOrder() {
        // Fails early if Robolectric did not start the app as MainApplication, which the saves
        // below run under.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // Twelve stations at five a page give pages of 5, 5 and 2, hence 3 pages.
        for (int i = 0; i < 12; i++) {
            station("s" + i).save();
        }
        Paginator paginator = new Paginator();
        assertEquals(3, paginator.getTotalPages());
        // Pages count from 0: page 1 holds s5 to s9, and page 2 holds s10 and s11.
        List<ItemRadio> second = paginator.getCurrentSpacecrafts(1);
        assertEquals(5, second.size());
        assertEquals("s5", second.get(0).getRadio_id());
        assertEquals("s9", second.get(4).getRadio_id());
        List<ItemRadio> last = paginator.getCurrentSpacecrafts(2);
        assertEquals(2, last.size());
        assertEquals("s11", last.get(1).getRadio_id());
    }
}
