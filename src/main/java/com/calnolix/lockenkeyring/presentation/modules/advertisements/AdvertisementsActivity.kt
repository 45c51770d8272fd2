/*
 * Lists advertisements in a RecyclerView that the presenter fills. The list reloads on every
 * onStart, on pull-to-refresh and when the detail screen returns RESULT_CANCELED. The activity
 * owns advertisementList and gives that same object to the adapter, so each change the presenter
 * asks for (replace all, remove one) is made on the list and then announced to the adapter. A
 * swipe does not remove a row by itself: it asks the presenter to delete, and the row goes only
 * when deleteAdvertisementFromView is called.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisements

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisements.AdvertisementsActivityModule
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.getColorCompat
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import com.calnolix.lockenkeyring.util.SwipeToDeleteCallback
import kotlinx.android.synthetic.main.activity_advertisements.*
import javax.inject.Inject

class AdvertisementsActivity : BaseActivity(), AdvertisementsContract.View {

    //region Dependency Injection
    // =============================================================================================
    @Inject
    lateinit var advertisementsPresenter: AdvertisementsPresenter
    // =============================================================================================
    //endregion


    //region BaseActivity Methods
    // =============================================================================================
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // Creates the screen's subcomponent with this activity and injects
        // advertisementsPresenter, which the adapter and listeners use.
        applicationComponent
            .plus(AdvertisementsActivityModule(this))
            .injectTo(this)
    }

    override fun initializePresenter() {
        advertisementsPresenter.setView(this)
    }

    override fun getLayoutId() = R.layout.activity_advertisements
    // =============================================================================================
    //endregion


    //region Activity Overrides
    // =============================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(getString(R.string.advertisements_toolbar_title), true)

        // initRecyclerView must run before onStart starts the first load, because
        // showAdvertisements dereferences the adapter it creates with !!.
        initRecyclerView()
        initEvents()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen comes to the foreground, so the list is fetched again after
        // any other screen.
        advertisementsPresenter.getAdvertisements()
    }
    // =============================================================================================
    //endregion


    //region Implementation Methods
    // =============================================================================================
    private fun initEvents() {
        advertisements_swipe_refresh.setOnRefreshListener {
            advertisementsPresenter.getAdvertisements()
        }
    }

    private fun initRecyclerView() {
        advertisements_swipe_refresh.setColorSchemeColors(this.getColorCompat(R.color.colorAccent))
        // The adapter keeps a reference to advertisementList itself, so later edits to that list
        // are what it shows. It also receives the presenter.
        advertisementsAdapter = AdvertisementsAdapter(advertisementList, advertisementsPresenter)
        advertisement_list.adapter = advertisementsAdapter
        advertisement_list.setEmptyView(no_advertisements_to_show)

        val layoutManager = LinearLayoutManager(this)
        advertisement_list.layoutManager = layoutManager
        // The dividers follow the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built from a context alone.
        val dividerItemDecoration = DividerItemDecoration(advertisement_list.context, layoutManager.orientation)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider)!!)
        advertisement_list.addItemDecoration(dividerItemDecoration)

        // Declares that adapter changes do not change the RecyclerView's own size, so item updates
        // need no re-measure.
        advertisement_list.setHasFixedSize(true)

        val swipeHandler = object : SwipeToDeleteCallback(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // adapterPosition is NO_POSITION when the holder no longer maps to an item, for
                // example during a pending update. The swipe is then dropped instead of indexing
                // the list with -1.
                val position = viewHolder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                // The index is passed along so the presenter can later remove that same row
                // through deleteAdvertisementFromView.
                advertisementsPresenter.deleteAdvertisement(advertisementList[position], position)
            }
        }

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(advertisement_list)
    }
    // =============================================================================================
    //endregion


    //region Activity Result
    // =============================================================================================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reload the advertisements when the launched screen returns without a result
        if (resultCode == Activity.RESULT_CANCELED && requestCode == Navigator.ADVERTISEMENT_DETAIL) {
            advertisementsPresenter.getAdvertisements()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    // =============================================================================================
    //endregion


    //region Local properties
    // =============================================================================================
    private var advertisementsAdapter: AdvertisementsAdapter? = null

    val advertisementList = mutableListOf<Advertisement>()
    // =============================================================================================
    //endregion


    //region AdvertisementsContract.View Methods
    // =============================================================================================
    override fun deleteAdvertisementFromView(position: Int) {
        // The list is changed before the adapter is notified, so its item count matches its data.
        // position must lie within the list, or removeAt throws IndexOutOfBoundsException. With 5
        // items and position 2, the list drops to 4 and the last two rows move up by one.
        advertisementList.removeAt(position)
        advertisementsAdapter?.notifyItemRemoved(position)
    }

    override fun showNoAdvertisementsToShow() {
        // Shows the no_advertisements_to_show view in place of the list; advertisementList itself
        // is left unchanged.
        advertisement_list.gone()
        no_advertisements_to_show.visible()
    }

    override fun showAdvertisements(advertisements: List<Advertisement>) {
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this exact object.
        advertisementList.apply {
            clear()
            addAll(advertisements)
        }
        advertisementsAdapter!!.notifyDataSetChanged()
    }

    override fun showProgress() {
        // Progress is shown with the swipe-refresh spinner, not a separate progress bar.
        advertisements_swipe_refresh.isRefreshing = true
    }

    override fun hideProgress() {
        advertisements_swipe_refresh.isRefreshing = false
    }
    // =============================================================================================
    //endregion
}
