package app.debug.log;

import app.journey.ui.TreeAdapter;

/** A row of plain text (view type 0), e.g. a group title of the runtime info. */
public class TextNode extends TreeAdapter.TreeNode {

    public final CharSequence text;

    public TextNode(CharSequence text) {
        super(0, text);
        this.text = text;
    }
}
