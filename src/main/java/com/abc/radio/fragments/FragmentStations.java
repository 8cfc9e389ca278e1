/*
 * Stations tab's fragment; MainActivity creates a new one each time the tab is shown.
 */
package com.abc.radio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.abc.radio.R;

/**
 * Only inflates fragment_stations, which holds FragmentLocal as its child.
 */
public class FragmentStations extends Fragment {
    /**
     * Android needs a public no-argument constructor to recreate a fragment.
     */
    public FragmentStations() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stations, container, false);
    }
}
