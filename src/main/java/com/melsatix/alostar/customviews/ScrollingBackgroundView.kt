package com.melsatix.alostar.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * Repeats the drawable side by side, one screen-sized tile after another, so scrollBy moves an
 * endless background.
 */
class ScrollingBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var drawable: Drawable? = null
    private var widthScreen = 0
    private var heightScreen = 0

    fun setSizeScreen(widthScreen: Int, heightScreen: Int) {
        this.widthScreen = widthScreen
        this.heightScreen = heightScreen
        invalidate()
    }

    fun setDrawable(drawable: Drawable?) {
        this.drawable = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tile = drawable ?: return
        val tileWidth = if (widthScreen > 0) widthScreen else width
        val tileHeight = if (heightScreen > 0) heightScreen else height
        if (tileWidth <= 0) return
        // The canvas is already shifted by scrollX: draw the tiles that cover the visible part.
        var left = Math.floorDiv(scrollX, tileWidth) * tileWidth
        while (left < scrollX + width) {
            tile.setBounds(left, 0, left + tileWidth, tileHeight)
            tile.draw(canvas)
            left += tileWidth
        }
    }
}
