/*
 * Shows the video action menu as a bottom sheet and reports its events through the nested
 * MenuClickListener. The binding lives only inside onCreateView, so the nullable listener is the
 * only state kept. onDismiss runs on every close, so a button tap reaches the listener twice in
 * order: first its own callback, then onDismissDialog.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.BottomSheetVideoMenuBinding

/**
 * Reports button taps and every dismissal to menuClickListener. Each button also closes the sheet.
 * A sheet that the system makes again, after rotation or a restore, has no listener: its buttons
 * only close it.
 */
class BottomSheetVideoMenu(private val menuClickListener: MenuClickListener? = null) :
    BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set here because DialogFragment reads the style when it builds its dialog,
        // after onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: BottomSheetVideoMenuBinding =
            BottomSheetVideoMenuBinding.inflate(layoutInflater)
        binding.btnShareVideo.setOnClickListener {
            // The callback runs before dismiss, while the sheet is still showing. With a null
            // listener the tap just closes the sheet.
            menuClickListener?.onShareButtonClicked()
            dismiss()
        }
        binding.btnEditVideo.setOnClickListener {
            menuClickListener?.onEditButtonClick()
            dismiss()
        }
        binding.btnRenameVideo.setOnClickListener {
            menuClickListener?.onRenameButtonClicked()
            dismiss()
        }
        binding.btnDeleteVideo.setOnClickListener {
            menuClickListener?.onDeleteButtonClicked()
            dismiss()
        }

        return binding.root
    }

    interface MenuClickListener {
        fun onShareButtonClicked()
        fun onDismissDialog()
        fun onEditButtonClick()
        fun onRenameButtonClicked()
        fun onDeleteButtonClicked()
    }

    /**
     * This also runs when the sheet is swiped down, tapped outside or closed with back, since
     * cancelling a dialog dismisses it too.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        menuClickListener?.onDismissDialog()
    }
}
