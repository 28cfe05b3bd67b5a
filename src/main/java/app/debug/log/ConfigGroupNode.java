package app.debug.log;

/** The group of the runtime info's switches; its title shows as a text row. */
public class ConfigGroupNode extends TextNode {

    public ConfigGroupNode(CharSequence title) {
        super(title);
    }
}
