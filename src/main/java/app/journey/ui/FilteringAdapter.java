/*
 * Turns a model's messages into display entries. It walks the model and every nested Container
 * breadth-first and gathers each distinct non-null message wrapped in a StyledMessageWrapper, then
 * looks up each one's tag. Messages of tag type 2 are merged into one CombinedMessage, and those
 * of type 7 into another with the attr_info icon. Other tagged messages stay single and untagged
 * ones are dropped. Entries and the members of both groups are sorted by end index.
 */
package app.journey.ui;

import app.api.Container;
import app.api.ConnectionMessage;
import app.api.MessageSource;
import app.collections.CombinedMessage;
import app.collections.StyledMessageWrapper;
import messages.MessageContainer;
import messages.MessageTag;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilteringAdapter implements DataAdapter.DataSource {

    public final DateComparator comparator;

    public MessageContainer styleProvider;

    public FilteringAdapter(MessageContainer styleProvider) {
        this.comparator = new DateComparator();
        this.styleProvider = styleProvider;
    }

    public class DateComparator implements Comparator<ConnectionMessage> {

        @Override
        public int compare(ConnectionMessage lhs, ConnectionMessage rhs) {
            // Orders ascending by end index, so the entry ending first comes first.
            return lhs.getEndIndex() - rhs.getEndIndex();
        }
    }

    @Override
    public synchronized List<ConnectionMessage> load(MessageSource model) {

        List<ConnectionMessage> items = new ArrayList<>();
        if (styleProvider != null && model != null) {
            List<ConnectionMessage> messages = new ArrayList<>();
            {

                // Used as a FIFO queue, with the model first and then children in the order they
                // are met; 128 is only the starting capacity.
                ArrayDeque<MessageSource> collections = new ArrayDeque<>(128);
                collections.add(model);
                while (collections.isEmpty() == false) {
                    MessageSource c = collections.poll();
                    if (c != null) {
                        for (int i = 0; i < c.getMessageCount(); i++) {
                            if (c.getMessage(i) != null) {
                                StyledMessageWrapper v = new StyledMessageWrapper(c.getMessage(i));
                                // Duplicates, as judged by the wrapper's equals, are kept once, so
                                // a message reachable at several levels of the tree keeps only its
                                // first place.
                                if (messages.contains(v) == false) {
                                    messages.add(v);
                                }
                            }
                        }
                        if (c instanceof Container) {
                            collections.addAll(((Container) c).getItems());
                        }
                    }
                }
            }

            CombinedMessage crds = new CombinedMessage();
            CombinedMessage attributes = new CombinedMessage();
            attributes.iconName = "attr_info";

            int crdCount = 0;
            int attrCount = 0;
            for (int i = 0; i < messages.size(); i++) {
                ConnectionMessage m = messages.get(i);
                MessageTag tag = styleProvider.findTag(m);
                if (tag != null) {
                    if (2 == tag.type) {
                        crdCount++;
                        // A group entry goes into items only with its first member, so each group
                        // appears at most once; for example A(type 2), B(type 7), C(type 5) and
                        // D(type 2) give items crds, attributes and C, with crds holding A and D.
                        if (crdCount == 1) {
                            items.add(crds);
                        }
                        crds.messages.add(m);
                    } else if (7 == tag.type) {
                        attrCount++;
                        if (attrCount == 1) {
                            items.add(attributes);
                        }
                        attributes.messages.add(m);
                    } else {
                        items.add(m);
                    }
                }
            }

            if (crds.messages != null) {
                Collections.sort(crds.messages, comparator);
            }
            if (attributes.messages != null) {
                Collections.sort(attributes.messages, comparator);
            }
            Collections.sort(items, comparator);
        }
        return items;
    }
}
