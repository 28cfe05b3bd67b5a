package de.talnolor.tariff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ConnectionMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of tariff entries (fares or tariff groups): one row with the entry's title; a tap
 * goes to the listener.
 */
public class TariffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final TariffItemListener listener;
    public final List<Object> tariffs = new ArrayList<>();
    public List<ConnectionMessage> definitions;

    public TariffAdapter(Context context, TariffItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The entries (TariffUtils.TariffGroup or TariffFare) and the tariff's definitions. */
    public void setTariffs(List tariffs, List<ConnectionMessage> definitions) {
        this.tariffs.clear();
        if (tariffs != null) {
            this.tariffs.addAll(tariffs);
        }
        this.definitions = definitions;
        notifyDataSetChanged();
    }

    public static String titleOf(Object item) {
        if (item instanceof TariffUtils.TariffGroup) {
            return ((TariffUtils.TariffGroup) item).title;
        }
        if (item instanceof TariffUtils.TariffFare) {
            return ((TariffUtils.TariffFare) item).name;
        }
        return String.valueOf(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Object item = tariffs.get(position);
        ((TextView) holder.itemView).setText(titleOf(item));
        holder.itemView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTariffClicked(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tariffs.size();
    }
}
