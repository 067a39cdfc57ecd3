/*
 * Resizes the icon of one bottom navigation item to a square of the given size, converted to
 * pixels.
 */
package com.dravelor.videorecorder.supportrecorder.editor

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setSize(itemIndex: Int, value: Float) {
    val menuView = getChildAt(0) as BottomNavigationMenuView
    val itemView = menuView.getChildAt(itemIndex)
    val itemImageView = itemView.findViewById<View>(R.id.navigation_bar_item_icon_view)
    val layoutParams = itemImageView.layoutParams

    // The value is truncated before conversion, so 24.7 becomes 24 before px is applied.
    val valueInPixels = value.toInt().px

    layoutParams.height = valueInPixels
    layoutParams.width = valueInPixels

    itemImageView.layoutParams = layoutParams
}
