package app.rss;

import app.api.SearchSettings;
import app.push.abo.Favorites;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Passes push events of the server answer that belong to RSS channels (by push id) on to the
 * channels: with news for a channel, the channels are refreshed. Launched in the manager's scope.
 */
public final class SaveRssPushEventsTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final RssChannelManager manager;
    public final SearchSettings pushEvents;

    public SaveRssPushEventsTask(RssChannelManager manager, SearchSettings pushEvents) {
        this.manager = manager;
        this.pushEvents = pushEvents;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        for (Object id : pushEvents.getOptions()) {
            if (pushEvents.getIndex((String) id) > 0 && manager.containsPushId((String) id)) {
                manager.refresh(Favorites.getInstance().context);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
