package direction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.journey.ui.ChangeObserver;
import app.request2.RequestConfig;

/** Shows the direction of a station board request in a text view and its container. */
public class DirectionViewBuilder {
    public final Context context;

    public DirectionViewBuilder(Context context) {
        this.context = context;
    }

    public void bind(LifecycleOwner owner, LiveData<RequestConfig> request, TextView text, View container) {
        request.observe(owner, new ChangeObserver(this, text, container));
    }
}
