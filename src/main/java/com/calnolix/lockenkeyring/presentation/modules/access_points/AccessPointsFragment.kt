/*
 * Shows a searchable, refreshable list of access points, optionally narrowed to one key passed in
 * the fragment arguments. Dagger injects the adapter and presenter, the presenter is given this
 * view, and onViewCreated then wires the list and events and starts the first load. The presenter
 * reports back through showAccessPoints, showProgress, hideProgress and the error methods, which
 * update the accessPointsList shared with the adapter. The options menu adds a search box that
 * feeds the adapter's filter and a notification badge updated through setupBadge, and the host
 * activity must implement MainActivityListener.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_points

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_points.AccessPointsFragmentModule
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener
import com.calnolix.lockenkeyring.presentation.modules.main.NotificationFragmentListener
import com.calnolix.lockenkeyring.util.UiUtils
import kotlinx.android.synthetic.main.access_points_fragment.*
import javax.inject.Inject

class AccessPointsFragment : BaseFragment(),
    AccessPointsContract.View, NotificationFragmentListener {

    private var mainActivityListener: MainActivityListener? = null

    /**
     * Returned by getLayoutId, so a value set through setLayoutId replaces the default
     * access_points_fragment layout.
     */
    private var layoutId: Int = R.layout.access_points_fragment

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    /**
     * Passed to the first load and to every swipe refresh; null asks the presenter for the
     * unfiltered list.
     */
    private var calnolixKeyToFilter: CalnolixKey? = null

    @Inject
    lateinit var accessPointsAdapter: AccessPointsAdapter

    @Inject
    lateinit var accessPointsPresenter: AccessPointsPresenter

    private var textNotificationItemCount: TextView? = null
    /**
     * This instance is handed to the adapter in initRecyclerView, so it is only changed in place
     * with clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private val accessPointsList = ArrayList<AccessPoint>()

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent
            .plus(AccessPointsFragmentModule())
            .injectTo(this)
    }

    override fun initializePresenter() {
        accessPointsPresenter.setView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any non-null arguments bundle must hold a CalnolixKey under "calnolixKey"; otherwise the
        // cast throws. The filter banner is shown only when such a key is passed.
        arguments?.let {
            calnolixKeyToFilter = (it.getSerializable("calnolixKey") as CalnolixKey)
            access_point_filter_layout.visible()
            access_point_filter_text.text = String.format(getString(R.string.access_point_filter_text), calnolixKeyToFilter!!.name)
        }

        (activity as BaseActivity).initToolbar(getString(R.string.access_points_toolbar_title))

        //Set menu
        setHasOptionsMenu(true)

        // The adapter is bound to accessPointsList before events are wired and before the first
        // load, so the first showAccessPoints result has an adapter to notify.
        initRecyclerView()
        initEvents()

        accessPointsPresenter.getAccessPoints(this.calnolixKeyToFilter)
    }

    /**
     * Throws if the host does not implement MainActivityListener, so the later menu callback can
     * rely on the listener being set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is MainActivityListener) {
            throw RuntimeException("$context must implement WorkInteractionListener")
        }
        this.mainActivityListener = context
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached activity is not kept; the safe call in onCreateOptionsMenu then
        // does nothing.
        this.mainActivityListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.access_points_menu, menu)

        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        setSearchView(searchView)
        search(searchView)


        val notificationItem = menu.findItem(R.id.action_advertisement)
        // The badge view is kept for setupBadge; until the menu is created it stays null and
        // setupBadge does nothing.
        textNotificationItemCount = notificationItem.actionView!!.findViewById<View>(R.id.icon_badge) as TextView
        notificationItem.actionView!!.setOnClickListener { accessPointsPresenter.goToAdvertisementsScreen() }

        // Called only after the badge view is stored, so a setupBadge call that follows can reach
        // it.
        mainActivityListener?.onFragmentCreated()
    }

    override fun setupBadge(itemCount: Int) {
        textNotificationItemCount?.let { UiUtils.setupBadge(it, itemCount) }
    }

    private fun search(searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView; filtering already happens
            // on each text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                accessPointsAdapter.filter.filter(newText)
                return true
            }
        })
    }

    /**
     * Empties the list before the base error handling so stale results are not left on screen with
     * the error.
     */
    override fun showNetworkError() {
        accessPointsList.clear()
        accessPointsAdapter.notifyDataChanged()
        super.showNetworkError()
    }

    override fun showError(message: String?, messageRes: Int?) {
        accessPointsList.clear()
        accessPointsAdapter.notifyDataChanged()
        super.showError(message, messageRes)
    }

    override fun changeNoAPsToShowMessage(@StringRes messageRes: Int) {
        no_access_points_show_message.text = getString(messageRes)
    }

    /**
     * Hides the list and shows the message whose text changeNoAPsToShowMessage may have set.
     */
    override fun showNoAPsToShowMessage() {
        no_access_points_show.visible()
        access_points_list.gone()
    }

    override fun hideProgress() {
        access_points_swipe_refresh.isRefreshing = false
    }

    override fun showProgress() {
        access_points_swipe_refresh.isRefreshing = true
    }

    private fun initEvents() {
        access_points_swipe_refresh.setOnRefreshListener {
            accessPointsPresenter.getAccessPoints(calnolixKeyToFilter)
        }

        // Removing the filter drops the key, so both this reload and later swipe refreshes load
        // the full list.
        access_point_filter_icon.setOnClickListener {
            calnolixKeyToFilter = null
            access_point_filter_layout.gone()
            accessPointsPresenter.getAccessPoints()
        }
    }

    /**
     * Replaces rather than appends, so after a refresh the list holds exactly the latest result
     * and any earlier entries are gone.
     */
    override fun showAccessPoints(result: List<AccessPoint>) {
        accessPointsList.clear()
        accessPointsList.addAll(result)
        accessPointsAdapter.notifyDataChanged()
    }

    private fun initRecyclerView() {
        access_points_swipe_refresh.setColorSchemeColors(
            activity!!.getColorCompat(R.color.colorAccent)
        )

        //adapter
        accessPointsAdapter.initAdapter(accessPointsList)
        access_points_list.adapter = accessPointsAdapter
        access_points_list.setEmptyView(no_access_points_show)
        access_points_list.layoutManager = LinearLayoutManager(activity)
        access_points_list.setHasFixedSize(true)
    }

    /**
     * Tints the search text, hint, search icon and close icon with the toolbar text color; the
     * views are looked up by the SearchView's own internal ids.
     */
    private fun setSearchView(searchView: SearchView) {
        val searchEditText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        searchEditText.setTextColor(activity!!.getColorCompat(R.color.toolbarTextColor))
        searchEditText.setHintTextColor(activity!!.getColorCompat(R.color.toolbarTextColor))

        val searchIcon = searchView.findViewById<View>(R.id.search_button) as ImageView
        searchIcon.setColorFilter(ContextCompat.getColor(activity!!, R.color.toolbarTextColor))

        val closeIcon = searchView.findViewById<View>(R.id.search_close_btn) as ImageView
        closeIcon.setColorFilter(ContextCompat.getColor(activity!!, R.color.toolbarTextColor))


        // Lets the expanded search field take the whole toolbar width instead of the SearchView's
        // default maximum.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.queryHint = getString(R.string.action_search)
    }
}
