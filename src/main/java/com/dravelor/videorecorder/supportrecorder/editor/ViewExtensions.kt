/*
 * Extension helpers for views and contexts: an alpha fade, a looping scale-and-fade pulse,
 * visibility shortcuts, an alert with one Ok button, and a circular reveal and hide centred on the
 * view. The reveal pair builds its animator through getCircularAnimator, with the radius running
 * between 0 and the view's width. When the animation ends, each can move focus to or from a given
 * text field and call the context's keyboard helpers. Each end listener then removes all listeners
 * from its animator.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import com.google.android.material.textfield.TextInputEditText

fun View.animateAlpha(alpha: Float, duration: Long, delay: Long = 0) {
    this.animate().alpha(alpha).setDuration(duration).setStartDelay(delay).start()
}

/**
 * Scales from fromScaleXY to toScaleXY around the view centre over 800 ms and repeats forever.
 * isFirstView picks the fade range: 1.0 to 0.5 when set, 0.5 to 0.1 otherwise.
 */
fun View.startRippleAnimation(
    isFirstView: Boolean = false,
    fromScaleXY: Float,
    toScaleXY: Float
) {

    val scaleAnimation = ScaleAnimation(
        fromScaleXY, toScaleXY, fromScaleXY, toScaleXY,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    )
    scaleAnimation.duration = 800
    scaleAnimation.repeatCount = Animation.INFINITE
    val startAlpha = if (isFirstView) 1.0f else 0.5f
    val endAlpha = if (isFirstView) 0.5f else 0.1f
    val alphaAnimation = AlphaAnimation(startAlpha, endAlpha)
    alphaAnimation.duration = 800
    alphaAnimation.repeatCount = Animation.INFINITE
    // Passing true makes the scale and the fade share the set's interpolator.
    val animationSet = AnimationSet(true)
    animationSet.duration = 800
    animationSet.addAnimation(scaleAnimation)
    animationSet.addAnimation(alphaAnimation)
    startAnimation(animationSet)
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun Context.showAlert(title: String, msg: String, ok: () -> Unit) {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(title)
    builder.setMessage(msg)
    // The dialog cannot be cancelled, so only Ok closes it; the callback runs after the dismiss.
    builder.setCancelable(false)
    builder.setPositiveButton("Ok") { dialog, id ->
        dialog.dismiss()
        ok.invoke()

    }
    builder.show()
}

fun View.showWithCircularAnimation(txtSearchView: TextInputEditText? = null) {
    invisible()
    visible()
    // The radius grows from 0 to the width. A view that is not yet laid out has width 0, so the
    // end radius is also 0.
    val animator = getCircularAnimator(this, 0f, this.width.toFloat())
    animator.duration = 350
    animator.start()
    // The listener is added right after start, but it still gets the end callback, which fires on
    // a later frame.
    animator.addListener(
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                txtSearchView?.run {
                    requestFocus()
                    this@showWithCircularAnimation.context.showKeyboard()
                }
                animation.removeAllListeners()
            }
        })
}

fun View.hideWithCircularAnimation(txtSearchView: TextInputEditText? = null) {

    val animator = getCircularAnimator(this, this.width.toFloat(), 0f)
    animator.duration = 300
    animator.start()
    animator.addListener(
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The view ends as GONE, so it no longer takes layout space.
                invisible()
                gone()
                txtSearchView?.run {
                    clearFocus()
                    this@hideWithCircularAnimation.context.hideKeyboard(
                        this@hideWithCircularAnimation
                    )
                }
                animation.removeAllListeners()
            }
        })
}

fun getCircularAnimator(
    view: View,
    startRadius: Float,
    endRadius: Float
): Animator {
    // The centre is the view's middle in whole pixels; for example, a 301 by 100 view reveals from
    // (150, 50).
    return ViewAnimationUtils.createCircularReveal(
        view,
        view.width / 2,
        view.height / 2,
        startRadius,
        endRadius
    )
}
