/*
 * A one-argument Kotlin function that tests a LifecycleOwner against the scope held by host, using
 * CursorColumns.matches, and returns the result as a Boolean.
 */
package app.scope;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.dataflow.ScopedViewModelHost;
import de.talnolor.app.dataflow.ScopedViewModelHost$Scope;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.util.CursorColumns;

public final class LifecycleOwnerPredicate extends Lambda implements Function1 {
    public final ScopedViewModelHost$Scope host;
    public final String $tag;

    public LifecycleOwnerPredicate(ScopedViewModelHost$Scope host, String str, ScopedViewModelHost.Entry entry) {
        // Declares the lambda's arity as one argument.
        super(1);
        this.host = host;
        this.$tag = str;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a LifecycleOwner fails here with ClassCastException.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        boolean matches = CursorColumns.matches(lifecycleOwner, this.host.val$scope);
        if (matches) {
            lifecycleOwner.toString();
        }
        return Boolean.valueOf(matches);
    }
}
