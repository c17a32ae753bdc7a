package com.lanvatra.windowsmobilelauncher.interfaces;

/**
 * Marker for listeners that SystemBroadCastReceiver keeps.
 */
public interface IListener {
}
