/*
 * Loads the access point list for the view, either every access point or only those matching one
 * key, and turns taps on a list item into navigator calls. getAccessPoints shows progress, stores
 * the filter in a field and hands a new inner callback to one of two interactors. That callback
 * later reads the field for logging, so it reflects the most recent request. On success the list
 * is sorted by account name, then by name, before display. Failures become view messages.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_points

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.event_logger.EventLogger
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.domain.dto.FilterAccessPointsDto
import com.calnolix.lockenkeyring.domain.interactor.impl.FilterAccessPointsInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetAccessPointsInteractor
import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter

class AccessPointsPresenter(
    val eventLogger: EventLogger,
    override var navigator: Navigator?,
    private val getAccessPointsInteractor: GetAccessPointsInteractor,
    private val filterAccessPointsInteractor: FilterAccessPointsInteractor
) : BasePresenter<AccessPointsContract.View>(), AccessPointsContract.Presenter {

    /**
     * Text form of the filtering key's type id, or null when unfiltered; a key whose type is null
     * stores the text "null", because toString on a null receiver returns that.
     */
    private var calnolixKeyToFilter: String? = null

    // region ACCESS POINTS
    override fun getAccessPoints(calnolixKeyToFilter: CalnolixKey?) {
        view?.showProgress()
        // Resets the empty-list message first, since an earlier 204 failure may have switched it
        // to the not-registered text.
        view?.changeNoAPsToShowMessage(R.string.no_aps_found_in_system)

        if (calnolixKeyToFilter == null) {
            this.calnolixKeyToFilter = null
            getAccessPointsInteractor.execute(null, GetAccessPointsCallback())
        } else {
            this.calnolixKeyToFilter = calnolixKeyToFilter.type?.id.toString()
            val dto = FilterAccessPointsDto()
            dto.lockType = calnolixKeyToFilter.type?.id
            dto.serviceId = calnolixKeyToFilter.serviceId
            dto.keyId = calnolixKeyToFilter.id
            filterAccessPointsInteractor.execute(dto, GetAccessPointsCallback())
        }
    }

    override fun onSeeAccessPointPlannings(accessPoint: AccessPoint) {
        accessPoint.planningIds?.let { planningIdIntList ->
            if (planningIdIntList.isNotEmpty()) {
                // One planning opens its detail screen directly, several open the list screen, and
                // a null or empty list does nothing.
                if (planningIdIntList.size == 1) {
                    navigator!!.toAccessPointPlanningDetailActivity(planningIdIntList[0], accessPoint.name!!, accessPoint.serviceId!!)
                } else {
                    navigator!!.toAccessPointPlanningsInfoActivity(planningIdIntList, accessPoint.name!!, accessPoint.serviceId!!)
                }
            }
        }
    }

    override fun onSeeAccessPointDetail(accessPoint: AccessPoint) {
        navigator!!.toAccessPointDetailActivity(accessPoint)
    }

    override fun goToAdvertisementsScreen() {
        navigator!!.toAdvertisementsActivity()
    }

    private inner class GetAccessPointsCallback : BaseAuthRequestCallback<List<AccessPoint>>() {

        override fun onSuccess(result: List<AccessPoint>?) {
            view?.hideProgress()
            result?.let {
                eventLogger.logAccessPointListEvent("ap_list_request", true, result.size, calnolixKeyToFilter)

                val sortedAccessPoints = sortAccessPointsByAccount(it)
                view?.showAccessPoints(sortedAccessPoints)
            }
        }

        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {
            eventLogger.logStandardEvent("ap_list_request", false)

            view?.hideProgress()

            // A 204 code shows the empty-list message with the not-registered text instead of an
            // error.
            if (errorCode != null && errorCode == 204) {
                view?.changeNoAPsToShowMessage(R.string.user_not_registered_in_lsa)
                view?.showNoAPsToShowMessage()
            } else {
                // Uses the server message when present, otherwise the generic request error
                // string.
                message?.let {
                    view?.showError(it)
                } ?: view?.showError(null, R.string.standard_request_error)
            }
        }

        override fun onNetworkConnectionError() {
            view?.hideProgress()
            view?.showNetworkError()
        }

        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }
    }

    /**
     * Sorts a copy, so the caller's list keeps its order. Comparison is case-sensitive String
     * order, so (B,x),(A,z),(A,y) becomes (A,y),(A,z),(B,x), and "Zeta" sorts before "alpha".
     */
    private fun sortAccessPointsByAccount(accessPoints: List<AccessPoint>): List<AccessPoint> {
        val accessPointsOrdered = mutableListOf<AccessPoint>()
        accessPointsOrdered.addAll(accessPoints)
        accessPointsOrdered.sortWith(Comparator { r1, r2 ->
            val compare = r1.accountName!!.compareTo(r2.accountName!!)
            if (compare != 0) {
                compare
            } else {
                r1.name!!.compareTo(r2.name!!)
            }
        })

        return accessPointsOrdered
    }

    // endregion
}
