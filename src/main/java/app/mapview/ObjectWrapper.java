/*
 * Binder interface under the "com.google.android.gms.dynamic.IObjectWrapper" descriptor.
 * asInterface gives null for a null binder, the in-process object when the binder holds a local
 * implementation of this type, and a Proxy in every other case.
 */
package app.mapview;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import binderproxy.BaseProxy;
import binderstub.BaseStub;

public interface ObjectWrapper extends IInterface
{

    class Stub extends BaseStub implements ObjectWrapper
    {

        public Stub()
        {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @RecentlyNonNull
        public static ObjectWrapper asInterface(@RecentlyNonNull IBinder paramIBinder)
        {
            if(paramIBinder == null)
            {
                return null;
            }
            IInterface iInterface = paramIBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if(iInterface instanceof ObjectWrapper)
            {
                return (ObjectWrapper)iInterface;
            }
            // No local implementation, so talk to the binder through a proxy
            return new Proxy(paramIBinder);
        }

        public static final class Proxy extends BaseProxy implements ObjectWrapper
        {
            public Proxy(IBinder binder)
            {
                super(binder, "com.google.android.gms.dynamic.IObjectWrapper", 1);
            }
        }
    }
}
