/*
 * Helpers shared by the Robolectric tests: they run the main looper, create activities from
 * intents, follow a chain of started activities, read the text a screen shows and let screens bind
 * the recorder service. `settle` alternates `launch` and `idle` until the newest activity starts
 * nothing. `bindRecorder` must run before any screen binds `ScreenRecorderService`, because the
 * binding only succeeds for the component it registers.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravelor.videorecorder.supportrecorder.editor.service.ScreenRecorderService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs what the main looper has due within the next [seconds]. */
fun idle(seconds: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Creates and resumes the activity that [intent] names, as the system would. */
@Suppress("UNCHECKED_CAST")
fun launch(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        .setup().get()

/** Launches [intent], then each activity that the last one starts, until one starts none. */
fun settle(intent: Intent): Activity {
    // `setup()` runs create, start and resume, so the first activity is already resumed before the
    // loop idles it.
    var activity = launch(intent)
    while (true) {
        idle()
        // `nextStartedActivity` removes the start it returns, so each pass sees only what the
        // newest activity started. A null ends the loop through the elvis and returns the current
        // activity.
        activity = launch(shadowOf(activity).nextStartedActivity ?: return activity)
    }
}

/** The text of every shown TextView under [view], in layout order. */
fun visibleText(view: View): List<String> = when {
    // A hidden view hides its whole subtree, so this check comes first and stops the descent.
    !view.isShown -> emptyList()
    // Buttons and EditTexts are TextViews too and are read here. Blank text gives an empty list,
    // not an empty entry.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    // Children are visited by index, which gives the group's child order.
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
    else -> emptyList()
}

/** Lets bindService reach a created ScreenRecorderService, as the system would hand on its binder. */
fun bindRecorder(): ScreenRecorderService {
    val app = RuntimeEnvironment.getApplication()
    // Only `create()` runs, so the service is never started, only created.
    val service = Robolectric.buildService(ScreenRecorderService::class.java).create().get()
    // Later `bindService` calls for this component receive the binder from `service.onBind`.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, ScreenRecorderService::class.java), service.onBind(Intent())
    )
    return service
}
