package app.services;

/**
 * Opens the ticket settings of a ticket shop that has no connector of its own.
 */
public interface TicketFallback {
    void openSettings();
}
