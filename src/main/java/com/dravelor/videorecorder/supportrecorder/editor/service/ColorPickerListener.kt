/*
 * Takes the color confirmed in an AmbilWarna dialog and sets it as the brush color of the
 * service's drawing view; cancelling changes nothing.
 */
package com.dravelor.videorecorder.supportrecorder.editor.service

import yuku.ambilwarna.AmbilWarnaDialog

class ColorPickerListener(private val service: ScreenRecorderService) :
    AmbilWarnaDialog.OnAmbilWarnaListener {
    override fun onOk(dialog: AmbilWarnaDialog?, color: Int) {
        service.drawBinding.drawingView.setBrushColor(color)
    }

    override fun onCancel(dialog: AmbilWarnaDialog?) {

    }
}
