/*
 * Base for the Robolectric tests. Before each test it points Constant.directory_url at one shared
 * DirectoryServer, registers each stream address it lists with ShadowMediaPlayer, records each
 * MediaPlayer created, and clears the station list and RadioPlayerService's statics. Robolectric
 * does not run started services by itself, so idle() builds and starts each queued service intent
 * before running the main looper and checking its condition. The row helpers find list rows by
 * their row_label text, and tap, filter and pick drive the UI through them.
 */
package com.abc.radio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.abc.radio.activities.MainActivity;
import com.abc.radio.services.RadioPlayerService;
import com.abc.radio.utils.Constant;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import radiodirectory.DirectoryServer;

/**
 * The host's part for the tests: the directory stand-in, the audio part's stream addresses, the
 * services that Android would run, and a clean player between tests (the app's statics outlive a
 * test in Robolectric's sandbox).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioHost {

    /**
     * Static, so one server on a free port, asked for with 0, serves every test in the JVM.
     */
    static DirectoryServer directory;
    /**
     * Every MediaPlayer created in the current test, oldest first; player() returns the last.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Start ids for startCommand, one higher for each service started.
     */
    int startId;
    ActivityController<MainActivity> controller;

    @Before
    public void host() throws Exception {
        if (directory == null) {
            directory = new DirectoryServer(0);
        }
        Constant.directory_url = directory.address();
        for (String stream : directory.streams()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 100));
        }
        // Replaced before each test, so players collects only this test's players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Constant.item_radio.clear();
        // Renaming any of these fields in RadioPlayerService makes getDeclaredField throw here and
        // fails every test.
        for (String name : new String[]{"instance", "radioStation", "mediaPlayer"}) {
            Field field = RadioPlayerService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    MainActivity launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Ready once the directory's stations have loaded and Radio Minsk shows.
        idle(() -> row(activity, R.id.local_recyclerView, "Radio Minsk") != null);
        return activity;
    }

    /** Runs the main looper, and the services started meanwhile, until done. */
    void idle(BooleanSupplier done) throws InterruptedException {
        // Each round starts queued services, runs 50 ms of looper time, checks the condition and
        // sleeps 10 ms; the assert fails the test once 10 s of wall clock have passed.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                // A new service object is built for each intent, so player state survives between
                // commands only in RadioPlayerService's static fields.
                Robolectric.buildService(RadioPlayerService.class, service).create().startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Opens the Stations screen's picker and types until one country is left in it. */
    ListView filter(MainActivity activity, String typed) throws InterruptedException {
        ListView countries = activity.findViewById(R.id.local_listview);
        activity.findViewById(R.id.local_select_btn).performClick();
        // The picker must hold three countries before typing and one after.
        idle(() -> countries.getCount() == 3);
        activity.<EditText>findViewById(R.id.text).setText(typed);
        idle(() -> countries.getCount() == 1);
        return countries;
    }

    /** Picks the one country that the typed text leaves in the picker. */
    void pick(MainActivity activity, String typed) throws InterruptedException {
        filter(activity, typed).performItemClick(null, 0, 0);
    }

    static View row(MainActivity activity, int list, String name) {
        RecyclerView rows = activity.findViewById(list);
        // Returns null while the list is missing or hidden, so the rows of a hidden list never
        // match.
        for (int i = 0; rows != null && rows.isShown() && i < rows.getChildCount(); i++) {
            // Rows without a row_label, such as ad rows, are skipped.
            TextView label = rows.getChildAt(i).findViewById(R.id.row_label);
            if (label != null && label.getText().toString().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static int rowCount(MainActivity activity, int list) {
        RecyclerView rows = activity.findViewById(list);
        // A hidden list counts as empty.
        return rows.isShown() ? rows.getChildCount() : 0;
    }

    /** A tap on a row once it shows: the ripple hands its click on to the row inside it. */
    void tap(MainActivity activity, int list, String name) throws InterruptedException {
        idle(() -> row(activity, list, name) != null);
        ((ViewGroup) row(activity, list, name)).getChildAt(0).performClick();
    }

    MediaPlayer player() {
        // null before any player is created.
        return players.isEmpty() ? null : players.get(players.size() - 1);
    }

    boolean plays(String stream) {
        // True only when the newest player is STARTED on exactly the directory address plus
        // stream; an older player still playing does not count.
        return player() != null && shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(player()).getDataSource().equals(DataSource.toDataSource(directory.address() + stream));
    }
}
