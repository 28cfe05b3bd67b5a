/*
 * Reconstructs the StopAlertHandler's stored connection on the thread that runs it, with connect
 * and read timeouts of 10000 each, and hands the result back through updateConnection.
 */
package notification;

import app.api.Connection;
import app.loader.JourneyRequests;
import app.loader.RequestConfig;

public class ConnectionLoadTask implements Runnable {

  public final StopAlertHandler handler;

  public ConnectionLoadTask(StopAlertHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      RequestConfig config = new RequestConfig(handler.context);
      config.connectTimeout = 10000;
      config.readTimeout = 10000;

      Connection connection = JourneyRequests.reconstructJourney(handler.context, handler.connection, config, handler.new ConnectionCallback(null));
      handler.updateConnection(connection);
    } catch (Exception e) {
      // Any failure reports null, so the handler still shows its notification.
      handler.updateConnection(null);
    }
  }
}
