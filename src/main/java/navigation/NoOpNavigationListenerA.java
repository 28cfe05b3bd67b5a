/*
 * RequestCallback whose start, success and error callbacks all do nothing; the controller passed
 * to its constructor is not kept.
 */
package navigation;

import app.push.RequestCallback;

public class NoOpNavigationListenerA implements RequestCallback
{

    public NoOpNavigationListenerA(NavigationController argController)
    {

    }

    @Override
    public void onStart()
    {
        // NOOP
    }

    @Override
    public void onSuccess()
    {
        // NOOP
    }

    @Override
    public void onError(CharSequence argError)
    {
        // NOOP
    }
}
