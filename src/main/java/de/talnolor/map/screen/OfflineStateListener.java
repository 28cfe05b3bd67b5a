package de.talnolor.map.screen;

import de.talnolor.utils.AppUtils;

import eg.l_2;

import fg.k_2;

import java.util.Objects;

import vf.r_2;

/**
 * Receives the online flag and hands the notice update to the UI thread.
 */
public final class OfflineStateListener extends k_2 implements l_2 {

	public final MapScreenRef holder;

	public OfflineStateListener(MapScreenRef holder) {
		super(1);
		this.holder = holder;
	}

	@Override
	public Object m(Object value) {
		boolean online = (Boolean) value;
		MapScreen screen = this.holder.mapScreen;
		OfflineMessageUpdater updater = new OfflineMessageUpdater(this, online);
		MapScreen.Companion companion = MapScreen.COMPANION;
		// A null map screen fails here, before any update is posted.
		Objects.requireNonNull(screen);
		AppUtils.runOnUiThread(updater);
		return r_2.a;
	}
}
