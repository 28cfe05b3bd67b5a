/*
 * Zero-argument function that wraps the screen held by its parent StackNavigationLambda in a
 * filled screen slot each time it is invoked.
 */
package app.navigation2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import de.talnolor.app.screens.ScreenSlot;

public final class StackScreenFactory extends Lambda implements Function0 {
  public final StackNavigationLambda parent;

  @Override
  public Object invoke() {
    return new ScreenSlot.Filled(parent.screen);
  }

  public StackScreenFactory(StackNavigationLambda parent) {
    super(0);
    this.parent = parent;
  }
}
