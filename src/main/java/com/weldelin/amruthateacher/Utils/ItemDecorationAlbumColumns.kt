package com.weldelin.amruthateacher.Utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid with the given number of columns: each cell gets its
 * share of the gap on the left and right, and every row after the first gets the gap on top.
 */
class ItemDecorationAlbumColumns(private val gap: Int, private val columns: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // For example, gap 12 and columns 3 give column 0 left 0 and right 8, column 1 left 4 and
        // right 4, and column 2 left 8 and right 0. Every pair of neighbours then adds up to 12.
        val column = position % columns
        outRect.left = column * gap / columns
        outRect.right = gap - (column + 1) * gap / columns
        // Only the first row goes without a top offset, so the grid has no gap above it.
        if (position >= columns) {
            outRect.top = gap
        }
    }
}
