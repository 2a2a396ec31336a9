package com.brilavel.smartknorns.device.node_zigbee.control.common

import android.view.View

/** Removes the device after the user confirms, then closes the screen. */
class DeleteClickListener(private val activity: ZigbeeConfigSuccessAndControlActivity) : View.OnClickListener {

    override fun onClick(v: View) = activity.deleteDevice()
}
