/*
 * Shows keys in a RecyclerView split into collapsible sections, with a new section starting
 * wherever the account name changes between neighbouring keys, and lets the shown keys be narrowed
 * by name. initAdapter must run before the list binds, because every later call dereferences the
 * stored lists and fragment with !!. The section library asks where to split and how many items
 * there are, then binds subheaders and items from filteredKeyList. The filter builds a new
 * filteredKeyList from keyList and remembers the query, and notifyAdapterDataChanged uses that
 * query to refilter later. Item buttons forward the bound key to KeyringPresenter, and a tap on a
 * subheader expands or collapses its section.
 */
package com.calnolix.lockenkeyring.presentation.modules.keyring

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.data.datasource.network.lsa.retrofit.ApiUtil
import com.calnolix.lockenkeyring.domain.model.BatteryStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyStatus
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyType
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.invisible
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.util.Util
import com.squareup.picasso.Picasso
import com.zhukic.sectionedrecyclerview.SectionedRecyclerViewAdapter

class KeyringAdapter (private val picasso: Picasso, private val keyringPresenter: KeyringPresenter):
        SectionedRecyclerViewAdapter<KeyringAdapter.SubheaderHolder, KeyringAdapter.MenuItemHolder>(), Filterable {

    /**
     * Stays null until initAdapter runs; it is passed to the presenter when a key row is tapped.
     */
    private var fragment:BaseFragment? = null
    private var keyList:List<CalnolixKey>? = null
    /**
     * Holds the rows actually displayed, so all section and item positions index into it. It is
     * either the same list object as keyList or a list built by the filter.
     */
    private var filteredKeyList:List<CalnolixKey>? = null
    /**
     * The last non-empty query that was published; null means no filter is active.
     */
    private var filterText:String? = null

    /**
     * Both lists start as the same reference, so no filter is applied at first.
     */
    fun initAdapter (keyList:List<CalnolixKey>, fragment:BaseFragment) {
        this.keyList = keyList
        this.filteredKeyList = keyList
        this.fragment = fragment
    }

    /**
     * Compares each key with the next one. For accounts A, A, B, position 0 gives false and
     * position 1 gives true, so a subheader goes between indexes 1 and 2. Keys of one account must
     * therefore be adjacent to form a single section.
     */
    override fun onPlaceSubheaderBetweenItems (position: Int): Boolean {
        return filteredKeyList!![position].accountName != filteredKeyList!![position+1].accountName
    }

    override fun onBindSubheaderViewHolder (subheaderHolder: SubheaderHolder?, nextItemPosition: Int) {
        // Counts the items in this subheader's section; the count only shows up in the title.
        val sectionSize = getSectionSize(getSectionIndex(subheaderHolder!!.adapterPosition))
        val serviceId = filteredKeyList!![nextItemPosition].serviceId
        // The icon comes from the first key after the subheader, and !! throws if that key has no
        // serviceId.
        val iconUrl = ApiUtil.getIconUrl(serviceId!!)
        // Placeholder rows that report an error or an empty list get the bare account name. Real
        // keys get a count, so an account "X" with 3 keys is titled "X (3)".
        if (filteredKeyList!![nextItemPosition].serviceIdError || filteredKeyList!![nextItemPosition].listEmpty) {
            val sectionTitle = filteredKeyList!![nextItemPosition].accountName!!
            subheaderHolder.bind(sectionTitle,iconUrl)
        } else {
            val sectionTitle = "${filteredKeyList!![nextItemPosition].accountName} ($sectionSize)"
            subheaderHolder.bind(sectionTitle,iconUrl)
        }
    }

    /**
     * Uses the filtered list, so an active filter changes how many rows exist.
     */
    override fun getItemSize(): Int {
        return filteredKeyList!!.size
    }

    override fun onCreateItemViewHolder (parent: ViewGroup?, viewType: Int): MenuItemHolder {
        return MenuItemHolder(LayoutInflater.from(parent!!.context)
            .inflate(R.layout.key_list_item, parent, false))
    }

    override fun onCreateSubheaderViewHolder (parent: ViewGroup?, viewType: Int): SubheaderHolder {
        return SubheaderHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.item_header, parent,false))
    }

    override fun onBindItemViewHolder (holder: MenuItemHolder?, itemPosition: Int) {
        val key = filteredKeyList!![itemPosition]
        holder!!.bind(key)
    }

    /**
     * If a filter is active and the shown list differs in size from the full list, the filter runs
     * again on the full list. Its publishResults then notifies the adapter. In every other case,
     * including an active filter that happens to keep every key, the adapter is only notified.
     */
    fun notifyAdapterDataChanged () {
        if (filteredKeyList!!.size != keyList!!.size && filterText != null) {
            // The shown list points at the full list until the filter publishes its results.
            filteredKeyList = keyList
            filter.filter(filterText)
        } else {
            super.notifyDataChanged()
        }
    }

    inner class MenuItemHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        private fun setKeyStatus (keyView: View, key: CalnolixKey) {
            // Throws if status is null. Any status not listed here leaves key_exp as it was.
            when (key.status!!) {
                CalnolixKeyStatus.OK -> {
                    keyView.findViewById<TextView>(R.id.key_exp)
                        .setTextColor(keyView.context.getColorCompat(R.color.textColor))
                    // With an expiration date the formatted date is put into the prefix string;
                    // without one a fixed string is shown.
                    keyView.findViewById<TextView>(R.id.key_exp).text = if (key.expirationDate!=null)keyView.context.getString(R.string.keyring_key_expired_prefix).format(Util.formatDatetime(key.expirationDate!!))
                    else keyView.context.getString(R.string.key_without_expiration)
                }

                CalnolixKeyStatus.BLOCKED -> {
                    keyView.findViewById<TextView>(R.id.key_exp)
                        .setTextColor(keyView.context.getColorCompat(android.R.color.holo_red_light))
                    // BLOCKED rows are dimmed to 60%. bind sets these alphas back to 1 before
                    // calling here, so a recycled view does not stay dimmed.
                    keyView.findViewById<TextView>(R.id.key_name).alpha = 0.6f
                    keyView.findViewById<ImageView>(R.id.key_type_icon).alpha = 0.6f
                    keyView.findViewById<ImageView>(R.id.key_alert_battery).alpha = 0.6f
                    keyView.findViewById<TextView>(R.id.key_exp).text = keyView.context.getString(R.string.keyring_key_blocked)
                }

                CalnolixKeyStatus.EXPIRED -> {
                    keyView.findViewById<TextView>(R.id.key_exp)
                        .setTextColor(keyView.context.getColorCompat(R.color.highlightColor))
                    keyView.findViewById<TextView>(R.id.key_exp).text = keyView.context.getString(R.string.keyring_key_expired)
                }

                CalnolixKeyStatus.OUT_OF_SYNC -> {
                    keyView.findViewById<TextView>(R.id.key_exp)
                        .setTextColor(keyView.context.getColorCompat(R.color.textColor))
                    keyView.findViewById<TextView>(R.id.key_exp).text = keyView.context.getString(R.string.keyring_key_out_of_sync)
                }

                else -> {}
            }
        }

        private fun setBatteryStatus (keyView: View, key: CalnolixKey) {
            // The battery icon is hidden for keys with no level and for every type other than
            // ISEO_MECHATRONIC. Each branch sets the background again because a recycled view may
            // still have the red border from VERY_LOW.
            if (key.batteryLevel == null ||  key.type != CalnolixKeyType.ISEO_MECHATRONIC) {
                keyView.findViewById<ImageView>(R.id.key_alert_battery).gone()
                keyView.findViewById<LinearLayout>(R.id.key_layout)
                    .setBackgroundResource(R.drawable.clickable_item_background)
            } else if (key.batteryLevel == BatteryStatus.GOOD || key.batteryLevel == BatteryStatus.MEDIUM) {
                keyView.findViewById<ImageView>(R.id.key_alert_battery).visible()
                keyView.findViewById<ImageView>(R.id.key_alert_battery)
                    .setImageDrawable(ContextCompat.getDrawable(keyView.context, R.drawable.ic_full_battery))
                keyView.findViewById<LinearLayout>(R.id.key_layout)
                    .setBackgroundResource(R.drawable.clickable_item_background)
            } else if (key.batteryLevel==BatteryStatus.LOW) {
                keyView.findViewById<ImageView>(R.id.key_alert_battery).visible()
                keyView.findViewById<ImageView>(R.id.key_alert_battery)
                    .setImageDrawable(ContextCompat.getDrawable(keyView.context, R.drawable.ic_low_battery))
                keyView.findViewById<LinearLayout>(R.id.key_layout)
                    .setBackgroundResource(R.drawable.clickable_item_background)
            } else if (key.batteryLevel==BatteryStatus.VERY_LOW) {
                // Only VERY_LOW switches the row to a red-bordered background. A level that
                // matches no branch leaves the view unchanged.
                keyView.findViewById<ImageView>(R.id.key_alert_battery).visible()
                keyView.findViewById<ImageView>(R.id.key_alert_battery)
                    .setImageDrawable(ContextCompat.getDrawable(keyView.context, R.drawable.ic_very_low_battery))
                keyView.findViewById<LinearLayout>(R.id.key_layout)
                    .setBackgroundResource(R.drawable.clickable_red_border_background)
            }
        }

        /**
         * A placeholder row hides the key card and shows a message instead. serviceIdError is
         * checked before listEmpty, so it wins when both are set.
         */
        fun bind (key: CalnolixKey) {
            if (key.serviceIdError) {
                itemView.findViewById<CardView>(R.id.key_card).gone()
                itemView.findViewById<LinearLayout>(R.id.keys_not_found).visible()
                itemView.findViewById<TextView>(R.id.keys_not_found_message).text="${itemView.context.getString(R.string.error_getting_data_from_system)}"
            } else if (key.listEmpty) {
                itemView.findViewById<CardView>(R.id.key_card).gone()
                itemView.findViewById<LinearLayout>(R.id.keys_not_found).visible()
                itemView.findViewById<TextView>(R.id.keys_not_found_message).text="${itemView.context.getString(R.string.no_keys_found_in_system)}"
            } else {
                itemView.findViewById<CardView>(R.id.key_card).visible()
                itemView.findViewById<LinearLayout>(R.id.keys_not_found).gone()
                itemView.findViewById<TextView>(R.id.key_name).text = key.name
                // Resets the dimming that setKeyStatus applies to BLOCKED keys, before the status
                // is applied again.
                itemView.findViewById<TextView>(R.id.key_name).alpha = 1f
                itemView.findViewById<ImageView>(R.id.key_type_icon).alpha = 1f
                itemView.findViewById<ImageView>(R.id.key_alert_battery).alpha = 1f
                setKeyStatus(itemView, key)
                itemView.findViewById<ImageView>(R.id.key_state_icon)
                    .setImageDrawable(key.status?.getResourcePicture(itemView.context))

                if (key.missionName != null) {
                    itemView.findViewById<TextView>(R.id.key_mission).visible()
                    itemView.findViewById<TextView>(R.id.key_mission).text = itemView.context.getString(R.string.key_mission_info).format(key.missionName!!)
                } else {
                    // Uses invisible rather than gone, so the space stays reserved even when there
                    // is no mission.
                    itemView.findViewById<TextView>(R.id.key_mission).invisible()
                }

                itemView.findViewById<ImageView>(R.id.key_type_icon)
                    .setImageDrawable(key.type?.getKeyIcon(itemView.context))
                setBatteryStatus(itemView, key)
                // The listeners are set again on every bind, so a recycled holder acts on the key
                // bound last rather than an earlier one.
                itemView.findViewById<LinearLayout>(R.id.key_layout).setOnClickListener {
                    keyringPresenter.onKeyItemSelected(fragment!!, key)
                }
                itemView.findViewById<Button>(R.id.key_show_access_points).setOnClickListener {
                    keyringPresenter.onKeyShowAccessPoints(key)
                }
                itemView.findViewById<Button>(R.id.key_operations).setOnClickListener {
                    keyringPresenter.onKeySeeEntries(key)
                }
            }
        }
    }

    inner class SubheaderHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bind (section: String, iconUrl: String) {
            itemView.findViewById<TextView>(R.id.section_title).text = section
            // Picasso shows a progress animation while the icon loads and falls back to
            // calnolix_logo if loading fails.
            picasso.load(iconUrl).fit().centerInside().placeholder(R.drawable.progress_animation).error(R.drawable.calnolix_logo).into(itemView.findViewById<ImageView>(R.id.section_icon))
            // The arrow points up for an expanded section and down for a collapsed one.
            if (isSectionExpanded(getSectionIndex(adapterPosition))) {
                itemView.findViewById<ImageView>(R.id.section_arrow)
                    .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_keyboard_arrow_up))
            } else {
                itemView.findViewById<ImageView>(R.id.section_arrow)
                    .setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_keyboard_arrow_down))
            }
            itemView.setOnClickListener {
                // The position is read at click time, so the section index matches where the
                // holder sits now, not where it was bound.
                if (isSectionExpanded(getSectionIndex(adapterPosition))) {
                    collapseSection(getSectionIndex(adapterPosition))
                } else {
                    expandSection(getSectionIndex(adapterPosition))
                }
            }
        }
    }

    override fun getFilter(): Filter {
        return object: Filter() {
            /**
             * An empty query returns keyList itself. Otherwise the result is a new list of keys
             * whose name contains the query, ignoring case, so "door" matches "Main Door". Keys
             * keep their order, which keeps each account's keys adjacent for the sections. A key
             * with a null name throws.
             */
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                val result: List<CalnolixKey>?
                if (charString.isEmpty()) {
                    result = keyList
                } else {
                    val filteredList = arrayListOf<CalnolixKey>()
                    keyList!!.forEach{
                        if (it.name?.toLowerCase()!!.contains(charString.toLowerCase())) {
                            filteredList.add(it)
                        }
                    }
                    result = filteredList
                }
                return FilterResults().apply {
                    values = result
                }
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                // An empty query clears filterText, so notifyAdapterDataChanged does not filter
                // again later.
                filterText = if (charSequence.isEmpty()) null else charSequence.toString()
                filteredKeyList = filterResults.values as ArrayList<CalnolixKey>
                notifyDataChanged()
            }

        }
    }
}
