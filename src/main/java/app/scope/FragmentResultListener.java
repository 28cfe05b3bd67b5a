package app.scope;

import android.os.Bundle;

/** Receives a result handed between screens under a request key (see FragmentResultManager). */
public interface FragmentResultListener {
    void onFragmentResult(String requestKey, Bundle result);
}
