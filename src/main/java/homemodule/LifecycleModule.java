package homemodule;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

/**
 * A home module that needs the home screen's fragments and lifecycle (e.g. for pages).
 */
public interface LifecycleModule {

    void bind(FragmentManager fragmentManager, LifecycleOwner lifecycleOwner);
}
