package app.reminder;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import notification.alert.ReminderSettings;
import reminder.ReminderManager;

/** The reminders of the push center's reminder section; refresh() reads them again from the ReminderManager. */
public class ReminderListState {
    public final Context context;
    public final MutableLiveData<List<ReminderSettings>> list;

    public ReminderListState(Context context, MutableLiveData<List<ReminderSettings>> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh() {
        list.postValue(new ArrayList<>(ReminderManager.getInstance(context).getReminders()));
    }
}
