package com.melrarel.gpsmap.view.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws [divider] below each row but the last. The line runs from the list's left padding plus
 * [leftOffset] to its right padding edge plus [rightOffset], so (20, -20) insets it 20px each side.
 */
class DividerItemDecoration(
    private val divider: Drawable,
    private val leftOffset: Int,
    private val rightOffset: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, divider.intrinsicHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftOffset
        val right = parent.width - parent.paddingRight + rightOffset
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
