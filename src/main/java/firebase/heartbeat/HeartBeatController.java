/*
 * Records a daily heartbeat for a caller's tag and for the shared fire-global tag, and folds both
 * results into one code. HeartBeatStorage.recordHeartBeat returns true only when the tag has no
 * stored timestamp or its stored one formats to another day.
 */
package firebase.heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import a5.b_2;
import r4.e_2;
import r4.p_2;

public class HeartBeatController implements PushAbo {

    public static final int NONE = 0;
    public b_2<HeartBeatStorage> storageProvider;
    private static final int NO_HEARTBEAT = 1;
    private static final int SDK_HEARTBEAT = 2;
    private static final int GLOBAL_HEARTBEAT = 3;
    private static final int COMBINED_HEARTBEAT = 4;

    public HeartBeatController(Context context, Set<HeartBeatComponent> _ignored) {
        p_2<HeartBeatStorage> lazyStorage = new p_2<>(new e_2(context));
        new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), RejectedHeartBeatHandler.INSTANCE);
        storageProvider = lazyStorage;
    }

    // Records today's heartbeat for the given tag and globally; the code tells which of them were new
    @Override
    public int getHeartBeatCode(String tag) {
        // One timestamp serves both records, so both compare against the same day.
        long currentTimeMillis = System.currentTimeMillis();
        boolean sdkRecorded = storageProvider.a().recordHeartBeat(tag, currentTimeMillis);
        boolean globalRecorded;
        HeartBeatStorage storage = storageProvider.a();
        synchronized (storage) {
            globalRecorded = storage.recordHeartBeat("fire-global", currentTimeMillis);
        }
        // Both new gives COMBINED_HEARTBEAT 4, only the global one GLOBAL_HEARTBEAT 3, only the
        // tag SDK_HEARTBEAT 2, neither NO_HEARTBEAT 1; a tag first seen today after the global
        // record exists gives 2.
        return (!sdkRecorded || !globalRecorded) ? globalRecorded ? GLOBAL_HEARTBEAT : sdkRecorded ? SDK_HEARTBEAT : NO_HEARTBEAT : COMBINED_HEARTBEAT;
    }
}
