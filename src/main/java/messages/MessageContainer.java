/*
 * Holds a named list of message tags and picks the tag that applies to a message. The loader adds
 * tags in XML order through a Builder.
 */
package messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.api.ConnectionMessage;

public class MessageContainer {

    public String name;
    public List<MessageTag> tags = new ArrayList<>();

    /**
     * Returns the first tag in list order whose key is in the message's tag set. It returns null
     * when the message has no tags or when no key matches, so reordering the tags can change the
     * result.
     */
    public MessageTag findTag(ConnectionMessage message) {
        Set<String> messageTags = message.getTags();
        if (messageTags == null || messageTags.isEmpty()) {
            return null;
        }

        for (MessageTag tag : tags) {
            if (messageTags.contains(tag.key)) {
                return tag;
            }
        }

        return null;
    }

    public static class Builder {

        private static final int INITIALIZING = 1;

        public MessageContainer container;

        // 1 while the container is being filled, -1 once it has been built
        public int state;

        /**
         * A null name is rejected here, so a container element without a key attribute aborts the
         * whole parse.
         */
        public Builder(String name) {
            if (name == null)
                throw new IllegalArgumentException("name must not be null");
            container = new MessageContainer();
            container.name = name;
            state = INITIALIZING;
        }
    }
}
