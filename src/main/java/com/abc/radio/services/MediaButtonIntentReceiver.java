/*
 * Shows a short toast for every broadcast it gets, then handles media-button key events only. On a
 * key-down it asks RadioPlayerService to toggle play and pause, and it stops the broadcast from
 * going further.
 */
package com.abc.radio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();
        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            // The toggle is sent only when a service instance already exists, so a key press does
            // nothing while no instance is present.
            if (RadioPlayerService.getInstance() != null) {
                Intent i = new Intent(context, RadioPlayerService.class);
                i.setAction("com.abc.radio.action.TOGGLE_PLAYPAUSE");
                context.startService(i);
            }
        }
        // Runs for every media-button intent that carries a key event, key-up included, so
        // lower-priority receivers of an ordered broadcast never see it.
        abortBroadcast();
    }
}
