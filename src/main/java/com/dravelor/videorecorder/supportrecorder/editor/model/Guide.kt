/*
 * Holds an image id and its text for one guide entry.
 */
package com.dravelor.videorecorder.supportrecorder.editor.model

data class Guide(val img: Int, val content: String)
