/*
 * Runs on the main thread after a failed or cancelled download: it passes the error to every
 * registered listener, then calls finishDownload with false, which drops the map from the queue
 * and starts the next one.
 */
package de.talnolor.maps;

import de.talnolor.data.request.RequestError;

public final class NetworkMapService$DownloadCallback$ErrorNotifier implements Runnable {

	public final NetworkMapService$DownloadCallback downloadCallback;
	public final RequestError error;

	public NetworkMapService$DownloadCallback$ErrorNotifier(NetworkMapService$DownloadCallback downloadCallback, RequestError error) {
		this.downloadCallback = downloadCallback;
		this.error = error;
	}

	@Override
	public final void run() {
		for (NetworkMapService.NetworkMapListener listener : this.downloadCallback.service.listeners) {
			listener.onError(this.error);
		}

		NetworkMapService.finishDownload(this.downloadCallback.service, false);
	}
}
