/*
 * Shows the user's keys in a swipe-to-refresh list, with a toolbar search that filters the adapter
 * and an advertisement badge in the menu. All loading goes through the presenter's getKeys. It is
 * called from onViewCreated, from pull-to-refresh, and when key details return cancelled, and the
 * presenter answers through the View methods. The adapter receives keyList by reference in
 * initRecyclerView, so showKeys and the error handlers change that list in place and then notify
 * the adapter. The host activity must implement MainActivityListener or attaching fails; the
 * listener is cleared on detach.
 */
package com.calnolix.lockenkeyring.presentation.modules.keyring

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.keyring.KeyringFragmentModule
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener
import com.calnolix.lockenkeyring.presentation.modules.main.NotificationFragmentListener
import com.calnolix.lockenkeyring.util.UiUtils
import kotlinx.android.synthetic.main.keyring_fragment.*
import javax.inject.Inject

class KeyringFragment : BaseFragment(), KeyringContract.View, NotificationFragmentListener {

    @Inject
    lateinit var keyringPresenter: KeyringPresenter
    @Inject
    lateinit var keyringAdapter: KeyringAdapter

    /**
     * Set in onAttach and null after onDetach. It is handed to the presenter on every load.
     */
    private var mainActivityListener: MainActivityListener? = null
    /**
     * Null until onCreateOptionsMenu runs, so a setupBadge call before the menu exists does
     * nothing.
     */
    private var textNotificationItemCount: TextView? = null
    override fun getLayoutId() = R.layout.keyring_fragment

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(KeyringFragmentModule()).injectTo(this)
    }

    /**
     * The same instance is shared with the adapter, so it must be edited in place and never
     * replaced.
     */
    private val keyList: MutableList<CalnolixKey> = mutableListOf()

    override fun initializePresenter() {
        // Relies on injection having already filled keyringPresenter, since it is lateinit.
        keyringPresenter.setView(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).initToolbar(getString(R.string.keyring_toolbar_title))
        setHasOptionsMenu(true)
        initRecyclerView()
        initEvents()
        // onAttach runs before onViewCreated, so the listener passed here is already set.
        keyringPresenter.getKeys(mainActivityListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivityListener) {
            mainActivityListener = context
        } else {
            // A host that does not implement MainActivityListener stops the fragment from
            // attaching.
            throw RuntimeException(context.toString() + " must implement WorkInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment does not hold it after detaching.
        mainActivityListener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Keys are reloaded only when the key details come back cancelled. All other results are
        // ignored.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == Navigator.KEY_DETAILS) {
            keyringPresenter.getKeys(mainActivityListener)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.keyring_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The menu item must declare the androidx SearchView as its action view, or this cast
        // throws.
        val searchView = searchItem.actionView as SearchView
        setSearchView(searchView)
        search(searchView)

        val advertisementItem = menu.findItem(R.id.action_advertisement)
        val view = advertisementItem.actionView
        // The badge TextView lives inside the advertisement item's custom action view layout.
        textNotificationItemCount = view.findViewById<View>(R.id.icon_badge) as TextView

        // Clicks land on the custom action view, so the listener is set on it rather than on the
        // menu item.
        advertisementItem.actionView.setOnClickListener {
            keyringPresenter.goToAdvertisementsScreen()
        }
        // Called last, after textNotificationItemCount is assigned, so a badge update triggered by
        // the activity can reach the view.
        mainActivityListener?.onFragmentCreated()
    }

    private fun setSearchView(searchView: SearchView) {
        val searchText = searchView.findViewById<EditText>(R.id.search_src_text)
        // Tints the text, hint and both icons with the toolbar text color. The activity!! calls
        // require the fragment to be attached.
        searchText.setTextColor(activity!!.getColorCompat(R.color.toolbarTextColor))
        searchText.setHintTextColor(activity!!.getColorCompat(R.color.toolbarTextColor))
        val searchIcon = searchView.findViewById<ImageView>(R.id.search_button)
        searchIcon.setColorFilter(ContextCompat.getColor(activity!!, R.color.toolbarTextColor))
        val searchCloseIcon = searchView.findViewById<ImageView>(R.id.search_close_btn)
        searchCloseIcon.setColorFilter(ContextCompat.getColor(activity!!, R.color.toolbarTextColor))
        // Lets the expanded search field use the full toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.queryHint = getString(R.string.action_search)
    }

    override fun setupBadge(itemCount: Int) {
        textNotificationItemCount?.let { UiUtils.setupBadge(it, itemCount) }
    }

    private fun search(searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already happens on each text change.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters through the adapter's Filter on every keystroke instead of reloading
                // from the presenter.
                keyringAdapter.filter.filter(newText)
                return true
            }
        })
    }

    private fun initEvents() {
        // Pull-to-refresh reuses the same load path as the first load.
        keyring_swipe_refresh.setOnRefreshListener { keyringPresenter.getKeys(mainActivityListener) }
    }

    override fun changeNoKeysToShowMessage(messageRes: Int) {
        // The presenter resets this text to the default before each load and changes it only for
        // the not-registered case.
        no_keys_to_show_text.text = getString(messageRes)
    }

    override fun showNoKeysToShowMessage() {
        keyring_list.gone()
        no_keys_to_show.visible()
    }

    override fun showProgress() {
        // The swipe-refresh spinner doubles as the loading indicator for every load, not only
        // pulls.
        keyring_swipe_refresh.isRefreshing = true
    }

    override fun hideProgress() {
        keyring_swipe_refresh.isRefreshing = false
    }

    override fun showKeys(result: List<CalnolixKey>) {
        // Replaces the contents rather than the list because the adapter holds this exact
        // instance.
        keyList.clear()
        keyList.addAll(result)
        keyringAdapter.notifyAdapterDataChanged()
    }

    override fun showError(message: String?, messageRes: Int?) {
        // Empties the list so stale keys are not shown next to the error, then lets the base class
        // show the message.
        keyList.clear()
        keyringAdapter.notifyAdapterDataChanged()
        super.showError(message, messageRes)
    }

    override fun showNetworkError() {
        // Same as showError: the list is cleared before the base network-error handling.
        keyList.clear()
        keyringAdapter.notifyAdapterDataChanged()
        super.showNetworkError()
    }

    private fun initRecyclerView() {
        keyring_swipe_refresh.setColorSchemeColors(activity!!.getColorCompat(R.color.colorAccent))
        keyringAdapter.initAdapter(keyList, this)
        keyring_list.adapter = keyringAdapter
        // no_keys_to_show is registered as the list's empty view.
        keyring_list.setEmptyView(no_keys_to_show)
        keyring_list.layoutManager = LinearLayoutManager(activity)
        // The list's size does not depend on its item contents.
        keyring_list.setHasFixedSize(true)
    }
}
