/*
 * Message source reporting 0 messages and null for any index; connection, section and list
 * placeholders extend it.
 */
package placeholder;

import app.api.ConnectionMessage;
import app.api.MessageSource;

public class PlaceholderMessages implements MessageSource {

	@Override public ConnectionMessage getMessage(int index) { return null; }

	@Override
	public int getMessageCount() {
		return 0;
	}
}
