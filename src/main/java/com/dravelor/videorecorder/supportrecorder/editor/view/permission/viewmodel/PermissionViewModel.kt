/*
 * Holds one PermissionModel in LiveData, starting as PermissionModel(false, false); observers read
 * permission, and setPmsValue replaces it through value, so callers must be on the main thread.
 */
package com.dravelor.videorecorder.supportrecorder.editor.view.permission.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dravelor.videorecorder.supportrecorder.editor.model.PermissionModel

class PermissionViewModel : ViewModel() {
    private val _permission = MutableLiveData(PermissionModel(false, false))
    val permission: LiveData<PermissionModel> = _permission

    fun setPmsValue(newPms: PermissionModel) {
        _permission.value = newPms
    }
}
