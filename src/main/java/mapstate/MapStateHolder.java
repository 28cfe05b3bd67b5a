/*
 * Holds map display state. markDirty, setState and setLoading each call the callback after writing
 * their field, so the observer sees the new value. setState stamps the time only for states other
 * than NONE, which keeps the time of the last non-NONE state. cancel and release only mark the
 * holder dirty. The listener is held through a WeakReference.
 */
package mapstate;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapData;

import app.maps.tiles.ZoomMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.lang.ref.WeakReference;

public final class MapStateHolder {
    public final Function0<Unit> callback;
    public ZoomMode state;
    public long timestamp;
    public MapData mapData;
    public WeakReference<Function2<MapViewModel, MapStateHolder, Unit>> listener;
    public boolean dirty;
    public boolean loading;

    public MapStateHolder(Function0<Unit> callback) {
        this.callback = callback;
        this.state = ZoomMode.NONE;
    }

    public final void markDirty() {
        this.dirty = true;
        this.callback.invoke();
    }

    public final void setState(ZoomMode state) {
        this.state = state;
        if (state != ZoomMode.NONE) {
            this.timestamp = System.currentTimeMillis();
        }
        this.callback.invoke();
    }

    public final void setLoading(boolean value) {
        this.loading = value;
        this.callback.invoke();
    }

    /** Takes the state off the map: the map drops dirty states. */
    public final void cancel() {
        markDirty();
    }

    /** Same as cancel: the caller no longer shows this state. */
    public final void release() {
        markDirty();
    }
}
