package app.viewmodel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * View models shared by the screens of a named scope: a screen keeps its scope name in its
 * arguments ("ScopedViewModels.scopeName"), and screens it opens get that name to reach the same
 * view models. The scopes live as long as the activity.
 */
public final class ScopedViewModels {

    public static final String ARG_SCOPE_NAME = "ScopedViewModels.scopeName";

    /** The view model stores of the scopes of one activity. */
    public static final class Scopes extends ViewModel {
        public final Map<String, ViewModelStore> stores = new HashMap<>();

        @Override
        protected void onCleared() {
            for (ViewModelStore store : stores.values()) {
                store.clear();
            }
            stores.clear();
        }
    }

    private ScopedViewModels() {
    }

    /** The scope name of the screen: the one it was given, else a new one kept in its arguments. */
    public static String getScopeName(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        String name = args.getString(ARG_SCOPE_NAME);
        if (name == null) {
            name = UUID.randomUUID().toString();
            args.putString(ARG_SCOPE_NAME, name);
        }
        return name;
    }

    /** View models of the screen's own scope. */
    public static ViewModelProvider of(Fragment fragment) {
        return scopedProvider(fragment.requireActivity(), fragment, getScopeName(fragment), null, 0);
    }

    /** View models of the named scope (application view models get the activity's application). */
    public static ViewModelProvider scopedProvider(FragmentActivity activity, Fragment fragment, String scopeName, ViewModelProvider.Factory factory, int flags) {
        Scopes scopes = new ViewModelProvider(activity).get(Scopes.class);
        ViewModelStore store = scopes.stores.get(scopeName);
        if (store == null) {
            store = new ViewModelStore();
            scopes.stores.put(scopeName, store);
        }
        return new ViewModelProvider(store, factory != null ? factory
                : ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }

    /** View models of the screen's own scope (the same as of). */
    public static ViewModelProvider getProvider(Fragment fragment) {
        return of(fragment);
    }

    /** View models of the named scope, with the activity's default factory. */
    public static ViewModelProvider createProvider(FragmentActivity activity, Fragment fragment, String scopeName) {
        return scopedProvider(activity, fragment, scopeName, null, 0);
    }

    /** The view model store of the fragment's own scope. */
    public static ViewModelStore getStore(Fragment fragment, FragmentActivity activity) {
        Scopes scopes = new ViewModelProvider(activity).get(Scopes.class);
        String scopeName = getScopeName(fragment);
        ViewModelStore store = scopes.stores.get(scopeName);
        if (store == null) {
            store = new ViewModelStore();
            scopes.stores.put(scopeName, store);
        }
        return store;
    }
}
