/*
 * Wraps one HCIIcon, with an optional HCIProduct as a text fallback, as a RouteDescriptor. The
 * constructor fixes both display texts once, while colours, type code, destination and z-index are
 * read from the icon on each call. Every icon-based getter returns 0 or null when the icon is
 * null, and equality and hashing are both handed to RouteDescriptorUtils.
 */
package app.journey;

import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIShapeType;

import app.api.RouteDescriptor;
import app.api.RouteDescriptorUtils;
import app.util.CursorColumns;

public class IconImpl implements RouteDescriptor {

  public HCIIcon icon;
  public String text;
  public String shortText;

  /**
   * The long text prefers the icon's txtS, then the product's nameS, and only then getDisplayText.
   * shortText always comes from getDisplayText, so an icon with txtS "X" and txt "Y" gives text
   * "X" and shortText "Y".
   */
  public IconImpl(HCIIcon icon, HCIProduct product)
  {
    this.icon = icon;

    if (icon != null && icon.getTxtS() != null) {
      this.text = icon.getTxtS();
    } else if (product != null && product.getNameS() != null) {
      this.text = product.getNameS();
    } else {
      this.text = getDisplayText(icon, product);
    }

    this.shortText = getDisplayText(icon, product);
  }

  @Override
  public String getShortName() {
    return this.text;
  }

  @Override
  public String getLongName() {
    return this.icon != null ? this.icon.getRes() : null;
  }

  /**
   * With no icon this returns 0, so the foreground, border and background colours are all 0 together.
   */
  @Override
  public int getForegroundColor() {
    return this.icon != null ? CursorColumns.toColor(this.icon.getFg()) : 0x00;
  }

  @Override
  public int getBorderColor() {
    return this.icon != null ? CursorColumns.toColor(this.icon.getBrd()) : 0x00;
  }

  @Override
  public int getBackgroundColor() {
    return this.icon != null ? CursorColumns.toColor(this.icon.getBg()) : 0x00;
  }

  @Override
  public int getTypeCode() {
    // 0: no icon, 1: no known shape, 2: rectangle, 3: circle, 4: resource shape
    int typeCode = 0;
    if (this.icon != null) {
      typeCode = 1;
      HCIShapeType shape = this.icon.getShp();
      if (shape != null) {
        switch (shape) {
          case C: {
            typeCode = 3;
            break;
          }

          case R: {
            typeCode = 2;
            break;
          }

          case RES: {
            typeCode = 4;
            break;
          }
          default: {
            break;
          }
        }
      }
    }
    return typeCode;
  }

  /**
   * Prefers the icon's shape resource string and otherwise uses the shape enum's string form. It
   * returns null when there is no icon or neither value is set.
   */
  @Override
  public String getDestination() {
    if (this.icon == null) {
      return null;
    }

    if (this.icon.getShpRes() != null) {
      return this.icon.getShpRes();
    } else if (this.icon.getShp() != null) {
      return this.icon.getShp().toString();
    } else {
      return null;
    }
  }

  @Override
  public int getZIndex() {
    return this.icon != null && this.icon.getZIdx() != null ? this.icon.getZIdx() : 0;
  }

  @Override
  public String getOperatorName() {
    return this.shortText;
  }

  @Override
  public int hashCode() {
    return RouteDescriptorUtils.routeHashCode(this);
  }

  /**
   * Accepts any RouteDescriptor, not only IconImpl, so an icon can compare equal to another
   * implementation that carries the same values.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof RouteDescriptor) {
      return RouteDescriptorUtils.equalRoutes(IconImpl.this, (RouteDescriptor) obj);
    } else {
      return false;
    }
  }

  /**
   * The icon's txt wins over the product name. The result is null when the icon has no txt and the
   * product is null.
   */
  public static String getDisplayText(HCIIcon icon, HCIProduct product)
  {
    String text = null;
    if (icon != null && icon.getTxt() != null) {
      text = icon.getTxt();
    } else if (product != null) {
      text = product.getName();
    }
    return text;
  }
}
