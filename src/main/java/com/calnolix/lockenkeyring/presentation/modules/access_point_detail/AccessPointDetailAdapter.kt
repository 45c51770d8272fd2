/*
 * Turns a list of access point locks into rows, each showing the lock's name and the icon for its
 * lock type. The adapter keeps the caller's list by reference and reads its size and items on each
 * bind. As a result, any change the owner makes becomes visible only after the owner notifies the
 * adapter.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.AccessPointLock

class AccessPointDetailAdapter(private val accessPointLocks: List<AccessPointLock>) :
    RecyclerView.Adapter<AccessPointDetailAdapter.MenuItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.access_point_lock_list_item, parent, false)

        return MenuItemHolder(view)
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        holder.bind(accessPointLocks[position])
    }

    override fun getItemCount(): Int = accessPointLocks.size

    inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(accessPointLock: AccessPointLock) {
            itemView.run {
                findViewById<TextView>(R.id.lock_item_name).text = accessPointLock.name
                // A null lockType sets a null drawable, which clears any icon left on a recycled
                // row.
                findViewById<ImageView>(R.id.lock_item_icon).setImageDrawable(accessPointLock.lockType?.getGateIcon(context))
            }
        }
    }
}
