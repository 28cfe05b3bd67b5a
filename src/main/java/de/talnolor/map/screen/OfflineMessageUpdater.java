/*
 * Shows or clears the map screen's offline notice, as a Runnable that OfflineStateListener posts
 * to the UI thread with the latest online flag. run looks up a child of the notification view by
 * the tag offline_message. When online it removes that child if it is present; when offline it
 * inflates a text notice only if none is found. In both of those branches it hides the
 * background-task and loading hints.
 */
package de.talnolor.map.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.map.R;
import de.talnolor.data.TalnolorDataTypes;

import app.format.ViewUtils;

public final class OfflineMessageUpdater implements Runnable {
   public final boolean online;
   public final OfflineStateListener listener;

   public OfflineMessageUpdater(OfflineStateListener listener, boolean online) {
      this.listener = listener;
      this.online = online;
   }

   @Override
   public final void run() {
      ViewGroup group = this.listener.holder.mapScreen.notificationView;
      // A null notificationView raises Kotlin's uninitialized-property exception instead of
      // skipping the update.
      if (group == null) {
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationView");
         throw null;
      } else {
         View offlineView = group.findViewWithTag("offline_message");
         // online removes the offline notice, offline adds it once
         if (this.online) {
            if (offlineView != null) {
               group.removeView(offlineView);
            }

            ViewUtils.hideMapHint(group, TalnolorDataTypes.MapHintType.BACKGROUND_TASK);
            ViewUtils.hideMapHint(group, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);
         } else if (offlineView == null) {
            TextView messageView = (TextView)LayoutInflater.from(this.listener.holder.mapScreen.requireContext()).inflate(R.layout.haf_view_map_notification, group, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageView, "messageView");
            // The tag is what the lookup above matches, so without it each offline event would add
            // another notice.
            messageView.setTag("offline_message");
            messageView.setText(R.string.haf_map_notification_offline);
            ViewUtils.hideMapHint(group, TalnolorDataTypes.MapHintType.BACKGROUND_TASK);
            ViewUtils.hideMapHint(group, TalnolorDataTypes.MapHintType.LOADING_INDICATOR);
            group.announceForAccessibility(messageView.getText());
            group.addView(messageView);
         }

      }
   }
}
