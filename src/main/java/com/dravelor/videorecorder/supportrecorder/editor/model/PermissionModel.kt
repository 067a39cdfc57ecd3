/*
 * Two mutable flags, storage and overlay, that callers change in place.
 */
package com.dravelor.videorecorder.supportrecorder.editor.model

data class PermissionModel(var storage: Boolean, var overlay: Boolean)
