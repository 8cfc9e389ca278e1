/*
 * A fragment whose whole view is the inflated lyt_music_player layout; it keeps no state and sets
 * no listeners.
 */
package com.abc.radio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.abc.radio.R;

public class FragmentMusicPlayer extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.lyt_music_player, container, false);
    }
}
