package app.navigation2;

import app.functions.Function1;

import app.lambdas.LambdaBase;

import app.maputil.ParameterChecks;

import app.screen.ContainerSelection;

import app.ui.BaseScreen;

import app.units.UnitValue;

import de.talnolor.app.menu.navigationactions.StackNavigationAction;

public final class StackNavigationLambda extends LambdaBase implements Function1<ContainerSelection, UnitValue> {
  public final StackNavigationAction action;

  public final BaseScreen screen;

  @Override
  public UnitValue invoke(ContainerSelection receiver) {
    ParameterChecks.throwNpeIfNullParam(receiver, "$receiver");
    receiver.putMain(new StackScreenFactory(this));

    if (action.clearsDetails()) {
      receiver.putDetails(EmptyScreenFactory.INSTANCE);
    }
    return UnitValue.INSTANCE;
  }

  public StackNavigationLambda(StackNavigationAction action, BaseScreen screen) {
    super(1);
    this.action = action;
    this.screen = screen;
  }
}
