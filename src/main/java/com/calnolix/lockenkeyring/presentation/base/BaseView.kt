/*
 * Contract that a presenter drives: the view receives its presenter and shows messages given as
 * text or a resource id, plus network and session notices.
 */
package com.calnolix.lockenkeyring.presentation.base

interface BaseView {
    fun setPresenter(presenter: BasePresenter<*>)

    fun showError(message: String? = null, messageRes: Int? = null)
    fun showSuccess(message: String? = null, messageRes: Int? = null)
    fun showInfo(message: String? = null, messageRes: Int? = null)
    fun showToast(message: String? = null, messageRes: Int? = null)
    fun showNetworkError()
    fun showSessionExpired()
}
