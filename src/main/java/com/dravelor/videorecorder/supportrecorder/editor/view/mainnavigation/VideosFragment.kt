/*
 * Shows the saved videos in a RecyclerView, fed by the videos LiveData of VideoViewModel and
 * refreshed by pull-to-refresh or by EventBus UpdateEvents. onCreateView builds the adapter first,
 * then registers on the EventBus, then attaches observers and starts the first load, so the
 * adapter exists before any callback uses it. A real video is deleted through the view model; when
 * the view model emits an IntentSender, the fragment launches it and, on RESULT_OK, asks the view
 * model to finish the pending delete. onResume hides or shows the activity banner from network
 * state and a config flag.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.mainnavigation

import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.dravelor.videorecorder.supportrecorder.editor.EventBusHelper
import com.dravelor.videorecorder.supportrecorder.editor.InterAds
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.UpdateEvent
import com.dravelor.videorecorder.supportrecorder.editor.adapter.VideoAdapter
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentVideosBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.viewmodel.VideoViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideosFragment : Fragment(), VideoAdapter.DeleteVideoListener {
    private val viewModel: VideoViewModel by viewModels()
    private lateinit var binding: FragmentVideosBinding
    private lateinit var adapter: VideoAdapter
    /**
     * Copy of the last observed list, refilled on every emission, so that "Ads" entries can be
     * removed locally and resubmitted.
     */
    private val listContainAds: ArrayList<Video> = ArrayList()

    /**
     * A field initializer, because the Activity Result API needs the launcher registered before
     * the fragment is started.
     */
    private val deleteVideoForResult = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Runs only when the user confirms; a cancel or any other result code skips the
            // deletion.
            viewModel.deletePendingVideo()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentVideosBinding.inflate(inflater, container, false)
        InterAds.nativeAdListVideo = null
        // Before registering: a sticky UpdateEvent is delivered at once and redraws the adapter.
        initRViewVideos()
        // The fragment stays registered until onDestroy while its view can be recreated, so this
        // check stops a second registration when onCreateView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusHelper.register(this)
        }


        setObservers()
        setListeners()
        loadVideos()
        return binding.root
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(updateEvent: UpdateEvent) {
        // Redraws every row without diffing, using whatever data the adapter already holds.
        adapter.notifyDataSetChanged()
    }

    private fun loadVideos() {
        viewModel.loadVideos()
    }

    private fun initRViewVideos() {
        val navController = findNavController()
        adapter =
            VideoAdapter(this, childFragmentManager, requireActivity(), this, navController)
        binding.recyclerViewVideosGallery.adapter = adapter
    }


    private fun setObservers() {
        viewModel.videos.observe(viewLifecycleOwner) { videos ->
            listContainAds.clear()
            binding.refreshLayout.isRefreshing = false

            // The line view is shown only when the list is empty.
            binding.line.visibility = if (videos.isNotEmpty()) View.GONE else View.VISIBLE
            val videoSet: ArrayList<Video> = ArrayList()
            videoSet.addAll(videos)
            listContainAds.addAll(videoSet)
            adapter.setVideos(videoSet)
        }
        viewModel.permissionForDeleteVideo.observe(viewLifecycleOwner) { intentSender: IntentSender? ->
            if (intentSender != null) {
                val intentSenderRequest = IntentSenderRequest.Builder(intentSender).build()
                deleteVideoForResult.launch(intentSenderRequest)
            }
        }
    }

    private fun setListeners() {
        binding.refreshLayout.setOnRefreshListener {
            // Empties the visible list at once; the refresh spinner is stopped by the videos
            // observer when the reload emits.
            adapter.submitList(null)
            loadVideos()
        }
    }

    override fun onVideoDelete(video: Video) {
        // Entries named "Ads" only live in the local list and are not deleted from storage
        if (video.name == "Ads") {
            listContainAds.remove(video)
            // A copy: the adapter skips a list it already holds.
            adapter.submitList(listContainAds.toList())
        } else {
            viewModel.deleteVideo(video)
        }

    }

    override fun onResume() {
        super.onResume()
        // With a connection and the flag on (it defaults to true), the banner is hidden; offline
        // or with the flag off, it is shown.
        if (requireActivity().hasNetworkConnection() && AdsConfig.getConfigBooleanWithKey(
                requireContext(),
                "is_load_native_screen",
                true
            )
        ) {
            (requireActivity() as MainActivity).hideBanner()
        } else {
            (requireActivity() as MainActivity).showBanner()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy, not onDestroyView, which matches the registration check in
        // onCreateView.
        EventBusHelper.unregister(this)
    }
}
