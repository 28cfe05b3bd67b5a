/*
 * Picks a fill and border color for a journey's live map arrow, then renders one shared arrow
 * drawable in those colors to a bitmap. Both config flags are read once per instance, so the
 * border color is fixed for an instance and the fill color alone keys the cache. With the realtime
 * ring flag set, DelayColorHelper derives the fill from the next stop's arrival delay.
 */
package livemap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import app.api.ConnectionUtils
import app.format.TimeFormatter
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.MatchingJourney
import de.talnolor.data.Stop
import de.talnolor.utils.GraphicUtils

/**
 * Builds the live map arrow bitmaps, cached by their fill color.
 */
class LiveMapMarkerCache internal constructor(context: Context) {

    private val arrowFixedColor: Boolean = MainConfig.AppConfig.getBoolean("MAP_LIVEMAP_FIXED_ARROW_COLOR", false)
    private val realtimeRing: Boolean = MainConfig.AppConfig.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)
    /**
     * Keyed by ARGB fill color ints; entries are never removed.
     */
    private val bitmapCache: SparseArray<Bitmap> = SparseArray()
    private val arrowDrawable: GradientDrawable = context.getDrawable(R.drawable.haf_livemap_arrow) as GradientDrawable

    internal fun createBitmap(
        matchingJourney: MatchingJourney,
        isVehicleFallback: Boolean,
        context: Context
    ): Bitmap {
        val fillColor: Int
        val borderColor: Int
        // The realtime ring flag takes precedence over the fixed color flag for the fill; the
        // fixed flag still sets the border below.
        if (realtimeRing) {
            fillColor = DelayColorHelper.arrivalDelayColor(matchingJourney, context)
        } else {
            fillColor = if (arrowFixedColor) {
                context.getColor(R.color.haf_livemap_arrow_bg)
            } else if (!isVehicleFallback || matchingJourney.isBase || arrowFixedColor) {
                matchingJourney.icon.backgroundColor
            } else {
                context.getColor(R.color.haf_livemap_signet_product_fallback)
            }
        }
        if (arrowFixedColor) {
            borderColor = context.getColor(R.color.haf_livemap_arrow_border_fixed_bg_color)
        } else {
            borderColor = context.getColor(R.color.haf_livemap_arrow_border)
        }
        var bitmap: Bitmap? = this.bitmapCache.get(fillColor)
        if (bitmap != null) {
            return bitmap
        }
        // The same drawable is recolored on every cache miss, so it keeps the color and stroke of
        // the last bitmap rendered.
        val gradientDrawable = this.arrowDrawable
        gradientDrawable.setColor(fillColor)
        gradientDrawable.setStroke(context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_livemap_stroke_width), borderColor)
        bitmap = GraphicUtils.drawableToBitmap(gradientDrawable)
        bitmapCache.put(fillColor, bitmap)
        return bitmap
    }

    object DelayColorHelper  {
        @JvmStatic
        fun arrivalDelayColor(matchingJourney: MatchingJourney, context: Context): Int {
            val timeFormatter = TimeFormatter(context)
            val nextStop = matchingJourney.nextStop
            // With no next stop, the delay color is 0 and the minute difference is Int.MIN_VALUE,
            // and both are passed to delayColor.
            val arrivalDelayColor = if (nextStop != null) nextStop.arrivalDelayColor else 0
            val upcomingStop = matchingJourney.nextStop
            return timeFormatter.delayColor(
                arrivalDelayColor,
                if (upcomingStop != null) ConnectionUtils.minutesBetween(upcomingStop.rtArrivalTime, upcomingStop.arrivalTime) else Int.MIN_VALUE,
                "livemap"
            )
        }
    }

}
