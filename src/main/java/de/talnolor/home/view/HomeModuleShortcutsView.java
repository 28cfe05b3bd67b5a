package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.navigationactions.Home;

/**
 * The shortcuts module of the home screen: one button per navigation entry of the app (other than
 * home); a tap opens that entry.
 */
public class HomeModuleShortcutsView extends HomeModuleView {

    public MainNavigationHandler navigationHandler;

    public HomeModuleShortcutsView(Context context) {
        super(context);
        for (final NavigationAction action : NavigationActionProvider.ACTIONS) {
            if (action == Home.INSTANCE) {
                continue;
            }
            Button button = new Button(context);
            button.setText(action.getTitle());
            button.setTag(action.getTag());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationHandler.navigate(action.getTag());
                }
            });
            addView(button);
        }
    }
}
