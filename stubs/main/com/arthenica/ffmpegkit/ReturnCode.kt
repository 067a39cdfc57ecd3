// Stand-in for FFmpegKit's return code (com.arthenica.ffmpegkit, no longer served by any
// registry): the exit code of the ffmpeg program, 0 on success and 255 when it was interrupted.
package com.arthenica.ffmpegkit

class ReturnCode(val value: Int) {
    override fun toString() = value.toString()

    companion object {
        const val SUCCESS = 0
        const val CANCEL = 255

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?) = returnCode?.value == SUCCESS

        @JvmStatic
        fun isCancel(returnCode: ReturnCode?) = returnCode?.value == CANCEL
    }
}
