/*
 * Shows the events of one key, which is passed in the launching intent, filtered by an optional
 * start and end date and loaded page by page into a list. Every date change or filter removal
 * calls getKeyEventsNewList, which resets the page to zero. Scrolling near the end asks the
 * presenter for the next page. The presenter answers through showEvents, which clears the shared
 * event list only for page zero and then appends, so the adapter holding that same list sees both
 * modes. The scroll listener and these callbacks share isLoading, hasMoreEvents and currentPage to
 * avoid overlapping or pointless requests.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_events

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.key_events.KeyEventsActivityModule
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.domain.model.CalnolixKeyEvent
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.util.DividerItemDecoratorWithoutLastItem
import com.calnolix.lockenkeyring.util.EndlessRecyclerViewScrollListener
import com.calnolix.lockenkeyring.util.RecyclerViewEmptySupport
import com.calnolix.lockenkeyring.util.Util.formatDate

import kotlinx.android.synthetic.main.activity_key_events.*

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import javax.inject.Inject

class KeyEventsActivity : BaseActivity(), KeyEventsContract.View {

    override fun getLayoutId() = R.layout.activity_key_events

    @Inject
    lateinit var keyEventsPresenter: KeyEventsPresenter
    private var endDatePickerDialog: DatePickerDialog? = null
    private var startDatePickerDialog: DatePickerDialog? = null

    private var keyEventsAdapter: KeyEventsAdapter? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null

    /**
     * This list is handed to the adapter by reference, so adding to or clearing it here changes
     * what the adapter draws once it is notified.
     */
    private val calnolixKeyEventList = mutableListOf<CalnolixKeyEvent>()

    /**
     * The zero-based page of the last request; zero tells showEvents to replace the list instead
     * of appending to it.
     */
    private var currentPage: Int = 0
    /**
     * Set when a request starts and cleared only in showEvents, so onLoadMore does not send a
     * second request while one is pending.
     */
    private var isLoading: Boolean = false
    private var hasMoreEvents = true

    private var calnolixKey: CalnolixKey? = null
    private var startDate: Date? = null
    private var endDate: Date? = null


    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(KeyEventsActivityModule())
                .injectTo(this)
    }

    override fun initializePresenter() {
        keyEventsPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this extra, calnolixKey stays null and no events are requested.
        intent.extras?.let {
            calnolixKey = it.getSerializable("calnolixKey") as CalnolixKey
        }

        // Order matters here: the adapter must exist before the first fetch because showEvents
        // dereferences it. initUI must run before initEvents so the dialogs exist to receive their
        // neutral buttons, and it also sets the default end date used by the first request.
        initCollapsingToolbar()
        initRecyclerView()
        initUI()
        initEvents()

        getKeyEventsNewList()
    }


    private fun initCollapsingToolbar() {
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.key_events_toolbar_layout)
        collapsingToolbarLayout.title = getString(R.string.key_events_toolbar_title)

        setSupportActionBar(findViewById(R.id.key_events_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initUI() {
        key_events_type_icon.setImageDrawable(calnolixKey?.type?.getKeyImage(this))
        key_events_id.text = calnolixKey?.name

        val calendar = Calendar.getInstance()
        // The end filter defaults to the current moment while the start filter stays null, so the
        // first request covers everything up to now.
        endDate = calendar.time
        key_events_end_date.text = formatDate(endDate!!)
        endDatePickerDialog = DatePickerDialog(this, { _, year, monthOfYear, dayOfMonth ->
            val newDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
            endDate = newDate
            key_events_end_date.text = formatDate(endDate!!)

            getKeyEventsNewList()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        startDatePickerDialog = DatePickerDialog(this,
                { _, year, monthOfYear, dayOfMonth ->
                    val newDate = GregorianCalendar(year, monthOfYear, dayOfMonth).time
                    startDate = newDate
                    key_events_start_date.text = formatDate(startDate!!)

                    getKeyEventsNewList()
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    private fun getKeyEventsNewList() {
        // Page zero makes showEvents clear the list, reset the endless scroll listener and jump
        // back to the top.
        if (calnolixKey != null) {
            isLoading = true
            currentPage = 0
            keyEventsPresenter.getKeyEvents(calnolixKey!!, startDate, endDate, currentPage)
        }
    }

    private fun initEvents() {
        key_events_start_date_picker.setOnClickListener {
            startDatePickerDialog?.show()
        }

        key_events_end_date_picker.setOnClickListener {
            endDatePickerDialog?.show()
        }

        // The neutral button removes the start filter instead of picking a date, then reloads from
        // page zero.
        startDatePickerDialog?.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.delete_filter)) { _, which ->
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                startDate = null
                key_events_start_date.text = getString(R.string.no_date)
                getKeyEventsNewList()
            }
        }

        endDatePickerDialog?.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.delete_filter)) { _, which ->
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                endDate = null
                key_events_end_date.text = getString(R.string.no_date)
                getKeyEventsNewList()
            }
        }
    }

    private fun initRecyclerView() {
        keyEventsAdapter = KeyEventsAdapter(calnolixKeyEventList)
        key_events_list.adapter = keyEventsAdapter

        key_events_list.setEmptyView(no_key_events_to_show)
        key_events_list.setProgressBarView(key_events_progress_bar)
        val linearLayoutManager = LinearLayoutManager(this)
        key_events_list.layoutManager = linearLayoutManager
        val divider = ContextCompat.getDrawable(this, R.drawable.key_events_divider)
        val dividerItemDecoration = DividerItemDecoratorWithoutLastItem(divider!!)
        key_events_list.addItemDecoration(dividerItemDecoration)
        key_events_list.setHasFixedSize(true)


        scrollListener = object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // hasMoreEvents turns false after a short page, so once the last page has arrived
                // no further requests are made.
                if (!isLoading && hasMoreEvents) {
                    isLoading = true
                    // The pre-increment both sends and stores the next page number, for example 1
                    // after the initial page 0, so showEvents appends instead of replacing.
                    keyEventsPresenter.getKeyEvents(calnolixKey!!, startDate, endDate, ++currentPage)
                }
            }
        }
        key_events_list.addOnScrollListener(scrollListener!!)
    }

    override fun showEvents(calnolixKeyEvents: List<CalnolixKeyEvent>) {

        if (currentPage == 0) {
            calnolixKeyEventList.clear()
            scrollListener?.resetState()
            key_events_list.scrollToPosition(0)
        }

        // A full page of 20 events means more may follow
        hasMoreEvents = calnolixKeyEvents.size >= 20

        // For example, a reply of 20 events keeps the footer loader visible, while a reply of 7
        // hides it and stops further paging.
        keyEventsAdapter!!.showLoading(hasMoreEvents)

        isLoading = false

        calnolixKeyEventList.addAll(calnolixKeyEvents)

        keyEventsAdapter!!.notifyDataSetChanged()

    }

    override fun showError(message: String?, messageRes: Int?) {
        // On failure the list is emptied, so events from the previous filter are not left on
        // screen.
        calnolixKeyEventList.clear()
        keyEventsAdapter!!.notifyDataSetChanged()
        super.showError(message, messageRes)
    }

    override fun showNetworkError() {
        calnolixKeyEventList.clear()
        keyEventsAdapter!!.notifyDataSetChanged()
        super.showNetworkError()
    }


    override fun showProgress() {
        key_events_list.showInProgress()
    }

    override fun hideProgress() {
        key_events_list.hideInProgress()
    }

    override fun showStartDateAfterEndDateError() {
        // Going through showError means the list is cleared here too, as with any other error.
        showError(messageRes = R.string.start_date_after_end_date_error)
    }
}
