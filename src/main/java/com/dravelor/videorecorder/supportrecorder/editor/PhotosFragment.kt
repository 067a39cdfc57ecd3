/*
 * Shows the photo gallery in a RecyclerView fed by VideoViewModel's photo LiveData. It attaches
 * the observers and then asks the view model to load photos. When the view model publishes an
 * IntentSender for permission to delete a photo, the fragment launches it through the system. On
 * RESULT_OK it tells the view model to delete the pending photo; if the user cancels, nothing
 * happens. The adapter receives the view model and the activity's NavController, so items can act
 * on photos and navigate.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.dravelor.videorecorder.supportrecorder.editor.adapter.PhotoAdapter
import com.dravelor.videorecorder.supportrecorder.editor.databinding.FragmentPhotosBinding
import com.dravelor.videorecorder.supportrecorder.editor.viewmodel.VideoViewModel

class PhotosFragment : Fragment() {

    private lateinit var binding : FragmentPhotosBinding
    private val viewModel : VideoViewModel by viewModels()
    private lateinit var adapter : PhotoAdapter
    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, and a property
     * initializer meets that.
     */
    private val deletePhotoForResult =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.deletePendingPhoto()
            }
        }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentPhotosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRViewPhoto()
        setObservers()
        viewModel.loadPhoto()
    }

    private fun initRViewPhoto() {
        adapter = PhotoAdapter(
            requireActivity(),
            childFragmentManager,
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main),
            viewModel
        )
        binding.recyclerPhotoGallery.adapter = adapter
    }


    private fun setObservers() {
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed, so
        // re-creating the view does not stack duplicates.
        viewModel.photosMutableLiveData.observe(viewLifecycleOwner) {
            adapter.setPhotos(it)
        }
        viewModel.permissionForDeletePhoto.observe(viewLifecycleOwner) {
            // Null values are skipped, so only a real IntentSender starts a permission request.
            it?.let { it1 ->
                deletePhotoForResult.launch(
                    IntentSenderRequest.Builder(it1).build()
                )
            }
        }
    }
}
