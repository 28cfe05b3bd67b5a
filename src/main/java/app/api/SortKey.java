/*
 * A sort key ordered by priority alone, in ascending order. toKeyString joins major, minor and
 * priority with commas, so major 2, minor 5 and priority 1 give "2,5,1".
 */
package app.api;

public class SortKey implements Comparable {
    public final int major;
    public final int minor;
    public final int priority;
    public final String code;
    public final String label;

    public SortKey(String title, int priority, String label, String code, int c, int major, int minor) {
        this.priority = priority;
        this.label = label;
        this.code = code;
        this.major = major;
        this.minor = minor;
    }

    public String toKeyString() {
        return major + "," + minor + "," + priority;
    }

    @Override
    public int compareTo(Object obj) {
        SortKey k = (SortKey) obj;
        return priority - k.priority;
    }
}
