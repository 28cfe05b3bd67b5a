/*
 * Indexed access to connection messages: a count and a getter by position.
 */
package app.api;

public interface MessageSource {
    int getMessageCount();

    ConnectionMessage getMessage(int index);
}
