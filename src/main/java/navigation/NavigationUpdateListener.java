/*
 * Single callback that receives a BaseNavigationManager on each update.
 */
package navigation;

import guidance.BaseNavigationManager;

public interface NavigationUpdateListener {

  void onUpdate(BaseNavigationManager manager);
}
