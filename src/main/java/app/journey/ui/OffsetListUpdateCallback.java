/*
 * Lets updates computed over a sublist be applied to a TreeAdapter whose list starts later. Each
 * reported position is shifted by offset, while counts and payloads pass unchanged. For example,
 * with offset 3 an insert of 2 at position 0 notifies items 3 and 4.
 */
package app.journey.ui;

/**
 * Forwards list updates to the adapter, shifted by a fixed offset.
 */
public class OffsetListUpdateCallback implements androidx.recyclerview.widget.ListUpdateCallback {

    public final TreeAdapter adapter;
    public final int offset;

    public OffsetListUpdateCallback(TreeAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    // items removed
    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + offset, count);
    }

    // item moved
    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    // items inserted
    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    // items changed
    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }
}
