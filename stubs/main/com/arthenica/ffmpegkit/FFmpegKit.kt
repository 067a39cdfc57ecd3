// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served by any registry). A working
// replacement: it hands the same arguments to the ffmpeg program (Debian's ffmpeg package) on a
// background thread and reports its real exit code and output to the callback.
package com.arthenica.ffmpegkit

import kotlin.concurrent.thread

object FFmpegKit {
    @JvmStatic
    fun executeWithArgumentsAsync(
        arguments: Array<String>,
        completeCallback: FFmpegSessionCompleteCallback
    ): FFmpegSession {
        val session = FFmpegSession(arguments)
        thread(name = "ffmpeg") {
            session.execute()
            completeCallback.apply(session)
        }
        return session
    }
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}
