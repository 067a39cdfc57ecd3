// Stand-in for the video-trimmer library's loading dialog (com.gowtham.library, not served by any
// registry): a spinner that the crop screen shows while ffmpeg runs.
package com.gowtham.library.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar

class LoadingDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
