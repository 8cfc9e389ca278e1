/*
 * Callback a fragment implements to react when it becomes visible.
 */
package com.abc.radio.utils;

public interface YourFragmentInterface {
    void fragmentBecameVisible();
}
