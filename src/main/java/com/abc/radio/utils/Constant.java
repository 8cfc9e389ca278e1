package com.abc.radio.utils;

import com.abc.radio.models.ItemRadio;

import java.util.ArrayList;

/**
 * State shared by the screens and the player.
 */
public class Constant {

    // The radio directory's address; the start and the tests point it at the local stand-in.
    public static String directory_url = "https://de1.api.radio-browser.info";
    // The stations the player plays from, by position.
    public static ArrayList<ItemRadio> item_radio = new ArrayList<>();
    /**
     * Static fields live for the whole process and, under Robolectric, carry over between tests
     * unless cleared.
     */
    public static int position;
    public static Boolean radio_type;
}
