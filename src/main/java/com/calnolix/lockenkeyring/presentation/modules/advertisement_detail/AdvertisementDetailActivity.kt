/*
 * Shows one advertisement passed in the launching intent. Its title goes into the toolbar and its
 * HTML body into a web view, and a menu action hands it to the injected presenter for deletion.
 * Dagger wiring and presenter attachment come through the BaseActivity hooks. The advertisement
 * field set in onCreate is the one the menu listener later reads, so onCreate must have filled it
 * before the item is clicked.
 */
package com.calnolix.lockenkeyring.presentation.modules.advertisement_detail

import android.os.Bundle
import android.view.Menu
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.advertisement_detail.AdvertisementDetailActivityModule
import com.calnolix.lockenkeyring.domain.model.Advertisement
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import kotlinx.android.synthetic.main.activity_advertisement_detail.*
import javax.inject.Inject

class AdvertisementDetailActivity : BaseActivity(), AdvertisementDetailContract.View {

    //region Dependency Injection
    // =============================================================================================
    @Inject
    lateinit var advertisementsPresenter: AdvertisementDetailPresenter
    // =============================================================================================
    //endregion


    //region BaseActivity Methods
    // =============================================================================================
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        // Builds the screen's subcomponent around this activity, so the presenter can be built
        // with it, and fills the @Inject field.
        applicationComponent
            .plus(AdvertisementDetailActivityModule(this))
            .injectTo(this)
    }

    override fun initializePresenter() {
        // Attaches this activity as the view the presenter reports to; advertisementsPresenter
        // must already be injected, because reading an unset lateinit property throws.
        advertisementsPresenter.setView(this)
    }

    override fun getLayoutId() = R.layout.activity_advertisement_detail
    // =============================================================================================
    //endregion


    //region Activity Overrides
    // =============================================================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras
        if (bundle != null) {
            // The "advertisement" extra must hold a Serializable Advertisement; it is kept in the
            // field the delete menu action uses.
            advertisement = bundle.getSerializable("advertisement") as Advertisement
            // The toolbar and web view are filled only when the title is non-null; with a null
            // title the screen keeps its empty layout.
            advertisement.title?.let {
                initToolbar(it, true)
                populateUI()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.advertisements_detail_menu, menu)
        // A click on the save_settings item sends the shown advertisement to the presenter for
        // deletion; returning true marks the click as handled.
        menu!!.findItem(R.id.save_settings).setOnMenuItemClickListener {
            advertisementsPresenter.deleteAdvertisement(advertisement)
            true
        }
        // Returning true lets the inflated menu be shown.
        return true
    }
    // =============================================================================================
    //endregion

    private lateinit var advertisement: Advertisement


    //region AdvertisementDetailContract.View Methods
    // =============================================================================================
    private fun populateUI() {
        // JavaScript is turned on before the body is loaded so scripts in it can run; the base and
        // history URLs are both passed as null.
        advertisement_detail_web_view.settings.javaScriptEnabled = true
        // The encoding is given as UTF-8 so non-ASCII text in the body is decoded as
        // UTF-8.
        advertisement_detail_web_view.loadDataWithBaseURL(null, advertisement.htmlBody!!, "text/html", "UTF-8", null)
    }

    override fun showProgress() {
        advertisement_detail_progress_bar.visible()
    }

    override fun hideProgress() {
        advertisement_detail_progress_bar.gone()
    }
    // =============================================================================================
    //endregion
}
