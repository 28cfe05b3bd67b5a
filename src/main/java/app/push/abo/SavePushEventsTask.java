/*
 * Runs as a coroutine body that writes a batch of push events through the Favorites dao and
 * returns Unit. It never suspends, so the whole write runs on the thread of the scope it is
 * launched in.
 */
package app.push.abo;

import java.util.List;

import de.talnolor.data.PushEvent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stores push events received from the server; launched in Favorites.scope.
 */
public final class SavePushEventsTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Favorites favorites;
    public final List<PushEvent> events;

    public SavePushEventsTask(Favorites favorites, List<PushEvent> events) {
        this.favorites = favorites;
        this.events = events;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        favorites.dao.savePushEvents(events);
        return Unit.INSTANCE;
    }
}
