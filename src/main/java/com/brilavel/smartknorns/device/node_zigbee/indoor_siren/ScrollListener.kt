package com.brilavel.smartknorns.device.node_zigbee.indoor_siren

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** At the end of the list, loads the next page of logs while there is one. */
class ScrollListener(private val activity: ZigbeeControlIndoorSirenActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val adapter = activity.mAdapter
        val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        if (last == adapter.itemCount - 1 && !adapter.isLoading && adapter.currentPage < adapter.pageCount) {
            adapter.isLoading = true
            activity.loadLogs(adapter.currentPage + 1)
        }
    }
}
