/*
 * Stand-in for com.jaygoo.widget.RangeSeekBar (com.github.Jay-Goo:RangeSeekBar v3, JitPack; no registry serves it).
 * So far the app reaches only the class itself: the checked-in FragmentFilterLensBinding and FragmentFilterLipsBinding
 * hold a field of this type, and fragment_filter_lens / fragment_filter_lips place it. The members the filter panels
 * call (range, progress, indicator text, listener) come with those panels.
 */
package com.jaygoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
