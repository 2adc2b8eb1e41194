/*
 * Stand-in for com.jaygoo.widget.RangeSeekBar (com.github.Jay-Goo:RangeSeekBar v3, JitPack; no registry serves it).
 * Only what the filter panels (FilterLensFragment, FilterLipsFragment) call: setRange, setProgress,
 * setOnRangeChangedListener with OnRangeChangedListener, leftSeekBar / rightSeekBar with setIndicatorText (and View's
 * isEnabled). A plain two-thumb bar: the thumbs hold values inside the range, the left never past the right; a drag
 * moves the nearer thumb; every change is reported to the listener, with isFromUser true only for a drag.
 */
package com.jaygoo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var min = 0f
    private var max = 100f
    val leftSeekBar = SeekBar(this, min)
    val rightSeekBar = SeekBar(this, max)
    private var listener: OnRangeChangedListener? = null
    private var dragged: SeekBar? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * resources.displayMetrics.density }
    private val radius get() = height / 5f

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    /** The bounds of both thumbs; values outside them move inside. */
    fun setRange(min: Float, max: Float) {
        this.min = min
        this.max = max
        leftSeekBar.progress = leftSeekBar.progress.coerceIn(min, max)
        rightSeekBar.progress = rightSeekBar.progress.coerceIn(leftSeekBar.progress, max)
        invalidate()
    }

    fun setProgress(leftValue: Float, rightValue: Float) {
        leftSeekBar.progress = minOf(leftValue, rightValue).coerceIn(min, max)
        rightSeekBar.progress = maxOf(leftValue, rightValue).coerceIn(min, max)
        listener?.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, false)
        invalidate()
    }

    private fun xOf(value: Float) = radius + (width - 2 * radius) * (if (max > min) (value - min) / (max - min) else 0f)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val value = (min + (event.x - radius) / (width - 2 * radius) * (max - min)).coerceIn(min, max)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            dragged = if (abs(value - leftSeekBar.progress) <= abs(value - rightSeekBar.progress)) leftSeekBar else rightSeekBar
            listener?.onStartTrackingTouch(this, dragged === leftSeekBar)
        }
        val thumb = dragged ?: return true
        if (thumb === leftSeekBar) thumb.progress = value.coerceAtMost(rightSeekBar.progress)
        else thumb.progress = value.coerceAtLeast(leftSeekBar.progress)
        listener?.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            listener?.onStopTrackingTouch(this, thumb === leftSeekBar)
            dragged = null
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val y = height * 0.6f
        paint.strokeWidth = radius / 3
        paint.color = Color.LTGRAY
        canvas.drawLine(radius, y, width - radius, y, paint)
        paint.color = if (isEnabled) Color.parseColor("#7C87E3") else Color.GRAY
        canvas.drawLine(xOf(leftSeekBar.progress), y, xOf(rightSeekBar.progress), y, paint)
        for (thumb in listOf(leftSeekBar, rightSeekBar)) {
            canvas.drawCircle(xOf(thumb.progress), y, radius, paint)
            thumb.text?.let { canvas.drawText(it, xOf(thumb.progress) - paint.measureText(it) / 2, y - radius * 1.5f, paint) }
        }
    }
}

/** One thumb of the bar: its value and the text shown above it. */
class SeekBar internal constructor(private val bar: RangeSeekBar, var progress: Float) {
    internal var text: String? = null

    fun setIndicatorText(indicatorText: String?) {
        text = indicatorText
        bar.invalidate()
    }
}

interface OnRangeChangedListener {
    fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean)
    fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean)
    fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean)
}
