/*
 * Context extensions that hide or show the soft keyboard through the InputMethodManager system
 * service.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.hideKeyboard(view: View) {
    val imm = getInputManger()
    // The window token tells the manager whose keyboard to hide, so the view must be attached to a
    // window.
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.showKeyboard() {
    val inputManager = getInputManger()
    // toggleSoftInput flips the current state, so calling it while the keyboard is open can close
    // it.
    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

private fun Context.getInputManger(): InputMethodManager {
    return getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
