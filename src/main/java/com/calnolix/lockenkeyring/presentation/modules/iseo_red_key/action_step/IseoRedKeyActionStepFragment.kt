/*
 * Hosts the action step screen: Dagger injection provides the presenter, onAttach requires the
 * host activity to act as RedKeyInteractionListener, and onViewCreated builds the list before
 * asking the presenter for actions. The fragment owns actionsList and hands that same list to the
 * adapter, so showActions refills it in place and then notifies the adapter. The toolbar settings
 * entry and the missing-settings dialog both lead to the presenter's goToSettingsScreen. The order
 * in onViewCreated matters because the presenter's callback dereferences the adapter created in
 * initRecyclerViewMenu.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.action_step

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_action_step.IseoRedKeyActionStepFragmentModule
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.getDrawableById
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener

import javax.inject.Inject

class IseoRedKeyActionStepFragment : BaseFragment(), IseoRedKeyActionStepContract.View {

    private var layoutId: Int = R.layout.iseo_red_key_action_step_fragment
    private var actionsAdapter: IseoRedKeyActionAdapter? = null
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned; a new list
     * here would leave the adapter showing the old one.
     */
    private var actionsList: MutableList<ActionItem> = mutableListOf()
    @Inject lateinit var iseoRedKeyActionStepPresenter: IseoRedKeyActionStepPresenter
    private var activityListener: RedKeyInteractionListener? = null

    override fun getLayoutId(): Int = layoutId

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(
                IseoRedKeyActionStepFragmentModule()).injectTo(this)
    }

    override fun initializePresenter() = iseoRedKeyActionStepPresenter.setView(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at once when the host does not implement the listener, because onViewCreated
        // dereferences activityListener with !!.
        if(context is RedKeyInteractionListener){
            activityListener = context
        } else {
            throw RuntimeException("$context must implement RedKeyInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity once it is detached.
        activityListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which is where the settings entry is added.
        setHasOptionsMenu(true)
        activityListener!!.setToolbarTitle(getString(R.string.iseo_red_key_action_step_fragment))
        initRecyclerViewMenu()
        // Must come after initRecyclerViewMenu: the presenter calls showActions straight away, and
        // showActions uses actionsAdapter!!.
        iseoRedKeyActionStepPresenter.getActions(activityListener!!)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.iseo_settings_menu, menu)
        val menuItem: MenuItem = menu.findItem(R.id.action_settings)
        menuItem.setOnMenuItemClickListener {
            iseoRedKeyActionStepPresenter.goToSettingsScreen()
            true
        }
    }

    private fun initRecyclerViewMenu() {
        // The adapter gets actionsList itself, not a copy, which is what lets showActions update
        // the rows in place.
        actionsAdapter = IseoRedKeyActionAdapter(activity!!, actionsList, iseoRedKeyActionStepPresenter)
        requireView().findViewById<RecyclerView>(R.id.iseo_action_list).adapter = actionsAdapter

        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.iseo_action_list).layoutManager = layoutManager

        val divider = DividerItemDecoration(
                requireView().findViewById<RecyclerView>(R.id.iseo_action_list).context, layoutManager.orientation)
        divider.setDrawable(activity!!.getDrawableById(R.drawable.divider))
        requireView().findViewById<RecyclerView>(R.id.iseo_action_list).addItemDecoration(divider)
        // Tells the RecyclerView that changes in adapter content do not change its own size.
        requireView().findViewById<RecyclerView>(R.id.iseo_action_list).setHasFixedSize(true)
    }

    override fun showActions(actions: List<ActionItem>) {
        // Clearing before adding replaces the contents, so a second call with the same three
        // actions still leaves three rows, not six.
        actionsList.clear()
        actionsList.addAll(actions)
        actionsAdapter!!.notifyDataSetChanged()
    }

    override fun showConfigurationNotSet() {
        activity!!.let {
            var builder: AlertDialog.Builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.info)
            builder.setMessage(R.string.iseo_settings_not_filled)
            builder.setPositiveButton(R.string.go_to_settings) { dialog, _ ->
                dialog.dismiss()
                iseoRedKeyActionStepPresenter.goToSettingsScreen()
            }
            builder.setNegativeButton(R.string.button_cancel){ dialog, _ ->
                dialog.dismiss()
            }
            // The user must pick one of the two buttons, because back presses and taps outside the
            // dialog do not dismiss it.
            builder.setCancelable(false)
            builder.show()
        }
    }
}
