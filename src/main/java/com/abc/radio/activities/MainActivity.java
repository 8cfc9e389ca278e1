/*
 * Hosts the app's tab screens and the player panel, and starts playback from the panel's button or
 * from an intent that carries a station position. A tab selection goes through showTab, which
 * swaps one new fragment into fragment_container after clearing the back stack; the third tab
 * shows the alarm screen instead of a list. Playing a station puts its name from the shared
 * Constant.item_radio list on the panel, then hands the position to MyBroadcastReceiver.clickPlay.
 * The panel's button sends the toggle action straight to RadioPlayerService, wrapped in
 * DoubleClickHelper.
 */
package com.abc.radio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.abc.radio.R;
import com.abc.radio.activities.ui.AlarmFragment;
import com.abc.radio.fragments.FragmentFavorites;
import com.abc.radio.fragments.FragmentStations;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.services.MyBroadcastReceiver;
import com.abc.radio.services.RadioPlayerService;
import com.abc.radio.utils.Constant;
import com.abc.radio.utils.DoubleClickHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * The app's start: the Stations, Favorites and Alarm tabs over fragment_container, and the player
 * panel below them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The listener is added after the tabs exist, so it does not fire for the tab already
        // selected; the first screen is shown by hand below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the shown fragment
        // itself, and replacing it here would throw that away.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    /**
     * The player panel's views exist from onStart on, once its fragment has been created.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.player_play_pause).setOnClickListener(new DoubleClickHelper(new DoubleClickHelper.Callback() {
            @Override
            public void handleClick() {
                Intent intent = new Intent(MainActivity.this, RadioPlayerService.class);
                intent.setAction("com.abc.radio.action.TOGGLE_PLAYPAUSE");
                startService(intent);
            }
        }));
        // Same guard: a recreated activity still returns its first launch intent from getIntent,
        // so without this a rotation would start the alarm station again.
        if (savedInstanceState == null) {
            playAlarmStation(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity, depending on its launch mode, come here
        // instead of through onCreate.
        playAlarmStation(intent);
    }

    /**
     * The alarm opens the app with the position of its station in Constant.item_radio.
     */
    private void playAlarmStation(Intent intent) {
        // -1 stands for a missing extra, and the range check drops any position outside the
        // current list; for example, pos 5 with three stations loaded does nothing.
        int pos = intent.getIntExtra("pos", -1);
        if (pos >= 0 && pos < Constant.item_radio.size()) {
            displayradioplayer();
            clickPlay(pos, true);
        }
    }

    private void showTab(int position) {
        // Position 0 is Stations, 2 is Alarm, and any other position shows Favorites.
        if (position == 2) {
            openTimeDialog();
        } else {
            show(position == 0 ? new FragmentStations() : new FragmentFavorites());
        }
    }

    private void show(Fragment fragment) {
        // A search opened over the screen goes with it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void openTimeDialog() {
        show(new AlarmFragment());
    }

    public void displayradioplayer() {
        findViewById(R.id.fragment_player).setVisibility(View.VISIBLE);
    }

    public void changeText(ItemRadio itemRadio) {
        ((TextView) findViewById(R.id.player_radio_name)).setText(itemRadio.getRadio_name());
    }

    /**
     * radio_type is passed on unchanged; position must be valid for Constant.item_radio, or get
     * throws before anything plays.
     */
    public void clickPlay(int position, Boolean radio_type) {
        changeText(Constant.item_radio.get(position));
        new MyBroadcastReceiver().clickPlay(position, radio_type, this);
    }
}
