/*
 * Declares thirteen callbacks, none of which takes an argument. An implementer must supply all of
 * them; FileExplorerActivity does so by reloading its folder in each one.
 */
package com.lanvatra.windowsmobilelauncher.interfaces;

/**
 * Media broadcasts, one callback per action that SystemBroadCastReceiver relays.
 */
public interface ISDCardListener extends IListener {
	public void onSDCardBadRemoval();

	public void onSDCardButton();

	public void onSDCardChecking();

	public void onSDCardEject();

	public void onSDCardMounted();

	public void onSDCardNoFS();

	public void onSDCardRemoved();

	public void onSDCardScannerFinshed();

	public void onSDCardScannerScaning();

	public void onSDCardScannerStarted();

	public void onSDCardShared();

	public void onSDCardUnMountable();

	public void onSDCardUnMounted();
}
