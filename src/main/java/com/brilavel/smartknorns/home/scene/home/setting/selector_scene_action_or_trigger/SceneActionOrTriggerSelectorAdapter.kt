/*
 * A single-choice list of the items of a scene action or trigger, where one index in `selected` is
 * the choice and -1 means none. setActionData and setTriggerData both replace the items and the
 * selection and redraw every row. Tapping a row records its position, enables and selects the
 * screen's save view, and redraws every row so only that one stays checked, then tells the
 * optional listener. Callers read the result back through getActionSelectPosition.
 */
package com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/** The items of an action or trigger, one selectable; selecting enables the screen's save view. */
class SceneActionOrTriggerSelectorAdapter(private val context: Context, private val saveView: View) :
        RecyclerView.Adapter<SceneActionOrTriggerSelectorAdapter.Holder>() {

    interface AdapterItemClickListener {
        fun onAdapterItemClicked()
    }

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    private var items: List<String> = emptyList()
    /**
     * -1 matches no position, so no row is checked until a tap or a non-negative selectPosition
     * arrives.
     */
    private var selected = -1
    private var listener: AdapterItemClickListener? = null

    fun setActionData(list: List<String>, selectPosition: Int) {
        items = list
        selected = selectPosition
        notifyDataSetChanged()
    }

    /**
     * Triggers share the action storage and selection, so either setter replaces what the other
     * set.
     */
    fun setTriggerData(list: List<String>, selectPosition: Int) = setActionData(list, selectPosition)

    fun getActionSelectPosition() = selected

    fun setAdapterOnItemClickListener(listener: AdapterItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        holder.text.isChecked = position == selected
        holder.text.setOnClickListener {
            // The position is captured at bind time; the full redraw below rebinds every row, so
            // each click handler is refreshed along with the check marks.
            selected = position
            saveView.isEnabled = true
            saveView.isSelected = true
            // A full redraw is needed so that the row checked before is unchecked, not just the
            // tapped one updated.
            notifyDataSetChanged()
            // The listener runs after the new index is stored, so it sees the fresh value through
            // getActionSelectPosition.
            listener?.onAdapterItemClicked()
        }
    }

    override fun getItemCount() = items.size
}
