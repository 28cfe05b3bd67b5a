/*
 * A polyline shape for the map: its points are held in a PointList, with background and foreground
 * colours, and width, style, highlight and z-index can be changed through MapShape. The GeoPoint
 * and List constructors only wrap their argument in a PointList before delegating. Until a setter
 * changes them, the defaults are SOLID_STROKED style, z-index 0, width 0 and no highlight.
 */
package de.talnolor.maps;

import de.talnolor.data.GeoPoint;

import java.util.List;

import app.api.PointList;

public class MapLine implements MapShape {
   public PointList line;
   public int colorBg;
   public int colorFg;
   public float width;
   public ShapeStyle style = ShapeStyle.SOLID_STROKED;
   public boolean highlight;
   public int zIndex = 0;

   public MapLine(PointList line, int colorBg, int colorFg) {
      this.line = line;
      this.colorBg = colorBg;
      this.colorFg = colorFg;
   }

   public MapLine(GeoPoint point, int colorBg, int colorFg) {
      this(new PointList(point), colorBg, colorFg);
   }

   public MapLine(List<GeoPoint> points, int colorBg, int colorFg) {
      this(new PointList(points), colorBg, colorFg);
   }

   @Override
   public int getColorBg() {
      return this.colorBg;
   }

   @Override
   public int getColorFg() {
      return this.colorFg;
   }

   @Override
   public boolean getHighlight() {
      return this.highlight;
   }

   public PointList getLine() {
      return this.line;
   }

   /**
    * Reads the points of whatever PointList is assigned to line at call time.
    */
   public List<GeoPoint> getLineAsList() {
      return this.line.points;
   }

   @Override
   public ShapeStyle getStyle() {
      return this.style;
   }

   @Override
   public float getWidth() {
      return this.width;
   }

   @Override
   public int getZIndex() {
      return this.zIndex;
   }

   @Override
   public void setHighlight(boolean highlight) {
      this.highlight = highlight;
   }

   @Override
   public void setStyle(ShapeStyle style) {
      this.style = style;
   }

   @Override
   public void setWidth(float width) {
      this.width = width;
   }

   @Override
   public void setZIndex(int zIndex) {
      this.zIndex = zIndex;
   }
}
