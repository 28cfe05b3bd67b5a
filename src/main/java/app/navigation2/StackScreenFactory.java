package app.navigation2;

import app.functions.Function0;

import app.lambdas.LambdaBase;

import de.talnolor.app.screens.ScreenSlot;

public final class StackScreenFactory extends LambdaBase implements Function0 {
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
