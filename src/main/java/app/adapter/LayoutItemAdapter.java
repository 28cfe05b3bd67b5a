/*
 * Backs a RecyclerView whose rows are all inflated from one layout resource. The adapter creates
 * plain holders and hands each row's view and position to the subclass's bind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows all use one layout; subclasses fill a row's view for its position.
 */
public abstract class LayoutItemAdapter extends RecyclerView.Adapter<LayoutItemAdapter.RowHolder> {

    public final int layoutRes;

    public LayoutItemAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Called for every bind, including reuse, so it must set every view state a row can show.
     */
    public abstract void bind(View view, int position);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent keeps the layout's root params; false leaves attaching the row to
        // RecyclerView.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Recycled rows arrive here too, with another position's data still shown.
        bind(holder.itemView, position);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }
}
