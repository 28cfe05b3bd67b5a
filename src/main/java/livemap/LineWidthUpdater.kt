/*
 * Applies each animation frame's float value as the map data's line width and refreshes the map so
 * it redraws.
 */
package livemap

import android.animation.ValueAnimator
import de.talnolor.maps.data.MapData

class LineWidthUpdater(private val mapData: MapData, duration: Long) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val lineWidth = animator.animatedValue as Float
        mapData.lineWidth = lineWidth
        mapData.refresh()
    }

}
