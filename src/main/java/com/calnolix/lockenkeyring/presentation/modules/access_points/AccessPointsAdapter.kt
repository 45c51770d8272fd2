/*
 * Shows access points in a RecyclerView, grouped into collapsible sections (one for each run of
 * consecutive entries with the same account name), and filters them by name. initAdapter must be
 * called first. Binding reads only the filtered list, while the filter always starts from the full
 * list. Each item row shows either a message or the access point card, whose clicks are passed to
 * the presenter. Each subheader shows the account title, the section size and a service icon
 * loaded with Picasso, and expands or collapses its section when clicked.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_points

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
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.invisible
import com.calnolix.lockenkeyring.presentation.base.visible
import com.squareup.picasso.Picasso
import com.zhukic.sectionedrecyclerview.SectionedRecyclerViewAdapter

import java.util.Locale

class AccessPointsAdapter(private val picasso: Picasso,
                          private val accessPointsPresenter: AccessPointsPresenter)
  : SectionedRecyclerViewAdapter<AccessPointsAdapter.SubheaderHolder, AccessPointsAdapter.MenuItemHolder>(), Filterable {
  /**
   * Full unfiltered list, which stays null until initAdapter runs; the filter reads it with !!.
   */
  private var accessPointsList: List<AccessPoint>? = null
  /**
   * The list actually shown; item binding, subheader binding and the item count all index into it.
   */
  private var filteredAccessPointsList: List<AccessPoint> = ArrayList()

  fun initAdapter(accessPointsList: List<AccessPoint>) {
    this.accessPointsList = accessPointsList
    // Both fields hold the same list reference, so with no filter the shown list is the original
    // one.
    this.filteredAccessPointsList = accessPointsList
  }

  // A new section starts wherever the account name changes
  override fun onPlaceSubheaderBetweenItems(position: Int): Boolean {
    // Each item is compared only with its successor, so sections group adjacent entries; accounts
    // ordered A, B, A give three sections, not two.
    return filteredAccessPointsList[position].accountName != filteredAccessPointsList[position + 1].accountName
  }

  override fun onBindSubheaderViewHolder(subheaderHolder: SubheaderHolder?, nextItemPosition: Int) {
    // Counts the items in the section that contains this subheader, so an expanded section with
    // three entries gets " (3)" appended to its title.
    val sectionSize = getSectionSize(getSectionIndex(subheaderHolder!!.adapterPosition))
    val imageURL = ApiUtil
        .getIconUrl(filteredAccessPointsList[nextItemPosition].serviceId!!)
    // Error and empty-list placeholder entries show the bare account name with no count.
    val subSectionTitle = if (
        filteredAccessPointsList[nextItemPosition].serviceIdError ||
        filteredAccessPointsList[nextItemPosition].emptyList)
      filteredAccessPointsList[nextItemPosition].accountName!!
    else filteredAccessPointsList[nextItemPosition].accountName + " ($sectionSize)"

    subheaderHolder.bind(subSectionTitle, imageURL)
  }

  /**
   * The item count comes from the filtered list, so sections are recomputed from whatever the last
   * filter published.
   */
  override fun getItemSize(): Int = filteredAccessPointsList.size

  override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): MenuItemHolder {
    val holder = MenuItemHolder(
        LayoutInflater
            .from(parent!!.context)
            .inflate(R.layout.access_point_list_item, parent, false))

    return holder
  }

  override fun onCreateSubheaderViewHolder(parent: ViewGroup?, viewType: Int): SubheaderHolder {
    return SubheaderHolder(
        LayoutInflater.from(parent!!.context).inflate(R.layout.item_header, parent, false))
  }

  override fun onBindItemViewHolder(holder: MenuItemHolder?, itemPosition: Int) {
    val accessPoint = filteredAccessPointsList[itemPosition]
    holder!!.bind(accessPoint)
  }

  override fun getFilter(): Filter {
    return object : Filter() {
      override fun performFiltering(charSequence: CharSequence): FilterResults {
        val charString = charSequence.toString()

        // An empty query restores the full list as it is, without copying it.
        val resultList = if (charString.isEmpty()) {
          accessPointsList!!
        } else {
          val filteredList = ArrayList<AccessPoint>()
          for (accessPoint in accessPointsList!!) {
            // Case-insensitive substring match on the access point name, lowercased in the default
            // locale on both sides.
            if (accessPoint.name?.lowercase(Locale.getDefault())!!
                    .contains(charString.lowercase(Locale.getDefault()))) {
              filteredList.add(accessPoint)
            }
          }

          filteredList
        }

        val filterResults = FilterResults()
        filterResults.values = resultList
        return filterResults
      }

      override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
        // Swaps in the new list, then has the sectioned adapter rebuild, which places the
        // subheaders again through onPlaceSubheaderBetweenItems.
        filteredAccessPointsList = filterResults.values as ArrayList<AccessPoint>
        notifyDataChanged()
      }
    }
  }

  inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(accessPoint: AccessPoint) {
      with(itemView) {
        // Three display states: system error, empty-system placeholder, or a real access point;
        // the first two hide the card and show only a message.
        if (accessPoint.serviceIdError) {
          findViewById<CardView>(R.id.access_point_card).gone()
          findViewById<LinearLayout>(R.id.access_points_not_found).visible()
          findViewById<TextView>(R.id.access_points_not_found_message).text = context.getString(R.string.error_getting_data_from_system)
        } else if (accessPoint.emptyList) {
          findViewById<CardView>(R.id.access_point_card).gone()
          findViewById<LinearLayout>(R.id.access_points_not_found).visible()
          findViewById<TextView>(R.id.access_points_not_found_message).text = context.getString(R.string.no_aps_found_in_system)
        } else {
          findViewById<CardView>(R.id.access_point_card).visible()
          findViewById<LinearLayout>(R.id.access_points_not_found).gone()
          findViewById<TextView>(R.id.access_point_name).text = accessPoint.name

          // The listeners are set again on every bind, so a recycled holder always reports the
          // access point it currently shows.
          findViewById<LinearLayout>(R.id.access_point_layout).setOnClickListener {
            accessPointsPresenter.onSeeAccessPointDetail(accessPoint)
          }

          findViewById<Button>(R.id.access_point_schedule).setOnClickListener {
            accessPointsPresenter.onSeeAccessPointPlannings(accessPoint)
          }

          // Without a mission, the line is made invisible rather than gone, so it keeps its space
          // in the row layout.
          if (accessPoint.missionName != null) {
            findViewById<TextView>(R.id.access_point_mission).visible()
            findViewById<TextView>(R.id.access_point_mission).text = String.format(
                context.getString(R.string.key_mission_info), accessPoint.missionName!!)
          } else {
            findViewById<TextView>(R.id.access_point_mission).invisible()
          }
        }
      }
    }
  }

  inner class SubheaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(section: String, iconUrl: String) {
      with(itemView) {
        findViewById<TextView>(R.id.section_title).text = section

        // Shows a progress animation while the icon loads and the logo if loading fails; fit sizes
        // the image to the ImageView.
        picasso.load(iconUrl)
            .fit()
            .centerInside()
            .placeholder(R.drawable.progress_animation)
            .error(R.drawable.calnolix_logo)
            .into(findViewById<ImageView>(R.id.section_icon))

        // The arrow points up for expanded sections and down for collapsed ones.
        if (isSectionExpanded(getSectionIndex(adapterPosition))) {
          findViewById<ImageView>(R.id.section_arrow).setImageDrawable(
              ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up))
        } else {
          findViewById<ImageView>(R.id.section_arrow).setImageDrawable(
              ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down))
        }

        setOnClickListener {
          // The section index is read from adapterPosition when the click happens, not when the
          // row is bound, so it matches the current layout after sections shift.
          if (isSectionExpanded(getSectionIndex(adapterPosition))) {
            collapseSection(getSectionIndex(adapterPosition))
          } else {
            expandSection(getSectionIndex(adapterPosition))
          }
        }
      }
    }
  }
}
