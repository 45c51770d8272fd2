/*
 * Binds the activity's event list to rows and appends one footer row that shows a loading
 * indicator while more pages may follow. The list is read, not copied, so the caller changes it
 * and then notifies the adapter. getItemCount adds the footer only when the list is non-empty, and
 * getItemViewType marks the last position as the footer. onBindViewHolder shows or hides that
 * footer according to the flag set through showLoading.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.util.Util.formatDatetime

import kotlinx.android.synthetic.main.key_event_list_item.view.*

class KeyEventsAdapter(private val calnolixKeyEvents: List<CalnolixKeyEvent>) :
        RecyclerView.Adapter<KeyEventsAdapter.EventsHolder>() {


    abstract inner class EventsHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class EventItemHolder(itemView: View) : EventsHolder(itemView) {

        fun bind(calnolixKeyEvent: CalnolixKeyEvent) {
            with(itemView) {
                // Events without an access point id get a fixed label instead of a possibly empty
                // name.
                if (calnolixKeyEvent.accessPointId == null) {
                    event_access_point_name.text = context.getString(R.string.key_event_with_no_access_point)
                } else {
                    event_access_point_name.text = calnolixKeyEvent.accessPointName
                }
                event_date_timezone.text = calnolixKeyEvent.timezone
                // The date text is cleared first and set only when a date is present.
                event_date.text = ""
                calnolixKeyEvent.date?.also {
                    event_date.text = formatDatetime(it)
                }

                event_icon.setImageDrawable(calnolixKeyEvent.typeCalnolix?.getResourcePicture(context))
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : EventsHolder(itemView) {

    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.loading_footer, parent, false)
                LoadingViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.key_event_list_item, parent, false)
                EventItemHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With n events there are n + 1 rows, so positions 0 to n - 1 are events and position n is
        // the footer; for example, 3 events give rows 0, 1 and 2 as items and row 3 as the loader.
        return if (position == 0 || position != itemCount - 1) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_LOADING
        }
    }

    override fun onBindViewHolder(holder: EventsHolder, position: Int) {
        when (holder) {
            is LoadingViewHolder -> {
                // The footer row always exists but is collapsed with gone when no further page is
                // expected.
                if (showLoader) {
                    holder.itemView.visible()
                } else {
                    holder.itemView.gone()
                }
            }

            is EventItemHolder -> {
                // Positions map directly into the list because the footer comes after every event.
                val calnolixKeyEvent = calnolixKeyEvents[position]
                holder.bind(calnolixKeyEvent)
            }
        }
    }

    // One extra row for the loading footer when there are events
    override fun getItemCount(): Int {
        return if (calnolixKeyEvents.isEmpty())
            0
        else
            calnolixKeyEvents.size + 1
    }

    // This flag is read during binding, so it takes effect on the next notify; the activity sets
    // it before calling notifyDataSetChanged.
    private var showLoader: Boolean = false

    fun showLoading(status: Boolean) {
        showLoader = status
    }
}
