/*
 * Records download progress on the main thread. run stores the percentage under the map's id in
 * the service's downloadSizes, then hands that whole map to each listener's onSizesChanged.
 */
package de.talnolor.maps;

import app.livemap.NetworkMap;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkMapService$DownloadCallback$SizeUpdater implements Runnable {

	public final long percent;
	public final NetworkMapService$DownloadCallback downloadCallback;

	public NetworkMapService$DownloadCallback$SizeUpdater(NetworkMapService$DownloadCallback download, long percent) {
		this.downloadCallback = download;
		this.percent = percent;
	}

	@Override
	public final void run() {
		Map<String, Integer> sizes = this.downloadCallback.service.downloadSizes;
		NetworkMap networkMap = this.downloadCallback.networkMap;
		Intrinsics.checkNotNullExpressionValue(networkMap, "networkMap");
		String id = networkMap.getId();
		Intrinsics.checkNotNullExpressionValue(id, "networkMap.id");
		// put replaces the previous percentage for the same id, so the map keeps one entry per
		// active download.
		sizes.put(id, (int) this.percent);

		for (NetworkMapService.NetworkMapListener listener : this.downloadCallback.service.listeners) {
			listener.onSizesChanged(this.downloadCallback.service.downloadSizes);
		}

	}
}
