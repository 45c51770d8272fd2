/*
 * Turns each planning in the shared list into one row: a 1-based number, a background colour
 * cycled from a resource array, the name, the week-day names joined by commas, and a validity line
 * picked by which dates are present. Rows read the list the activity passed in, so they show
 * whatever it holds when the RecyclerView binds. Tapping a row hands that planning to the
 * presenter, which opens its detail.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.util.Util
import java.util.Date

class AccessPointPlanningsInfoAdapter(private val plannings: List<AccessPointPlanningsInfo>, private val accessPointPlanningDetailPresenter: AccessPointPlanningsInfoPresenter) : RecyclerView.Adapter<AccessPointPlanningsInfoAdapter.MenuItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        return MenuItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.access_point_plannings_info_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        holder.bind(plannings[position], position)
    }

    override fun getItemCount(): Int {
        return plannings.size
    }

    inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(accessPointPlanningsInfo: AccessPointPlanningsInfo, position: Int) {
            itemView.findViewById<TextView>(R.id.planning_index_item).text = (position + 1).toString()

            // Colours repeat through the array by position. With 4 colours, position 5 gives index
            // 1, the same colour as position 1.
            val colors = itemView.context.resources.getIntArray(R.array.plannings)
            val colorIndex = position % colors.size
            itemView.findViewById<LinearLayout>(R.id.planning_layout_item).setBackgroundColor(colors[colorIndex])

            itemView.findViewById<TextView>(R.id.planning_name_item).text = accessPointPlanningsInfo.name


            // The else branch clears the text because holders are reused. A row without week days
            // would otherwise keep the previous item's days.
            if (accessPointPlanningsInfo.weekDays != null) {
                val weekDaysInfo = StringBuilder()
                accessPointPlanningsInfo.weekDays!!.forEachIndexed { index, weekDay ->
                    weekDaysInfo.append(weekDay.getName(itemView.context))
                    // A separator goes only between names, so three days give "A, B, C" and a
                    // single day gets no comma.
                    if (index < accessPointPlanningsInfo.weekDays!!.size - 1) {
                        weekDaysInfo.append(", ")
                    }
                }
                itemView.findViewById<TextView>(R.id.planning_week_days_item).text = weekDaysInfo.toString()
            } else {
                itemView.findViewById<TextView>(R.id.planning_week_days_item).text = ""
            }

            // There are four cases, chosen by which of startDate and stopDate are null. Each date
            // present is turned into a Date as a millisecond time before formatting.
            if (accessPointPlanningsInfo.startDate == null && accessPointPlanningsInfo.stopDate == null) {
                // Caso plano que no caduca
                itemView.findViewById<TextView>(R.id.planning_valid_info_item).text = itemView.context.getString(R.string.plannings_valid_forever)
            } else if (accessPointPlanningsInfo.startDate == null && accessPointPlanningsInfo.stopDate != null) {
                // Caso plano valido hasta cierta fecha
                val stopDate = Util.formatDate(Date(accessPointPlanningsInfo.stopDate!!))
                // The until-string takes one argument, the formatted stop date.
                itemView.findViewById<TextView>(R.id.planning_valid_info_item).text = String.format(itemView.context.getString(R.string.plannings_valid_until_info), stopDate)
            } else if (accessPointPlanningsInfo.startDate != null && accessPointPlanningsInfo.stopDate == null) {
                // Caso plano valido desde cierta fecha
                val startDate = Util.formatDate(Date(accessPointPlanningsInfo.startDate!!))
                itemView.findViewById<TextView>(R.id.planning_valid_info_item).text = String.format(itemView.context.getString(R.string.plannings_valid_from_info), startDate)
            } else {
                // Caso plano valido entre fechas
                val startDate = Util.formatDate(Date(accessPointPlanningsInfo.startDate!!))
                val stopDate = Util.formatDate(Date(accessPointPlanningsInfo.stopDate!!))
                // The between-dates string receives the start date first and the stop date second,
                // so its placeholders must be in that order.
                itemView.findViewById<TextView>(R.id.planning_valid_info_item).text = String.format(itemView.context.getString(R.string.plannings_valid_info), startDate, stopDate)
            }

            // The listener is set on every bind, so a reused row opens the planning it currently
            // shows, not the one it was first bound to.
            itemView.setOnClickListener {
                accessPointPlanningDetailPresenter.goToPlanningDetail(accessPointPlanningsInfo)
            }
        }
    }
}
