/*
 * Construction starts an asynchronous query of update info. The answer decides between calling the
 * listener at once and starting Play's update flow through a result launcher registered on the
 * activity's registry. For a flexible update, an install-state listener waits for the download and
 * then completes the install. The flow's result only tells the caller to go on.
 */
package com.maps.phone.locationtracker.gpstracker.phonetracker.util

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Checks Play for an update as soon as it is made: an immediate update when [forceUpdate] is set,
 * a flexible one (installed once downloaded) otherwise. With no update, or when the check fails,
 * the listener goes on at once; after an optional update's flow it goes on whatever the answer,
 * and a declined forced update calls onUpdateCancel.
 */
class InAppUpdate(
    activity: AppCompatActivity,
    private val forceUpdate: Boolean,
    private val listener: InstallUpdatedListener
) {
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * The same type is checked against what Play allows and passed to the flow's options.
     */
    private val updateType = if (forceUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE

    // Registered on the registry itself: the check is made after the activity has started.
    private val updateFlow = activity.activityResultRegistry.register(
        "in_app_update", ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (!forceUpdate) {
            listener.onUpdateNextAction()
        } else if (result.resultCode != Activity.RESULT_OK) {
            // A forced update that returns RESULT_OK gets no callback from here.
            listener.onUpdateCancel()
        }
    }

    private val installListener: InstallStateUpdatedListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Unregistered before completeUpdate so the completion is requested once. The explicit
            // type on the property lets this lambda refer to the listener itself.
            appUpdateManager.unregisterListener(installListener)
            appUpdateManager.completeUpdate()
        }
    }

    init {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(updateType)
                ) {
                    // Registered before the flow starts, and only for flexible updates, whose
                    // download goes on in the background.
                    if (!forceUpdate) appUpdateManager.registerListener(installListener)
                    appUpdateManager.startUpdateFlowForResult(
                        info, updateFlow, AppUpdateOptions.defaultOptions(updateType)
                    )
                } else {
                    listener.onUpdateNextAction()
                }
            }
            .addOnFailureListener { listener.onUpdateNextAction() }
    }
}
