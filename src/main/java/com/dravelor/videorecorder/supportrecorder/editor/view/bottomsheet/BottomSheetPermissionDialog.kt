/*
 * A bottom sheet that walks the user through two grants: storage access, as judged by
 * Common.checkStoragePermissions, and drawing over other apps. Tapping a row starts the matching
 * request: the runtime permission dialog below API 33, or the system overlay screen. Each result
 * callback re-checks both grants and dismisses the sheet once both hold. Storage denials are
 * counted in shared preferences so that repeated refusals lead to the app's settings page.
 * updateBackgrounds and the two span builders keep the highlighted row and the hint text in step,
 * while a native ad lives in frAds, which is hidden while a storage request is pending and shown
 * again afterwards.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.bottomsheet

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nlbn.ads.callback.NativeCallback
import com.nlbn.ads.util.Admob
import com.nlbn.ads.util.ConsentHelper
import com.dravelor.videorecorder.supportrecorder.editor.Common
import com.dravelor.videorecorder.supportrecorder.editor.R
import com.dravelor.videorecorder.supportrecorder.editor.databinding.BottomSheetPermissionBinding
import com.dravelor.videorecorder.supportrecorder.editor.hasNetworkConnection
import com.dravelor.videorecorder.supportrecorder.editor.utils.AdsConfig

class BottomSheetPermissionDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; every helper and result callback reads it, so none of them may run
     * before the view is created.
     */
    private lateinit var binding: BottomSheetPermissionBinding
    /**
     * Launchers are created as field initializers because the Activity Result API needs
     * registration before the fragment starts; the result code is ignored and the grants are read
     * afresh.
     */
    private val requestDrawOverlayPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (Common.checkStoragePermissions(requireContext()) && Settings.canDrawOverlays(
                requireContext()
            )
        ) {
            dismiss()
        }
        // The ad container is restored after returning from the overlay screen, whatever the
        // outcome.
        binding.frAds.isVisible = true
    }
    /**
     * Launched only from the storage denial branch below; on return it only checks for dismissal
     * and leaves the UI as it is.
     */
    private val openSettingResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (Common.checkStoragePermissions(requireContext()) && Settings.canDrawOverlays(
                requireContext()
            )
        ) {
            dismiss()
        }
    }

    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val prefs = requireContext().getSharedPreferences("PermissionPrefs", Context.MODE_PRIVATE)
            // The count is read once, before the loop, so both denied entries of one result write
            // the same value. For example, stored 1 with both entries denied writes 2 twice, and
            // one request counts as a single denial.
            val denialCount = prefs.getInt("DenialCount", 0)
            var settingsOpened = false

            result.entries.forEach { (permission, isGranted) ->
                if (Common.checkStoragePermissions(requireContext()) && Settings.canDrawOverlays(
                        requireContext()
                    )
                ) {
                    dismiss()
                }
                if (permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    if (isGranted) {
                        // updateUI moves the highlight to the overlay row once the storage check
                        // passes.
                        updateUI()
                    } else {
                        val newCount = denialCount + 1
                        prefs.edit().putInt("DenialCount", newCount).apply()
                        // The count persists across openings; with counts 0, 1, 2 before, the
                        // third denied request (newCount 3) sends the user to the app's system
                        // settings page instead, once for both entries.
                        if (newCount >= 3 && !settingsOpened) {
                            settingsOpened = true
                            val intent = Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.parse("package:com.dravelor.videorecorder.supportrecorder.editor")
                            }
                            openSettingResult.launch(intent)
                        }
                    }
                    // This runs for storage entries whether granted or denied, undoing the
                    // isInvisible set when the storage row was tapped.
                    binding.frAds.isVisible = true
                }

            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = BottomSheetPermissionBinding.inflate(layoutInflater)

        // The as? cast and the ?. calls leave the state unset if the dialog is not a
        // BottomSheetDialog; EXPANDED opens the sheet fully instead of at its peek height.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val behavior = bottomSheetDialog?.behavior
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        setAction()
        // This must follow setAction, because setOnClickListener makes a view clickable again and
        // would re-enable taps on rows already granted.
        disableCLick()
        updateUI()


        loadNativePer()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for the custom theme to apply.
        setStyle(
            STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme
        ) // Define phong cách của Dialog
    }

    fun loadNativePer() {
        // If the network, consent or remote flag check fails, the else branch hides and empties
        // the container; the flag defaults to true when no value is configured.
        if (requireActivity().hasNetworkConnection() && ConsentHelper.getInstance(requireContext()).canRequestAds()
            && AdsConfig.getConfigBooleanWithKey(requireContext(),"is_load_native_permission_in_app",true)){
            try {
                // The container is shown before loading so the ad has room, and it is hidden again
                // by onAdFailedToLoad or the catch.
                binding.frAds.isVisible = true
                Admob.getInstance().loadNativeAd(
                    requireContext(),
                    getString(R.string.native_popup_permission_in_app),
                    object : NativeCallback() {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            try {
                                val adView: NativeAdView
                                // The library's isLoadFullAds flag picks between the full and the
                                // small media layout.
                                if (Admob.getInstance().isLoadFullAds) {
                                    adView = LayoutInflater.from(requireContext()).inflate(
                                        R.layout.ads_native_small_media_full, null
                                    ) as NativeAdView
                                } else {
                                    adView = LayoutInflater.from(requireContext()).inflate(
                                        R.layout.ads_native_small_media, null
                                    ) as NativeAdView
                                }

                                // Clearing first makes a later load replace the ad instead of
                                // stacking a second one.
                                binding.frAds.removeAllViews()
                                binding.frAds.addView(adView)
                                Admob.getInstance().pushAdsToViewCustom(nativeAd, adView)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onAdFailedToLoad() {
                            binding.frAds.isVisible = false
                            binding.frAds.removeAllViews()
                        }
                    })
            } catch (e:Exception){
                binding.frAds.isVisible = false
                binding.frAds.removeAllViews()
            }
        } else {
            binding.frAds.isVisible = false
            binding.frAds.removeAllViews()
        }
    }

    /**
     * Rationale checks go to the hosting activity rather than the fragment's own permission state.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
    }


    private fun setAction() {
        binding.icClose.setOnClickListener {
            dismiss()
        }
        binding.storage.setOnClickListener {
            // A tap does nothing once storage passes the check.
            if (!Common.checkStoragePermissions(requireContext())) {
                // isInvisible keeps the ad's layout space so the sheet does not jump while the
                // system dialog is up.
                binding.frAds.isInvisible = true
                updateBackgrounds(binding.storage)
                requestStoragePermissions()
                setTextWithDifferentColors(binding.textPer)
            }
        }
        binding.btnRecord.setOnClickListener {
            if (!Settings.canDrawOverlays(requireContext())) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${requireContext().packageName}")
                )
                requestDrawOverlayPermission.launch(intent)
            }
            // The overlay row is highlighted even when access, granted after the sheet opened, is
            // already held and no screen opens.
            updateBackgrounds(binding.btnRecord)
            setTextWithDifferentColorsOverOther(binding.textPer)
        }
    }


    private fun requestStoragePermissions() {
        // Both permissions are requested only below API 33. On newer versions the method returns
        // without launching, so a storage tap only changes the highlight and text, and the result
        // callback never runs.
        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf<String>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else {
            return
        }
        requestMultiplePermissions.launch(permissions)
    }

    /**
     * Both rows are reset to the unselected look before the chosen one is styled. selectedView
     * must be a TextView or the cast throws; the shown callers pass only storage or btnRecord.
     */
    private fun updateBackgrounds(selectedView: View) {
        val unselectedDrawable = ContextCompat.getDrawable(
            requireContext(), R.drawable.bg_btn_unselect
        )
        val selectedDrawable = ContextCompat.getDrawable(
            requireContext(), R.drawable.bg_btn_next
        )
        val unselectedColor = ContextCompat.getColor(requireContext(), R.color.grey_1)
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.white)
        binding.storage.background = unselectedDrawable
        binding.btnRecord.background = unselectedDrawable
        selectedView.background = selectedDrawable
        binding.storage.setTextColor(unselectedColor)
        binding.btnRecord.setTextColor(unselectedColor)
        (selectedView as TextView).setTextColor(selectedColor)
    }

    private fun disableCLick() {
        // Rows are dimmed and made unclickable only here at creation, so grants given while the
        // sheet is open do not grey them out.
        if (Common.checkStoragePermissions(requireContext())) {
            binding.storage.isClickable = false
            binding.storage.alpha = 0.5f
        }
        if (Settings.canDrawOverlays(requireContext())) {
            binding.btnRecord.isClickable = false
            binding.btnRecord.alpha = 0.5f
        }
    }

    private fun setTextWithDifferentColors(textView: TextView) {

        // The text is prefix, space, keyword. With a 10-character prefix and a 7-character
        // keyword, the text is 18 long; indexOf gives 11 and end 18, unless the keyword also
        // occurs inside the prefix, where indexOf finds it first.
        val fullText = "${getString(R.string.you_can_select_storage)} ${getString(R.string.storage)}"
        val spannableString = SpannableString(fullText)

        // Tìm vị trí bắt đầu và kết thúc của "storage"
        val start = fullText.indexOf(getString(R.string.storage))
        val end = start + getString(R.string.storage).length

        // Thiết lập màu đen cho từ "storage"
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
    }

    /**
     * This uses the same prefix-plus-keyword scheme as the storage text, with the overlay label as
     * the black span.
     */
    private fun setTextWithDifferentColorsOverOther(textView: TextView) {
        val fullText =
            "${getString(R.string.you_can_select_storage)} ${getString(R.string.display_over_other_apps)}"
        val spannableString = SpannableString(fullText)

        // Tìm vị trí bắt đầu và kết thúc của "display over other apps"
        val start = fullText.indexOf(getString(R.string.display_over_other_apps))
        val end = start + getString(R.string.display_over_other_apps).length

        // Thiết lập màu đen cho từ "display over other apps"
        spannableString.setSpan(
            ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
    }

    private fun updateUI() {
        // Storage takes priority over overlay; when both are granted nothing changes and the
        // previous highlight stays.
        if (!Common.checkStoragePermissions(requireContext())) {
            updateBackgrounds(binding.storage)
            setTextWithDifferentColors(binding.textPer)
        } else if (!Settings.canDrawOverlays(requireContext())) {
            updateBackgrounds(binding.btnRecord)
            setTextWithDifferentColorsOverOther(binding.textPer)
        }
    }


}
