/*
 * Shows a photo action menu as a bottom sheet by reusing the video menu binding and relabelling
 * its share button. onCreate sets the dialog theme. onCreateView then assigns the binding, sets
 * the label and wires the four taps to the constructor lambdas. Each lambda does nothing by
 * default.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.BottomSheetVideoMenuBinding

/**
 * Reuses the video menu layout. Each button runs its callback, then closes the sheet. A sheet that
 * the system makes again, after rotation or a restore, has no callbacks: its buttons only close it.
 */
class BottomSheetPhotoMenu(
   val onCLickShare:()->Unit = {},
   val onCLickEdit:()->Unit = {},
   val onCLickDelete:()->Unit = {},
   val onCLickRename:()->Unit = {},
) : BottomSheetDialogFragment() {
    private lateinit var binding: BottomSheetVideoMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle goes in onCreate because DialogFragment reads the style when it builds its
        // dialog, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is assigned before the two helpers below, which read the lateinit binding
        // and would throw if it were not yet set.
        binding = BottomSheetVideoMenuBinding.inflate(layoutInflater)

        setViewDialog()
        setActionButton()

        return binding.root
    }

    private fun setViewDialog() {
        // The layout comes from the video menu, so only this button's text is replaced here.
        binding.btnShareVideo.text = getString(R.string.share)
    }

    private fun setActionButton() {
        binding.btnShareVideo.setOnClickListener {
            onCLickShare.invoke()
            dismiss()
        }
        binding.btnEditVideo.setOnClickListener {
            onCLickEdit.invoke()
            dismiss() }
        binding.btnRenameVideo.setOnClickListener {
            onCLickRename.invoke()
            dismiss()
        }
        binding.btnDeleteVideo.setOnClickListener {
            onCLickDelete.invoke()
            dismiss() }
    }

}
