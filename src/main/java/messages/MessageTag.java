/*
 * Pairs a tag key with an integer type; the one-argument constructor starts the type at 0.
 */
package messages;

public class MessageTag {

    public String key;
    public int type;

    public MessageTag(String key) {
        this.key = key;
        this.type = 0;
    }

    public MessageTag(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
