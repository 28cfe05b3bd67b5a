package app.pushmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared by the screens of the activity: whether the push center is shown as a tab of
 * another screen (then that screen offers adding subscriptions).
 */
public class SharedViewModel extends ViewModel {
    public final MutableLiveData<Boolean> tabbed = new MutableLiveData<>(false);
}
