/*
 * One Function whose behavior is chosen by the constructor used. Kind 0 filters and sorts a list
 * through a ConnectionList, kind 1 maps a RequestConfig to its start location's name, and kind 2
 * formats a subscription text through a LineSubscription. ConnectionList passes itself as kind 0
 * to Transformations.map.
 */
package app.favorites;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;

import app.garraria.LineSubscription;
import app.request.RequestParams;
import app.request2.RequestConfig;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.Subscription;

import java.util.List;

public final class ConnectionFunction implements Function {

    public final int kind;
    public final Object target;

    public ConnectionFunction(Object state) {
        // For kind 1, apply does not read the stored target.
        this.kind = 1;
        this.target = state;
    }

    public ConnectionFunction(LineSubscription subscription) {
        this.kind = 2;
        this.target = subscription;
    }

    public ConnectionFunction(ConnectionList table) {
        this.kind = 0;
        this.target = table;
    }


    @Override
    public final Object apply(final Object input) {
        switch (kind) {
            case 0:
                return ((ConnectionList)target).filterAndSort((List)input);
            case 1:
                {
                    // The input is cast to RequestConfig; a null input gives null.
                    RequestParams request = (RequestConfig) input;
                    if (request != null) {
                        Location start = request.startLocation;
                        // The name is returned only for a start location of type 1 or when
                        // MainConfig allows location names; otherwise the result is null.
                        if (start != null && (start.getType() == 1 || MainConfig.current.isLocationNameShown())) {
                            return request.startLocation.getName();
                        }
                    }
                    return null;
                }
            default:
                {
                    Fragment fragment = (LineSubscription) target;
                    Subscription subscription = (Subscription) input;
                    // The LineSubscription acts as the Fragment whose getString puts the
                    // subscription's part description into the resource string.
                    return fragment.getString(R.string.haf_connection_subscription_sub_negative, subscription.getPartDescription());
                }
        }
    }
}
