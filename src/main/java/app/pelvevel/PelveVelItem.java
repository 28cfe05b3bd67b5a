package app.pelvevel;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Journey;
import de.talnolor.data.Product;

import mapping.Mappers;

import java.util.List;

/**
 * describes an item shown in the kids navigate activity, usually displayed in the RecyclerView.
 */
public abstract class PelveVelItem {
    /**
     * Icon to show at the start of the item
     */
    public Drawable icon = null;
    /**
     * Big title, as used for the final target of a journey as well as for the stop name when arriving at a station.
     * This may display either a transport product name (such as 'IC 142' or 'S 7' or the like) or a final location name (such as a street name).
     */
    public CharSequence title = null;
    /**
     * Shows additional information about the current item that explains what may happen - "Change platform!", "Pass Biblis", ...
     */
    public CharSequence subtitle = null;
    /**
     * Shows more details about what the subtitle tells - the platform to change, with walking time like "1000m walking (5min)" while the subtitle
     * contains something like "Take the IC 142", the stop name when arriving at a station...
     */
    public CharSequence detail = null;
    /**
     * Additional text, such as the product signets of other journeys
     */
    public CharSequence text = null;

    /**
     * Stays null unless a subclass sets it.
     */
    public CharSequence headline;

    /**
     * Live information such as delays or remaining time
     */
    public final MutableLiveData<CharSequence> liveText = new MutableLiveData<>();
    /**
     * Summary of the stops of the item, such as their number
     */
    public CharSequence header;

    /**
     * Product if any, for available data
     */
    public Product product;

    /**
     * Optional text label of the item
     */
    public String label = null;

    /**
     * Whether the item should show an expanded state (like a stop list)
     */
    public final MutableLiveData<Boolean> expanded = new MutableLiveData<>(false);

    /**
     * Runs before any subclass constructor sets fields or live text.
     */
    public PelveVelItem() {
        Transformations.map(liveText, Mappers.DEFAULT);
    }

    /**
     * An empty text counts as no text.
     */
    public boolean hasText() {
        return text != null && text.length() > 0;
    }

    /**
     * Depends only on header, not on detail, so only items that set header report details.
     */
    public boolean hasDetail() {
        return header != null;
    }

    public RecyclerView.Adapter adapter = null;
    public boolean loading = false;
    public boolean enabled = false;
    public boolean visible = false;

    /**
     * Subclasses may create the adapter lazily before delegating here.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Flips the expanded state, which starts as false.
     */
    public void toggle() {
        expanded.setValue(!expanded.getValue());
    }

    /**
     * Null means there are no alternative journeys, and callers must allow for it.
     */
    public List<Journey> getUniqueJourneys() {
        return null;
    }

    /**
     * No-op by default. Items with live data override it.
     */
    public void refresh() {

    }
}
