// Stand-in for the video-trimmer library's view helpers (com.gowtham.library, not served by any
// registry): they mark the crop screen's chosen ratio in its labels and buttons.
package com.gowtham.library.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dravelor.videorecorder.supportrecorder.editor.editPhoto.AspectRatioEnum

object Utils {
    private const val SELECTED = 0xFFFFC107.toInt()
    private const val UNSELECTED = Color.WHITE

    @JvmStatic
    fun changeSelectedTextColor(
        tv1x1: TextView, tv4x5: TextView, tv9x16: TextView, tv16x9: TextView, tvOrigin: TextView,
        ratio: AspectRatioEnum
    ) {
        byRatio(tv1x1, tv4x5, tv9x16, tv16x9, tvOrigin, ratio) { view, color -> view.setTextColor(color) }
    }

    @JvmStatic
    fun changeSelectedButtonColor(
        btn1x1: ImageView, btn4x5: ImageView, btn9x16: ImageView, btn16x9: ImageView,
        btnOrigin: ImageView, ratio: AspectRatioEnum
    ) {
        byRatio(btn1x1, btn4x5, btn9x16, btn16x9, btnOrigin, ratio) { view, color ->
            view.imageTintList = ColorStateList.valueOf(color)
        }
    }

    private fun <V> byRatio(
        v1x1: V, v4x5: V, v9x16: V, v16x9: V, vOrigin: V, ratio: AspectRatioEnum,
        paint: (V, Int) -> Unit
    ) {
        mapOf(
            AspectRatioEnum.AR_1_1 to v1x1, AspectRatioEnum.AR_4_5 to v4x5,
            AspectRatioEnum.AR_9_16 to v9x16, AspectRatioEnum.AR_16_9 to v16x9,
            AspectRatioEnum.ORIGIN to vOrigin
        ).forEach { (r, view) -> paint(view, if (r == ratio) SELECTED else UNSELECTED) }
    }
}
