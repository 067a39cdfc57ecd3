/*
 * Shows the video list in a RecyclerView ListAdapter. It holds either the loaded videos or, when
 * none are loaded, one sample card built from a bundled raw resource. Tapping a card opens the
 * player, sometimes behind an interstitial ad. Tapping a card's menu button stores that video and
 * opens a bottom sheet, whose callbacks come back here for delete, share, rename and edit. The
 * full list lives in videos and is set through setVideos; the Filter searches it by name and
 * submits the matches, so the list on screen can be narrower than videos while videos stays whole.
 * Deletion goes to the DeleteVideoListener, while renaming writes to MediaStore directly.
 */
package com.dravelor.videorecorder.supportrecorder.editor.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.recyclerview.widget.ListAdapter
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.nlbn.ads.callback.AdCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.RealPathUtil
import com.dravelor.videorecorder.supportrecorder.editor.VideoDiff
import com.dravelor.videorecorder.supportrecorder.editor.databinding.CardVideoBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.DialogRenameBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.model.Video
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet.BottomSheetVideoMenu
import com.dravelor.videorecorder.supportrecorder.editor.view.mainnavigation.VideosFragment
import com.dravelor.videorecorder.supportrecorder.editor.viewholder.VideoViewHolder
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Also serves as the bottom sheet's MenuClickListener and as a Filterable source; the
 * unchecked-cast suppression covers the FilterResults cast in publishResults.
 */
@Suppress("UNCHECKED_CAST")
class VideoAdapter(
    private val deleteVideoListener: DeleteVideoListener,
    private val fragmentManager: FragmentManager,
    private val activity: Activity,
    private val fragment: VideosFragment,
    private val navController: NavController
) : ListAdapter<Video, VideoViewHolder>(VideoDiff.VIDEO_DIFF_CALLBACK), BottomSheetVideoMenu.MenuClickListener,
    Filterable {
    /**
     * Video whose menu button was tapped last; every menu callback acts on it, so it must be set
     * before the bottom sheet is shown.
     */
    private var videoClicked: Video? = null

    /**
     * Uri of that same video, passed on to the edit screen.
     */
    private var videoUri: Uri? = null
    /**
     * Unfiltered list from setVideos; filtering reads from it, and when it is empty the adapter
     * switches to sample-card mode.
     */
    private var videos: MutableList<Video> = mutableListOf()
    /**
     * Set on a card tap and cleared once navigation runs, so a second tap while an ad is loading
     * is ignored.
     */
    var disableClick = false

    /**
     * True while the share chooser is being opened, so onDismissDialog leaves the banner alone for
     * the sheet dismissal that share causes.
     */
    private var isOpenShareVideo: Boolean = false
    private val videosFilter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filteredVideo = ArrayList<Video>()
            // A null or empty query restores every video; otherwise a video matches when the query
            // is a case-insensitive substring of its name, e.g. "CLIP" keeps "my_clip.mp4".
            if (charSequence == null || charSequence.isEmpty()) {
                filteredVideo.addAll(videos)
            } else {
                for (video in videos) {
                    if (video.name?.lowercase(Locale.ROOT)!!
                            .contains(charSequence.toString().lowercase(Locale.ROOT))
                    ) {
                        filteredVideo.add(video)
                    }
                }
            }

            val results = FilterResults()
            results.values = filteredVideo
            return results
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            // Submitting the filtered copy changes only what ListAdapter shows; videos itself is
            // not replaced.
            submitList(filterResults?.values as MutableList<Video>)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
            CardVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Reports one row when there are no videos so the sample card is drawn; otherwise reports the
     * size of the submitted list.
     */
    override fun getItemCount(): Int {
        return if (videos.isEmpty()) {
            1
        } else {
            super.getItemCount()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video: Video
        // With no videos, position 0 binds a made-up sample with id -1; its menu button is hidden
        // and both click handlers return early.
        if (videos.isEmpty()) {
            // Sample item shown while the list is empty
            video = Video(
                id = -1L,
                name = holder.itemView.context.getString(R.string.sample),
                uri = Uri.parse("android.resource://" + activity.packageName + "/" + R.raw.background),
                size = 31000L * 100,
                duration = 3000L
            )
        } else {
            video = getItem(position)
        }

        // Entries named "Ads" skip all of this binding, including the click listeners.
        if (video.name != "Ads") {
            holder.binding.layoutItem.visibility = View.VISIBLE
            holder.binding.layoutAds.visibility = View.GONE

            holder.binding.btnMenu.visibility = if (videos.isEmpty()) View.GONE else View.VISIBLE
            holder.setImage(video.uri, activity)
            holder.setName(video.name!!)
            holder.setDurationSize(video, activity)
            holder.binding.btnMenu.setOnClickListener {
                (activity as MainActivity).hideBanner()
                if (videos.isEmpty()) return@setOnClickListener
                videoClicked = video
                videoUri = video.uri
                val bottomSheetVideoMenu = BottomSheetVideoMenu(this)
                bottomSheetVideoMenu.show(fragmentManager, "menu_video")

            }
            holder.itemView.setOnClickListener {
                if (videos.isEmpty()) return@setOnClickListener

                if (!disableClick) {
                    disableClick = true
                    Common.setViewVideoCounts(activity)
                    // The counter is bumped first and then read, so only every other tap tries an
                    // ad: a count of 2 goes to the ad branch, and 3 navigates straight away.
                    if (Common.getViewVideoCounts(activity) % 2 == 0) {
                        val consentHelper = ConsentHelper.getInstance(fragment.requireActivity())
                        // An ad is tried only with ad consent, a network connection and the remote
                        // flag is_load_inter_view, which defaults to true; if any of these fails,
                        // control falls through to direct navigation below.
                        if (consentHelper.canRequestAds() && fragment.requireActivity().hasNetworkConnection() && AdsConfig.getConfigBooleanWithKey(
                                fragment.requireActivity(), "is_load_inter_view", true
                            )
                        ) {
                            // Switched off while the interstitial runs, and back on in
                            // onNextAction after the player has been opened.
                            Admob.getInstance().setOpenActivityAfterShowInterAds(false)
                            Admob.getInstance().loadAndShowInter(
                                fragment.requireActivity() as AppCompatActivity,
                                fragment.requireActivity().getString(R.string.inter_view),
                                true,
                                object : AdCallback() {
                                    override fun onNextAction() {
                                        val bundle = Bundle()
                                        bundle.putParcelable("Video", video)
                                        navController.navigate(
                                            R.id.action_global_videoPlayerActivity,
                                            bundle
                                        )
                                        disableClick = false
                                        Admob.getInstance().setOpenActivityAfterShowInterAds(true)

                                    }

                                    // A failed load still opens the player by reusing
                                    // onNextAction, which also clears disableClick.
                                    override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                                        onNextAction()
                                    }

                                    // Records in AdsConfig.timeLast when the interstitial was
                                    // closed.
                                    override fun onAdClosed() {
                                        super.onAdClosed()
                                        AdsConfig.timeLast = System.currentTimeMillis()
                                    }
                                }
                            )
                            // Returns so the direct navigation below does not also run while the
                            // ad path is pending.
                            return@setOnClickListener
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelable("Video", video)
                    navController.navigate(
                        R.id.action_global_videoPlayerActivity,
                        bundle
                    )
                    disableClick = false
                }
            }
        }
    }
    /**
     * These menu actions do nothing in sample mode, matching the hidden menu button.
     */
    override fun onDeleteButtonClicked() {
        if (videos.isEmpty()) return
        showDeleteDialog()
    }

    override fun onShareButtonClicked() {
        if (videos.isEmpty()) return
        share()
    }

    override fun onRenameButtonClicked() {
        if (videos.isEmpty()) return

        videoClicked?.let { showRenameDialog(it) }
    }

    /**
     * Runs when the bottom sheet closes. Unless share caused the close, the banner is hidden when
     * there is a connection and is_load_native_edit is on, and shown otherwise.
     */
    override fun onDismissDialog() {
        if (!isOpenShareVideo) {
            if (fragment.requireActivity().hasNetworkConnection() && AdsConfig.getConfigBooleanWithKey(
                    fragment.requireActivity(), "is_load_native_edit", true
                )
            ) {
                (activity as MainActivity).hideBanner()
            } else {
                (activity as MainActivity).showBanner()
            }

        }
        // Cleared so the next sheet dismissal is handled normally.
        isOpenShareVideo = false
    }

    /**
     * Unlike the player route, this passes the Uri rather than the Video under the "Video" key,
     * plus onClickItem=false.
     */
    override fun onEditButtonClick() {
        val bundle = Bundle()
        bundle.putParcelable("Video", videoUri)
        bundle.putBoolean("onClickItem", false)
        navController.navigate(R.id.action_edit_VideoActivity, bundle)
    }

    private fun share() {
        val video = videoClicked ?: return
        isOpenShareVideo = true
        (activity as MainActivity).hideBanner()
        // Sends the video Uri as an MP4 stream through a chooser, so the user picks the target
        // app.
        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra(Intent.EXTRA_STREAM, video.uri)
            type = "video/mp4"
        }
        activity.startActivity(Intent.createChooser(sharingIntent, "Share video"))
    }

    @SuppressLint("SetTextI18n")
    private fun showRenameDialog(video: Video?) {
        val videoName = video?.name

        // Shows the name without its .mp4 suffix in the edit field; the suffix is added back when
        // saving.
        val fileName = videoName?.replace(".mp4", "")
        val binding = DialogRenameBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.edtRename.setText(fileName.toString())

        Log.d("TAG", "showRenameDialog: $videos")

        binding.tvRename.setOnClickListener {
            val newName = binding.edtRename.text.toString()
            // The new name is compared case-insensitively against every loaded name with .mp4
            // removed, so typing "clip" clashes with "Clip.mp4".
            val nameExists = videos.any {
                it.name?.replace(".mp4", "", true)?.trim()?.equals(newName, true) == true
            }


            // For an empty, invalid or taken name the dialog stays open and shows a toast; it
            // closes only after an update is issued.
            if (newName.isNotEmpty() && Common.isValidFileName(newName)) {
                if (nameExists) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.exists_name_file, newName),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val contentValues = ContentValues(2)
                    contentValues.put(MediaStore.MediaColumns.TITLE, newName)

                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$newName.mp4")
                    // From Android R onward, the row is updated through the video's own content
                    // Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.contentResolver.update(video?.uri!!, contentValues, null)

                    } else {
                        // Before R, the file path is resolved and the row is matched on the DATA
                        // column. From Q the primary external volume is used, and before Q the
                        // legacy external Uri.
                        val uri = video?.uri!!
                        val file = File(RealPathUtil.getRealPath(activity, uri)!!)

                        activity.contentResolver.update(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                            else MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues,
                            "${MediaStore.MediaColumns.DATA}=?", arrayOf(file.absolutePath)
                        )
                    }

                    Toast.makeText(
                        activity, activity.getString(R.string.rename_file_successfully),
                        Toast.LENGTH_SHORT
                    ).show()


                    dialog.dismiss()
                }

            } else {
                Toast.makeText(
                    activity, activity.getString(R.string.invalid_name_file),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        // Tapping the root view closes the dialog without saving.
        binding.root.setOnClickListener {
            dialog.dismiss()
        }
        if (dialog.window != null) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The dialog fills the screen, centered, and uses the DetailAnimation style for its
            // window transitions.
            dialog.window?.attributes!!.windowAnimations = R.style.DetailAnimation
            val wlp = dialog.window?.attributes
            wlp?.gravity = Gravity.CENTER
            dialog.window!!.attributes = wlp
        }
        dialog.show()
    }

    private fun showDeleteDialog() {
        // Deletion itself is left to deleteVideoListener; the adapter does not remove the item, so
        // the list changes only when setVideos is called again.
        val video = videoClicked ?: return
        MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.delete_video))
            .setMessage(video.name)
            .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(activity.getString(R.string.delete)) { dialog, _ ->
                deleteVideoListener.onVideoDelete(video)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Keeps the full list for filtering and sample mode, forces a redraw because getItemCount can
     * flip between 1 and the real count, then submits the list for display.
     */
    fun setVideos(videos: List<Video>) {
        this.videos = videos.toMutableList()
        notifyDataSetChanged()
        submitList(videos)
    }


    /**
     * The same Filter instance is returned on every call.
     */
    override fun getFilter(): Filter {
        return videosFilter
    }

    /**
     * Implemented by the host to delete a video once the user confirms.
     */
    interface DeleteVideoListener {
        fun onVideoDelete(video: Video)
    }
}
