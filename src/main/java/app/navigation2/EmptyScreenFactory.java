package app.navigation2;

import app.functions.Function0;

import app.lambdas.LambdaBase;

import de.talnolor.app.screens.ScreenSlot;

public final class EmptyScreenFactory extends LambdaBase implements Function0 {
  public static final EmptyScreenFactory INSTANCE = new EmptyScreenFactory();

  @Override
  public Object invoke() {
    return ScreenSlot.Empty.INSTANCE;
  }

  public EmptyScreenFactory() {
    super(0);
  }
}
