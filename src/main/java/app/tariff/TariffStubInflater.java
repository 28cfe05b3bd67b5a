package app.tariff;

import android.view.ViewStub;

/**
 * Adds tariff view to the ViewStub
 */
public abstract class TariffStubInflater {

    /**
     * A ViewStub can be inflated only once, so implementations get each stub once.
     */
    public abstract void inflate(ViewStub stub);
}
