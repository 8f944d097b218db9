package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes

/**
 * Inflates receipt layouts at the printer's paper width and draws them into bitmaps.
 */
object PrintViewHelper {
    /** Width of the printer's paper, in pixels. */
    private const val PAPER_WIDTH = 384

    fun inflateViewBaseOnMeasureSpec(context: Context, @LayoutRes layout: Int): View =
        LayoutInflater.from(context).inflate(layout, null).also { measureAndLayout(it) }

    fun generateBitmapFromView(view: View): Bitmap {
        // The fields are filled after inflation, so the view is measured again for its final height.
        measureAndLayout(view)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    private fun measureAndLayout(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(PAPER_WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
