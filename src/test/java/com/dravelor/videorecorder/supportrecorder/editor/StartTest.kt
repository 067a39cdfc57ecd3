package com.dravelor.videorecorder.supportrecorder.editor

import com.dravelor.videorecorder.supportrecorder.editor.view.LanguageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The start (`mvn -q test -Dtest=StartTest`): launches the manifest's launcher intent as Android does,
 * follows each activity that starts the next, and prints the one it settles on with its text.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val activity = settle(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("Settled on ${activity.javaClass.name}")
        visibleText(activity.window.decorView).forEach { println("  $it") }
        assertTrue(activity is LanguageActivity)
    }
}
