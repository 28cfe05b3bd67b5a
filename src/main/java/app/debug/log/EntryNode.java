package app.debug.log;

import app.journey.ui.TreeAdapter;

/** A "key = value" row of the runtime info (view type 2). */
public class EntryNode extends TreeAdapter.TreeNode {

    public final String key;
    public final String value;

    public EntryNode(String key, String value) {
        super(2, key + " = " + value);
        this.key = key;
        this.value = value;
    }
}
