/*
 * Mirrors a seek bar's progress onto the brush preview image in a bottom sheet; only progress
 * changes act, while touch start and stop do nothing.
 */
package com.dravelor.videorecorder.supportrecorder.editor.service

import android.widget.SeekBar
import com.dravelor.videorecorder.supportrecorder.editor.databinding.BottomSheetBrushSizeBinding
import com.dravelor.videorecorder.supportrecorder.editor.px
import com.dravelor.videorecorder.supportrecorder.editor.setParams

class BrushSizeSeekBarListener(private val brushSizeBinding: BottomSheetBrushSizeBinding) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is not checked, so progress set from code updates the preview as well.
        brushSizeBinding.imgBrushPreview.setParams(progress.px, progress.px)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

}
