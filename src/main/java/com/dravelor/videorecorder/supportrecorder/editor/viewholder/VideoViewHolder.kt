/*
 * Binds one video to the shared card layout: a Glide thumbnail that cross-fades in, the name
 * without ".mp4", and one label that joins the play time and the file size.
 */
package com.dravelor.videorecorder.supportrecorder.editor.viewholder

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dravelor.videorecorder.supportrecorder.editor.databinding.CardVideoBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Video

/**
 * ViewHolder for Video items in RecyclerView
 */
class VideoViewHolder(val binding: CardVideoBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setImage(uri: Uri?, context: Context) {
        Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imgThumbnail)
    }

    fun setName(name: String) {
        // Every ".mp4" in the name is removed, wherever it occurs.
        val fixedName = name.replace(".mp4", "")
        binding.txtName.text = fixedName
    }

    fun setDurationSize(video: Video, context: Context) {
        // The duration is in milliseconds, and integer division breaks it into parts. For example,
        // 3,725,000 ms gives hour 1, minutes 62 % 60 = 2 and seconds 3725 % 60 = 5.
        val durationMs = video.duration
        val hour = durationMs / 3600000
        val minutes = (durationMs / 60000) % 60
        val seconds = (durationMs / 1000) % 60
        var time = ""
        // With an hour or more the label shows hours as well, so 3,725,000 ms becomes "1:02:05".
        // Under an hour, 95,000 ms becomes "01:35".
        if (hour > 0) {
            time = String.format("%d:%02d:%02d", hour, minutes, seconds)
        } else {
            time = String.format("%02d:%02d", minutes, seconds)
        }

        val size = Formatter.formatFileSize(context, video.size)
        // Two spaces separate the time from the size, as in "01:35  2.40 MB".
        binding.txtDurationSize.text = time + "  " + size
    }
}
