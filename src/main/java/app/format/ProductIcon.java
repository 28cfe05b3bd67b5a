package app.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.api.JourneySection;
import app.api.RouteDescriptor;
import app.collections.ProductInfo2;
import de.talnolor.common.R;
import de.talnolor.data.Product;
import de.talnolor.utils.GraphicUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Resolves drawable and color resources for a product by name, built from its product key, with a
 * fallback to the default key.
 */
public class ProductIcon {

    // the context
    public final Context context;

    // model for this ProductIcon
    public RouteDescriptor product;

    // version of the product key that is internally used for resource lookup
    public String productKey;

    /**
     * True when no key is set. Drawable lookups then return 0 or null without searching.
     */
    public boolean noKey;

    public Integer cachedColor;

    /**
     * Creates a ProductIcon for the icon of the given product.
     */
    public ProductIcon(Context context, Product p) {
        this.context = context;
        initModel(p.getIcon());
    }

    /**
     * Creates a ProductIcon based on the given model.
     * <p>
     * Will never result in an exception, but might result in a null-image.
     */
    public ProductIcon(Context context, RouteDescriptor product) {
        this.context = context;
        if (product != null) {
            this.product = product;
        } else {
            // A null model is replaced by an empty ProductInfo2, so the getters never dereference
            // null.
            this.product = new ProductInfo2();
        }
        setProductKey(this.product.getLongName());
    }

    /**
     * Creates a ProductIcon based on the icon of the given section.
     */
    public ProductIcon(Context context, JourneySection s) {
        this.context = context;
        initModel(s.getIcon());
    }

    /**
     * Creates a ProductIcon for the given product key.
     * <p>
     * For example, product "S" is resolved to the drawable haf_s, and if that does not exist,
     * to haf_ followed by the default product key.
     */
    public ProductIcon(Context context, String productKey) {
        this.context = context;
        // initModel(null) runs first so that product is non-null. The explicit key then overrides
        // any key taken from the model's name.
        initModel(null);
        setProductKey(productKey);
    }

    /**
     * @return the name from the model.
     */
    public String getName() {
        return product.getDestination();
    }

    /**
     * @return the icon resource ID of the model.
     */
    public int getIconResId() {
        return getDrawableResId();
    }

    /**
     * @return the drawable resource ID, or 0 if there is none.
     */
    public int getDrawableResId() {
        return noKey ? 0 : findResourceId("drawable", getCandidateNames(false));
    }

    /**
     * @return the drawable resource ID preferring the map variants, or 0 if there is none.
     */
    public int getFallbackResId() {
        return noKey ? 0 : findResourceId("drawable", getCandidateNames(true));
    }

    /**
     * @return the product code of the model.
     */
    public int getProductCode() {
        return product.getTypeCode();
    }

    /**
     * @return the color for this product icon.
     */
    public int getColor() {
        // A model color of 0 counts as unset, and the color resource with the first matching
        // candidate name is used instead.
        if (product.getBackgroundColor() != 0) {
            return product.getBackgroundColor();
        } else {
            int colorResId = findResourceId("color", getCandidateNames(false));
            return context.getColor(colorResId);
        }
    }

    /**
     * @return the drawable, or null if there is none.
     */
    public Drawable getDrawable() {
        if (noKey) {
            return null;
        }
        Drawable drawable = null;
        int resId = findResourceId("drawable", getCandidateNames(false));
        if (resId != 0) {
            drawable = GraphicUtils.toDrawable(context.getDrawable(resId));
        }
        return drawable;
    }

    /**
     * @param maxHeight the maximum height in pixels. The bitmap height will never exceed
     * this parameter.
     * @return the image, or null if there is none.
     */
    public Bitmap getBitmap(int maxHeight) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = GraphicUtils.toBitmap(drawable);
        // Only downscales, keeping the aspect ratio. Example: 60x120 with maxHeight 40 gives
        // factor 1/3 and a 20x40 bitmap.
        if (bitmap.getHeight() > maxHeight) {
            float factor = (float) maxHeight / bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(factor * bitmap.getWidth()),
                    Math.round(factor * bitmap.getHeight()), true);
        }
        return bitmap;
    }

    /**
     * @param fallback whether the map variants of the names are included.
     * @return the resource names to look up, in order of preference.
     */
    public final List<String> getCandidateNames(boolean fallback) {
        // Order for key "S" with fallback: haf_map_s, haf_s, haf_map_<default>, haf_<default>.
        // Only the product key is lowercased; the default key is used as stored.
        List<String> names = new LinkedList<>();

        if (productKey != null) {
            // Locale.ROOT keeps resource names independent of the device locale, for example the
            // Turkish dotless i.
            String lowerKey = productKey.toLowerCase(Locale.ROOT);
            if (fallback) {
                names.add("haf_map_" + lowerKey);
            }
            names.add("haf_" + lowerKey);
        }
        String defaultKey = context.getString(R.string.haf_prodkey_default);
        if (fallback) {
            names.add("haf_map_" + defaultKey);
        }
        names.add("haf_" + defaultKey);
        return names;
    }

    /**
     * Returns the first name that resolves to a resource of the given type. getIdentifier yields 0
     * for unknown names, and 0 is returned when none match.
     */
    public final int findResourceId(String type, List<String> names) {
        int result;
        for (String name : names) {
            result = context.getResources()
                    .getIdentifier(name, type, context.getPackageName());
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * Initializes this {@link ProductIcon} with the given model.
     */
    public final void initModel(RouteDescriptor product) {
        this.product = new ProductInfo2(product);
        // The cast cannot fail because the field was just assigned a ProductInfo2.
        ProductInfo2 oProduct = (ProductInfo2) this.product;
        // Product code 0 (no icon) gets the signet text color as its fixed color.
        if (product == null || product.getTypeCode() == 0) {
            oProduct.category = context.getColor(R.color.haf_product_signet_text);
        }
        setProductKey(this.product.getLongName());
    }

    public final void setProductKey(String productKey) {
        // A null key sets noKey but keeps the previous productKey value.
        if (productKey == null) {
            noKey = true;
        } else {
            noKey = false;
            this.productKey = productKey;
        }
    }

}
