/*
 * Shows a full-width list of strings anchored to the bottom of the screen in a RecyclerView,
 * highlighting one or two selected rows. Callers construct the dialog with an optional listener
 * and then call a show overload. Each overload first shows the dialog so onCreate builds mAdapter,
 * then pushes colours and data into the adapter. Row taps travel from ListAdapter through
 * OnAdapterItemClickListener to the dialog, which forwards them to the caller's
 * OnItemClickListener or, when there is none, dismisses itself. Tapping signView also closes the
 * dialog.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.widget.recycler_view.MaxHeightRecyclerView
import com.seojin.uiot.R

class ListDialog : Dialog{

    private lateinit var mAdapter: ListAdapter
    private lateinit var listView: MaxHeightRecyclerView
    private val onItemClickListener: OnItemClickListener?

    constructor(context: Context, onItemClickListener: OnItemClickListener?) : super(context, R.style.HalfTranslucentDialog) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_list)
        // These window attributes are set after setContentView, so the dialog slides in at the
        // bottom edge, fills the width and wraps its height.
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setWindowAnimations(R.style.dialog_bottom_in_out)
        initView()
    }

    private fun initView() {
        val itemClickListener = object : ListAdapter.OnAdapterItemClickListener{
            override fun onAdapterItemClick(position: Int) {
                // With a listener, the dialog stays open and the listener decides whether to close
                // it using the dialog reference it receives; without one, any row tap closes it.
                if (onItemClickListener!=null){
                    onItemClickListener!!.onItemClick(this@ListDialog,position)
                }
                if (onItemClickListener == null){
                    dismiss()
                }
            }

        }
        mAdapter = ListAdapter(context,itemClickListener)
        findViewById<TextView>(R.id.signView).setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
        listView = findViewById(R.id.listView)
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = mAdapter
    }

    fun show(list: Array<String>, selectPosition: Int, secondSelectPosition: Int, selectorColor: Int, defaultColor: Int) {
        // show() must run before setColor and setData because mAdapter is lateinit and created in
        // onCreate; on a first show, reversing the order would throw
        // UninitializedPropertyAccessException.
        show()
        mAdapter.setColor(selectorColor,defaultColor)
        mAdapter.setData(list, selectPosition,secondSelectPosition)
    }

    fun show(list: Array<String>, selectPosition: Int, selectorColor: Int, defaultColor: Int) {
        show()
        mAdapter.setColor(selectorColor,defaultColor)
        mAdapter.setData(list, selectPosition)
    }

    fun show(list: Array<String>, selectPosition: Int) {
        show()
        // Default colours are red for the selected row and bamboo_green for the others.
        mAdapter.setColor(context.resources.getColor(R.color.red),context.resources.getColor(R.color.bamboo_green))
        mAdapter.setData(list, selectPosition)
    }

    interface OnItemClickListener{
        fun onItemClick(dialog: ListDialog, position: Int)
    }

    class ListAdapter(private val context: Context, private val onItemClickListener: OnAdapterItemClickListener) : RecyclerView.Adapter<ListAdapter.ViewHolder>() {
        private var datas: Array<String> = arrayOf()
        /**
         * Int.MAX_VALUE is the "no selection" sentinel, which no row index reaches; for
         * currentSecondSelected it also decides whether onBindViewHolder uses two-selection mode.
         */
        private var currentSelected = Int.MAX_VALUE
        private var currentSecondSelected = Int.MAX_VALUE
        private var mSelectorColor = Color.RED
        private var mDefaultColor = Color.GRAY
        /**
         * Leaves currentSecondSelected as it was, so two-selection mode stays on if an earlier
         * call enabled it; notifyDataSetChanged rebinds every row.
         */
        fun setData(data: Array<String>, position: Int){
            datas = data
            currentSelected = position
            notifyDataSetChanged()
        }

        fun setData(data: Array<String>, position: Int,secondSelectPosition: Int){
            datas = data
            currentSelected = position
            currentSecondSelected = secondSelectPosition
            notifyDataSetChanged()
        }

        fun setColor(selectorColor: Int, defaultColor: Int) {
            mSelectorColor = selectorColor
            mDefaultColor = defaultColor
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view = LayoutInflater.from(context).inflate(R.layout.dialog_list_adapter_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.setText(datas[position])
            // Only the last row hides its divider; with 3 items only position 2 hides it. Both
            // branches set visibility because recycled holders keep their old state.
            if (position == datas.size-1) {
                holder.line.visibility = View.GONE
            } else {
                holder.line.visibility = View.VISIBLE
            }
            // In two-selection mode the secondary row gets the selector colour and the icon, and
            // the primary row gets only the colour. Example: with currentSelected=0 and
            // currentSecondSelected=2, row 0 is coloured without the icon, row 2 is coloured with
            // the icon, and row 1 uses the default colour.
            if (currentSecondSelected!=Int.MAX_VALUE){
                if (position == currentSecondSelected){
                    holder.text.setTextColor(mSelectorColor)
                    holder.selectIconView.visibility = View.VISIBLE
                }else{
                    holder.selectIconView.visibility = View.GONE
                    if (position == currentSelected){
                        holder.text.setTextColor(mSelectorColor)
                    }else{
                        holder.text.setTextColor(mDefaultColor)
                    }
                }
            }else{
                if (position == currentSelected){
                    holder.text.setTextColor(mSelectorColor)
                }else{
                    holder.text.setTextColor(mDefaultColor)
                }
            }
            // Uses the position captured at bind time. In two-selection mode a tap moves the
            // secondary marker to the tapped row unless it is the primary row; tapping row 0 when
            // currentSelected=0 keeps the marker but still reports 0.
            holder.item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (currentSecondSelected!= Int.MAX_VALUE) {
                        if (position!=currentSelected) {
                            currentSecondSelected = position
                        }
                        notifyDataSetChanged()
                    }
                    onItemClickListener.onAdapterItemClick(position)
                }
            })
        }

        /**
         * Looks up the row's views once per inflated layout so rebinding does not search the view
         * tree again.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val text: TextView = itemView.findViewById(R.id.textView)
            val line: View = itemView.findViewById(R.id.view)
            val item: RelativeLayout = itemView.findViewById(R.id.itemView)
            val selectIconView: ImageView = itemView.findViewById(R.id.selectIconView)
        }

        /**
         * Internal link from adapter to dialog: the dialog turns each reported position into its
         * own listener call or a dismiss.
         */
        interface OnAdapterItemClickListener{
            fun onAdapterItemClick(position: Int)
        }
    }

}
