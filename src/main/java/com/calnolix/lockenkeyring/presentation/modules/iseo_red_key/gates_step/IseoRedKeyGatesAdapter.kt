/*
 * Shows one row per gate with its name and description, and narrows the rows to a case-insensitive
 * name match through a Filter. The full list stays in gates while rows are read from
 * filteredGates. A click highlights the row through focusedItemPosition and passes the gate to the
 * presenter.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.LsaGate

/**
 * Adapter for the list of gates, filterable by gate name
 */
class IseoRedKeyGatesAdapter(private val gates: List<LsaGate>, private val presenter: IseoRedKeyGatesStepPresenter) : RecyclerView.Adapter<IseoRedKeyGatesAdapter.MenuItemHolder>(), Filterable {

    /**
     * Starts as the same list object as gates, so changes made in place to the caller's list show
     * up here until a filter result replaces it.
     */
    private var filteredGates: List<LsaGate> = gates

    /**
     * Row drawn as selected, counted in filteredGates positions; -1 means none and equals
     * RecyclerView.NO_POSITION, which the click handler checks.
     */
    var focusedItemPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.gate_list_item, parent, false)
        return MenuItemHolder(rootView)
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        holder.bind(filteredGates[position])
        // Set on every bind, not only when true, so a recycled view never keeps the highlight of
        // the row it showed before.
        holder.itemView.isSelected = focusedItemPosition == position
    }

    override fun getItemCount(): Int = filteredGates.size

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                val newGates: List<LsaGate>
                // An empty query restores every gate; otherwise matches are copied in source
                // order, e.g. "or" keeps "Main door" and "Corridor" but drops "Lobby".
                if (charString.isEmpty()) {
                    newGates = gates
                } else {
                    val filteredList = ArrayList<LsaGate>()
                    for (row in gates) {

                        // case-insensitive match on the gate name
                        if (row.name!!.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }
                    newGates = filteredList
                }
                val filterResults = Filter.FilterResults()
                filterResults.values = newGates
                return filterResults
            }

            override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
                // Filter delivers this on the UI thread; it swaps the shown rows and redraws them
                // all.
                filteredGates = results.values as java.util.ArrayList<LsaGate>
                notifyDataSetChanged()
            }
        }
    }


    inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(lsaGate: LsaGate) {
            itemView.findViewById<TextView>(R.id.gate_item_name).text = lsaGate.name
            itemView.findViewById<TextView>(R.id.gate_item_description).text = lsaGate.description
            itemView.setOnClickListener {
                // Redraws the previously focused row so onBindViewHolder clears its highlight,
                // then marks this view at once, before telling the presenter.
                if (focusedItemPosition != RecyclerView.NO_POSITION) notifyItemChanged(focusedItemPosition)
                focusedItemPosition = adapterPosition
                it.isSelected = true
                presenter.onGateItemSelected(lsaGate)
            }
        }
    }
}
