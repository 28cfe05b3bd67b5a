/*
 * Reports a push request's start, then its success or an error message.
 */
package app.push;

public interface RequestCallback {

    void onStart();

    void onSuccess();

    void onError(CharSequence errorMessage);
}
