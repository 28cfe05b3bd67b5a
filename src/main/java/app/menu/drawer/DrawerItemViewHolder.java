/*
 * Inflates a drawer item layout, keeps its adapter by weak reference, looks up the title, image,
 * toggle and badge views, and builds new Drawables from entry icons.
 */
package app.menu.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.common.R;

import java.lang.ref.WeakReference;

/**
 * Base view holder for extracting views specific to drawer entries of the {@link TalnolorDrawerAdapter}
 */
public class DrawerItemViewHolder extends RecyclerView.b0_2 {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;

    public TextView titleView;
    public ImageView imageView;
    public ImageView toggleView;
    public ImageView badgeView;

    public DrawerItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int layoutResId) {
        // attachToRoot is false, so the view takes layout params from parent without being added
        // to it.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        adapterRef = new WeakReference<>(adapter);
        bindViews();
    }

    /**
     * DrawerChildItemViewHolder calls this again after inflating its stub, so views found only in
     * the child layout get set then; ids absent from the layout leave the field null.
     */
    public final void bindViews() {
        // bind all views from the inflated layout
        titleView = f.findViewById(R.id.drawer_item_text);
        imageView = f.findViewById(R.id.drawer_item_image);
        toggleView = f.findViewById(R.id.drawer_item_toggle_expand);
        badgeView = f.findViewById(R.id.drawer_item_badge);
    }

    public final Drawable getEntryIcon(Context context, IconizedMenuEntry entry) {
        Drawable icon = entry.getIcon(context);
        // Null comes back both when the entry has no icon and when the icon has no constant state.
        if (icon != null && icon.getConstantState() != null) {
            return icon.getConstantState().newDrawable();
        }
        return null;
    }
}
