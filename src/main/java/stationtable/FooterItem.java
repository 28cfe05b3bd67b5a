/*
 * Footer row item that holds LiveData for messages, filter state and flags, and derives a footer
 * note from four Boolean inputs. The constructor registers realtime, dayOfSearch,
 * dayOfSearchSelected and realtimeAvailable as sources of footerText. A change to any one of them
 * reruns updateFooterText, which rebuilds the whole text from the current values of all four.
 * footerHasText follows footerText and is true only when that text is non-empty.
 */
package stationtable;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.android.stationtable.R;

import app.format.ResourceImageGetter;

import app.journey.ui.ModelAdapter;

import app.ui.UiHelper;

public class FooterItem implements StationTableItem {

    public final MutableLiveData<ModelAdapter> messages = new MutableLiveData<>();
    public final MutableLiveData<Boolean> filterEnabled = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> headerText = new MutableLiveData<>();
    /**
     * These three flags start at false, while the other inputs start with no value (null).
     */
    public final MutableLiveData<Boolean> visibleFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> activeFlag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> enabledFlag = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> realtime = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dayOfSearch = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dayOfSearchSelected = new MutableLiveData<>();
    public final MutableLiveData<Boolean> realtimeAvailable = new MutableLiveData<>();

    public final MediatorLiveData<CharSequence> footerText = new MediatorLiveData<>();
    public final LiveData<Boolean> footerHasText = Transformations.map(footerText, x -> !TextUtils.isEmpty(x));

    public final Context context;
    public final View.OnClickListener firstClickListener;
    public final View.OnClickListener secondClickListener;

    public final UiHelper helper;

    public FooterItem(Context context, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
        this.context = context;
        this.firstClickListener = firstClickListener;
        this.secondClickListener = secondClickListener;
        this.helper = new UiHelper(context);

        footerText.addSource(realtime, b -> {
            updateFooterText();
        });
        footerText.addSource(dayOfSearch, b -> {
            updateFooterText();
        });
        footerText.addSource(dayOfSearchSelected, b -> {
            updateFooterText();
        });
        footerText.addSource(realtimeAvailable, b -> {
            updateFooterText();
        });
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_overview_footer;
    }

    /**
     * Writes only when the flag has no value yet or holds a different one, so observers are not
     * notified of an unchanged value. A flag holding true that is given true is left alone.
     * setValue requires the main thread.
     */
    public final void setFlag(MutableLiveData<Boolean> flag, boolean value) {
        if (flag.getValue() == null || !flag.getValue().equals(value)) flag.setValue(value);
    }

    /**
     * Null inputs count as false. The day-of-search note (symbol followed by text) appears only
     * when dayOfSearchSelected and dayOfSearch are both true. The realtime note, parsed from HTML
     * with resource images, is appended only when realtime and realtimeAvailable are both true. A
     * newline separates the two notes only when the first one is present. With every input false,
     * the footer becomes an empty string.
     */
    public final void updateFooterText(){
        CharSequence symbol = "";
        if (dayOfSearchSelected.getValue() != null && dayOfSearchSelected.getValue()) {
            if (dayOfSearch.getValue() != null && dayOfSearch.getValue()) {
                String dayOfSearchTxt = context.getString(de.talnolor.common.R.string.haf_note_symbol_day_of_search)
                        + context.getString(R.string.haf_note_day_of_search);
                symbol = dayOfSearchTxt;
            }
        }

        if (realtime.getValue() != null && realtime.getValue()) {
            if (realtimeAvailable.getValue() != null && realtimeAvailable.getValue()) {
                symbol = TextUtils.concat(
                        symbol,
                        TextUtils.isEmpty(symbol) ? "" : "\n",
                        Html.fromHtml(context.getString(de.talnolor.common.R.string.haf_has_realtime_html), new ResourceImageGetter(context), null)
                );
            }
        }

        footerText.setValue(symbol);
    }
}
