/*
 * Hosts the extras screen. It injects an ExtrasPresenter, binds itself as that presenter's view,
 * then builds a RecyclerView whose adapter shares this fragment's extrasList. Asking the presenter
 * for actions leads to showExtras, which refills that list in place and notifies the adapter. The
 * toolbar gets an advertisement icon with a count badge, hidden in guest mode, that the host
 * updates through setupBadge.
 */
package com.calnolix.lockenkeyring.presentation.modules.extras

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.extras.ExtrasFragmentModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener
import com.calnolix.lockenkeyring.presentation.modules.main.NotificationFragmentListener
import com.calnolix.lockenkeyring.util.UiUtils

import javax.inject.Inject

class ExtrasFragment : BaseFragment(), ExtrasContract.View, NotificationFragmentListener {

    /**
     * This is the same list instance the adapter reads; it is refilled, never replaced.
     */
    private val extrasList = mutableListOf<ExtrasItem>()
    @Inject lateinit var extrasPresenter: ExtrasPresenter
    private var extrasAdapter: ExtrasAdapter? = null
    private var textNotificationItemCount: TextView? = null
    private var guestMode = false
    private var mainActivityListener: MainActivityListener? = null
    private var layoutId: Int = R.layout.extras_fragment

    override fun getLayoutId(): Int = layoutId

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(ExtrasFragmentModule()).injectTo(this)
    }

    override fun initializePresenter() {
        extrasPresenter.setView(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateOptionsMenu reads guestMode to hide the advertisement item; with no arguments it
        // stays false.
        arguments?.let {
            guestMode = it.getBoolean("isGuestMode")
        }
        setHasOptionsMenu(true)
        (activity as BaseActivity).initToolbar(getString(R.string.extras_toolbar_title))
        // This must run before getExtraActions, because the resulting showExtras call dereferences
        // extrasAdapter with !! and would throw while it is still null.
        initRecyclerView()
        extrasPresenter.getExtraActions()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MainActivityListener; any other host makes attaching
        // fail with a RuntimeException.
        if (context is MainActivityListener) {
            mainActivityListener = context
        } else {
            throw RuntimeException("$context must implement WorkInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mainActivityListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.plus_menu, menu)
        val advertisementItem = menu.findItem(R.id.action_advertisement)
        // The badge TextView sits inside the item's action view, which is asserted non-null, so a
        // menu item without one throws here.
        textNotificationItemCount = advertisementItem.actionView!!
                .findViewById<View>(R.id.icon_badge) as TextView
        advertisementItem.actionView!!.setOnClickListener {
            extrasPresenter.goToAdvertisementsScreen()
        }
        advertisementItem.isVisible = !guestMode

        // The host is notified only after the badge view has been assigned.
        mainActivityListener?.onFragmentCreated()
    }

    override fun setupBadge(itemCount: Int) {
        // Before the menu exists the badge view is null, and the count is dropped without error.
        textNotificationItemCount?.let { UiUtils.setupBadge(it, itemCount) }
    }

    override fun showExtras(extrasItemList: List<ExtrasItem>) {
        // Clearing and adding in place keeps the adapter's reference valid; for example, the
        // presenter's two items replace whatever rows were shown before.
        extrasList.clear()
        extrasList.addAll(extrasItemList)
        extrasAdapter!!.notifyDataSetChanged()
    }

    /********************
     * PRIVATE METHODS
     ********************/
    private fun initRecyclerView() {
        val extrasRecyclerView = view!!.findViewById<RecyclerView>(R.id.extras_list)
        extrasAdapter = ExtrasAdapter(extrasList, extrasPresenter)
        extrasRecyclerView.adapter = extrasAdapter
        val mLayoutManager = LinearLayoutManager(activity)
        extrasRecyclerView.layoutManager = mLayoutManager
        val dividerItemDecoration = DividerItemDecoration(
            extrasRecyclerView.context,
            mLayoutManager.orientation
        )
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                activity!!, R.drawable.divider
            )!!
        )
        extrasRecyclerView.addItemDecoration(dividerItemDecoration)
        extrasRecyclerView.setHasFixedSize(true)
    }
}
