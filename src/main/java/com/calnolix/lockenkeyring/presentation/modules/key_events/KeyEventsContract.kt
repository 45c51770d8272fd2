/*
 * Pairs the presenter and the view of the key events screen: the presenter loads one page of a
 * key's events for an optional date range, and the view shows the results, progress and date-range
 * errors.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_events

import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.presentation.base.BaseView

import java.util.Date

interface KeyEventsContract {

    interface Presenter {
        fun getKeyEvents(calnolixKey: CalnolixKey, startDate: Date?, endDate: Date?, pageNumber: Int)
    }

    interface View : BaseView {
        fun showEvents(calnolixKeyEvents: List<CalnolixKeyEvent>)
        fun showProgress()
        fun hideProgress()
        fun showStartDateAfterEndDateError()
    }
}
