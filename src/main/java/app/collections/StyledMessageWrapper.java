/*
 * Wraps a ConnectionMessage and forwards every interface call, equals included, to the wrapped
 * message, adding no state of its own. The delegate is a public field that can be replaced after
 * construction, and each call reads it at the moment it runs.
 */
package app.collections;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Set;

import app.api.ConnectionMessage;

/**
 * The type Styled message wrapper.
 */
public class StyledMessageWrapper implements ConnectionMessage {
    /**
     * The Delegate.
     */
    public ConnectionMessage delegate;

    /**
     * Instantiates a new Styled message wrapper.
     *
     * @param delegate the wrapped message
     */
    public StyledMessageWrapper(ConnectionMessage delegate) {
        // No null check is made; with a null delegate every forwarded call throws
        // NullPointerException.
        this.delegate = delegate;
    }

    @Override
    public int getSeverity() {
        return this.delegate.getSeverity();
    }

    @Override
    public String getTitle() {
        return this.delegate.getTitle();
    }

    @Override
    public String getTitleAt(int index) {
        // The index is passed through unchanged, so its valid range is whatever the delegate
        // accepts.
        return this.delegate.getTitleAt(index);
    }

    @Override
    public String getText() {
        return this.delegate.getText();
    }

    @Override
    public String getTextAt(int index) {
        return this.delegate.getTextAt(index);
    }

    @Override
    public String getSummary() {
        return this.delegate.getSummary();
    }

    @Override
    public int getEndIndex() {
        return this.delegate.getEndIndex();
    }

    @Override
    public String getIconName() {
        return this.delegate.getIconName();
    }

    @Override
    public int getColor() {
        return this.delegate.getColor();
    }

    @Override
    public String getId() {
        return this.delegate.getId();
    }

    @Override
    public String getSubtitle() {
        return this.delegate.getSubtitle();
    }

    @Override
    public TalnolorDataTypes.MessageStyleType getStyleType() {
        return this.delegate.getStyleType();
    }

    @Override
    public Set<String> getTags() {
        return this.delegate.getTags();
    }

    @Override
    public boolean isImportant() {
        return this.delegate.isImportant();
    }

    @Override
    public boolean equals(Object other) {
        // The result is the delegate's answer for the given object; the wrapper's own identity is
        // never compared, so it equals whatever its delegate considers equal.
        boolean equal = this.delegate.equals(other);
        if (equal && other instanceof StyledMessageWrapper) {
            StyledMessageWrapper wrapper = (StyledMessageWrapper) other;
        }

        return equal;
    }

    @Override
    public int getPriority() {
        return this.delegate.getPriority();
    }

    @Override
    public boolean isVisible() {
        return this.delegate.isVisible();
    }
}
