/*
 * Binds one photo to the card layout it shares with videos: a Glide thumbnail that cross-fades in,
 * the display name without ".png", and the size as readable text. The three setters write to
 * separate views, so a binder may call them in any order.
 */
package com.dravelor.videorecorder.supportrecorder.editor.viewholder

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dravelor.videorecorder.supportrecorder.editor.databinding.CardVideoBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Photo

/**
 * ViewHolder for Photo items in RecyclerView
 */
class PhotoViewHolder(val binding: CardVideoBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setImage(uri: Uri?, context: Context) {
        Glide.with(context)
            .load(uri)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imgThumbnail)
    }

    fun setName(name: String) {
        // replace drops every ".png" anywhere in the name, not just a trailing one, so "a.png.png"
        // shows as "a".
        val fixedName = name.replace(".png", "")
        binding.txtName.text = fixedName
    }

    fun setDurationSize(photo: Photo, context: Context) {
        // photo.size is a byte count, and Formatter turns it into a short string with a unit, in
        // the context's locale.
        val size = Formatter.formatFileSize(context, photo.size)
        binding.txtDurationSize.text = size
    }
}
