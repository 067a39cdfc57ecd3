package com.maps.phone.locationtracker.gpstracker.phonetracker.util

/**
 * How an [InAppUpdate] check ends for its caller.
 */
interface InstallUpdatedListener {
    /** No update is pending, the check failed, or an optional update was offered: go on. */
    fun onUpdateNextAction()

    /** A forced update was declined. */
    fun onUpdateCancel()
}
