/*
 * setDataList swaps in the data and asks for a new measure and draw, so the view's width follows
 * the number of bars.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import com.seojin.uiot.R

/** Bars of a list of values, 40 dp apart and scaled to the largest, each with its label below. */
class NewBarChartView(context: Context) : View(context) {

    class DataBean(var data: Float, val label: String)

    private var dataList: List<DataBean> = ArrayList()
    private val step = resources.displayMetrics.density * 40
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.bamboo_green) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = resources.displayMetrics.density * 10 }

    fun setDataList(list: List<DataBean>) {
        dataList = list
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is one step per bar, so 7 bars at density 2 give 560 px; height is five steps
        // unless the parent's spec fixes it.
        setMeasuredDimension((step * dataList.size).toInt(), resolveSize((step * 5).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // An empty list, or a largest value of 0 or less, falls back to 1, so the division below
        // never divides by zero.
        val max = dataList.maxOfOrNull { it.data }?.takeIf { it > 0 } ?: 1f
        val bottom = height - textPaint.textSize * 2
        dataList.forEachIndexed { i, bean ->
            val left = i * step + step / 4
            // The tallest bar spans 90 % of the space above the labels: with bottom at 400 px and
            // max 10, a value of 5 reaches up to 220 px.
            canvas.drawRect(left, bottom - bottom * 0.9f * bean.data / max, left + step / 2, bottom, barPaint)
            canvas.drawText(bean.label, left, height - textPaint.textSize / 2, textPaint)
        }
    }
}
