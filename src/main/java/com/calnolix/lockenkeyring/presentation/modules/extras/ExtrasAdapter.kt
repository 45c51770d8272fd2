/*
 * Shows each ExtrasItem as one row with its title and icon, and passes a row tap to the presenter,
 * which decides where to navigate. The list is held by reference, so the fragment that owns it can
 * refill it and call notifyDataSetChanged without building a new adapter.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R

class ExtrasAdapter(
    private val extrasAction: List<ExtrasItem>,
    private val extrasPresenter: ExtrasPresenter
) : RecyclerView.Adapter<ExtrasAdapter.MenuItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.extras_list_item, parent, false)
        return MenuItemHolder(view)
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        // position indexes the shared list directly, so the list must not change without the
        // adapter being notified, or the index can fall outside it.
        holder.bind(extrasAction[position])
    }

    override fun getItemCount() = extrasAction.size

    inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click listener captures this row's item, so a recycled holder gets a fresh listener
         * each time it is bound.
         */
        fun bind(extrasItem: ExtrasItem) {
            val context = itemView.context
            itemView.findViewById<TextView>(R.id.extras_item_name).text = extrasItem.getTitle(context)
            itemView.findViewById<ImageView>(R.id.extras_item_icon).setImageDrawable(extrasItem.getResourcePicture(context))
            itemView.setOnClickListener {
                extrasPresenter.goToNextScreen(extrasItem)
            }
        }
    }
}
