package com.brilavel.smartknorns.device.node_zigbee.control.common

import android.view.View
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean

/** Marks the tapped icon as the device's icon (the screen is the row's context). */
class IconItemClickListener(private val listener: Any, private val icon: SceneIconListBean) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = v.context as ZigbeeConfigSuccessAndControlActivity
        activity.mIconId = icon.icon
        activity.mAdapter.notifyDataSetChanged()
    }
}
