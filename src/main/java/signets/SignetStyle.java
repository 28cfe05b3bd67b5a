/*
 * Holds the settings a product signet is drawn with in a mutable Builder whose public fields
 * callers read and write directly. The outer class cannot be instantiated and only groups the
 * Builder.
 */
package signets;

import android.content.Context;

/**
 * How a product signet (the coloured line badge) is drawn.
 */
public final class SignetStyle {

    private SignetStyle() {
    }

    public static class Builder {
        public final Context context;
        public int color;
        public int productCode;
        public int iconResId;
        /** The text on the signet; null shows the spanned text. */
        public String text;
        public boolean boldText;
        public int paddingStart;
        public int paddingEnd;
        public int paddingTop;
        public int paddingBottom;

        public Builder(Context context) {
            this.context = context;
            // Default paddings scale with screen density. At density 2.0, start and end get 8 px
            // and top and bottom get 4 px. The int cast truncates, so density 1.5 gives 6 and 3.
            float density = context.getResources().getDisplayMetrics().density;
            paddingStart = paddingEnd = (int) (4 * density);
            paddingTop = paddingBottom = (int) (2 * density);
        }

        public Builder setProduct(int color, int productCode, int iconResId) {
            this.color = color;
            this.productCode = productCode;
            this.iconResId = iconResId;
            return this;
        }
    }
}
