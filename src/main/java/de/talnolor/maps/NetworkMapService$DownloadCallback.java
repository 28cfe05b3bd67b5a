/*
 * Receives loader events for one map download and turns them into notification updates and
 * main-thread work for the service. Progress and error notifications are updated directly.
 * Listener calls and queue changes are posted to mainHandler as the CompletionNotifier,
 * ErrorNotifier and SizeUpdater runnables. size is the map's size and serves as the divisor for
 * percentages.
 */
package de.talnolor.maps;

import android.app.Notification;

import loading.LoadingListener;

import de.talnolor.data.request.RequestError;

import app.journey.ErrorMessages;
import app.livemap.NetworkMap;
import notification.IdGenerator;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class NetworkMapService$DownloadCallback implements LoadingListener {

	public final NetworkMap networkMap;
	public final int size;
	public final NetworkMapService service;

	public NetworkMapService$DownloadCallback(NetworkMapService service, int size, NetworkMap networkMap) {
		this.service = service;
		this.size = size;
		this.networkMap = networkMap;
	}

	@Override
	public void onLoadingComplete() {
		this.service.mainHandler.post(new NetworkMapService$DownloadCallback$CompletionNotifier(this));
	}

	@Override
	public void onLoadingError(RequestError code) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(code, "code");
		// Cancellations get no error notification but still reach ErrorNotifier below, so the
		// queue advances either way.
		if (code.type != RequestError.ErrorType.CANCELLED) {
			NetworkMapService networkMapService = this.service;
			int notificationId = NetworkMapService.NOTIFICATION_ID;
			NotificationCompat.Builder builder = networkMapService.createNotification(false, false);
			builder.setContentTitle(this.networkMap.getTitle(this.service));
			builder.setContentText(ErrorMessages.getErrorText(this.service, code));
			NotificationManagerCompat notifier = this.service.notifier;
			if (notifier != null) {
				// A fresh id keeps the error notification separate from the progress notification
				// posted under NOTIFICATION_ID.
				int errorId = IdGenerator.nextId();
				Notification notification = builder.build();
				notifier.notify(errorId, notification);
			}
		}

		this.service.mainHandler.post(new NetworkMapService$DownloadCallback$ErrorNotifier(this, code));
	}

	@Override
	public void onProgress(long progress) {
		// loaded amount as a percentage of the map size
		progress = progress * 100L / (long) this.size;
		NetworkMapService networkMapService = this.service;
		NotificationCompat.Builder builder = networkMapService.notificationBuilder;
		if (builder == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationBuilder");
			throw null;
		} else {
			// The percentage from the division above becomes the bar position out of 100. For
			// example, 512 loaded of 2048 gives 51200 / 2048 = 25. A size of 0 would already have
			// thrown ArithmeticException in that division.
			int percent = (int) progress;
			builder.setProgress(100, percent, false);
			networkMapService.updateNotification();
			this.service.mainHandler.post(new NetworkMapService$DownloadCallback$SizeUpdater(this, progress));
		}
	}
}
