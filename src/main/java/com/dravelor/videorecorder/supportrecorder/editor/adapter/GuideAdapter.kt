/*
 * RecyclerView adapter that shows guide rows, each with an image and text taken from
 * Common.getGuideList(context). The list is fetched again in getItemCount and on every bind, so a
 * position indexes whatever that call returns at that moment.
 */
package com.dravelor.videorecorder.supportrecorder.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.databinding.RowGuideBinding

class GuideAdapter(val context: Context) :
    RecyclerView.Adapter<GuideAdapter.ViewHolder>() {


    class ViewHolder(val binding: RowGuideBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowGuideBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This relies on the list returned here having at least as many entries as the one
        // getItemCount counted.
        val item = Common.getGuideList(context)[position]
        holder.binding.imgGuide.setImageResource(item.img)
        holder.binding.content.text = item.content
    }

    override fun getItemCount(): Int {
        return Common.getGuideList(context).size
    }


}
