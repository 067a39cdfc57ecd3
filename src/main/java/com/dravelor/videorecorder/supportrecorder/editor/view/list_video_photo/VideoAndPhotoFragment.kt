/*
 * Shows a tab strip over a two-page pager, with videos on one page and photos on the other, plus a
 * native ad slot below. onViewCreated sets up the pager first, then the back button, then the ad.
 * The binding must be set in onCreateView before any of these steps runs.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.list_video_photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.PhotosFragment
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentVideoAndPhotoBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.list_video_photo.adapter.VideoAndPhotoAdapter
import com.dravelor.videorecorder.supportrecorder.editor.view.mainnavigation.VideosFragment

class VideoAndPhotoFragment : Fragment() {
    private lateinit var binding: FragmentVideoAndPhotoBinding

    /**
     * A new adapter with new pages on each read: setupViewPager reads it once for each view, and
     * the pages live in this fragment's child fragment manager.
     */
    private val adapter: VideoAndPhotoAdapter
        get() = VideoAndPhotoAdapter(this, getListFrg())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentVideoAndPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        setAction()
        loadNative()
    }


    private fun setAction() {
        // The host activity is cast to MainActivity, so this cast throws if the fragment sits in
        // any other activity.
        binding.btnBack.setOnClickListener {
            (requireActivity() as MainActivity).showBanner()
            AdsConfig.showInterBack(requireContext(), this)
        }
    }

    private fun setupViewPager() {

        // The adapter must be set before attach() below, because TabLayoutMediator throws if the
        // pager has no adapter.
        binding.viewpager.adapter = adapter

        // Position 0 is titled video and any other position image.
        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.video)
                else -> tab.text = getString(R.string.image)
            }
        }.attach()

        // Check if we need to show photo tab
        arguments?.let { args ->
            val showPhoto = args.getBoolean("show_photo", false)
            // If there is no arguments bundle, neither branch runs and the pager stays on page 0.
            // A missing key reads as false and selects videos.
            if (showPhoto) {
                binding.viewpager.setCurrentItem(1, true) // Show photos tab
            } else {
                binding.viewpager.setCurrentItem(0, true) // Show videos tab
            }
        }
    }

    /**
     * The list order fixes the page positions: index 0 is videos and index 1 is photos, matching
     * the tab titles and the show_photo index.
     */
    private fun getListFrg(): MutableList<Fragment> {
        val list = mutableListOf<Fragment>()
        list.add(VideosFragment())
        list.add(PhotosFragment())
        return list
    }

    private fun loadNative() {
        val hasNetworkConnection = requireActivity().hasNetworkConnection()
        // The slot is filled only with a network connection, ad consent and the
        // is_load_native_screen flag on, which defaults to true. Otherwise it is hidden and
        // emptied.
        if (hasNetworkConnection && ConsentHelper.getInstance(requireActivity()).canRequestAds()) {
            if (AdsConfig.getConfigBooleanWithKey(
                    requireActivity(),
                    "is_load_native_screen",
                    true
                )
            ) {
                AdsConfig.pushNativeAll(requireContext(), binding.frAds, "is_load_native_screen")
            } else {
                binding.frAds.visibility = View.GONE
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.visibility = View.GONE
            binding.frAds.removeAllViews()

        }


    }

}
