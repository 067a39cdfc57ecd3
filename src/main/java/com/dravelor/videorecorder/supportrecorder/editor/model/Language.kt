package com.dravelor.videorecorder.supportrecorder.editor.model

/**
 * key is the locale language code.
 */
data class Language(val img: Int, val name: String, val key: String)
