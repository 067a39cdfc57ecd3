// Stand-in for the floating-view library's listener (jp.co.recruit_lifestyle.android.floatingview,
// not served by any registry): the two events that FloatingViewManager reports.
package jp.co.recruit_lifestyle.android.floatingview

interface FloatingViewListener {
    /** The floating view was dropped on the trash and removed. */
    fun onFinishFloatingView()

    /** A touch on the floating view ended; [isFinishing] when it ended on the trash. */
    fun onTouchFinished(isFinishing: Boolean, x: Int, y: Int)
}
