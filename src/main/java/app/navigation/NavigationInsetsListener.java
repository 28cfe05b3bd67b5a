/*
 * On every global layout, adjusts the navigation view's inset foregrounds. The top one is drawn
 * when the view sits at the very top of the screen. The bottom one is drawn only when the activity
 * view looked up by id has the same height as the navigation view and the window's navigation bar
 * colour is not fully transparent.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

import t3.e_2;

public class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout() {
        boolean sameHeight;
        boolean navigationBarVisible;
        NavigationView navigationView = this.navigationView;
        // getLocationOnScreen fills the array with x and then y, so index 1 is the view's top edge
        // on screen.
        navigationView.getLocationOnScreen(navigationView.o);
        boolean atTop = this.navigationView.o[1] == 0;
        e_2 navigationPresenter = this.navigationView.l;
        // The presenter is updated and n() is called only when the top state has changed, so
        // layouts that leave it unchanged skip that call.
        if (navigationPresenter.u != atTop) {
            navigationPresenter.u = atTop;
            navigationPresenter.n();
        }
        this.navigationView.setDrawTopInsetForeground(atTop);
        Context context = this.navigationView.getContext();
        Activity activity = null;
        // Walks down the ContextWrapper chain until it finds an Activity; if there is none, the
        // bottom foreground is left unchanged.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            } else if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        if (activity != null) {
            if (activity.findViewById(16908290).getHeight() == this.navigationView.getHeight()) {
                sameHeight = true;
            } else {
                sameHeight = false;
            }
            if (Color.alpha(activity.getWindow().getNavigationBarColor()) != 0) {
                navigationBarVisible = true;
            } else {
                navigationBarVisible = false;
            }
            this.navigationView.setDrawBottomInsetForeground(sameHeight && navigationBarVisible);
        }
    }
}
