/*
 * Applies a stack navigation action to a container selection. The main slot gets a factory that
 * yields the stored screen, and the details slot is emptied when the action clears details. A null
 * receiver throws.
 */
package app.navigation2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.maputil.ParameterChecks;

import app.screen.ContainerSelection;

import app.base.BaseScreen;

import kotlin.Unit;

import de.talnolor.app.menu.navigationactions.StackNavigationAction;

public final class StackNavigationLambda extends Lambda implements Function1<ContainerSelection, Unit> {
  public final StackNavigationAction action;

  public final BaseScreen screen;

  @Override
  public Unit invoke(ContainerSelection receiver) {
    ParameterChecks.throwNpeIfNullParam(receiver, "$receiver");
    receiver.putMain(new StackScreenFactory(this));

    if (action.clearsDetails()) {
      receiver.putDetails(EmptyScreenFactory.INSTANCE);
    }
    return Unit.INSTANCE;
  }

  public StackNavigationLambda(StackNavigationAction action, BaseScreen screen) {
    super(1);
    this.action = action;
    this.screen = screen;
  }
}
