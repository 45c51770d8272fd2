/*
 * Binds the access-point map view to BasePresenter; it declares no members itself.
 */
package com.calnolix.lockenkeyring.presentation.modules.access_point_map

import com.calnolix.lockenkeyring.presentation.base.BasePresenter

class AccessPointMapPresenter : BasePresenter<AccessPointMapContract.View>(),
        AccessPointMapContract.Presenter
