/*
 * Replaces the standard bar with a filled pie wedge that covers the whole view and grows from the
 * top as progress rises.
 */
package com.zenvevel.kr.app.utils._other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.widget.ProgressBar

class ProgressView : ProgressBar {
    var mProgressBarColor: Int = Color.parseColor("#8D97EB")
    private var mArea = RectF(0f, 0f, 0f, 0f)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The area is the full view, so a non-square view draws an oval wedge.
        mArea = RectF(0F, 0F, this.width.toFloat(), this.height.toFloat())
    }

    fun updateProgress(newProgress: Int) {
        this.progress = newProgress
        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Assumes progress 0..100 and converts it to degrees, so 25 gives 90 and 100 gives 360.
        val angle = 0f + (this.progress * 360).toFloat() / 100
        val paint = Paint()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = mProgressBarColor
        // Rotating by -(90 + angle) makes the arc end at twelve o'clock. For progress 25, the
        // rotation is -180, and the 90-degree sweep fills the top-left quarter, so the wedge grows
        // counter-clockwise.
        canvas.rotate(-(90f + angle), mArea.centerX(), mArea.centerY())
        canvas.drawArc(mArea, 0f, angle, true, paint)
        Log.e("progress: ", "onDraw $progress");
    }
}
