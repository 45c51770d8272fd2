/*
 * Drives the account screen: it loads the signed-in user's profile, saves edited name fields,
 * deletes the account and signs out. Each request goes through an interactor with an inner
 * callback object that updates the attached view. The last profile returned is kept in a private
 * field, and both updating and deleting read it, so getProfile has to succeed first. Deletion is a
 * chain: fetch an application token, send the delete request with that token and the cached
 * profile id, then sign out, erase stored user data and open the login screen.
 */
package com.calnolix.lockenkeyring.presentation.modules.account

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.navigator.Navigator
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.callbacks.SignOutCallback
import com.calnolix.lockenkeyring.domain.dto.DeleteUserDto
import com.calnolix.lockenkeyring.domain.dto.UpdateProfileDto
import com.calnolix.lockenkeyring.domain.interactor.impl.DeleteUserInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.GetProfileInteractor
import com.calnolix.lockenkeyring.domain.interactor.impl.UpdateProfileInteractor
import com.calnolix.lockenkeyring.domain.model.UserProfile
import com.calnolix.lockenkeyring.presentation.base.BaseAuthRequestCallback
import com.calnolix.lockenkeyring.presentation.base.BaseError
import com.calnolix.lockenkeyring.presentation.base.BasePresenter
import com.calnolix.lockenkeyring.presentation.base.BaseRequestCallback
import com.calnolix.lockenkeyring.util.PreferencesManager

class AccountPresenter(navigator: Navigator?,
                       private val preferencesManager: PreferencesManager,
                       private val getProfileInteractor: GetProfileInteractor,
                       private val updateProfileInteractor: UpdateProfileInteractor,
                       private val getApplicationTokenInteractor: GetApplicationTokenInteractor,
                       private val deleteUserInteractor: DeleteUserInteractor,
                       private val authManager: AuthManager) : BasePresenter<AccountContract.View>(), AccountContract.Presenter {

    override var navigator: Navigator? = navigator

    /**
     * Null until the first successful profile response and replaced by every later one, including
     * the reply to an update. updateProfile edits this same object in place.
     */
    private var profile: UserProfile? = null

    /**
     * updateOperation is true only for the update request. It decides whether a success message is
     * shown and whether the save button is disabled after the fields are filled.
     */
    private inner class ProfileRequestCallback(private val updateOperation: Boolean) : BaseAuthRequestCallback<UserProfile?>() {

        /**
         * Called when the session has expired
         */
        override fun onSessionExpired() {
            view?.hideProgress()
            view?.showSessionExpired()
        }

        /**
         * Called on successful interactor result
         */
        override fun onSuccess(result: UserProfile?) {
            // The result is stored even when it is null, so a null success clears the cache and
            // later updateProfile calls do nothing.
            profile = result
            view?.enableEditFields(true)
            view?.hideProgress()

            result?.let {

                result.emails.let {
                    if (result.emails.isNullOrEmpty()) {
                        view?.populateEmail("")
                    } else {
                        // Only the first address is shown. With two emails, the email field gets
                        // emails[0].value and the second is ignored.
                        view?.populateEmail(result.emails!![0].value!!)
                    }
                }

                result.name.let {
                    // A missing name object or a missing given name fills the field with an empty
                    // string, so text from an earlier load does not stay on screen.
                    if (result.name == null || result.name!!.givenName == null) {
                        view?.populateName("")
                    } else {
                        view?.populateName(result.name!!.givenName!!)
                    }
                }

                result.name.let {
                    if (result.name == null || result.name!!.familyName == null) {
                        view?.populateSurname("")
                    } else {
                        view?.populateSurname(result.name!!.familyName!!)
                    }
                }

            }

            // After a save the button stays disabled until the view turns it back on, so the same
            // unchanged data is not sent again.
            if (updateOperation) {

                //Show the success message
                view?.showSuccess(null, R.string.profile_updated_successfully)

                //Disable the save button
                view?.enableSaveProfileButton(false)

            }

        }

        /**
         * Called on error
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {

            //Disable edit content
            view?.enableEditFields(false)

            //Hide progress dialog
            view?.hideProgress()

            //Populate fields empty content
            view?.populateEmail("")
            // On failure the fields are emptied and locked, so no stale profile stays editable.
            // The cached profile field itself is left as it was.
            view?.populateName("")
            view?.populateSurname("")

            //Show error
            message?.let {
                // A message from the server is preferred; without one, the generic request error
                // string is shown.
                view?.showError(message)
            } ?: run {
                view?.showError(null, R.string.standard_request_error)
            }

        }

        /**
         * Called on network connection error
         */
        override fun onNetworkConnectionError() {

            //Hide progress dialog
            view?.hideProgress()


            //Show network error
            view?.showNetworkError()

        }

    }

    /**
     * Second step of deletion. On success it hides progress, shows the deleted message and calls
     * logOut, so the user leaves the screen only after the server confirms.
     */
    private open inner class DeleteUserCallback : BaseRequestCallback<Boolean>() {

        /**
         * Called on successful interactor result
         */
        override fun onSuccess(result: Boolean?) {

            //Hide progress dialog
            view?.hideProgress()

            //Show success message
            view?.showSuccess(null, R.string.user_deleted_successfully)

            //Log out the user
            logOut()

        }

        /**
         * Called on error
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {

            //Hide progress dialog
            view?.hideProgress()

            //Show error
            message?.let {
                view?.showError(message)
            } ?: run {
                view?.showError(null, R.string.standard_request_error)
            }

        }

        /**
         * Called on network connection error
         */
        override fun onNetworkConnectionError() {

            //Hide progress dialog
            view?.hideProgress()


            //Show network error
            view?.showNetworkError()

        }

    }

    /**
     * First step of deletion. A token starts the delete request; a null token ends the chain with
     * no message.
     */
    private open inner class GetApplicationTokenCallback : BaseRequestCallback<String?>() {

        /**
         * Called on successful interactor result
         */
        override fun onSuccess(result: String?) {

            //Proceed with deletion
            result?.let {

                val deleteUserDto = DeleteUserDto()
                deleteUserDto.applicationToken = it
                // Takes the id from the profile cached by a previous getProfile or update
                // response.
                deleteUserDto.userProfileId = profile!!.id!!
                deleteUserInteractor.execute(deleteUserDto, DeleteUserCallback())

            }

        }

        /**
         * Called on error
         */
        override fun onFail(message: String?, errorCode: Int?, baseError: BaseError?) {

            //Hide progress dialog
            view?.hideProgress()

            //Show error
            message?.let {
                view?.showError(message)
            } ?: run {
                view?.showError(null, R.string.standard_request_error)
            }

        }

        /**
         * Called on network connection error
         */
        override fun onNetworkConnectionError() {

            //Hide progress dialog
            view?.hideProgress()


            //Show network error
            view?.showNetworkError()

        }

    }

    /**
     * Passing false means a successful load only fills the fields and shows no success message.
     */
    override fun getProfile() {

        //Display progress dialog
        view?.showProgress()

        //Get profile interactor
        getProfileInteractor.execute(null, ProfileRequestCallback(false))

    }

    /**
     * The cached profile is changed before the request is sent, so the new names stay in memory
     * even if the request fails. With no cached profile nothing happens and no progress is shown.
     */
    override fun updateProfile(name: String, surname: String) {

        //Update profile data
        profile?.let {

            // If the profile has no name object, these safe calls skip the change and the profile
            // is sent with its names unchanged.
            it.name?.givenName = name
            it.name?.familyName = surname

            //Request profile update
            val updateProfileDto = UpdateProfileDto()
            updateProfileDto.userProfile = it

            //Show progress
            view?.showProgress()

            //Execute interactor
            updateProfileInteractor.execute(updateProfileDto, ProfileRequestCallback(true))

        }

    }

    /**
     * Progress is not shown here, but the delete callbacks hide it on success and on errors.
     */
    override fun deleteAccount() {

        //Get the application token
        getApplicationTokenInteractor.execute(null, GetApplicationTokenCallback())
    }

    override fun goToTermsConditionsScreen() {
        navigator!!.toTermsConditionsActivity(true)
    }

    /**
     * Local user data is erased and navigation happens only in onCompleted, after sign-out reports
     * completion.
     */
    override fun logOut() {

        //Sign out
        authManager.signOut(true, object : SignOutCallback {

            // Data is erased before the login screen opens, so the next screen starts without the
            // old user's stored values.
            override fun onCompleted() {

                //Delete locally user information
                preferencesManager.eraseUserData()

                //Go to login screen
                navigator!!.toLoginActivity()

            }

        })

    }

    override fun goToAdvertisementsScreen() {

        //Navigate to advertisements activity
        navigator!!.toAdvertisementsActivity()

    }

}
