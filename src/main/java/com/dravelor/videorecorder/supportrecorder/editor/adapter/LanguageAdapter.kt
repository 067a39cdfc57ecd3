/*
 * Adapter for picking a language, with a flag, a name and a radio icon on each row.
 * selectedPosition holds the picked row. When fromHome is true it starts at the stored position
 * from Common; otherwise it starts at -1, meaning nothing is picked. When fromHome is false,
 * binding moves the device language's entry to slot 3 and shows a hint animation there until a
 * pick is made. A tap stores the row's adapter position, rebinds every row and then runs onClick.
 */
package com.dravelor.videorecorder.supportrecorder.editor.adapter

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.ItemLanguageBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Language

import java.util.ArrayList

class LanguageAdapter(val context: Context, private val fromHome: Boolean) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    /**
     * At -1, positionLanguage would index itemList at -1 and throw, so read it only after a pick.
     */
    private var selectedPosition = if (fromHome) Common.getLanguagePosition(context) else -1
    /**
     * Runs after each row tap, once the selection has been stored and the rows rebound.
     */
    var onClick: () -> Unit = {}
    var itemList: ArrayList<Language> = Common.getLanguageList(context)

    class ViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * The index is into itemList as it stands after any swap, or -1 when nothing is picked.
     */
    fun getSelectedLang() = selectedPosition
    /**
     * The picked row's place in a fresh Common list, not in itemList, so swaps made in itemList do
     * not affect the index.
     */
    val positionLanguage: Int
        get() = Common.getLanguageList(context).indexOf(itemList[selectedPosition])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            ItemLanguageBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!fromHome) {
            // This is the device's first locale language code, such as "en", and it is matched
            // against each Language key.
            val defaultCode = Resources.getSystem().configuration.locales[0].language
            val index = itemList.indexOfFirst { it.key == defaultCode }
            // Swap languages if required
            if (index != -1 && itemList.size > 4) {
                // For example, with ten entries and the device language at index 7, entries 7 and
                // 3 trade places, so that language shows fourth. Later binds find it at index 3
                // and swap it with itself.
                val language = itemList[index]
                itemList[index] = itemList[3]
                itemList[3] = language
            }

            // The hint appears only on the fourth row, and only while nothing is picked.
            if (position == 3 && selectedPosition == -1) {
                holder.binding.lottieAnimationView.visibility = View.VISIBLE
            } else {
                holder.binding.lottieAnimationView.visibility = View.INVISIBLE
            }
        } else {
            holder.binding.lottieAnimationView.visibility = View.INVISIBLE
        }
        val languageItem = itemList[position]
        if (selectedPosition == position) {
            holder.binding.ivChecked.setImageResource(R.drawable.ic_radio_selected)
        } else {
            holder.binding.ivChecked.setImageResource(R.drawable.ic_radio_unselected)
        }
        holder.binding.ivFlag.setImageResource(languageItem.img)
        holder.binding.tvName.text = languageItem.name
        holder.binding.tvName.setHorizontallyScrolling(true)
        holder.binding.tvName.isSelected = true
        holder.binding.layoutRoot.setOnClickListener {
            // bindingAdapterPosition gives the row's current position, not the one captured when
            // the listener was set.
            setPositionLanguage(holder.bindingAdapterPosition)
            holder.binding.lottieAnimationView.visibility = View.INVISIBLE
            onClick.invoke()
        }
    }

    fun setPositionLanguage(position: Int) {
        selectedPosition = position
        // A full rebind is needed so the previously picked row gets its unselected icon back.
        notifyDataSetChanged()
    }

    /**
     * The count comes from a fresh Common list, while the rows read itemList, so both are expected
     * to be the same size.
     */
    override fun getItemCount(): Int {
        return Common.getLanguageList(context).size
    }
}
