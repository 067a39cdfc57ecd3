/*
 * Provides the DiffUtil callback that works out which Video rows moved, appeared, vanished or
 * changed between two lists.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import androidx.recyclerview.widget.DiffUtil
import com.dravelor.videorecorder.supportrecorder.editor.model.Video

object VideoDiff {
    /**
     * Items are matched by id; any other change counts as a content change, judged by equals.
     */
    val VIDEO_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Video>() {
        override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean {
            // Matching on id lets an edited video be rebound in place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean {
            return oldItem == newItem
        }
    }
}
