package app.push.abo;

import java.util.List;

import de.talnolor.data.Subscription;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stores the abos of the server list (each replacing the stored one with its id), in one
 * transaction; launched in Favorites.scope.
 */
public final class ReplaceAbosTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Favorites favorites;
    public final List<Subscription> abos;

    public ReplaceAbosTask(Favorites favorites, List<Subscription> abos) {
        this.favorites = favorites;
        this.abos = abos;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        final PushAboDao dao = (PushAboDao) favorites.dao;
        dao.database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                PushAboStore.DefaultImpls.replaceAbos(dao, abos);
            }
        });
        return Unit.INSTANCE;
    }
}
