package de.talnolor.maps;

/**
 * Main-thread step after a finished download: the download finishes as completed, so listeners
 * are told the map left the queue and the next one starts.
 */
public final class NetworkMapService$DownloadCallback$CompletionNotifier implements Runnable {

	public final NetworkMapService$DownloadCallback downloadCallback;

	public NetworkMapService$DownloadCallback$CompletionNotifier(NetworkMapService$DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	@Override
	public final void run() {
		NetworkMapService.finishDownload(this.downloadCallback.service, true);
	}
}
