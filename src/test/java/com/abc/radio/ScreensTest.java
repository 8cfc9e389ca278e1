/*
 * Drives the main activity's favourites tab, search view, alarm tab and alarm broadcast under
 * Robolectric, against the station directory at Constant.directory_url. Each test clicks views,
 * selects tabs or answers dialogs, then passes a condition to the inherited idle helper before
 * asserting on the views, the sh_days preferences, the favourites database or the shadow
 * AlarmManager. The search and back helpers are used as a pair: search opens the search field from
 * the menu and returns it, and back presses back until that field has left the view tree.
 */
package com.abc.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.abc.radio.activities.MainActivity;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.services.MyBroadcastReceiver;
import com.abc.radio.utils.Constant;
import com.abc.radio.utils.DatabaseHandler;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends RadioHost {

    @Test
    public void favoritesShowNewestFirstOrTheEmptyLayout() throws Exception {
        // Opened right after the start, while the stations are still on their way to the screen
        // that is left.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        MainActivity activity = started.get();
        // Tab 1 is the favourites list. Executing the pending transactions attaches its fragment
        // now, so the ids looked up below resolve.
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        activity.getSupportFragmentManager().executePendingTransactions();
        // isShown is only true for views in a visible window, so the empty-favourites check below
        // needs the activity made visible first.
        started.visible();
        Thread.sleep(300);
        idle(() -> activity.findViewById(R.id.lyt_no_favorite) != null && activity.findViewById(R.id.lyt_no_favorite).isShown());

        // The rows asserted below come from these two inserts, so this handler writes where the
        // favourites screen reads.
        DatabaseHandler favorites = new DatabaseHandler(app);
        favorites.AddtoFavorite(new ItemRadio("pl-krakow", "Krakow Classic", "", "", null));
        favorites.AddtoFavorite(new ItemRadio("uk-london", "London Talk", "", "", null));
        // Leaving tab 1 and selecting it again is what makes the list show the new favourites.
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(0).select();
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        idle(() -> rowCount(activity, R.id.recyclerView) == 2);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // London Talk was added last but is child 0: the list puts the newest first.
        assertEquals("London Talk", ((TextView) rows.getChildAt(0).findViewById(R.id.row_label)).getText().toString());
        assertEquals("Krakow Classic", ((TextView) rows.getChildAt(1).findViewById(R.id.row_label)).getText().toString());
        assertFalse(activity.findViewById(R.id.lyt_no_favorite).isShown());

        // Nine stations: the ad row after the seventh takes the place of none, and the eighth plays.
        for (int i = 1; i <= 7; i++) {
            favorites.AddtoFavorite(new ItemRadio("s" + i, "Station " + i, "", "", null));
        }
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(0).select();
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        // Two earlier favourites plus seven new ones make nine stations, and one ad row brings the
        // adapter to 10 items.
        idle(() -> activity.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 10);
        // Scrolling to the last position makes the oldest favourite, Krakow Classic, get bound as
        // a row.
        activity.<RecyclerView>findViewById(R.id.recyclerView).scrollToPosition(9);
        idle(() -> row(activity, R.id.recyclerView, "Krakow Classic") != null);
        // Newest first, London Talk is the eighth station and sits after the ad row. The player
        // name must still match the tapped row, so the ad row does not shift which station plays.
        tap(activity, R.id.recyclerView, "London Talk");
        assertEquals("London Talk", activity.<TextView>findViewById(R.id.player_radio_name).getText().toString());
    }

    @Test
    public void searchCoversTheShownCountryPlaysOneAndGoesBack() throws Exception {
        MainActivity activity = launch();
        // The mixed-case query still finds Brest Jazz, so the match ignores case. The local list
        // is hidden while the search results show.
        search(activity).setText("jAZZ");
        assertFalse(activity.findViewById(R.id.local_recyclerView).isShown());
        tap(activity, R.id.search_recyclerView, "Brest Jazz");
        // The stream path ends in the station's id, by-brest.
        idle(() -> plays("/stream/by-brest"));
        back(activity);
        // After back, the local list of the stored country, Belarus, is shown again.
        assertNotNull(row(activity, R.id.local_recyclerView, "Radio Minsk"));

        search(activity).setText("gomel");
        // Only one station matches gomel.
        idle(() -> rowCount(activity, R.id.search_recyclerView) == 1);
        back(activity);

        pick(activity, "pol");
        idle(() -> row(activity, R.id.local_recyclerView, "Krakow Classic") != null);
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(1).select();
        idle(() -> activity.findViewById(R.id.lyt_no_favorite) != null);
        // The search runs from the favourites tab after the country changed to Poland, and it
        // still finds a Polish station.
        search(activity).setText("KRAKOW");
        idle(() -> row(activity, R.id.search_recyclerView, "Krakow Classic") != null);
        back(activity);
        // Closing the search brings back the favourites tab's empty layout, not the local list.
        assertTrue(activity.findViewById(R.id.lyt_no_favorite).isShown());
    }

    /**
     * Clicks the search menu item through the activity's shadow, then returns the text field once
     * it is in the view tree.
     */
    EditText search(MainActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.search);
        idle(() -> activity.findViewById(R.id.search_text) != null);
        return activity.findViewById(R.id.search_text);
    }

    /**
     * Waits until the search field is gone, so the next step sees the closed search.
     */
    void back(MainActivity activity) throws InterruptedException {
        activity.onBackPressed();
        idle(() -> activity.findViewById(R.id.search_text) == null);
    }

    @Test
    public void theAlarmStoresItsDaysAndIsSetAndCancelled() throws Exception {
        MainActivity activity = launch();
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        idle(() -> activity.findViewById(R.id.alarm_on) != null);
        // sh_days holds one flag per weekday plus the alarm flag, and the alarm screen writes them
        // directly.
        SharedPreferences days = app.getSharedPreferences("sh_days", Context.MODE_PRIVATE);

        // Item 0 is toggled twice and item 4 once. Monday ends false and Friday true, so item 0 is
        // Monday and item 4 is Friday, and the button shows the count of chosen days, "1".
        activity.findViewById(R.id.alarm_ed_repeat).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(days.getBoolean("monday", true));
        assertTrue(days.getBoolean("friday", false));
        assertEquals("1", activity.<Button>findViewById(R.id.alarm_ed_repeat).getText().toString());

        activity.findViewById(R.id.alarm_ed_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 6:45 and confirms it. The trigger time below must carry this hour and minute.
        time.updateTime(6, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.alarm_ed_station).performClick();
        idle(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        Dialog stations = ShadowDialog.getLatestDialog();
        ListView list = stations.findViewById(R.id.list);
        // The station dialog fills only after its request returns, so the test waits for all six
        // entries.
        idle(() -> list.getCount() == 6);
        // Position 2 is Brest Jazz, and the same index comes back as the itemPosition extra of the
        // scheduled intent.
        list.performItemClick(null, 2, 2);
        assertEquals("Brest Jazz", activity.<Button>findViewById(R.id.alarm_ed_station).getText().toString());

        activity.findViewById(R.id.alarm_on).performClick();
        // Taken right after the alarm is set, so the trigger can be measured from it.
        long now = System.currentTimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // With only Friday chosen, the alarm still repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(2, fired.getIntExtra("itemPosition", -1));
        assertTrue(days.getBoolean("alarm", false));
        // The regex keeps only the number inside the toast text, the seconds until the alarm. It
        // must match the trigger's distance from now within 2 seconds.
        long seconds = Long.parseLong(ShadowToast.getTextOfLatestToast().replaceAll("\\D+?(-?\\d+)\\D+", "$1"));
        assertEquals((alarm.getTriggerAtMs() - now) / 1000.0, seconds, 2);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.FRIDAY, trigger.get(Calendar.DAY_OF_WEEK));
        assertEquals(6, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, trigger.get(Calendar.MINUTE));
        // Friday 6:45 must fall later than now and no more than seven days ahead.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 7 * AlarmManager.INTERVAL_DAY);

        // Picked again, the list holds each station once, and the alarm set again carries the new one.
        activity.findViewById(R.id.alarm_ed_station).performClick();
        // Waits for a dialog other than the first one, so the list read is the new one.
        idle(() -> ShadowDialog.getLatestDialog() != stations && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Still six entries on the second opening: the stations are not appended a second time.
        assertEquals(6, again.getCount());
        again.performItemClick(null, 4, 4);
        activity.findViewById(R.id.alarm_on).performClick();
        alarm = alarms.peekNextScheduledAlarm();
        assertEquals(4, shadowOf(alarm.operation).getSavedIntent().getIntExtra("itemPosition", -1));

        // On a screen opened anew, with no day and no time picked, the alarm is not set in the past.
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(0).select();
        idle(() -> activity.findViewById(R.id.alarm_on) == null);
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        idle(() -> activity.findViewById(R.id.alarm_on) != null);
        assertEquals("1", activity.<Button>findViewById(R.id.alarm_ed_repeat).getText().toString());
        activity.findViewById(R.id.alarm_ed_repeat).performClick();
        idle(() -> true);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // Unticking Friday leaves no day chosen, and the count drops to "0".
        assertEquals("0", activity.<Button>findViewById(R.id.alarm_ed_repeat).getText().toString());
        activity.findViewById(R.id.alarm_on).performClick();
        alarm = alarms.peekNextScheduledAlarm();
        // Even with no day chosen, setting the alarm schedules it after the current time.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        activity.findViewById(R.id.alarm_off).performClick();
        // Turning the alarm off cancels the scheduled alarm and clears the stored flag.
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(days.getBoolean("alarm", true));
    }

    @Test
    public void theAlarmsStationPickerLetsGoOfItsProgressWhateverTheAnswer() throws Exception {
        MainActivity activity = launch();
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(2).select();
        idle(() -> activity.findViewById(R.id.alarm_on) != null);
        String address = Constant.directory_url;

        // No directory answers on this loopback port, so the station request fails.
        Constant.directory_url = "http://127.0.0.1:9";
        activity.findViewById(R.id.alarm_ed_station).performClick();
        // The latest dialog right after the click is the one the picker shows while loading. It
        // must close once the request fails.
        Dialog failed = ShadowDialog.getLatestDialog();
        idle(() -> !failed.isShowing());

        // Under this address the request names a country that the directory lacks: it answers [].
        Constant.directory_url = address + "/json/stations/bycountry/none";
        activity.findViewById(R.id.alarm_ed_station).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        idle(() -> !empty.isShowing());

        // The screen left before the stations came: they go with it.
        Constant.directory_url = address;
        activity.findViewById(R.id.alarm_ed_station).performClick();
        activity.<TabLayout>findViewById(R.id.tab_layout).getTabAt(0).select();
        activity.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(300);
        // The local list loading after the switch shows the app kept running after the alarm
        // screen was left mid-request.
        idle(() -> row(activity, R.id.local_recyclerView, "Radio Minsk") != null);
    }

    @Test
    public void theAlarmOpensTheAppAndPlaysItsStation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A station is already playing when the alarm arrives, so the check below shows that the
        // alarm switches to its own station.
        tap(controller.get(), R.id.local_recyclerView, "Radio Minsk");
        // The receiver should clear these two values, so they are seeded first.
        app.getSharedPreferences("sh_days", Context.MODE_PRIVATE).edit().putBoolean("alarm", true).putString("time", "6:45").commit();

        // Position 3 leads to the by-vitebsk stream below.
        app.sendBroadcast(new Intent(app, MyBroadcastReceiver.class).putExtra("itemPosition", 3));
        idle(() -> true);
        // After the broadcast the alarm flag is false and the time is the empty string.
        assertFalse(app.getSharedPreferences("sh_days", Context.MODE_PRIVATE).getBoolean("alarm", true));
        assertEquals("", app.getSharedPreferences("sh_days", Context.MODE_PRIVATE).getString("time", null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // The started MainActivity intent is handed to the running activity, which then plays the
        // alarm's station and shows the player.
        controller.newIntent(opened);
        idle(() -> plays("/stream/by-vitebsk"));
        assertTrue(controller.get().findViewById(R.id.fragment_player).isShown());
    }
}
