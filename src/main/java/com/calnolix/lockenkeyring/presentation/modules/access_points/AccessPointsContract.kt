/*
 * Links the access points screen to its presenter. The view shows lists, empty-state messages and
 * progress. The presenter loads access points, for one key if given, and handles the detail and
 * plannings navigation that the adapter triggers.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_points

import com.calnolix.lockenkeyring.domain.model.AccessPoint
import com.calnolix.lockenkeyring.domain.model.CalnolixKey
import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AccessPointsContract {
  interface View : BaseView {
    fun showAccessPoints(result: List<AccessPoint>)
    fun showNoAPsToShowMessage()
    fun changeNoAPsToShowMessage(messageRes: Int)
    fun showProgress()
    fun hideProgress()
  }

  interface Presenter {
    fun getAccessPoints(calnolixKeyToFilter: CalnolixKey? = null)
    fun goToAdvertisementsScreen()
    fun onSeeAccessPointDetail(accessPoint: AccessPoint)
    fun onSeeAccessPointPlannings(accessPoint: AccessPoint)
  }
}
