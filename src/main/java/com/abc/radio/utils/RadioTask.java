package com.abc.radio.utils;

/**
 * Type of a field that FragmentLocal keeps; nothing calls into it yet.
 */
public class RadioTask {
}
