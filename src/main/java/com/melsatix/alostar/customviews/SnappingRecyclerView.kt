package com.melsatix.alostar.customviews

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

/**
 * A horizontal list that snaps the nearest item to its centre. The centred item counts as
 * selected: the listeners hear of it and its Lottie view (setIdAnimationView) plays while the
 * others stop.
 */
class SnappingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private val onItemSelectedListeners = mutableListOf<OnItemSelectedListener>()
    private var snapEnabled = false
    private var idAnimationView = 0
    private var selectedPosition = NO_POSITION

    fun setIdAnimationView(idAnimationView: Int) {
        this.idAnimationView = idAnimationView
    }

    fun addOnItemSelectedListener(listener: OnItemSelectedListener) {
        onItemSelectedListeners.add(listener)
    }

    /**
     * centerEnds puts half of the free width before the first item and after the last, so they can
     * reach the centre too. The width is the one the list is being laid out in, which is known
     * before the list's own frame is, when data comes before the first layout.
     */
    fun setSnapEnabled(enabled: Boolean, centerEnds: Boolean) {
        snapEnabled = enabled
        snapHelper.attachToRecyclerView(if (enabled) this else null)
        if (centerEnds) addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                val space = ((parent.layoutManager?.width ?: parent.width) - view.layoutParams.width) / 2
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) outRect.left = space
                if (position == state.itemCount - 1) outRect.right = space
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        selectCenteredItem()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) selectCenteredItem()
    }

    private fun selectCenteredItem() {
        if (!snapEnabled) return
        val layoutManager = layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position == selectedPosition) return
        selectedPosition = position
        for (i in 0 until childCount) {
            val animationView = getChildAt(i).findViewById<LottieAnimationView>(idAnimationView) ?: continue
            if (getChildAt(i) == snapView) animationView.playAnimation() else animationView.cancelAnimation()
        }
        onItemSelectedListeners.forEach { it.onItemSelected(position) }
    }
}
