/*
 * Shows one access point's planning. It reads the planning id, access point name and service id
 * from the launching intent, asks the injected presenter to load that planning, and renders the
 * result. The presenter reports back through the View callbacks: showProgress and hideProgress
 * toggle the list's progress bar, and showPlanning fills in the validity text and the day list.
 * The day list is a single mutable list shared by reference with the adapter, so updates replace
 * its contents in place and then notify the adapter.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_planning_detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_planning_detail.AccessPointPlanningDetailActivityModule
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetail
import com.calnolix.lockenkeyring.domain.model.AccessPointPlanningDetailDay
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.util.Util
import kotlinx.android.synthetic.main.activity_access_point_planning_detail.*
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject

class AccessPointPlanningDetailActivity : BaseActivity(), AccessPointPlanningDetailContract.View {

    @Inject
    lateinit var accessPointPlanningDetailPresenter: AccessPointPlanningDetailPresenter

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // Builds this screen's subcomponent and injects the presenter field; the lateinit
        // presenter cannot be touched before this has run.
        applicationComponent.plus(AccessPointPlanningDetailActivityModule()).injectTo(this)
    }

    override fun getLayoutId() = R.layout.activity_access_point_planning_detail

    override fun initializePresenter() {
        // Registers this activity as the view the presenter sends progress, results and errors to.
        accessPointPlanningDetailPresenter.setView(this)
    }

    private lateinit var planningDetailAdapter: AccessPointPlanningDetailAdapter

    /**
     * Handed to the adapter by reference, so the adapter always reads this same list; refreshing
     * the rows means changing its contents and then notifying the adapter.
     */
    private val planningDays = ArrayList<AccessPointPlanningDetailDay>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras, neither the title nor the request is set up. A missing planningId reads
        // as 0, while a missing name or service id makes the cast to String throw.
        intent?.extras?.let {
            val planningId = it.getInt("planningId")
            val accessPointName = it.getString("accessPointName") as String
            val serviceId = it.getString("serviceId") as String

            setAccessPointTitle(accessPointName)
            accessPointPlanningDetailPresenter.getPlanning(planningId, serviceId)
        }

        initCollapsingToolbar()
        initRecyclerView()
    }

    private fun setAccessPointTitle(accessPointName: String) {
        access_point_planning_detail_title.text = accessPointName
    }

    private fun initCollapsingToolbar() {
        access_point_planning_detail_toolbar_layout.title =
            getString(R.string.access_point_planning_detail_toolbar_title)
        setSupportActionBar(access_point_planning_detail_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initRecyclerView() {
        planningDetailAdapter = AccessPointPlanningDetailAdapter(planningDays)
        access_point_planning_detail_list.adapter = planningDetailAdapter
        // Registers the views the custom list uses for its empty and in-progress states;
        // showProgress and hideProgress act through them.
        access_point_planning_detail_list.setEmptyView(no_access_point_planning_detail_to_show)
        access_point_planning_detail_list.setProgressBarView(access_point_planning_detail_progress_bar)
        access_point_planning_detail_list.layoutManager = LinearLayoutManager(this)
        access_point_planning_detail_list.setHasFixedSize(true)
    }

    override fun showPlanning(accessPointPlanningsDetail: AccessPointPlanningDetail) {
        // Picks the validity text from which of the two dates are present. Neither means valid
        // forever, only stopDate gives the until text, only startDate gives the from text, and
        // both give the from-to text. Each date goes to Date as epoch milliseconds before
        // formatting.
        when {
            accessPointPlanningsDetail.startDate == null && accessPointPlanningsDetail.stopDate == null -> access_point_planning_detail_valid_info.text =
                getString(R.string.plannings_valid_forever)

            accessPointPlanningsDetail.startDate == null && accessPointPlanningsDetail.stopDate != null -> {
                val stopDate = Util.formatDate(Date(accessPointPlanningsDetail.stopDate!!))
                access_point_planning_detail_valid_info.text =
                    String.format(getString(R.string.plannings_valid_until_info), stopDate)
            }

            accessPointPlanningsDetail.startDate != null && accessPointPlanningsDetail.stopDate == null -> {
                val startDate = Util.formatDate(Date(accessPointPlanningsDetail.startDate!!))
                access_point_planning_detail_valid_info.text =
                    String.format(getString(R.string.plannings_valid_from_info), startDate)
            }

            else -> {
                val startDate = Util.formatDate(Date(accessPointPlanningsDetail.startDate!!))
                val stopDate = Util.formatDate(Date(accessPointPlanningsDetail.stopDate!!))

                access_point_planning_detail_valid_info.text =
                    String.format(getString(R.string.plannings_valid_info), startDate, stopDate)
            }
        }

        // A null day list leaves the days already shown untouched. Otherwise the contents are
        // fully replaced, so an old 7-day list followed by a new 5-day list leaves exactly 5 rows.
        accessPointPlanningsDetail.planningDays?.let {
            planningDays.clear()
            planningDays.addAll(it)
            planningDetailAdapter.notifyDataSetChanged()
        }
    }

    override fun showProgress() {
        // Delegates to the custom list, which uses the progress bar registered in
        // initRecyclerView.
        access_point_planning_detail_list.showInProgress()
    }

    override fun hideProgress() {
        access_point_planning_detail_list.hideInProgress()
    }
}
