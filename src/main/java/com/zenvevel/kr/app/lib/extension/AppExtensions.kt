/*
 * Adds View, Activity and EditText helpers for click throttling, keyboard control, visibility,
 * debounced text input and a bottom slide animation. Text flows from addRxTextWatcher, which emits
 * the whole field text per edit, into onTextChange, which debounces it onto the main thread.
 * throttleFirst and setSafeOnClickListener both set the view's click listener, so the later call
 * wins. The slide animation sets y first, because each animator starts from the current
 * translationY.
 */
package com.zenvevel.kr.app.lib.extension

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.listener.SafeClickListener
import com.jakewharton.rxbinding.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
fun View.throttleFirst(
    cb: () -> Unit,
    delay: Long = 1000
) {
    // Only the first click in each delay window runs cb: with a delay of 1000, clicks at 0, 400
    // and 1200 ms run it twice.
    RxView.clicks(this).throttleFirst(delay, TimeUnit.MILLISECONDS)
        .subscribe { cb() }
}

/** The trailing-lambda form, `throttleFirst { }`, with the default delay. */
fun View.throttleFirst(cb: () -> Unit) = throttleFirst(cb, 1000)

/**
 * Replaces any click listener on the view, including the one throttleFirst installs through
 * RxView.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

fun Activity.setFullScreen() {
    // Lets the window lay out beyond the screen bounds.
    this.window.setFlags(
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )
}

fun Activity.hideSoftKeyboard(view: View) {
    // A null manager, or an unattached view whose window token is null, hides nothing.
    val imm =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.showSoftKeyboard(view: View) {
    val imm =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(view, 0)
}

fun EditText.hideWhenSearch(activity: Activity) {

    // Replaces any earlier editor action listener; true consumes the search action, and false
    // leaves other actions to the default handling.
    this.setOnEditorActionListener { _, actionId, _ ->

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftKeyboard(this)
            this.clearFocus()
            return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
    }
}

fun EditText.addRxTextWatcher(): Observable<String> {
    // Each subscription adds a new TextWatcher, removed again when the subscription is disposed.
    return Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Emits the field's full current text, not just the change.
                this@addRxTextWatcher.text?.toString()?.let { emitter.onNext(it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        this.addTextChangedListener(watcher)
        emitter.setCancellable { this.removeTextChangedListener(watcher) }
    }
}

/**
 * textWatcher -> debounce(입력 멈추면 지연 시간 이후에 수행) 관련 코드
 */
@SuppressLint("CheckResult")
fun EditText.onTextChange(delay: Long, cb: (String) -> Unit) {
    // With a delay of 300, edits at 0 and 100 ms yield one cb with the latest text at 400 ms;
    // observeOn moves it off the computation thread that debounce emits on.
    this.addRxTextWatcher()
        .debounce(delay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe { it?.let { cb(it) } }
}

/** Set the view's visibility to View.GONE */
fun View.gone() {
    this.visibility = View.GONE
}

/** Set the view's visibility to View.VISIBLE */
fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.inVisible() {
    this.visibility = View.INVISIBLE
}

fun View.showHideToBottomAnimation(
    duration: Long,
    isShow: Boolean,
    endAnimation: (() -> Unit)?
) {
    // Only the hide branch uses duration and endAnimation; showing always takes 300 ms and calls
    // nothing back.
    when {
        isShow -> {
            // Starts half the view's height above the bottom of the screen, visible, then
            // animates translationY to 0.
            visible()
            // With screenHeight 2000 and height 400, y is 1800; ofFloat animates from that current
            // translationY back to 0, the laid-out position.
            y = UIUtils.screenHeight - height / 2f
            ObjectAnimator.ofFloat(this, "translationY", 0f).apply {
                this.duration = 300
                start()
            }
        }
        else -> {
            // Puts the bottom edge at the screen bottom; translationY then grows to screenHeight,
            // a full screen below the layout top.
            y = UIUtils.screenHeight - height.toFloat()
            ObjectAnimator.ofFloat(this, "translationY", UIUtils.screenHeight.toFloat()).apply {
                // A show started meanwhile cancels the slide-out, and the view stays.
                setAutoCancel(true)
                addListener(object : Animator.AnimatorListener {
                    private var cancelled = false
                    override fun onAnimationRepeat(animation: Animator) {}
                    // Android calls onAnimationEnd after a cancel too, so endAnimation runs either
                    // way and only gone() waits on the flag.
                    override fun onAnimationEnd(animation: Animator) {
                        // Hidden once the slide-out has been seen.
                        if (!cancelled) this@showHideToBottomAnimation.gone()
                        endAnimation?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) { cancelled = true }
                    override fun onAnimationStart(animation: Animator) {}
                })
                this.duration = duration
            }.run {
                start()
            }
        }
    }
}
