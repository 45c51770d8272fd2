/*
 * Renders each planning day as a row with its week day name and its schedule text, reading
 * straight from the list it is given. The schedule text covers three cases: no schedules shows a
 * dash, a single 0:00 - 0:00 entry shows the all-day string, and anything else joins the entries
 * with tabs. Row backgrounds alternate between white and light grey by position.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetailDay
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import kotlinx.android.synthetic.main.access_point_planning_detail_list_item.view.*

class AccessPointPlanningDetailAdapter(
    private val plannings: List<AccessPointPlanningDetailDay>
) : RecyclerView.Adapter<AccessPointPlanningDetailAdapter.MenuItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.access_point_planning_detail_list_item, parent, false)
        return MenuItemHolder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        // Passes the position along so bind can choose the row colour.
        holder.bind(plannings[position], position)
    }

    override fun getItemCount(): Int {
        return plannings.size
    }

    inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(planningDetail: AccessPointPlanningDetailDay, position: Int) {
            with(itemView) {
                // weekDay is asserted non-null, so every day in the list must carry one.
                planning_week_day_title.text = planningDetail.weekDay!!.getName(this.context)

                when {
                    planningDetail.schedules.isNullOrEmpty() -> {
                        planning_week_day_schedule.text = "-"
                    }
                    // Only a lone entry exactly equal to this string counts as all day; a 0:00 -
                    // 0:00 entry next to other entries is printed as is.
                    planningDetail.schedules!!.size == 1 && planningDetail.schedules!![0] == "0:00 - 0:00" -> {
                        planning_week_day_schedule.text = this.context.getString(R.string.planning_opened_all_day)
                    }
                    else -> {
                        val planningDaySchedule = StringBuilder()

                        // Puts a tab between entries and none after the last, so two entries 8:00
                        // - 12:00 and 14:00 - 18:00 become the first, a tab, then the second.
                        planningDetail.schedules!!.forEachIndexed { index, schedule ->
                            planningDaySchedule.append("$schedule")

                            if (index != planningDetail.schedules!!.size - 1) {
                                planningDaySchedule.append("\t")
                            }
                        }

                        planning_week_day_schedule.text = planningDaySchedule.toString()
                    }
                }

                // Set on every bind because RecyclerView reuses holders; position 0 is white, 1
                // light grey, 2 white again.
                if (position % 2 == 0) {
                    this@MenuItemHolder.itemView.setBackgroundColor(context.getColorCompat(R.color.white))
                } else {
                    this@MenuItemHolder.itemView.setBackgroundColor(context.getColorCompat(R.color.lightGrey))
                }
            }
        }
    }
}
