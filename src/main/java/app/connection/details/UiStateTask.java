/*
 * Applies a loading state to the request fragment: code 0 forwards it to the actions handler, and
 * any other code enables the take-me-home, clear-input, options and my-train items only when not
 * loading, then redraws the options menu if an activity is attached.
 */
package app.connection.details;

public final class UiStateTask implements Runnable {

    public final int action;

    public final ConnectionRequestFragment owner;
    public final boolean loading;

    public UiStateTask(ConnectionRequestFragment owner, boolean b, int i) {
        action = i;
        this.owner = owner;
        this.loading = b;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                owner.actionsHandler.setLoading(loading);
                return;
            default:
                // Each item may be null, for example before the menu exists, so each is checked
                // separately.
                if (owner.takeMeHomeItem != null) {
                    owner.takeMeHomeItem.setEnabled(!loading);
                }
                if (owner.clearInputItem != null) {
                    owner.clearInputItem.setEnabled(!loading);
                }
                if (owner.optionsItem != null) {
                    owner.optionsItem.setEnabled(!loading);
                }
                if (owner.myTrainItem != null) {
                    owner.myTrainItem.setEnabled(!loading);
                }
                if (owner.getActivity() != null) {
                    owner.getActivity().invalidateOptionsMenu();
                }
                return;
        }
    }
}
