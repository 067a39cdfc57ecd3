/*
 * Builds NavDirections for two global actions. Each wraps only an action id, carries no arguments,
 * and is handed to a NavController to navigate.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dravelor.videorecorder.supportrecorder.editor.R

/**
 * Directions for the nav graph's global actions, in the form Safe Args generates.
 */
class HomeFragmentDirections private constructor() {
    companion object {
        /**
         * The id must exist as a global action in the graph in use.
         */
        fun actionGlobalVideoAndPhotoActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_videoAndPhotoActivity)

        fun actionGlobalNavigationSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_navigation_settings)
    }
}
