/*
 * Sets out the terms screen's exchange: the presenter loads terms for a given mode and handles
 * accept or deny, and the view shows HTML, progress and button state.
 */
package com.calnolix.lockenkeyring.presentation.modules.terms_conditions

import com.calnolix.lockenkeyring.presentation.base.BaseView

interface TermsConditionsContract {
    
    interface View: BaseView {
        fun populateUi(html: String)
        fun showProgress()
        fun hideProgress()
        fun hideActionButtons()
        fun disableActionButtons()
    }

    interface Presenter {
        fun getTermsAndConditions(visualInfoMode: Boolean)
        fun acceptTermsConditions()
        fun denyTermsConditions()
    }
    
}
