/*
 * Builds, once at construction, a list of connection messages from a message source passed through
 * a tag-based visibility filter. Subclasses get the context and that filtered list. The filter
 * lets the inherited load produce the messages, then removes matching ones in place. Messages that
 * have no tag stay in the list.
 */
package app.journey.ui;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import app.api.ConnectionMessage;
import app.api.MessageSource;
import messages.MessageContainer;
import messages.MessageTag;

public abstract class FilteredConnectionList<T extends MessageSource> {

    public final Context context;

    public final List<ConnectionMessage> items;

    public FilteredConnectionList(Context context, MessageContainer container, T messageSource) {
        this.context = context;
        // The list is computed only here, so later changes to the source do not reach items.
        this.items = new VisibilityFilter(container).load(messageSource);
    }

    public static class VisibilityFilter extends FilteringAdapter {

        public VisibilityFilter(MessageContainer container) {
            super(container);
        }

        @Override
        public synchronized List<ConnectionMessage> load(MessageSource model) {
            List<ConnectionMessage> messages = super.load(model);
            // Without a style provider or a model, the inherited result is returned unfiltered.
            if (this.styleProvider == null || model == null) {
                return messages;
            }

            // drop messages whose tag has a type other than 1
            Iterator<ConnectionMessage> it = messages.iterator();
            while (it.hasNext()) {
                ConnectionMessage msg = it.next();
                MessageTag tag = styleProvider.findTag(msg);
                if (tag != null && tag.type != 1) {
                    // Removing through the iterator avoids the concurrent-modification failure
                    // that removing through the list during iteration can cause.
                    it.remove();
                }
            }

            return messages;
        }
    }
}
