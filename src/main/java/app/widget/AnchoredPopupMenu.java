package app.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu at a view: its menu and the listener of its items are plain fields; the listener
 * is set when the menu shows.
 */
public class AnchoredPopupMenu extends PopupMenu {
    public final Menu menu;
    public PopupMenu.OnMenuItemClickListener menuItemClickListener;

    public AnchoredPopupMenu(Context context, View anchor) {
        super(context, anchor);
        this.menu = getMenu();
    }

    @Override
    public void show() {
        setOnMenuItemClickListener(menuItemClickListener);
        super.show();
    }
}
