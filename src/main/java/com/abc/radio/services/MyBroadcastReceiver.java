/*
 * Handles an alarm broadcast by clearing the stored alarm flag and time in the "sh_days"
 * preferences, then opening MainActivity with the item position taken from the intent. clickPlay
 * is a separate path that selects a station from the shared Constant list and sends
 * RadioPlayerService either a PLAY or a TOGGLE_PLAYPAUSE action. The choice depends on whether
 * that station is already the one loaded.
 */
package com.abc.radio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.abc.radio.activities.MainActivity;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.Constant;

public class MyBroadcastReceiver extends BroadcastReceiver {
    MediaPlayer mp;
    SharedPreferences sh_days;
    SharedPreferences.Editor ed_sh_days;

    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context, "Alarm....", Toast.LENGTH_LONG).show();

        sh_days = context.getSharedPreferences("sh_days", Context.MODE_PRIVATE);
        ed_sh_days = sh_days.edit();
        // Resets the flag and the time once the alarm fires; commit writes them synchronously,
        // before MainActivity is launched.
        ed_sh_days.putBoolean("alarm", false);
        ed_sh_days.putString("time", "");
        ed_sh_days.commit();
        Log.d("alarm", "alarm");

        Intent mIntent = new Intent(context, MainActivity.class);
        // A receiver has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the intent has no itemPosition extra, the position defaults to 0.
        mIntent.putExtra("pos", intent.getIntExtra("itemPosition", 0));
        context.startActivity(mIntent);

        // These log the shared Constant values, which onReceive itself never changes.
        Log.d("alarm_position", String.valueOf(Constant.position));
        Log.d("alarm_radiotype", String.valueOf(Constant.radio_type));
    }

    /**
     * position must be a valid index into Constant.item_radio, or get throws. Stations are
     * compared by radio id: a different station, or none loaded, is initialized and sent PLAY,
     * while the same station gets TOGGLE_PLAYPAUSE. When no service instance exists,
     * createInstance builds one before it is initialized.
     */
    public void clickPlay(int position, Boolean radio_type, Context mContext) {
        Constant.radio_type = radio_type;
        Constant.position = position;
        ItemRadio radioItem = Constant.item_radio.get(Constant.position);
        Intent intent = new Intent(mContext, RadioPlayerService.class);
        if (RadioPlayerService.getInstance() != null) {
            if (RadioPlayerService.getInstance().getPlayingRadioStation() != null) {
                if (!radioItem.getRadio_id().equals(RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_id())) {
                    RadioPlayerService.getInstance().initialize(mContext, radioItem);
                    intent.setAction("com.abc.radio.action.PLAY");
                } else {
                    intent.setAction("com.abc.radio.action.TOGGLE_PLAYPAUSE");
                }
            } else {
                RadioPlayerService.getInstance().initialize(mContext, radioItem);
                intent.setAction("com.abc.radio.action.PLAY");
            }
        } else {
            RadioPlayerService.createInstance().initialize(mContext, radioItem);
            intent.setAction("com.abc.radio.action.PLAY");
        }
        mContext.startService(intent);
    }
}
