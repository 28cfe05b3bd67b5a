/*
 * Runs a PushAboService operation while holding service.lock. Mode 0 loads the abos and looks up
 * an abo name by the checksum in the first comma-separated part of the argument. It then reports
 * the list through onSubscriptionsLoaded. Any other mode reloads the abos, deletes every abo for
 * the trigger named by the argument and reports onUnsubscribed. A RequestException is reported
 * with its message, and any other exception is reported with the generic unknown-error text.
 */
package app.push;

import de.talnolor.common.R;

import app.config.RequestException;
import app.minefen.LineWebViewScreen;

public final class PushTask implements Runnable {
    public final PushAboService service;
    public final String argument;
    public final int mode;

    public PushTask(PushAboService service, String argument, int mode) {
        this.mode = mode;
        this.service = service;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            final PushAboService service = this.service;
            final String argument = this.argument;
            // The lock covers the load and the callback, so two tasks on one service run one after
            // the other.
            synchronized (service.lock) {
                try {
                    final AboList abos = service.aboList = service.loadAbos();
                    // An argument of "abc,def" looks up "abc". A null argument passes a null name.
                    final String aboName = argument != null ? abos.findIdByChecksum(argument.split(",")[0]) : null;
                    ((LineWebViewScreen.PushServiceCallback) service.listener).onSubscriptionsLoaded(service.aboList, aboName);
                } catch (RequestException e) {
                    ((LineWebViewScreen.PushServiceCallback) service.listener).onSubscribeError(e.message);
                } catch (Exception e) {
                    ((LineWebViewScreen.PushServiceCallback) service.listener).onSubscribeError(service.context.getString(R.string.haf_error_unknown));
                }
            }
            return;
        }
        default: {
            final PushAboService service = this.service;
            final String argument = this.argument;
            synchronized (service.lock) {
                try {
                    // The list is reloaded first so that deleteAbos works on the current abos.
                    service.aboList = service.loadAbos();
                    service.deleteAbos(argument);
                    ((LineWebViewScreen.PushServiceCallback) service.listener).onUnsubscribed(argument);
                } catch (RequestException e) {
                    ((LineWebViewScreen.PushServiceCallback) service.listener).onSubscribeError(e.message);
                } catch (Exception e) {
                    ((LineWebViewScreen.PushServiceCallback) service.listener).onSubscribeError(service.context.getString(R.string.haf_error_unknown));
                }
            }
            return;
        }
        }
    }
}
