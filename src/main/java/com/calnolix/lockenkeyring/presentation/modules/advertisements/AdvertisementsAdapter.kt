package com.calnolix.lockenkeyring.presentation.modules.advertisements

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.util.Util

/**
 * Shows a fixed list of advertisements by index and hands row clicks to the presenter.
 */
class AdvertisementsAdapter(private val advertisements: List<Advertisement>, private val presenter: AdvertisementsPresenter) : RecyclerView.Adapter<AdvertisementsAdapter.MenuItemHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.advertisement_list_item, parent, false)
        return MenuItemHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        holder.bind(advertisements[position])
    }

    override fun getItemCount() = advertisements.size

    inner class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(advertisement: Advertisement) {
            itemView.findViewById<TextView>(R.id.advertisement_title).text = advertisement.title
            itemView.findViewById<TextView>(R.id.advertisement_summary).text = advertisement.summary
            // Rows are recycled, so the read and unread styles are both set explicitly on every
            // bind. Setting only one would leave the previous row's style behind.
            changeFontIfRead(itemView, advertisement)
            // A null type passes null to setImageDrawable, leaving the icon empty.
            itemView.findViewById<ImageView>(R.id.advertisement_icon).setImageDrawable(advertisement.type?.getResourcePicture(itemView.context))
            // The date and time are cleared first and set only when a date is present.
            itemView.findViewById<TextView>(R.id.advertisement_date).text = ""
            itemView.findViewById<TextView>(R.id.advertisement_time).text = ""
            advertisement.date?.let {
                itemView.findViewById<TextView>(R.id.advertisement_date).text = Util.formatDate(it)
                itemView.findViewById<TextView>(R.id.advertisement_time).text = Util.formatTime(it)
            }
            // The listener is replaced on each bind so that a recycled row opens its current
            // advertisement, not an earlier one.
            itemView.setOnClickListener {
                presenter.goToAdvertisementDetail(advertisement)
            }
        }

        // Read advertisements are shown in normal weight, unread ones in bold
        private fun changeFontIfRead(itemView: View, advertisement: Advertisement) {
            // read must be non-null for every bound item; a null value throws here.
            if (advertisement.read!!) {
                // Typeface.create keeps the current family and changes only the style, so the
                // layout's font survives repeated binds.
                itemView.findViewById<TextView>(R.id.advertisement_title).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_title).typeface, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.advertisement_date).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_date).typeface, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.advertisement_time).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_date).typeface, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.advertisement_summary).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_date).typeface, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.advertisement_title).setTextColor(itemView.context.getColorCompat(R.color.textColor))
                itemView.findViewById<TextView>(R.id.advertisement_date).setTextColor(itemView.context.getColorCompat(R.color.textColor))
                itemView.findViewById<TextView>(R.id.advertisement_time).setTextColor(itemView.context.getColorCompat(R.color.textColor))
            } else {
                itemView.findViewById<TextView>(R.id.advertisement_title).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_title).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.advertisement_date).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_date).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.advertisement_time).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_date).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.advertisement_summary).typeface =
                        Typeface.create(itemView.findViewById<TextView>(R.id.advertisement_date).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.advertisement_title).setTextColor(itemView.context.getColorCompat(R.color.black))
                itemView.findViewById<TextView>(R.id.advertisement_date).setTextColor(itemView.context.getColorCompat(R.color.black))
                itemView.findViewById<TextView>(R.id.advertisement_time).setTextColor(itemView.context.getColorCompat(R.color.black))
            }
        }
    }
}
