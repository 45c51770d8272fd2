/*
 * Hosts the gate selection step: it fills a searchable, pull-to-refresh list of gates and forwards
 * loads, row clicks and the next button to the injected presenter. The host activity must
 * implement RedKeyInteractionListener, which supplies the toolbar title and is handed to the
 * presenter on every load. gateList is shared with the adapter, so the presenter's showGates
 * results reach the list by refilling it in place. The toolbar search view drives the adapter's
 * filter.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.gates_step

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.iseo_red_key_gates_step.IseoRedKeyGatesStepFragmentModule
import com.calnolix.lockenkeyring.domain.model.LsaGate
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.presentation.base.hideKeyboard
import com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.RedKeyInteractionListener
import com.calnolix.lockenkeyring.util.RecyclerViewEmptySupport

import javax.inject.Inject

class IseoRedKeyGatesStepFragment : BaseFragment(), IseoRedKeyGatesStepContract.View {


    /**
     * Returned by getLayoutId; setLayoutId replaces this default.
     */
    private var layoutId: Int = R.layout.iseo_red_key_gates_step_fragment

    @Inject
    lateinit var iseoRedKeyGatesStepPresenter: IseoRedKeyGatesStepPresenter

    /**
     * Held only between onAttach and onDetach; the !! uses below assume the fragment is attached.
     */
    private var activityListener: RedKeyInteractionListener? = null

    /**
     * The adapter is built on this very object, so showGates must clear and refill it rather than
     * assign a new list.
     */
    private var gateList : MutableList<LsaGate> = ArrayList()

    private var gatesAdapter: IseoRedKeyGatesAdapter? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun setLayoutId(id : Int){
        this.layoutId = id
    }


    override fun initializePresenter() {
        iseoRedKeyGatesStepPresenter.setView(this)
    }




    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent
                .plus(IseoRedKeyGatesStepFragmentModule(activity!! as BaseActivity))
                .injectTo(this)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast with a RuntimeException when the hosting context lacks the listener, since
        // the toolbar title and every gate load need it.
        if (context is RedKeyInteractionListener)
            activityListener = context
        else
            throw RuntimeException("$context must implement RedKeyInteractionListener")
    }


    override fun onDetach() {
        super.onDetach()
        activityListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val title = getString(R.string.iseo_red_key_gates_step_fragment)
        activityListener!!.setToolbarTitle(title)
        // The adapter must exist before getGates runs, because showGates and
        // setItemAsSelectedInList dereference gatesAdapter with !!.
        initEvents()
        initRecyclerViewMenu()
        iseoRedKeyGatesStepPresenter.getGates(activityListener!!)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)
        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        // Lets the expanded search field take the whole toolbar width instead of the default cap.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.queryHint = getString(R.string.action_search)
        search(searchView)
    }

    private fun search(searchView: SearchView){
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Every keystroke reruns the adapter's filter; an empty query brings back all gates.
            override fun onQueryTextChange(query: String): Boolean {
                gatesAdapter!!.filter.filter(query)
                return true
            }

            // Returning false lets SearchView perform its default submit action; filtering already
            // happened as the text changed.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    private fun initRecyclerViewMenu() {
        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.gates_swipe_refresh)
        swipeRefreshLayout.setColorSchemeColors(activity!!.getColorCompat(R.color.colorAccent))
        // Passes the presenter so that row clicks reach onGateItemSelected directly.
        gatesAdapter = IseoRedKeyGatesAdapter(gateList, iseoRedKeyGatesStepPresenter)
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).adapter = gatesAdapter
        val mLayoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).layoutManager = mLayoutManager
        // RecyclerViewEmptySupport shows this text view in place of the list when it has no rows.
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).setEmptyView(view!!.findViewById<TextView>(R.id.iseo_gates_empty_view))

        val dividerItemDecoration = DividerItemDecoration(view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).context,
                mLayoutManager.orientation)
        val drawable: Drawable = ContextCompat.getDrawable(activity!!, R.drawable.divider)!!
        dividerItemDecoration.setDrawable(drawable)
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).addItemDecoration(dividerItemDecoration)
        // Rows never change the list's own size, so RecyclerView can skip re-measuring when items
        // change.
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).setHasFixedSize(true)
    }


    private fun initEvents() {
        view!!.findViewById<Button>(R.id.iseo_red_key_gates_next_button).setOnClickListener {
            iseoRedKeyGatesStepPresenter.goToNextScreen()
        }
        // Pull-to-refresh reloads through the same presenter call used on first display.
        view!!.findViewById<SwipeRefreshLayout>(R.id.gates_swipe_refresh).setOnRefreshListener {
            iseoRedKeyGatesStepPresenter.getGates(activityListener!!)
        }
    }

    /**
     * Replaces the contents and redraws; note the adapter shows this list until a search result
     * replaces its filtered rows.
     */
    override fun showGates(gates: List<LsaGate>) {
        gateList.clear()
        gateList.addAll(gates)
        gatesAdapter!!.notifyDataSetChanged()
    }

    /**
     * Highlights the row at index and scrolls to it, for selections made by the presenter rather
     * than by a tap.
     */
    override fun setItemAsSelectedInList(index: Int) {
        gatesAdapter!!.focusedItemPosition = index
        gatesAdapter!!.notifyItemChanged(index)
        view!!.findViewById<RecyclerViewEmptySupport>(R.id.iseo_gates_list).scrollToPosition(index)
    }

    override fun showProgress() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.gates_swipe_refresh).isRefreshing = true
    }

    override fun hideProgress() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.gates_swipe_refresh).isRefreshing = false
    }

    /**
     * Shows the error, then disables the next button for 1000 ms so repeated taps don't stack
     * errors.
     */
    override fun showNoGateSelectedError() {
        showError(null, R.string.iseo_gate_not_selected)
        val goToNextButton = view!!.findViewById<Button>(R.id.iseo_red_key_gates_next_button)
        goToNextButton.disable()
        Handler().postDelayed({
            // Looks the button up again with safe calls because the view may be destroyed before
            // the delayed task runs.
            val goToNextButton2 = view?.findViewById<Button>(R.id.iseo_red_key_gates_next_button)
            goToNextButton2?.enable()
        },1000)
    }

    /**
     * Delegates to the activity extension that hides the soft keyboard.
     */
    override fun hideKeyboard() {
        activity!!.hideKeyboard()
    }



}
