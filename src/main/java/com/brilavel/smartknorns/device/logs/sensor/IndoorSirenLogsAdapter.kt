package com.brilavel.smartknorns.device.logs.sensor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject

/** A sensor's logs ({"time", "content"}), with the paging state of their loading. */
class IndoorSirenLogsAdapter(private val context: Context) : RecyclerView.Adapter<IndoorSirenLogsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    val logs = ArrayList<JSONObject>()
    /** The last page loaded, the number of pages, and whether a page is on its way. */
    var currentPage = 0
    var pageCount = 0
    var isLoading = false

    /** Page 1 replaces the logs, a later page adds to them. */
    fun setPage(page: Int, pages: Int, pageLogs: List<JSONObject>) {
        if (page == 1) logs.clear()
        logs.addAll(pageLogs)
        currentPage = page
        pageCount = pages
        isLoading = false
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = logs[position].optString("content")
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = logs[position].optString("time")
    }

    override fun getItemCount() = logs.size
}
