package app.notification.push;

import androidx.lifecycle.ViewModel;

/** The push state of a screen's scope; the journey details make sure it exists. */
public class PushStateViewModel extends ViewModel {
}
