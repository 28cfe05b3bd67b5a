/*
 * Turns an online/offline Boolean into a UI update: invoke unboxes the value, wraps it in an
 * OfflineMessageUpdater and hands that to AppUtils.runOnUiThread, then returns Unit.
 */
package de.talnolor.map.screen;

import de.talnolor.utils.AppUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.Objects;

import kotlin.Unit;

public final class OfflineStateListener extends Lambda implements Function1 {

	public final MapScreenRef holder;

	public OfflineStateListener(MapScreenRef holder) {
		super(1);
		this.holder = holder;
	}

	@Override
	public Object invoke(Object value) {
		boolean online = (Boolean) value;
		MapScreen screen = this.holder.mapScreen;
		OfflineMessageUpdater updater = new OfflineMessageUpdater(this, online);
		MapScreen.Companion companion = MapScreen.COMPANION;
		// This throws a NullPointerException if the holder has no map screen yet, before anything
		// is posted.
		Objects.requireNonNull(screen);
		AppUtils.runOnUiThread(updater);
		return Unit.INSTANCE;
	}
}
