/*
 * Shows a list of menu entries in a popup dropped below an anchor view and reports which entry was
 * tapped. The init block builds the popup around a RecyclerView, copies menuList into MenuAdapter,
 * and links the adapter's onItemClick lambda to dismissing the popup and forwarding to
 * onItemClickListener. The adapter keeps its own copy, so later changes to the caller's list reach
 * the emptiness check in show but not the rows. show does nothing when the list is empty.
 */
package com.brilavel.smartknorns.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seojin.uiot.R

class MenuPopupWindow(val context: Context, private val menuList: ArrayList<ItemMenu>) {

    private val mPopupWindow: PopupWindow
    private val mMenuAdapter: MenuAdapter

    /** Gets the item of a tapped row, once the menu has closed. */
    var onItemClickListener: OnItemClickListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_menu, null)
        val menuListView = root.findViewById<RecyclerView>(R.id.menuListRV)!!
        val manager = LinearLayoutManager(context)
        // The last argument makes the popup focusable while shown.
        mPopupWindow = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mMenuAdapter = MenuAdapter(context)
        menuListView.layoutManager = manager
        menuListView.adapter = mMenuAdapter
        mMenuAdapter.setList(menuList)
        // The popup closes before the listener runs, and onItemClickListener is read at tap time,
        // so it may be set after construction.
        mMenuAdapter.onItemClick = { mPopupWindow.dismiss(); onItemClickListener?.onItemClick(it) }
    }

    fun show(view: View) {
        // An empty list shows no popup at all.
        when (menuList.size > 0) {
            true -> {
                mPopupWindow.showAsDropDown(view)
            }
            false -> {

            }
        }
    }

    /**
     * isVisible only decides whether the row's icon and title are bound; the adapter does not read
     * type.
     */
    data class ItemMenu(var iconId: Int, var titleId: Int, var isVisible: Boolean, var type: String)

    fun interface OnItemClickListener { fun onItemClick(item: ItemMenu) }

    class MenuAdapter(val context: Context) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {

        /**
         * Private copy filled by setList.
         */
        private val mMenuList = ArrayList<ItemMenu>()
        var onItemClick: (ItemMenu) -> Unit = {}

        fun setList(menuList: ArrayList<ItemMenu>) {
            mMenuList.clear()
            mMenuList.addAll(menuList)
            notifyDataSetChanged()
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon: ImageView
            val title: TextView

            init {
                icon = itemView.findViewById<ImageView>(R.id.iconMenuIV)!!
                title = itemView.findViewById<TextView>(R.id.titleMenuTV)!!
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_menu_item, null)

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mMenuList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val menu = mMenuList[position]
            // The click listener is set on every bind and captures this row's item.
            holder.itemView.setOnClickListener { onItemClick(menu) }
            // Rows with isVisible false get no icon or title from this item.
            if (menu.isVisible) {
                holder.icon.setImageResource(menu.iconId)
                holder.title.text = context.resources.getString(menu.titleId)
            }
        }
    }

}
