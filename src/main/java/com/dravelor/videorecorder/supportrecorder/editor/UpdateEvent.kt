package com.dravelor.videorecorder.supportrecorder.editor

/**
 * Posted sticky once the main screen's ads are set up, so the videos list redraws its rows.
 */
class UpdateEvent
