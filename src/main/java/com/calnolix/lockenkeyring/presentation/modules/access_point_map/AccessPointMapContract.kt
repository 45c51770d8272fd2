/*
 * Defines the view and presenter types for the access-point map screen.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_map

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface AccessPointMapContract {
    interface View : BaseView
    interface Presenter
}
