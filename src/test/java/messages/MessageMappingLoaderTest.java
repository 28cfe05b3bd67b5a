/*
 * Checks, under Robolectric with the real application, that MessageMappingLoader reads named
 * containers from the app's mapping and that a container's findTag returns the tag matching one of
 * a message's tags, or null. The second test builds a container by hand to show that tags are
 * tried in the container's list order, not in the message's tag order.
 */
package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.collections.Message;

@RunWith(RobolectricTestRunner.class)
public class MessageMappingLoaderTest {

    @Test
    public void readsTheAppMappingAndFindsAMessagesTagOrNone() {
        MessageMappingLoader loader = new MessageMappingLoader(RuntimeEnvironment.getApplication());

        MessageContainer header = loader.getContainer("ConnectionDetailsHeader");
        assertNotNull(header);
        MessageTag tag = header.findTag(new Message.Builder().addTag("unrelated").addTag("ConnectionDetailsHeader").build());
        assertEquals("ConnectionDetailsHeader", tag.key);
        assertEquals(2, tag.type); // <format>combined</format>
        // format texts map to their types: icon 1, short 4
        assertEquals(1, loader.getContainer("JourneyDetailsLocation").tags.get(0).type);
        assertEquals(4, loader.getContainer("WellaLinHeaderInfo").tags.get(0).type);

        // misses: no matching tag, no tags, no such container
        MessageContainer lineInfo = loader.getContainer("LineInfo");
        assertNull(lineInfo.findTag(new Message.Builder().addTag("unrelated").build()));
        // A message with no tags at all also yields null rather than an error.
        assertNull(lineInfo.findTag(new Message.Builder().build()));
        // An unknown container name gives null, not an empty container.
        assertNull(loader.getContainer("NoSuchContainer"));
    }

    @Test
    public void firstTagInListOrderWins() {
        // The container is taken straight from its builder's field, so tags can be added to its
        // list by hand.
        MessageContainer container = new MessageContainer.Builder("c").container;
        MessageTag first = new MessageTag("a", 3);
        container.tags.add(first);
        container.tags.add(new MessageTag("b", 4));
        // The message lists b before a, yet the a tag wins because it comes first in
        // container.tags; assertSame also proves the very same object is returned.
        assertSame(first, container.findTag(new Message.Builder().addTag("b").addTag("a").build()));
    }
}
