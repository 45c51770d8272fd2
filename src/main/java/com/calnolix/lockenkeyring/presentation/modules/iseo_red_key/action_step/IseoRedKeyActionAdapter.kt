/*
 * Binds a list of ActionItem values to RecyclerView rows, showing each item's name and icon and
 * forwarding a tap on a row to the presenter's onItemSelected. The adapter keeps the list
 * reference it was given, so when the owner changes that list the rows update only after the owner
 * calls notifyDataSetChanged.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R

class IseoRedKeyActionAdapter(private val context: Context,
                              private val actionItems: List<ActionItem>,
                              private val iseoRedKeyActionStepPresenter: IseoRedKeyActionStepPresenter)
    : RecyclerView.Adapter<IseoRedKeyActionAdapter.MenuItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.action_list_item, parent, false)
        return MenuItemHolder(view)
    }

    /**
     * position indexes straight into actionItems, so it must stay below getItemCount.
     */
    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) = holder.bind(actionItems[position], context)

    override fun getItemCount(): Int = actionItems.size

    inner class MenuItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(actionItem: ActionItem, context: Context) {
            itemView.findViewById<TextView>(R.id.action_item_name).text = actionItem.getName(context)
            itemView.findViewById<ImageView>(R.id.action_item_icon).setImageDrawable(actionItem.getResourcePicture(context))
            // The click listener is set again on each bind, so a recycled row reports the item it
            // currently shows, not one it showed earlier.
            itemView.setOnClickListener {
                iseoRedKeyActionStepPresenter.onItemSelected(actionItem)
            }
        }
    }
}
