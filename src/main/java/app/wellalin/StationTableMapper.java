/*
 * Three Mapper behaviours, chosen by which constructor was used. The WellaLinState constructor
 * sets kind 0, which turns a request into a start-station description. The SelectableItem
 * constructor sets kind 1, which returns a highlight drawable when the mapped item equals the
 * stored one. The EmojiProvider constructor sets kind 2, which returns an emoji drawable for a
 * string. source and destination are untyped and cast back per kind, so each kind must stay paired
 * with its constructor's field types.
 */
package app.wellalin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

import app.format.EmojiProvider;
import app.function.Mapper;
import app.request.RequestParams;
import app.selection.SelectableItem;
import app.request2.RequestConfig;

public final class StationTableMapper implements Mapper {

    public StationTableMapper(SelectableItem item, Context context) {
        this.kind = 1;
        this.source = item;
        this.destination = context;
    }

    public StationTableMapper(WellaLinState state, ContextHolder holder) {
        this.kind = 0;
        this.source = state;
        this.destination = holder;
    }

    public StationTableMapper(EmojiProvider provider, Context context) {
        this.kind = 2;
        this.source = provider;
        this.destination = context;
    }

    public final int kind;
    public final Object destination;
    public final Object source;

    @Override
    public final Object map(final Object obj) {
        Object result = null;
        switch (kind) {
            case 0: {
                ContextHolder holder = (ContextHolder) this.destination;
                RequestParams dep = (RequestConfig) obj;
                if (dep != null) {
                    Location stationLoc = dep.startLocation;
                    // A start location is described only when its type is 1 or multi-station mode
                    // is on; otherwise, as with a null request, the result stays null.
                    if (stationLoc != null && (stationLoc.getType() == 1 || MainConfig.instance.isMultiStationEnabled())) {
                        Location startLoc = dep.startLocation;
                        if (startLoc != null) {
                            result = holder.context.getResources().getString(R.string.haf_descr_start_station, startLoc);
                        }
                    }
                }
                return result;
            }
            case 1: {
                SelectableItem text = (SelectableItem) this.source;
                Context context = (Context) this.destination;
                // equals is called on the stored item. A null mapped value therefore returns null
                // instead of throwing, and any non-matching item also returns null.
                if (text.equals((SelectableItem) obj)) {
                    result = context.getDrawable(de.talnolor.android.R.drawable.haf_circle_highlight);
                }
                return result;
            }
            default: {
                EmojiProvider text1 = (EmojiProvider) this.source;

                Context context = (Context) this.destination;
                String stationString = (String) obj;
                Drawable drawable = text1.getEmojiDrawable(stationString);
                // When the provider has no drawable for the string, the placeholder is returned
                // instead of null.
                if (drawable == null) {
                    drawable = context.getDrawable(de.talnolor.android.R.drawable.haf_emoji_placeholder);
                }

                return drawable;
            }
        }
    }
}
