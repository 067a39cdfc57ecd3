/*
 * Returns pages by position from a list the caller supplies. The count is fixed at two, so the
 * list needs at least two entries.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.list_video_photo.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class VideoAndPhotoAdapter(
    fragment: Fragment,
    private val listFrg: MutableList<Fragment>,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return listFrg[position]
    }

    /**
     * Replaces the list contents in place.
     */
    fun setListFragment(frg: List<Fragment>) {
        listFrg.clear()
        listFrg.addAll(frg)
    }


}
