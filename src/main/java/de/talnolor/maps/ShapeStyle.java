package de.talnolor.maps;

/**
 * How a shape's line is drawn.
 */
public enum ShapeStyle {
    SOLID_STROKED,
    DOTTED_STROKED,
    DASHED_STROKED
}
