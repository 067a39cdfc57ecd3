/*
 * Shows Photo items as cards, or one sample card while there are none, and lets the user filter by
 * name, open an item for editing, or act on it from a bottom sheet menu. setPhotos keeps the whole
 * list in photos and submits it to the ListAdapter. The name filter searches that copy and submits
 * only the matches, so the list it searches keeps every item. Tapping a card's menu button stores
 * the photo in photoClicked and opens the sheet. Its actions open a share chooser, open the edit
 * screen, ask viewModel to delete after a confirm dialog, or rename the item through MediaStore.
 */
package com.dravelor.videorecorder.supportrecorder.editor.adapter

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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.RealPathUtil
import com.dravelor.videorecorder.supportrecorder.editor.databinding.CardVideoBinding
import com.dravelor.videorecorder.supportrecorder.editor.databinding.DialogRenameBinding
import com.dravelor.videorecorder.supportrecorder.editor.model.Photo
import com.dravelor.videorecorder.supportrecorder.editor.view.MainActivity
import com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet.BottomSheetPhotoMenu
import com.dravelor.videorecorder.supportrecorder.editor.viewholder.PhotoViewHolder
import com.dravelor.videorecorder.supportrecorder.editor.viewmodel.VideoViewModel
import java.io.File

/**
 * share casts activity to MainActivity, so the activity passed in is expected to be one.
 */
class PhotoAdapter(private val activity: Activity, private val fragmentManager: FragmentManager, private val navController: NavController, private val viewModel: VideoViewModel) : ListAdapter<Photo, PhotoViewHolder>(COMPARATOR), Filterable {
    /**
     * The whole list from the last setPhotos call. Emptiness here, not the submitted list, decides
     * whether the placeholder row shows and whether card clicks do anything.
     */
    private var photos: MutableList<Photo> = mutableListOf()

    private val photosFilter: Filter = object : Filter() {
        // Matching is a case-insensitive substring test on name. For example, the query "Sea"
        // keeps "seaside.png". A null or empty query keeps every photo.
        override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
            var filteredList: MutableList<Photo> = mutableListOf()
            if (charSequence == null || charSequence.isEmpty()) {
                filteredList.addAll(photos)
            } else {
                photos.forEach {
                    if (it.name?.lowercase()!!.contains(charSequence.toString().lowercase())) {
                        filteredList.add(it)
                    }
                }
            }
            val filterResults: Filter.FilterResults = Filter.FilterResults()
            filterResults.values = filteredList
            return filterResults
        }

        // Replaces only the displayed list with the matches. photos is left as it was, so a later,
        // wider query can bring items back.
        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            submitList(filterResults?.values as MutableList<Photo>)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = CardVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoViewHolder(binding)
    }

    /**
     * When photos is empty, getItemCount reports exactly one row, so position is not used and the
     * sample item is bound instead.
     */
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // With no photos, a bundled sample item is shown as a placeholder
        val photo = if (photos.isEmpty()) {
            Photo(-1, holder.itemView.context.getString(R.string.sample), Uri.parse("android.resource://" + activity.packageName + "/" + R.raw.ocean_breeze))
        } else {
            getItem(position)
        }
        holder.setImage(photo.uri, activity)
        holder.setDurationSize(photo, activity)
        holder.setName(photo.name!!)

        // Opens the edit screen with the photo's uri and name. onClickItem is true here, while the
        // menu's Edit action sends false and no name.
        holder.binding.imgThumbnail.setOnClickListener {
            if (photos.isEmpty()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putParcelable("PHOTO_KEY", photo.uri)
            bundle.putString("PHOTO_KEY_NAME", photo.name)
            bundle.putBoolean("onClickItem", true)
            navController.navigate(R.id.action_edit_photoActivity, bundle)
        }
        holder.binding.btnMenu.setOnClickListener {
            if (photos.isEmpty()) return@setOnClickListener
            // The share and delete actions read photoClicked, so it must be set before the menu
            // opens.
            photoClicked = photo
            showBottomSheetDialog(photo)
        }

    }

    /**
     * Each menu callback captures the photo bound at the time of the tap. share and the delete
     * dialog's guard read photoClicked instead.
     */
    private fun showBottomSheetDialog(photo: Photo) {
        BottomSheetPhotoMenu(onCLickShare = {
            share()
        }, onCLickEdit = {
            val bundle = Bundle()
            bundle.putParcelable("PHOTO_KEY", photo.uri)
            bundle.putBoolean("onClickItem", false)
            navController.navigate(R.id.action_edit_photoActivity, bundle)
        }, onCLickDelete = { showDeleteDialog(photo) }, onCLickRename = {
            showRenameDialog(photo)
        }).show(fragmentManager, "")
    }

    private fun showRenameDialog(photo: Photo?) {
        // Only a ".png" suffix is removed before the name is shown in the edit box. Other
        // extensions stay in the text.
        val oldName = photo?.name?.replace(".png", "")
        val binding = DialogRenameBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.edtRename.setText(oldName.toString())
        binding.tvRename.setOnClickListener {
            val fileName = binding.edtRename.text.toString()
            // The duplicate check compares against the whole list, not the filtered one. It trims
            // each name, drops ".png" and ignores case, so typing "Beach" is rejected when
            // "beach.png" exists.
            val exitsName = photos.any { it?.name?.replace(".png", "", ignoreCase = true)?.trim()?.equals(fileName, ignoreCase = true) == true }
            // Validity is checked first, so an empty or invalid name shows the invalid-name
            // message even if it also matches an existing file.
            if (fileName.isNotEmpty() && Common.isValidFileName(fileName)) {
                if (exitsName) {
                    Toast.makeText(activity, activity.getString(R.string.exists_name_file, fileName), Toast.LENGTH_SHORT).show()
                } else {
                    // The typed name, without any extension, is written to both the title and
                    // display name columns.
                    val values = ContentValues(2).apply {
                        put(MediaStore.Video.Media.TITLE, fileName)
                        put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
                    }
                    // On R and above the row is updated through the item's own uri. On older
                    // versions the file path is resolved and the matching DATA row in the image
                    // collection is updated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.contentResolver.update(
                            photo?.uri!!, values, null
                        )
                    } else {
                        val photoPath = RealPathUtil.getRealPath(activity, photo?.uri!!)
                        val file = File(photoPath!!)
                        activity.contentResolver.update(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values,
                            "${MediaStore.Video.Media.DATA}=?", arrayOf(file.absolutePath)
                        )
                    }
                    // The adapter's lists are not changed here, so the new name appears only after
                    // setPhotos is called again with fresh data.
                    Toast.makeText(activity, activity.getString(R.string.rename_file_successfully), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.invalid_name_file), Toast.LENGTH_SHORT).show()
            }
        }
        binding.tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        // A tap on the root view closes the dialog. The root fills the window because of setLayout
        // below.
        binding.root.setOnClickListener {
            dialog.dismiss()
        }
        // The window is set up after the content: full screen, transparent background, centered,
        // with the DetailAnimation style.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes.windowAnimations = R.style.DetailAnimation
            attributes = attributes.apply { gravity = Gravity.CENTER }
        }
        dialog.show()
    }


    /**
     * The photo whose menu was opened last. It stays set after the menu closes and is what share
     * sends.
     */
    private var photoClicked: Photo? = null
    private var isOpenSharePhoto = false

    /**
     * Does nothing until some card's menu has been opened. The chooser lets the user pick the
     * target app, with the uri sent as EXTRA_STREAM under a generic image type.
     */
    private fun share() {
        if (photoClicked != null) {
            isOpenSharePhoto = true
            (activity as MainActivity).hideBanner()
            val i = Intent(Intent.ACTION_SEND)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            i.putExtra(Intent.EXTRA_STREAM, photoClicked!!.uri)
            i.type = "image/*"
            activity.startActivity(Intent.createChooser(i, "Share image via"))
        }
    }

    private fun showDeleteDialog(photo: Photo) {
        // The dialog opens only after an item's menu has set photoClicked.
        if (photoClicked != null) {
            // The title and message use photoClicked while deletion uses the photo argument. Both
            // come from the same menu tap, because the menu assigns photoClicked before it opens.
            MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.delete_image)).setMessage(photoClicked!!.name).setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
                dialog?.dismiss()
            }.setPositiveButton(activity.getString(R.string.delete)) { dialog, _ ->
                viewModel.deletePhoto(photo)
                dialog?.dismiss()
            }.show()
        }
    }

    /**
     * Call this whenever the data changes. It replaces the list that filtering and the placeholder
     * check use, then submits the new list for display. Any filtered view that was showing is
     * replaced by the full list.
     */
    fun setPhotos(photos: List<Photo>) {
        this.photos = photos.toMutableList()
        notifyDataSetChanged()
        submitList(photos)
    }

    companion object {
        /**
         * DiffUtil treats rows with equal id as the same item and redraws a row only when Photo's
         * equals reports a difference.
         */
        private val COMPARATOR = object : DiffUtil.ItemCallback<Photo>() {
            override fun areItemsTheSame(oldItem: Photo, newItem: Photo): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Photo, newItem: Photo): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun getFilter(): Filter {
        return photosFilter
    }

    // One placeholder row is shown while there are no photos
    override fun getItemCount(): Int {
        // super.getItemCount is the size of the last submitted list. After filtering it can be
        // smaller than photos, or 0 when no name matches.
        return if (photos.isEmpty()) 1 else super.getItemCount()
    }
}
