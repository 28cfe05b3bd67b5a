package push;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import notification.alert.ReminderSettings;
import reminder.ReminderManager;

/**
 * The reminder a details screen edits (shared with the reminder settings screen of its scope):
 * commit() stores a new reminder or deletes a stored one.
 */
public class TariffViewModel extends AndroidViewModel {

    public final MutableLiveData<ReminderSettings> reminder = new MutableLiveData<>();
    public boolean newReminder;

    public TariffViewModel(Application application) {
        super(application);
    }

    public void updateReminder(ReminderSettings settings, boolean isNew) {
        newReminder = isNew;
        reminder.setValue(settings);
    }

    public void commit() {
        ReminderSettings settings = reminder.getValue();
        if (settings != null) {
            ReminderManager manager = ReminderManager.getInstance(getApplication());
            if (newReminder) {
                manager.add(settings, true, true, true);
            } else {
                manager.remove(settings);
            }
        }
        reminder.setValue(null);
    }
}
