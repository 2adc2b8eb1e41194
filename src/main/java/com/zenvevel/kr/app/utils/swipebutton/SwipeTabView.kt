/*
 * Implements a two-label Photo/Video tab switcher. It inflates a layout holding tv_photo and
 * tv_video, and while the user drags it slides both labels and blends their text size and alpha
 * between two preset ranges. On release it either switches the type or animates back to rest, and
 * a release with no movement counts as a tap. onLayout fixes a shared label width and three slot
 * positions (left, centre, right), which the touch, snap and switch methods all read, so touches
 * before the first layout see zeros. swipeType, photoX and videoX hold the resting state that
 * every drag starts from, and the listener is told about type changes and taps on the centred
 * label.
 */
package com.zenvevel.kr.app.utils.swipebutton

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvevel.kr.app.R

class SwipeTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The defStyleRes argument is accepted but not passed on; the view is built as with three
     * arguments.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : this(context, attrs, defStyleAttr)

    /**
     * Kotlin runs initializers in textual order, so this block runs before the fields below are
     * set; init() only inflates, and anything added there that reads those fields would see null
     * or 0.
     */
    init{
        init()
    }

    private var listener: SwipeTabViewClickedI? = null
    /**
     * Text sizes in sp: the centred label is drawn at the max size and the side label at the min,
     * with drags blending between them.
     */
    private var maxTextSize = 16f
    private var minTextSize = 11f
    private var swipeType = SwipeType.PHOTO
    private var maxOpacity = 1f
    private var minOpacity = 0.44f

    enum class SwipeType{
        PHOTO,
        VIDEO
    }

    interface SwipeTabViewClickedI{
        fun onCenterItemClicked(swipeType: SwipeType)
        fun onChangeTypePhoto()
        fun onchangeTypeVideo()
    }

    /**
     * Resting text sizes; 0 means not yet set, and reflectType then picks them from swipeType.
     */
    private var photoTextSize = 0f
    private var videoTextSize = 0f
    private var photoOpacity = 0f
    private var videoOpacity = 0f

    private var downX = 0f
    private var deltaX = 0f
    private var absDeltaX = 0f
    private var currentX = 0f
    private var photoX = 0f
    private var videoX = 0f
    private var centerX = 0f
    /**
     * Shared label width, set once in onLayout; it is both the slot spacing and the drag distance
     * for a full blend. It hides View.width, so the view's own width is read with getWidth().
     */
    private var width = 0f
    private var tabViewLeftX = 0f
    private var tabViewRightX = 0f

    /**
     * Always returns true so this view keeps receiving the rest of the gesture after ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val motionEvent = event ?: return true
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = motionEvent.x
            }
            MotionEvent.ACTION_MOVE -> {
                currentX = motionEvent.x
                deltaX = currentX - downX
                absDeltaX = Math.abs(deltaX)

                // The drag is followed only up to one label width; past that the labels stay where
                // the last in-range move left them.
                if(absDeltaX <= width){
                    // A rightward drag acts only in VIDEO, bringing photo in from the left slot.
                    // For example, with width 100 and deltaX 40 the fraction is 0.4, so photo
                    // becomes 11+5*0.4=13sp at alpha 0.44+0.56*0.4=0.664, and video becomes 14sp
                    // at 0.776.
                    if(deltaX >  0){
                        when(swipeType){
                            SwipeType.VIDEO -> {
                                findViewById<TextView>(R.id.tv_photo).setX(photoX + deltaX)
                                findViewById<TextView>(R.id.tv_video).setX(videoX + deltaX)
                                findViewById<TextView>(R.id.tv_photo).setTextSize(TypedValue.COMPLEX_UNIT_SP, (minTextSize + (maxTextSize-minTextSize)*(absDeltaX/width)))
                                findViewById<TextView>(R.id.tv_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, (maxTextSize - (maxTextSize-minTextSize)*(absDeltaX/width)))
                                findViewById<TextView>(R.id.tv_photo).setAlpha(minOpacity + ((maxOpacity - minOpacity)*(absDeltaX/width)))
                                findViewById<TextView>(R.id.tv_video).setAlpha(maxOpacity - ((maxOpacity - minOpacity)*(absDeltaX/width)) )
                            }
                            else -> {}
                        }
                    }else{
                        // A leftward drag acts only in PHOTO, mirroring the branch above so video
                        // grows as it moves toward the centre.
                        when(swipeType){
                            SwipeType.PHOTO -> {
                                findViewById<TextView>(R.id.tv_photo).setX(photoX + deltaX)
                                findViewById<TextView>(R.id.tv_video).setX(videoX + deltaX)
                                findViewById<TextView>(R.id.tv_photo).setTextSize(TypedValue.COMPLEX_UNIT_SP, (maxTextSize - (maxTextSize-minTextSize)*(absDeltaX/width)))
                                findViewById<TextView>(R.id.tv_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, (minTextSize + (maxTextSize-minTextSize)*(absDeltaX/width)))
                                findViewById<TextView>(R.id.tv_photo).setAlpha(maxOpacity - ((maxOpacity - minOpacity)*(absDeltaX/width)))
                                findViewById<TextView>(R.id.tv_video).setAlpha(minOpacity + ((maxOpacity - minOpacity)*(absDeltaX/width)) )
                            }
                            else -> {}
                        }
                    }
                }

            }
            MotionEvent.ACTION_UP -> {
                currentX = motionEvent.x
                // This local value shadows the field and is taken from the up position itself, so
                // it does not depend on the last move event.
                val deltaX = currentX - downX
                // Only an exactly zero displacement counts as a tap; any movement at all goes
                // through the snap logic.
                if(deltaX == 0f){
                    onClickTab(motionEvent)
                    return true
                }else{
                    updateViewByDeltaX(deltaX)
                }
            }
        }
        return true
    }

    /**
     * Hit-tests each label as a box of the shared width, starting at the label's x and y and as
     * tall as this whole view. The two checks are independent, and the first matching label
     * decides the action.
     */
    private fun onClickTab(motionEvent: MotionEvent) {
        val x = motionEvent.x
        val y = motionEvent.y
        if(x >= findViewById<TextView>(R.id.tv_photo).x
            && x <= findViewById<TextView>(R.id.tv_photo).x + width
            && y >= findViewById<TextView>(R.id.tv_photo).y
            && y <= findViewById<TextView>(R.id.tv_photo).y + getHeight()){
            onPhotoClicked()
        }
        if(x >= findViewById<TextView>(R.id.tv_video).x
            && x <= findViewById<TextView>(R.id.tv_video).x + width
            && y >= findViewById<TextView>(R.id.tv_video).y
            && y <= findViewById<TextView>(R.id.tv_video).y + getHeight()){
            onVideoClicked()
        }
    }

    /**
     * The switch threshold is half a label width. With width 120, a release 70px right in VIDEO
     * switches to PHOTO, while 50px snaps back. Past the threshold in a direction that does not
     * apply, nothing happens, since ACTION_MOVE never moved the labels.
     */
    private fun updateViewByDeltaX(deltaX: Float){
        if(deltaX > 0){
            if(Math.abs(deltaX) > width/2f){
                when(swipeType){
                    SwipeType.VIDEO -> changeTypePhoto()
                    else -> {}
                }
            }else{
                reflectType()
            }
        }else{
            if(Math.abs(deltaX) > width/2f){
                when(swipeType){
                    SwipeType.PHOTO -> changeTypeVideo()
                    else -> {}
                }
            }else{
               reflectType()
            }
        }
    }

    /**
     * Undoes a partial drag by animating the labels back to photoX and videoX, then restoring the
     * stored sizes and the alpha that matches swipeType.
     */
    private fun reflectType(){
        startAnimationTranslationX(findViewById<TextView>(R.id.tv_video), videoX)
        startAnimationTranslationX(findViewById<TextView>(R.id.tv_photo), photoX)
        if(videoTextSize == 0f){
            when(swipeType){
                SwipeType.PHOTO -> { videoTextSize = minTextSize }
                SwipeType.VIDEO -> { videoTextSize = maxTextSize }
            }
        }
        if(photoTextSize == 0f){
            when(swipeType){
                SwipeType.PHOTO -> { photoTextSize = maxTextSize }
                SwipeType.VIDEO -> { photoTextSize = minTextSize }
            }
        }
        findViewById<TextView>(R.id.tv_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, videoTextSize)
        findViewById<TextView>(R.id.tv_photo).setTextSize(TypedValue.COMPLEX_UNIT_SP, photoTextSize)
        findViewById<TextView>(R.id.tv_video).setAlpha(if (swipeType == SwipeType.VIDEO) maxOpacity else minOpacity)
        findViewById<TextView>(R.id.tv_photo).setAlpha(if (swipeType == SwipeType.PHOTO) maxOpacity else minOpacity)
    }

    /**
     * The resting positions are updated at once rather than when the animation ends, so a drag
     * started mid-animation is based on the target slots.
     */
    private fun changeTypePhoto(){
        swipeType = SwipeType.PHOTO
        startAnimationTranslationX(findViewById<TextView>(R.id.tv_video), tabViewRightX)
        startAnimationTranslationX(findViewById<TextView>(R.id.tv_photo), centerX)
        videoX = tabViewRightX
        photoX = centerX
        findViewById<TextView>(R.id.tv_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize)
        findViewById<TextView>(R.id.tv_photo).setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize)
        videoTextSize = minTextSize
        photoTextSize = maxTextSize
        listener?.onChangeTypePhoto()
        findViewById<TextView>(R.id.tv_video).setAlpha(minOpacity)
        findViewById<TextView>(R.id.tv_photo).setAlpha(maxOpacity)
    }

    /**
     * Mirrors changeTypePhoto: video moves to the centre and photo to the left slot.
     */
    private fun changeTypeVideo(){
        swipeType = SwipeType.VIDEO
        startAnimationTranslationX(findViewById<TextView>(R.id.tv_video), centerX)
        startAnimationTranslationX(findViewById<TextView>(R.id.tv_photo), tabViewLeftX)
        videoX = centerX
        photoX = tabViewLeftX
        findViewById<TextView>(R.id.tv_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize)
        findViewById<TextView>(R.id.tv_photo).setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize)
        videoTextSize = maxTextSize
        photoTextSize = minTextSize
        listener?.onchangeTypeVideo()
        findViewById<TextView>(R.id.tv_video).setAlpha(maxOpacity)
        findViewById<TextView>(R.id.tv_photo).setAlpha(minOpacity)
    }

    /**
     * Animates x from the label's current position to the target over 300 ms, setting x on every
     * frame.
     */
    private fun startAnimationTranslationX(v: TextView, x: Float){
        val anim = ValueAnimator.ofFloat(v.getX(), x)
        anim.duration = 300
        anim.addUpdateListener { animation -> v.x = (animation.animatedValue as Float) }
        anim.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Tab widths and positions are measured once, on the first layout pass
        if(width == 0f){
            // Widens the narrower label to match the wider one, so both slots share one width.
            if(findViewById<TextView>(R.id.tv_photo).width >= findViewById<TextView>(R.id.tv_video).width){
                width = findViewById<TextView>(R.id.tv_photo).width.toFloat()
                findViewById<TextView>(R.id.tv_video).setWidth(width.toInt())
            }else{
                width = findViewById<TextView>(R.id.tv_video).width.toFloat()
                findViewById<TextView>(R.id.tv_photo).setWidth(width.toInt())
            }
            // The starting sizes match the starting PHOTO state, with photo large and video small.
            findViewById<TextView>(R.id.tv_video).setTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize)
            findViewById<TextView>(R.id.tv_photo).setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize)
        }
        if(centerX == 0f){
            // centerX is the left x that centres a label. For example, with a 360px view and width
            // 120, centerX is 180-60=120, the left slot is 0 and the right slot is 240. A slot at
            // 0 fails the check and is recomputed on each layout to the same value.
            centerX = (getWidth() / 2f) - (width*0.5f)
        }
        if(tabViewLeftX == 0f){
            tabViewLeftX = centerX - (width*1f)
        }
        if(tabViewRightX == 0f){
            tabViewRightX = centerX + (width*1f)
        }
        // The initial state is PHOTO centred with VIDEO waiting in the right slot; on VIDEO a
        // photoX of 0 is the left slot itself and stays.
        if(videoX == 0f){
            videoX = tabViewRightX
        }
        if(photoX == 0f && swipeType == SwipeType.PHOTO){
            photoX = centerX
        }
    }


    /**
     * Inflates with this view as the parent, which makes tv_photo and tv_video children reachable
     * through findViewById.
     */
    private fun init() {
        inflate(getContext(), R.layout.swipe_bottom_view, this)
    }

    fun setListener(swipeTabViewClickedI: SwipeTabViewClickedI){
        this.listener = swipeTabViewClickedI
    }

    /**
     * The text changes only when both strings are non-null; otherwise neither label changes. The
     * shared width is not measured again after the first layout.
     */
    fun setTextView(strPhoto: String?, strVideo: String?){
        strPhoto?.let {
            strVideo?.let {
                findViewById<TextView>(R.id.tv_video).setText(strVideo)
                findViewById<TextView>(R.id.tv_photo).setText(strPhoto)
            }
        }
    }

    /**
     * In VIDEO this switches to PHOTO; when photo is already centred, it reports a tap on the
     * centre item. It is public, so callers can also switch the type this way.
     */
    fun onPhotoClicked(){
        when(swipeType){
            SwipeType.VIDEO -> {changeTypePhoto()}
            SwipeType.PHOTO -> {
                listener?.onCenterItemClicked(swipeType)
            }
        }
    }

    /**
     * Mirrors onPhotoClicked for the video label.
     */
    fun onVideoClicked(){
        when(swipeType){
            SwipeType.PHOTO -> {changeTypeVideo()}
            SwipeType.VIDEO -> {
                listener?.onCenterItemClicked(swipeType)
            }
        }
    }
}
