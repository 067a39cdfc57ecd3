/*
 * Supplies four intro pages to a ViewPager2, each a new IntroFragment that receives its page index
 * through its arguments.
 */
package com.dravelor.videorecorder.supportrecorder.editor.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravelor.videorecorder.supportrecorder.editor.view.fragments.IntroFragment

class VpIntroAdapter(
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Argument key under which each page receives its index, 0 to 3.
     */
    private val ARG_OBJECT = "position"
    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment = IntroFragment()
        val bundle = Bundle()
        bundle.putInt(ARG_OBJECT, position)
        fragment.arguments = bundle
        return fragment
    }
}
