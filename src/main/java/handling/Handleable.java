/*
 * Holds a handled flag; setHandled only ever sets it to true.
 */
package handling;

public abstract class Handleable {
  public boolean handled;

  public boolean isHandled() {
    return handled;
  }

  public void setHandled() {
    handled = true;
  }
}
