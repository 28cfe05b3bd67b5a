package app.format;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Product;

/**
 * A list of product groups (the indices of an integer array resource such as
 * haf_prodgroups_stationtable into haf_prodgroup_bitfields, haf_prodgroup_names and
 * haf_prodgroup_keys), with each group's product mask, names and icon.
 */
public class ProductGroupLoader {

    public final Context context;
    /** The product group indices, in display order. */
    public final int[] groups;

    public ProductGroupLoader(Context context, int groupsRes) {
        this.context = context;
        this.groups = context.getResources().getIntArray(groupsRes);
    }

    /** The groups of the list that have a product of the location. */
    public ProductGroupLoader(Context context, int groupsRes, Location location) {
        this(context, filter(context, context.getResources().getIntArray(groupsRes), productMask(location), 0));
    }

    /** The station board groups that have one of the available products (all with 0), at most maxGroups (all with 0 or less). */
    public ProductGroupLoader(Context context, int maxGroups, int availableProducts) {
        this(context, filter(context, context.getResources().getIntArray(de.talnolor.android.stationtable.R.array.haf_prodgroups_stationtable), availableProducts, maxGroups));
    }

    private ProductGroupLoader(Context context, int[] groups) {
        this.context = context;
        this.groups = groups;
    }

    private static int productMask(Location location) {
        int mask = location.getProductMask();
        if (mask == 0 && location.getProducts() != null) {
            for (Product product : location.getProducts()) {
                mask |= product.getProductClass();
            }
        }
        return mask;
    }

    private static int[] filter(Context context, int[] groups, int products, int maxGroups) {
        int[] masks = context.getResources().getIntArray(R.array.haf_prodgroup_bitfields);
        List<Integer> kept = new ArrayList<>();
        for (int group : groups) {
            if ((products == 0 || (masks[group] & products) != 0) && (maxGroups <= 0 || kept.size() < maxGroups)) {
                kept.add(group);
            }
        }
        int[] result = new int[kept.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = kept.get(i);
        }
        return result;
    }

    /** The entries of a string array resource (indexed by product group) for the groups of the list. */
    public String[] getStringArray(int arrayRes) {
        String[] all = context.getResources().getStringArray(arrayRes);
        String[] result = new String[groups.length];
        for (int i = 0; i < groups.length; i++) {
            result[i] = all[groups[i]];
        }
        return result;
    }

    public int getMask(int index) {
        return context.getResources().getIntArray(R.array.haf_prodgroup_bitfields)[groups[index]];
    }

    /** The product masks of the groups. */
    public int[] getIds() {
        int[] ids = new int[groups.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = getMask(i);
        }
        return ids;
    }

    public String[] getNames() {
        return getStringArray(R.array.haf_prodgroup_names);
    }

    public String getName(int index) {
        return getNames()[index];
    }

    /** The short names of the groups. */
    public String[] getLabels() {
        return getStringArray(R.array.haf_prodgroup_names_short);
    }

    /** The icon of the group (drawable haf_ and its key, else the default product's). */
    public int getIconRes(int index) {
        return new ProductIcon(context, getStringArray(R.array.haf_prodgroup_keys)[index]).getDrawableResId();
    }
}
