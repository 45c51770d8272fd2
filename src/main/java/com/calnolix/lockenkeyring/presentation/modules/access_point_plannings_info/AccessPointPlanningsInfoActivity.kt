/*
 * Shows the plannings that apply to one access point as a list. onCreate reads the planning ids,
 * access point name and service id from the launching intent, puts the name in the title and asks
 * the injected presenter to load them. The presenter then calls back showProgress, hideProgress
 * and showPlanningsInfo. The activity and its adapter share one mutable list, so new results are
 * copied into it in place and the adapter is told to redraw, rather than the adapter being given a
 * new list.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_plannings_info

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_plannings_info.AccessPointPlanningsInfoActivityModule
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningsInfo
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.util.RecyclerViewEmptySupport
import android.widget.TextView
import java.util.ArrayList
import javax.inject.Inject

class AccessPointPlanningsInfoActivity : BaseActivity(), AccessPointPlanningsInfoContract.View {

    @Inject
    lateinit var accessPointPlanningDetailPresenter: AccessPointPlanningsInfoPresenter

    private var planningsAdapter: AccessPointPlanningsInfoAdapter? = null
    /**
     * Handed to the adapter by reference in initRecyclerView, so it must be emptied and refilled,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private var planningsInfoList: MutableList<AccessPointPlanningsInfo> = ArrayList()
    /**
     * getLayoutId returns the last value given to setLayoutId, starting from the plannings-info
     * layout.
     */
    private var layoutId = R.layout.activity_access_point_plannings_info

    override fun getLayoutId(): Int {
        return layoutId
    }

    fun setLayoutId(layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(AccessPointPlanningsInfoActivityModule()).injectTo(this)
    }

    override fun initializePresenter() {
        accessPointPlanningDetailPresenter.setView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras nothing is requested and the title is not set. With extras, all three
        // keys must be present or the !! assertions throw.
        intent.extras?.let {
            val planningIds = it.getIntegerArrayList("planningIds")!!
            val accessPointName = it.getString("accessPointName")!!
            val serviceId = it.getString("serviceId")!!

            this.setAccessPointTitle(accessPointName)
            // The lateinit presenter must already be injected here, or reading it throws. Results
            // come back through the View methods below.
            this.accessPointPlanningDetailPresenter.getPlanningsInfo(planningIds, accessPointName, serviceId)
        }

        initCollapsingToolbar()
        initRecyclerView()
    }

    private fun setAccessPointTitle(accessPointName: String) {
        findViewById<TextView>(R.id.access_point_plannings_info_title).text = accessPointName
    }

    private fun initRecyclerView() {
        this.planningsAdapter = AccessPointPlanningsInfoAdapter(this.planningsInfoList, accessPointPlanningDetailPresenter)

        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).adapter = this.planningsAdapter

        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).setEmptyView(findViewById(R.id.no_access_point_plannings_info_to_show))
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).setProgressBarView(findViewById(R.id.access_point_plannings_info_progress_bar))

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).layoutManager = layoutManager

        // The divider follows the linear layout manager's vertical orientation and uses the app's
        // divider drawable. A null drawable would throw at the !!.
        val dividerItemDecoration = DividerItemDecoration(findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).context,
                layoutManager.orientation)
        val dividerDrawable = ContextCompat.getDrawable(this@AccessPointPlanningsInfoActivity, R.drawable.divider)!!
        dividerItemDecoration.setDrawable(dividerDrawable)
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).addItemDecoration(dividerItemDecoration)

        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // relaying out itself on updates.
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).setHasFixedSize(true)
    }

    private fun initCollapsingToolbar() {
        findViewById<CollapsingToolbarLayout>(R.id.access_point_plannings_info_toolbar_layout).title = this.getString(R.string.access_point_plannings_info_toolbar_title)

        setSupportActionBar(findViewById(R.id.access_point_plannings_info_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun showPlanningsInfo(accessPointPlanningsInfoList: List<AccessPointPlanningsInfo>) {
        // Clearing before adding makes a repeated load replace the rows instead of appending to
        // them. planningsAdapter must already have been created by initRecyclerView.
        planningsInfoList.clear()
        planningsInfoList.addAll(accessPointPlanningsInfoList)
        planningsAdapter!!.notifyDataSetChanged()
    }

    override fun showProgress() {
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).showInProgress()
    }

    override fun hideProgress() {
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_plannings_info_list).hideInProgress()
    }
}
