/*
 * Supplies the empty screen slot as a shared zero-argument function, which clears the details
 * container.
 */
package app.navigation2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import de.talnolor.app.screens.ScreenSlot;

public final class EmptyScreenFactory extends Lambda implements Function0 {
  public static final EmptyScreenFactory INSTANCE = new EmptyScreenFactory();

  @Override
  public Object invoke() {
    return ScreenSlot.Empty.INSTANCE;
  }

  public EmptyScreenFactory() {
    super(0);
  }
}
