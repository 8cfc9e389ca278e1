package com.abc.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.abc.radio.activities.MainActivity;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.services.MyBroadcastReceiver;
import com.abc.radio.services.parser.ParserM3UToURL;
import com.abc.radio.utils.Constant;
import com.abc.radio.utils.RecentsDatabaseHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayerTest extends RadioHost {

    @Test
    public void aTappedStationPlaysPausesResumesAndIsRecorded() throws Exception {
        MainActivity activity = launch();
        // The panel must show with the station's name before playback is even checked.
        tap(activity, R.id.local_recyclerView, "Brest Jazz");
        assertTrue(activity.findViewById(R.id.fragment_player).isShown());
        assertEquals("Brest Jazz", activity.<TextView>findViewById(R.id.player_radio_name).getText().toString());
        idle(() -> plays("/stream/by-brest"));

        // A second tap on the playing station pauses it and a third resumes it; the recents count
        // below shows the three taps left one row.
        tap(activity, R.id.local_recyclerView, "Brest Jazz");
        idle(() -> shadowOf(player()).getState() == ShadowMediaPlayer.State.PAUSED);
        tap(activity, R.id.local_recyclerView, "Brest Jazz");
        idle(() -> plays("/stream/by-brest"));
        assertEquals(1, new RecentsDatabaseHandler(app).getRecentsRow("by-brest").size());

        tap(activity, R.id.local_recyclerView, "Radio Minsk");
        idle(() -> plays("/stream/by-minsk"));
        tap(activity, R.id.local_recyclerView, "Gomel FM");
        idle(() -> plays("/stream/by-gomel"));
        // Each new station makes a new MediaPlayer, while pause and resume reuse one: three
        // stations, three players.
        assertEquals(3, players.size());
    }

    @Test
    public void aMediaButtonTogglesPlaybackOnlyOnceAPlayerExists() throws Exception {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // Before any player exists the button must start no service.
        app.sendOrderedBroadcast(button, null);
        idle(() -> true);
        assertNull(shadowOf(app).getNextStartedService());

        MainActivity activity = launch();
        tap(activity, R.id.local_recyclerView, "Vitebsk Rock");
        idle(() -> plays("/stream/by-vitebsk"));
        app.sendOrderedBroadcast(button, null);
        idle(() -> shadowOf(player()).getState() == ShadowMediaPlayer.State.PAUSED);
        app.sendOrderedBroadcast(button, null);
        idle(() -> plays("/stream/by-vitebsk"));
    }

    @Test
    public void thePanelsButtonTogglesPlayback() throws Exception {
        MainActivity activity = launch();
        tap(activity, R.id.local_recyclerView, "Radio Minsk");
        idle(() -> plays("/stream/by-minsk"));
        Thread.sleep(300);
        activity.findViewById(R.id.player_play_pause).performClick();
        idle(() -> shadowOf(player()).getState() == ShadowMediaPlayer.State.PAUSED);
        Thread.sleep(300);
        activity.findViewById(R.id.player_play_pause).performClick();
        idle(() -> plays("/stream/by-minsk"));
    }

    @Test
    public void aStreamThatFailsToPlayOrResolveLeavesNothingPlaying() throws Exception {
        // Position 0 is a stream address the audio part was never told about, and position 1 a
        // .pls address that resolves to no stream.
        Constant.item_radio.add(new ItemRadio("x-unknown", "Unknown", "", directory.address() + "/stream/unknown", null));
        Constant.item_radio.add(new ItemRadio("x-missing", "Missing", "", directory.address() + "/files/missing.pls", null));
        new MyBroadcastReceiver().clickPlay(0, true, app);
        idle(() -> players.size() == 1);
        // The player was created and then released by stop(), which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        new MyBroadcastReceiver().clickPlay(1, true, app);
        // The playlist is read on a background thread, so real time passes before the looper runs;
        // still one player means start() got null and made none.
        Thread.sleep(500);
        idle(() -> true);
        assertEquals(1, players.size());
    }

    @Test
    public void parserReadsTheStreamAddressFromM3uAndPls() {
        // parse returns the stream address the list names; an unreachable host gives null.
        assertEquals(directory.address() + "/stream/by-minsk", ParserM3UToURL.parse(directory.address() + "/files/by-minsk.m3u", "m3u"));
        assertEquals(directory.address() + "/stream/by-gomel", ParserM3UToURL.parse(directory.address() + "/files/by-gomel.pls", "pls"));
        assertNull(ParserM3UToURL.parse("http://127.0.0.1:9/none.m3u", "m3u"));
        // An m3u8 list without its #EXTM3U header is read through, not dropped with a crash.
        assertNull(ParserM3UToURL.parse(directory.address() + "/files/by-brest.m3u8", "m3u8"));
    }
}
