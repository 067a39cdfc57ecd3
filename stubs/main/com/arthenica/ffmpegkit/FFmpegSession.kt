// Stand-in for FFmpegKit's session (com.arthenica.ffmpegkit, no longer served by any registry):
// one run of the ffmpeg program with its state, exit code, output and, when the program could not
// be run, the stack trace of that failure.
package com.arthenica.ffmpegkit

import android.util.Log

class FFmpegSession(private val arguments: Array<String>) {
    @Volatile var state = SessionState.CREATED
        private set
    /** The program's exit code; -1 until it has run, and when it could not be run. */
    @Volatile var returnCode = ReturnCode(-1)
        private set
    @Volatile var output = ""
        private set
    @Volatile var failStackTrace: String? = null
        private set

    internal fun execute() {
        state = SessionState.RUNNING
        try {
            val process = ProcessBuilder(listOf(FFMPEG) + arguments).redirectErrorStream(true).start()
            // No input: a question such as whether to overwrite a file is answered with no.
            process.outputStream.close()
            output = process.inputStream.bufferedReader().use { it.readText() }
            returnCode = ReturnCode(process.waitFor())
            state = SessionState.COMPLETED
        } catch (e: Exception) {
            failStackTrace = Log.getStackTraceString(e)
            state = SessionState.FAILED
        }
    }

    private companion object {
        const val FFMPEG = "/usr/bin/ffmpeg"
    }
}

enum class SessionState { CREATED, RUNNING, FAILED, COMPLETED }
