/*
 * Adds Context extensions for a short toast and for checking whether a Wi-Fi or mobile network
 * reports a connection.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

fun Context.showMessage(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.hasNetworkConnection(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netInfo = cm.allNetworkInfo
    var hasWIFI = false
    var hasMobile = false
    // Scans every network the manager reports; only WIFI or MOBILE types count, so a connected
    // Ethernet network alone returns false.
    for (ni in netInfo) {
        if ("WIFI".equals(ni.typeName, ignoreCase = true)) if (ni.isConnected) hasWIFI = true
        if ("MOBILE".equals(ni.typeName, ignoreCase = true)) if (ni.isConnected) hasMobile = true
    }
    return hasWIFI || hasMobile
}
