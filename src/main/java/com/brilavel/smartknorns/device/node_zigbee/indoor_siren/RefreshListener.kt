package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Pulling the list down loads the first page again. */
class RefreshListener(private val activity: ZigbeeControlIndoorSirenActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() = activity.loadLogs(1)
}
