/*
 * A single shared instance builds a HeartBeatController from the Context and HeartBeatComponent
 * set that the container, cast to v_2, yields.
 */
package firebase.heartbeat;

import android.content.Context;

import r4.d_2;
import r4.f_2;
import r4.v_2;

public final class HeartBeatFactory implements f_2 {

    public static final HeartBeatFactory INSTANCE = new HeartBeatFactory();

    @Override
    public Object a(d_2 container) {
        v_2 restricted = (v_2) container;
        return new HeartBeatController(restricted.a(Context.class), restricted.b(HeartBeatComponent.class));
    }
}
