/*
 * Shows recommended names in a list and highlights any item equal to a selection string supplied
 * by the host. The host replaces the data with setListData and moves the highlight with
 * setDefaultSelect; both redraw every row. Tapping a row reports its text through
 * OnListItemClickListener, and the host decides what that tap does.
 */
package com.brilavel.smartknorns.device.lock.modify

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.seojin.uiot.R

class NickListAdapter(private val context: Context, private val listener: NickListAdapter.OnListItemClickListener) : RecyclerView.Adapter<NickListAdapter.ViewHolder>() {

    private val mListData = ArrayList<String>()
    private var mSelect = ""

    interface OnListItemClickListener {
        fun onListItemClicked(bean: String)
    }

    fun setDefaultSelect(select: String) {
        mSelect = select
        notifyDataSetChanged()
    }

    fun setListData(list: List<String>, select: String) {
        mSelect = select
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list leave the rows as they are until the next call.
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_lock_id_nick_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mListData[position]
        holder.nickNameView.text = bean
        // Compared by string equality, so if two items hold the same text, both are highlighted.
        holder.nickNameView.isSelected = bean == mSelect
        holder.itemView.setOnClickListener {
            // Captures the bound text rather than the position, so the callback receives the
            // string shown on the row.
            listener.onListItemClicked(bean)
        }
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nickNameView: TextView = itemView.findViewById(R.id.nicknameView)
    }
}
