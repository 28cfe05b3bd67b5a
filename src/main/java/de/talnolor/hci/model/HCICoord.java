/*
 * Holds three boxed Integers x, y and z; x and y have setters, z is read-only, and each is null
 * until set.
 */
package de.talnolor.hci.model;

public class HCICoord {
    private Integer x;
    private Integer y;
    private Integer z;

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getZ() {
        return z;
    }
}
