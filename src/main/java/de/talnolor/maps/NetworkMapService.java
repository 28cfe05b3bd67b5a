/*
 * Runs map downloads one at a time as a foreground service. Maps wait in networkMapQueue, and
 * startNextDownload starts a downloader for the head without removing it. The DownloadCallback
 * runnables later call finishDownload, which removes the head, informs listeners and calls
 * startNextDownload again; once the queue is empty the service stops. notificationBuilder is made
 * in onCreate and must exist before updateNotification, onStartCommand or progress updates run.
 * Listeners attach through LocalBinder.
 */
package de.talnolor.maps;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import livemap.NetworkMapDownloader;

import de.talnolor.common.R;
import de.talnolor.data.request.RequestError;
import de.talnolor.main.TalnolorApp;

import app.livemap.NetworkMap;
import notification.IdGenerator;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class NetworkMapService extends Service {
   /**
    * One shared id for the progress notification, so each update replaces it instead of adding
    * another.
    */
   public static final int NOTIFICATION_ID = IdGenerator.nextId();
   public List<NetworkMapListener> listeners = new ArrayList<>();
   public final LinkedList<NetworkMap> networkMapQueue = new LinkedList<>();
   public NetworkMapDownloader downloader;
   /**
    * Counts maps finished in the current run and is reset to 0 when the queue empties; it feeds
    * the position and total in the notification text.
    */
   public int finishedCount;
   /**
    * Holds a percentage per map id for downloads in progress; SizeUpdater adds entries and
    * finishDownload removes them.
    */
   public Map<String, Integer> downloadSizes = new LinkedHashMap<>();
   public boolean downloading;
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public NotificationManagerCompat notifier;
   public NotificationCompat.Builder notificationBuilder;

   public static final void finishDownload(NetworkMapService service, boolean completed) {
      service.finishedCount++;
      service.downloading = false;
      // remove takes the head, which is the map whose download just ended, because
      // startNextDownload only peeks at it. An empty queue throws NoSuchElementException here.
      NetworkMap networkMap = service.networkMapQueue.remove();
      Map<String, Integer> sizes = service.downloadSizes;
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(networkMap, "networkMap");
      sizes.remove(networkMap.getId());
      for (NetworkMapListener listener : service.listeners) {
         listener.onSizesChanged(service.downloadSizes);
         // Only completed downloads trigger onNetworkMapRemoved; on failure each listener gets
         // only onSizesChanged.
         if (completed) {
            String id = networkMap.getId();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "networkMap.id");
            listener.onNetworkMapRemoved(id);
         }
      }
      service.startNextDownload();
   }

   public final NotificationCompat.Builder createNotification(boolean showProgress, boolean ongoing) {
      String title = getString(R.string.haf_nav_title_network_map);
      // Notification channels exist from API 26 onwards; creating a channel again with the same id
      // does not duplicate it, so this runs on every call.
      if (Build.VERSION.SDK_INT >= 26) {
         NotificationManager manager = (NotificationManager) getSystemService("notification");
         NotificationChannel channel = new NotificationChannel("talnolor-networkmaps-channel", title, 2);
         if (manager != null) {
            manager.createNotificationChannel(channel);
         }
      }
      // Callers rely on this assignment: notifier stays null until this method has run once, and
      // the notify calls skip when it is null.
      this.notifier = NotificationManagerCompat.from(this);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "talnolor-networkmaps-channel");
      builder.setPriority(1);
      // The tap intent opens TalnolorApp with EXTRA_STACK set to networkmaps, and
      // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
      PendingIntent activity = PendingIntent.getActivity(this, 10,
            new Intent("ACTION_SHOW_STACK", null, this, TalnolorApp.class).putExtra("EXTRA_STACK", "networkmaps"),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "PendingIntent.getActivit\u2026tent.FLAG_UPDATE_CURRENT)");
      builder.setContentIntent(activity);
      builder.setSmallIcon(de.talnolor.android.R.drawable.haf_push_info_icon);
      builder.setOngoing(ongoing);
      builder.setOnlyAlertOnce(true);
      if (showProgress) {
         builder.setProgress(100, 0, false);
      }
      return builder;
   }

   // downloads the head of the queue, or stops the service once the queue is empty
   public final void startNextDownload() {
      if (this.networkMapQueue.isEmpty()) {
         stopForeground(true);
         stopSelf();
         this.finishedCount = 0;
      } else {
         // Starting the service itself makes onStartCommand call startForeground, which keeps the
         // service in the foreground while the queue is worked off.
         startService(new Intent(this, NetworkMapService.class));
         // element peeks without removing, so the map stays at the head, and is counted in the
         // notification, until finishDownload removes it.
         NetworkMap networkMap = this.networkMapQueue.element();
         this.downloading = true;
         updateNotification();
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(networkMap, "networkMap");
         int size = networkMap.getSize();
         NetworkMapDownloader nextDownloader = new NetworkMapDownloader(this, new NetworkMapService$DownloadCallback(this, size, networkMap), new NetworkMapDownloadSource(networkMap));
         nextDownloader.start();
         this.downloader = nextDownloader;
      }
   }

   public final void updateNotification() {
      NotificationCompat.Builder builder = this.notificationBuilder;
      if (builder == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationBuilder");
         throw null;
      }
      NetworkMap current = kotlin.collections.CollectionsKt.firstOrNull(this.networkMapQueue);
      builder.setContentTitle(current != null ? current.getTitle(this) : null);
      Object[] args = new Object[2];
      // For example, with finishedCount 2 and three maps queued, the current one included, the
      // arguments are 3 and 5.
      args[0] = this.finishedCount + 1;
      int finished = this.finishedCount;
      args[1] = this.networkMapQueue.size() + finished;
      builder.setContentText(getString(R.string.haf_network_downloading_message, args));
      NotificationManagerCompat notifier = this.notifier;
      if (notifier != null) {
         int notificationId = NOTIFICATION_ID;
         NotificationCompat.Builder currentBuilder = this.notificationBuilder;
         if (currentBuilder == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationBuilder");
            throw null;
         }
         notifier.notify(notificationId, currentBuilder.build());
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
      return new LocalBinder();
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Built once per service instance with progress shown and ongoing set; the other methods
      // reuse and change this same builder.
      this.notificationBuilder = createNotification(true, true);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Maps still queued when the service is destroyed are released, including the head, which is
      // the map being downloaded if a download is active.
      while (!this.networkMapQueue.isEmpty()) {
         Object removed = this.networkMapQueue.remove();
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(removed, "networkMapQueue.remove()");
         ((NetworkMap) removed).release();
      }
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      int notificationId = NOTIFICATION_ID;
      NotificationCompat.Builder builder = this.notificationBuilder;
      if (builder == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationBuilder");
         throw null;
      }
      startForeground(notificationId, builder.build());
      return super.onStartCommand(intent, flags, startId);
   }

   public static final class NetworkMapDownloadSource implements NetworkMapDownloader.Source {
      public final NetworkMap networkMap;

      public NetworkMapDownloadSource(NetworkMap networkMap) {
         this.networkMap = networkMap;
      }

      @Override
      public boolean isEnabled() {
         return this.networkMap.isEnabled();
      }

      @Override
      public String getZipFileName() {
         // The zip and image names use the map's file name as their base, so a file name x gives
         // x.zip and x.png; a null file name fails the check.
         String fileName = this.networkMap.getFileName();
         kotlin.jvm.internal.Intrinsics.checkNotNull(fileName);
         return fileName + ".zip";
      }

      @Override
      public String getImageFileName() {
         String fileName = this.networkMap.getFileName();
         kotlin.jvm.internal.Intrinsics.checkNotNull(fileName);
         return fileName + ".png";
      }

      @Override
      public int getSize() {
         return this.networkMap.getSize();
      }

      @Override
      public String getZipUri() {
         String zipUri = this.networkMap.getZipUri();
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(zipUri, "networkMap.zipUri");
         return zipUri;
      }
   }

   /**
    * onBind hands this out so that bound clients can add or remove listeners on this service's
    * list.
    */
   public final class LocalBinder extends Binder {
      public final NetworkMapService owner = NetworkMapService.this;

      public void addListener(NetworkMapListener listener) {
         owner.listeners.add(listener);
      }

      public void removeListener(NetworkMapListener listener) {
         owner.listeners.remove(listener);
      }
   }

   /**
    * onSizesChanged receives the full id-to-percentage map after each progress step and each
    * finished download, onError reports a failed or cancelled download, and onNetworkMapRemoved
    * follows only a completed one.
    */
   public interface NetworkMapListener {
      void onError(RequestError error);

      void onNetworkMapRemoved(String id);

      void onSizesChanged(Map<String, Integer> sizes);
   }
}
