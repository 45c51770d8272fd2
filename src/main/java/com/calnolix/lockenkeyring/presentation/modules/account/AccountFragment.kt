/*
 * Runs the account screen as the view half of AccountPresenter. onViewCreated turns on the options
 * menu, sets the toolbar title, wires the listeners and asks the presenter for the profile. The
 * presenter then drives the screen back through the populate, progress and enable methods. The
 * menu offers terms and conditions, a feedback email, account deletion and an advertisements
 * badge. Per-field modified flags decide whether the save button stays enabled.
 */
package com.calnolix.lockenkeyring.presentation.modules.account

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.app.di.component.ApplicationComponent
import com.calnolix.lockenkeyring.app.di.subcomponent.account.AccountFragmentModule
import com.calnolix.lockenkeyring.presentation.base.BaseActivity
import com.calnolix.lockenkeyring.presentation.base.BaseFragment
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.modules.main.MainActivityListener
import com.calnolix.lockenkeyring.presentation.modules.main.NotificationFragmentListener
import com.calnolix.lockenkeyring.util.CustomEditableField
import com.calnolix.lockenkeyring.util.UiUtils

import kotlinx.android.synthetic.main.account_fragment.*

import javax.inject.Inject

/**
 * The host activity must implement MainActivityListener, and the presenter calls back into this
 * fragment through AccountContract.View.
 */
class AccountFragment : BaseFragment(), AccountContract.View, NotificationFragmentListener {

    override fun getLayoutId() = R.layout.account_fragment

    @Inject
    lateinit var accountPresenter: AccountPresenter

    private var mainActivityListener: MainActivityListener? = null
    private var textNotificationItemCount: TextView? = null

    /**
     * Each flag is true while its field reports a change and false after it reports no change.
     * Save is disabled only when all three are false.
     */
    private var nameModified = false
    private var surnameModified = false
    private var phoneModified = false

    /**
     * Fills the lateinit accountPresenter through a subcomponent built from AccountFragmentModule.
     * This must run before initializePresenter or onViewCreated read the field, or they throw
     * UninitializedPropertyAccessException.
     */
    override fun initializeDagger(applicationComponent: ApplicationComponent) {
        applicationComponent.plus(AccountFragmentModule()).injectTo(
            this
        )
    }

    override fun initializePresenter() {
        accountPresenter.setView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is never called, so the menu actions and the
        // badge view never exist.
        setHasOptionsMenu(true)
        (activity as BaseActivity).initToolbar(getString(R.string.account_toolbar_title))
        initEvents()
        // Initial load; pull-to-refresh makes the same call.
        accountPresenter.getProfile()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here at attach time, not at the first
        // callback.
        if (context !is MainActivityListener) {
            throw RuntimeException("$context must implement WorkInteractionListener")
        }
        mainActivityListener = context
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no detached activity is kept; every use goes through ?. and becomes a no-op
        // once detached.
        mainActivityListener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.account_menu, menu)
        val accountPrivacyPolicyAction = menu.findItem(R.id.account_see_terms_conditions_action)
        accountPrivacyPolicyAction.setOnMenuItemClickListener {
            accountPresenter.goToTermsConditionsScreen()
            return@setOnMenuItemClickListener true
        }
        val accountSendFeedbackAction = menu.findItem(R.id.account_send_feedback_action)
        accountSendFeedbackAction.setOnMenuItemClickListener {
            startEmailToIntent()
            return@setOnMenuItemClickListener true
        }
        val accountDeleteAction = menu.findItem(R.id.account_delete_action)
        accountDeleteAction.setOnMenuItemClickListener {
            showDeleteAccountDialog()
            return@setOnMenuItemClickListener true
        }
        // The !! calls crash here if the menu layout lacks this item, its action view or
        // icon_badge. A custom action view receives its own clicks, so the listener goes on the
        // view, not the menu item.
        val item = menu.findItem(R.id.action_advertisement)
        val actionView = item!!.actionView
        textNotificationItemCount = actionView!!.findViewById<TextView>(R.id.icon_badge)!!
        actionView.setOnClickListener {
            accountPresenter.goToAdvertisementsScreen()
        }
        // Notifies the host only after textNotificationItemCount is set, so badge updates from
        // then on have a target.
        mainActivityListener?.onFragmentCreated()
    }

    override fun setupBadge(itemCount: Int) {
        // Stays null until the menu is created, so counts pushed earlier are dropped.
        textNotificationItemCount?.let {
            UiUtils.setupBadge(it, itemCount)
        }
    }

    private fun startEmailToIntent() {
        // The feedback_body format string must not expect more than the five arguments given, or
        // String.format throws MissingFormatArgumentException.
        val feedbackBody = String.format(
            getString(R.string.feedback_body),
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            "1.4.8",
            54
        )
        // ACTION_SENDTO with a mailto URI resolves only to apps that handle mailto.
        val intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@vendor.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
        intent.putExtra(Intent.EXTRA_TEXT, feedbackBody)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No mail client is installed; there is nothing to open.
        }
    }

    private fun showDeleteAccountDialog() {
        // activity!! throws if the fragment is no longer attached when the menu item fires.
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.info)
        builder.setMessage(R.string.delete_account_message)
        builder.setPositiveButton(R.string.accept_delete_account) { dialog, _ ->
            dialog.dismiss()
            // Deletion is requested only from the confirm button; cancel just closes the dialog.
            accountPresenter.deleteAccount()
        }
        builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun initEvents() {
        // Sends the current text of both fields whichever one changed.
        this.save_profile_button.setOnClickListener {
            val newName = this.account_name_field.getValue()
            val newSurname = this.account_surname_field.getValue()
            accountPresenter.updateProfile(newName, newSurname)
        }

        // Reloads the profile; the presenter shows the spinner through showProgress and hides it
        // through hideProgress.
        this.account_refresh_layout.setOnRefreshListener {
            accountPresenter.getProfile()
        }

        this.account_sign_out_button.setOnClickListener {
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(R.string.info)
            builder.setMessage(R.string.sign_out_message)
            builder.setPositiveButton(R.string.accept_sign_out) { dialog, _ ->
                dialog.dismiss()
                accountPresenter.logOut()
            }
            builder.setNegativeButton(R.string.button_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            builder.show()
        }

        this.account_name_field.setOnTextChangedCallback(
            object : CustomEditableField.OnTextChangedCallback {
                // Any reported change enables save at once, even if another field had just
                // disabled it.
                override fun onTextChanged(text: String) {
                    save_profile_button.enable()
                    nameModified = true
                }

                // Clears only this field's flag. Save stays enabled while another flag is still
                // set. For example, reverting the name while the surname is still edited leaves
                // save enabled.
                override fun onTextNoChanged() {
                    nameModified = false
                    if (!nameModified && !surnameModified && !phoneModified) {
                        save_profile_button.disable()
                    }
                }
            })
        this.account_surname_field.setOnTextChangedCallback(
            object : CustomEditableField.OnTextChangedCallback {
                override fun onTextChanged(text: String) {
                    save_profile_button.enable()
                    surnameModified = true
                }

                override fun onTextNoChanged() {
                    surnameModified = false
                    if (!nameModified && !surnameModified && !phoneModified) {
                        save_profile_button.disable()
                    }
                }
            })
    }

    override fun enableSaveProfileButton(enabled: Boolean) {
        // Lets the presenter set the button state directly, outside the flag logic in initEvents.
        this.save_profile_button.isEnabled = enabled
    }

    override fun populateEmail(email: String) {
        // Email only gets a value: it has no change callback and enableEditFields does not touch
        // it.
        this.account_email_field.setInitialTextViewValue(email)
    }

    override fun populateName(name: String) {
        this.account_name_field.setInitialTextViewValue(name)
    }

    override fun populateSurname(surname: String) {
        this.account_surname_field.setInitialTextViewValue(surname)
    }

    override fun showProgress() {
        // Progress is shown with the refresh layout's own spinner, so a manual refresh and a
        // presenter-driven load look the same.
        this.account_refresh_layout.isRefreshing = true
    }

    override fun hideProgress() {
        this.account_refresh_layout.isRefreshing = false
    }

    override fun enableEditFields(enable: Boolean) {
        // Only name and surname are toggled; the email field keeps whatever editability it has.
        this.account_name_field.setEditable(enable)
        this.account_surname_field.setEditable(enable)
    }

}
