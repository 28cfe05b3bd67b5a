/*
 * A list filter with three shared instances. Kind 0 accepts items whose data is a JourneyRequest,
 * and kind 1 accepts favorite ConnectionItems. Any other kind accepts items that are not marked.
 */
package app.favorites;

import app.connectionservice.JourneyRequest;

public final class ConnectionPredicate implements ConnectionList.Filter {

    public static final ConnectionPredicate connectionFilter = new ConnectionPredicate(0);
    public static final ConnectionPredicate favoriteFilter = new ConnectionPredicate(1);
    /**
     * Kind 2 falls to the default branch, which rejects marked items.
     */
    public static final ConnectionPredicate activeFilter = new ConnectionPredicate(2);

    public final int kind;

    public ConnectionPredicate(final int kind) {
        this.kind = kind;
    }


    @Override
    public final boolean accept(StoreResult t) {
        boolean result = true;
        switch (kind) {
            case 0:
                return t.getData() instanceof JourneyRequest;
            case 1:
                if (!(t instanceof ConnectionItem) || !((ConnectionItem)t).isFavorite()) {
                    result = false;
                }

                return result;
            default:
                if (t.isMarked()) {
                    result = false;
                }

                return result;
        }
    }
}
