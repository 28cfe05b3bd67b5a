/*
 * Header row item carrying the messages of the WellaLinHeader mapping container, built without a
 * stop. StationTableEntryList adds it only when hasMessages is true.
 */
package stationtable;

import android.content.Context;

import de.talnolor.android.stationtable.R;

import app.api.MessageSource;

import app.journey.ui.ModelAdapter;
import app.journey.ui.WellaLinHeader;

import messages.MessageMappingLoader;

public class HeaderItem implements StationTableItem {

    public final ModelAdapter<MessageSource> messages;

    /**
     * Messages come from the WellaLinHeader container and are not tied to any stop.
     */
    public HeaderItem(Context context) {
        this.messages = new WellaLinHeader<>(context, MessageMappingLoader.getInstance(context).containers.get("WellaLinHeader"), null);
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_header_message_view;
    }

    /**
     * False when the adapter is null or empty, so a header with zero messages counts as absent.
     */
    public boolean hasMessages() {
        return messages != null && messages.getCount() > 0;
    }
}
