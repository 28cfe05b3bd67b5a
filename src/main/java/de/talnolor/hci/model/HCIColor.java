/*
 * Four int fields r, g, b and a, read-only here and 0 when never assigned.
 */
package de.talnolor.hci.model;

public class HCIColor {
    private int r;
    private int g;
    private int b;
    private int a;

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getA() {
        return a;
    }
}
