package app.journey.ui;

/**
 * Forwards list updates to the adapter, shifted by a fixed offset.
 */
public class OffsetListUpdateCallback implements u0.c_2 {

    /**
     * Diff positions are relative to the sublist, and offset is where the sublist starts in the
     * adapter. For example, with offset 3, an insert at 0 is reported at adapter position 3.
     */
    public final TreeAdapter adapter;
    public final int offset;

    public OffsetListUpdateCallback(TreeAdapter adapter, int offset) {
        this.adapter = adapter;
        this.offset = offset;
    }

    // items removed
    @Override
    public void a(int position, int count) {
        adapter.notifyItemRangeRemoved(position + offset, count);
    }

    // item moved
    @Override
    public void b(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
    }

    // items inserted
    @Override
    public void c(int position, int count) {
        adapter.notifyItemRangeInserted(position + offset, count);
    }

    // items changed
    @Override
    public void d(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + offset, count, payload);
    }
}
