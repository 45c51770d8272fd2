/*
 * Shows the details of one access point. The access point is read from the launching intent's
 * extras, its name goes into the toolbar, and then the presenter is asked to load its full
 * details. The presenter replies through the View methods. showProgress and hideProgress switch
 * the list's progress state, populateUI refills the lock list that the adapter reads, and
 * enableGoToMapButton turns on the map button. The toolbar and list must be set up before the load
 * request, because the presenter shows progress on the list straight away.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_detail

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.access_point_detail.AccessPointDetailActivityModule
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.AccessPointLock
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.util.RecyclerViewEmptySupport

import javax.inject.Inject

class AccessPointDetailActivity : BaseActivity(), AccessPointDetailContract.View {
    /**
     * Set by initializeDagger. Reading this lateinit field before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var accessPointDetailPresenter: AccessPointDetailPresenter

    /**
     * Created in initRecyclerView. populateUI dereferences it with !!, so populateUI only works
     * after initRecyclerView has run.
     */
    private var accessPointLocksAdapter: AccessPointDetailAdapter? = null
    private var accessPoint: AccessPoint? = null

    /**
     * The same list object is handed to the adapter, so populateUI changes it in place instead of
     * replacing it, and the adapter sees the new rows.
     */
    private val accessPointLocks = ArrayList<AccessPointLock>()

    override fun initializePresenter() {
        accessPointDetailPresenter.setView(this)
    }

    override fun getLayoutId() = R.layout.activity_access_point_detail

    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // The component built from AccessPointDetailActivityModule fills the @Inject fields of
        // this activity, including the presenter.
        applicationComponent.plus(AccessPointDetailActivityModule()).injectTo(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // If there are no extras, accessPoint stays null and the !! on the presenter call below
        // throws. If the key is missing, casting null to the non-null AccessPoint type also
        // throws.
        extras?.let {
            accessPoint = extras.getSerializable("accessPoint") as AccessPoint
        }

        // The toolbar reads accessPoint, so extraction must come first. The list is prepared
        // before the presenter request, because that request immediately calls showProgress on it.
        initAccessPointDetailToolbar()
        initEvents()
        initRecyclerView()

        accessPointDetailPresenter.getAccessPointDetail(accessPoint!!)
    }

    private fun initAccessPointDetailToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.access_point_detail_toolbar))
        findViewById<ImageView>(R.id.access_point_detail_toolbar_back_button).setOnClickListener {
            onBackPressed()
        }

        // Shows the name from the intent copy right away, before the detailed load finishes.
        findViewById<TextView>(R.id.access_point_detail_name).text = accessPoint?.name
    }

    private fun initEvents() {
        findViewById<Button>(R.id.access_point_detail_map_button).setOnClickListener {
            // The presenter navigates with the access point stored from a successful load, not
            // with the copy held here.
            accessPointDetailPresenter.goToAccessPointMap()
        }
    }

    private fun initRecyclerView() {
        accessPointLocksAdapter = AccessPointDetailAdapter(accessPointLocks)
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list)
            .setEmptyView(findViewById<LinearLayout>(R.id.no_access_point_detail_to_show))
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list)
            .setProgressBarView(findViewById<ProgressBar>(R.id.access_point_detail_progress_bar))
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list).adapter =
            accessPointLocksAdapter
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list).layoutManager =
            linearLayoutManager

        val dividerItemDecoration = DividerItemDecoration(
            findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list).context,
            linearLayoutManager.orientation
        )

        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(this, R.drawable.divider)!!
        )

        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list)
            .addItemDecoration(dividerItemDecoration)

        // Tells RecyclerView that adapter changes never change the list's own size, so it can skip
        // re-measuring itself on updates.
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list)
            .setHasFixedSize(true)
    }

    override fun populateUI(accessPoint: AccessPoint) {
        // When locks is null or empty, nothing is touched: the label and list keep their previous
        // contents. For example, with 3 locks the label is formatted with 3 and the list shows 3
        // rows.
        if (accessPoint.locks != null && !accessPoint.locks!!.isEmpty()) {
            findViewById<TextView>(R.id.access_point_detail_locks_installed_label).text =
                String.format(
                    getString(R.string.access_point_detail_locks_installed),
                    accessPoint.locks!!.size
                )

            // Clearing first replaces the contents instead of appending, so repeated loads do not
            // duplicate rows.
            accessPointLocks.clear()
            accessPointLocks.addAll(accessPoint.locks!!)

            // A full refresh is needed because every item may have changed.
            accessPointLocksAdapter!!.notifyDataSetChanged()
        }
    }

    override fun showProgress() {
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list).showInProgress()
    }

    override fun hideProgress() {
        findViewById<RecyclerViewEmptySupport>(R.id.access_point_detail_list).hideInProgress()
    }

    override fun enableGoToMapButton() {
        findViewById<Button>(R.id.access_point_detail_map_button).isEnabled = true
    }
}
