package app.menu.drawer;

import android.view.ViewGroup;
import android.view.ViewStub;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

/**
 * View holder to display child entries of the drawer, used in the {@link TalnolorDrawerAdapter}
 */
public class DrawerChildItemViewHolder extends DrawerItemViewHolder {

    /**
     * @param adapter      The adapter
     * @param parent       ViewGroup to inflate against
     * @param childLayoutResId Layout to inflate as child
     */
    public DrawerChildItemViewHolder(TalnolorDrawerAdapter adapter, ViewGroup parent, int childLayoutResId) {
        // The outer layout is always the child wrapper; childLayoutResId only goes into its stub.
        super(adapter, parent, R.layout.haf_nav_draweritem_child);

        // Inflate the child layout into the view stub
        ViewStub viewStub = f.findViewById(de.talnolor.common.R.id.drawer_item_wrapper);
        // A missing stub is skipped, and then only the wrapper's own views get bound.
        if (viewStub != null) {
            viewStub.setLayoutResource(childLayoutResId);
            viewStub.inflate();
        }
        // The child layout's views exist only now, so the lookups from the super constructor are
        // repeated.
        bindViews();
    }

}
