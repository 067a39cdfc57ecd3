/*
 * Fixed set of recorder-control and navigation actions as one enum type.
 */
package com.dravelor.videorecorder.supportrecorder.editor

enum class EventNotify {
    RECORD, STOP_RECORD, PAUSE, RESUME, SCREEN_SHOT, GO_HOME, EXIT
}
