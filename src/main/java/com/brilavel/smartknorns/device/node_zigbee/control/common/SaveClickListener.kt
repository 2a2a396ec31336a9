/*
 * Sends the screen's device name, chosen icon and room id to the cloud. The same values go to the
 * local shortcut store only after the cloud accepts them, and then the screen closes.
 */
package com.brilavel.smartknorns.device.node_zigbee.control.common

import android.view.View
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.database.dao.ShortcutDao
import com.konke.model.network.NetworkCallback
import com.konke.model.network.api_operation.UserOperation
import org.json.JSONObject

/** Sends the device's name, icon and room to the cloud and the local store, then closes the screen. */
class SaveClickListener(private val activity: ZigbeeConfigSuccessAndControlActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val device = activity.mZigBeeDeviceShortCutVO
        // The icon is sent as the resource entry name of mIconId, not as its numeric id.
        val icon = activity.resources.getResourceEntryName(activity.mIconId)
        activity.mRoomVO.roomId = activity.mRoomId
        UserOperation.editDevice(activity, device.shortcutMac, device.deviceName, icon, activity.mRoomId, object : NetworkCallback<JSONObject>() {
            override fun onSuccess(data: JSONObject?) {
                ShortcutDao.saveDeviceEdit(activity, device.shortcutMac, device.deviceName, icon, activity.mRoomId)
                activity.finish()
            }

            // On failure only a toast shows: neither store changes and the screen stays open for
            // another try.
            override fun onFailed(errorCode: Int, errorMsg: String?) = ToastUtils.showNetworkFailedToast(activity)
        })
    }
}
