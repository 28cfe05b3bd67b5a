/*
 * Pairs a title with an integer sequence value.
 */
package app.api;

public class IndexedTitle {
    public int sequence;
    public String title;

    public IndexedTitle(int sequence, String title) {
        this.sequence = sequence;
        this.title = title;
    }
}
