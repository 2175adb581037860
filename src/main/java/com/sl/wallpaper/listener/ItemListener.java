/*
 * Callback that receives a selected item of any type and its index.
 */
package com.sl.wallpaper.listener;

public interface ItemListener {
    <T> void onItemSelected(T item, int index);
}
