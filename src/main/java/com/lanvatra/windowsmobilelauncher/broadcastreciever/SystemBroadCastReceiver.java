/*
 * Passes storage-media broadcasts on to registered listeners. A static set holds the listeners
 * that addListener and removeListener manage, and every receiver instance the system creates
 * shares it. onReceive copies the set, matches the intent action to one ISDCardListener callback,
 * and calls that callback on each copied listener that implements ISDCardListener. Listeners of
 * other IListener types stay registered but get no calls from this receiver.
 */
package com.lanvatra.windowsmobilelauncher.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanvatra.windowsmobilelauncher.interfaces.IListener;
import com.lanvatra.windowsmobilelauncher.interfaces.ISDCardListener;

import java.util.HashSet;

public class SystemBroadCastReceiver extends BroadcastReceiver{
	/**
	 * Static, so a listener registered from anywhere reaches whichever receiver instance handles
	 * the broadcast. The set has no synchronization.
	 */
	private static HashSet<IListener> listeners = new HashSet<IListener>();
	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null intent there are no callbacks; the receiver only logs a warning.
		if (intent == null) {
			Log.w("", "The intent from the BroadcastReceiver is null.");
			return;
		}
		// The callbacks run over an array copy, so a listener can add or remove itself during a
		// callback without breaking iteration over the HashSet. Such changes take effect on the
		// next broadcast.
		Object[] snapshot = listeners.toArray();
		int size = snapshot.length;
		// Every branch below calls action.equals, so the intent must carry an action.
		String action = intent.getAction();
		// The branches exclude one another: only the first matching action fires its callback, and
		// an action matching none does nothing.
		if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				// HashSet accepts null, so addListener(null) would leave a null in the copy; this
				// check skips it.
				if (listenerObj != null) {
					// Listeners that are not ISDCardListener are passed over silently, in this
					// branch and in every branch below.
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardBadRemoval();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			// A media-button action is forwarded as onSDCardButton.
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardButton();
					}
				}
			}
		}  else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardButton();
					}
				}
			}
		}  else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardButton();
					}
				}
			}
		}  else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardButton();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardButton();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_CHECKING)) {
			// Each remaining branch follows the same pattern: one media action maps to one
			// same-named ISDCardListener callback.
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardChecking();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardEject();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardMounted();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_NOFS)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardNoFS();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_REMOVED)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardRemoved();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardScannerFinshed();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
			// The scan-file action is forwarded as onSDCardScannerScaning.
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardScannerScaning();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardScannerStarted();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardShared();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardUnMountable();
					}
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			for (int i = 0; i < size; ++i) {
				Object listenerObj = snapshot[i];
				if (listenerObj != null) {
					if (listenerObj instanceof ISDCardListener) {
						((ISDCardListener) listenerObj).onSDCardUnMounted();
					}
				}
			}
		}
	}
    
	/**
	 * Adding a listener that is already registered leaves the set unchanged, so it is still called
	 * once per broadcast.
	 */
	public static void addListener(IListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removing a listener that was never added does nothing.
	 */
	public static void removeListener(IListener listener) {
		listeners.remove(listener);
	}
}
