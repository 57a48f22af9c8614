/*
 * An image view that lets a tap pass through wherever its drawn image is fully transparent. A
 * touch point is scaled from view coordinates to bitmap coordinates, and the pixel there decides
 * whether the view handles the touch.
 */
package fr.brateria.muba.tourcoing.stop.mubapuzzle.free

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class PieceView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    // Touches on transparent pixels are not consumed, so they reach the pieces underneath
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is tested at (0, 0).
        return if (getPixelAt(event?.x ?: 0f, event?.y ?: 0f) == Color.TRANSPARENT) false else super.onTouchEvent(event)
    }

    private fun getPixelAt(x: Float, y: Float): Int {
        val bitmapDrawable = drawable as? BitmapDrawable
        // With no bitmap-backed drawable, every point counts as transparent, so the view never
        // consumes touches.
        val imageBitmap = bitmapDrawable?.bitmap ?: return Color.TRANSPARENT

        // Example: in a 200-pixel-wide view showing a 100-pixel-wide bitmap, a touch at x = 150
        // reads bitmap column 75.
        val bitmapX = x / width * imageBitmap.width
        val bitmapY = y / height * imageBitmap.height

        // Touches outside the bitmap's bounds are treated as transparent instead of being passed
        // to getPixel.
        val xOutOfRange = bitmapX < 0 || bitmapX >= imageBitmap.width
        val yOutOfRange = bitmapY < 0 || bitmapY >= imageBitmap.height


        return if (xOutOfRange || yOutOfRange)
            Color.TRANSPARENT
        else
            imageBitmap.getPixel(bitmapX.toInt(), bitmapY.toInt())
    }
}
