package app.maps;

import de.talnolor.maps.ShapeStyle;

public final class ShapeStyleOrdinals {
		// Case numbers for switches over ShapeStyle, indexed by ordinal
		public static final int[] SHAPE_STYLE = new int[ShapeStyle.values().length];

		static {
			// Styles not listed here keep case number 0, the array default.
			SHAPE_STYLE[ShapeStyle.DOTTED_STROKED.ordinal()] = 1;
			SHAPE_STYLE[ShapeStyle.DASHED_STROKED.ordinal()] = 2;
		}
	}
