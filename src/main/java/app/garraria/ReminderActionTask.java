package app.garraria;

import notification.alert.ReminderSettings;

/**
 * An action on a reminder of the push center; 0 edits it: the reminder's connection is opened as
 * its row opens it.
 */
public final class ReminderActionTask implements Runnable {
    public final PushSubscriptionFragment fragment;
    public final ReminderSettings reminder;
    public final int action;

    public ReminderActionTask(PushSubscriptionFragment fragment, ReminderSettings reminder, int action) {
        this.fragment = fragment;
        this.reminder = reminder;
        this.action = action;
    }

    @Override
    public void run() {
        fragment.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.reminderSection.callbacks.onOpenItem(reminder);
                }
            }
        });
    }
}
