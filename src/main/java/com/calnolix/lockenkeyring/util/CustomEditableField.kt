/*
 * A labelled field that shows a value read-only and lets the user edit it through an edit button,
 * commit it with the keyboard's Done key or by leaving the field, or restore it with a cancel
 * button. Committing runs updateFieldValue, which checks the mandatory rule and phone format
 * before storing the value. Two flags coordinate the Done key, the cancel button and the focus
 * listener so that a value is committed at most once. An optional callback reports whether the
 * committed text differs from the initial value. All listeners and styled attributes are set up in
 * initAttrs, which the one-argument constructor does not call.
 */
package com.calnolix.lockenkeyring.util

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.calnolix.lockenkeyring.R
import com.calnolix.lockenkeyring.presentation.base.disable
import com.calnolix.lockenkeyring.presentation.base.enable
import com.calnolix.lockenkeyring.presentation.base.gone
import com.calnolix.lockenkeyring.presentation.base.visible
import kotlinx.android.synthetic.main.custom_editable_field.view.*

class CustomEditableField : LinearLayout {

    constructor(context: Context): super(context){
        inflate(context, R.layout.custom_editable_field, this)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        inflate(context, R.layout.custom_editable_field, this)
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        inflate(context, R.layout.custom_editable_field, this)
        initAttrs(context, attrs)
    }

    // Baseline value restored by cancel and compared against in checkIfTextChanged.
    private var initialFieldValue: String? = null
    // Last committed value, returned by getValue; it may be empty while the field displays "-".
    private var fieldValue: String? = null
    // Set by the cancel button so the focus loss it causes does not commit the restored text.
    private var cancelButtonPressed: Boolean = false
    // Set by the Done key so the focus loss that follows a successful commit does not commit a
    // second time.
    private var doneKeyboardButtonPressed: Boolean = false
    private var mandatory: Boolean = false
    private var errorText: String? = null
    private var onTextChangedCallback: OnTextChangedCallback? = null
    // -1 means no inputType attribute was given; the value is also compared with TYPE_CLASS_PHONE
    // during validation.
    private var inputType: Int = -1


    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditableField)
            val hint = typedArray.getString(R.styleable.CustomEditableField_hint)
            val editable = typedArray.getBoolean(R.styleable.CustomEditableField_editable, false)
            mandatory = typedArray.getBoolean(R.styleable.CustomEditableField_mandatory, false)
            errorText = typedArray.getString(R.styleable.CustomEditableField_errorText)
            val textSize = typedArray.getDimensionPixelSize(R.styleable.CustomEditableField_textSize, -1)
            // -1 is also opaque white, so whether a color was set is checked with hasValue further
            // down rather than against -1.
            val textColor = typedArray.getColor(R.styleable.CustomEditableField_textColor, -1)
            inputType = typedArray.getInt(R.styleable.CustomEditableField_inputType, -1)

            hint?.let {
                cef_edit_text_layout.hint = hint
            }
            setEditable(editable)

            // Any edit clears a shown error at once, including the setText calls made by the
            // buttons.
            cef_edit_text.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    clearError()
                }

                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }
            })

            // Entering edit mode reloads the last committed value, replacing a "-" placeholder,
            // and puts the cursor at the end.
            cef_edit_button.setOnClickListener {
                cef_edit_text.enable()
                cef_edit_button.gone()
                cef_cancel_button.visible()
                cef_edit_text.setText(fieldValue)
                cef_edit_text.requestFocus()
                cef_edit_text.setSelection(cef_edit_text.text.length)
                cef_edit_text.setBackgroundResource(R.drawable.edit_text_background)
                showKeyboard(context)
            }

            // The flag is set before clearFocus, so the focus listener only resets it instead of
            // running updateFieldValue.
            cef_cancel_button.setOnClickListener{
                cancelButtonPressed = true
                hideKeyboard(context)
                cef_edit_text.clearFocus()
                cef_edit_text.setBackgroundResource(R.drawable.edit_text_no_background)
                cef_edit_text.setText(initialFieldValue)
                // Runs while fieldValue still holds the old commit, so onTextNoChanged fires when
                // a different committed value is being reverted.
                checkIfTextChanged()
                fieldValue = initialFieldValue
                cef_edit_text.disable()
                cef_cancel_button.gone()
                cef_edit_button.visible()
            }

            cef_edit_text.setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doneKeyboardButtonPressed = true
                    updateFieldValue()
                    // A failed validation leaves the error enabled, so the flag is cleared and a
                    // later focus loss tries the commit again.
                    if (cef_edit_text_layout.isErrorEnabled) {
                        doneKeyboardButtonPressed = false
                    }
                }
                // Returning false leaves the event unconsumed, so the IME's default handling still
                // runs.
                false
            }

            // Example: Done with valid text commits and disables the field, focus is lost with the
            // Done flag set, nothing is committed twice, and the flag is cleared.
            cef_edit_text.setOnFocusChangeListener{ view, hasFocus ->
                if(!hasFocus && !cancelButtonPressed && !doneKeyboardButtonPressed) {
                    updateFieldValue()
                }
                else if (!hasFocus && cancelButtonPressed) {
                    cancelButtonPressed = false
                }
                doneKeyboardButtonPressed = false
            }

            if (textSize != -1) {
                cef_edit_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
            if (typedArray.hasValue(R.styleable.CustomEditableField_textColor)) {
                cef_edit_button.setColorFilter(textColor)
                cef_cancel_button.setColorFilter(textColor)
            }

            if(inputType != -1) {
                cef_edit_text.inputType = inputType
            }
            typedArray.recycle()
        }
    }

    private fun showKeyboard(context: Context) {

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(cef_edit_text, InputMethodManager.SHOW_IMPLICIT)

    }

    private fun hideKeyboard(context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    // Has three outcomes: a mandatory empty field shows errorText or the default mandatory
    // message, non-empty phone input rejected by Util.isPhoneNumberValid shows a format error, and
    // anything else is committed. After an error the field stays in edit mode.
    private fun updateFieldValue() {
        if (mandatory && cef_edit_text.text.toString().isEmpty()) {
            errorText?.let{
                setError(errorText!!)
            } ?: kotlin.run {
                val errorText = context.getString(R.string.mandatory_field)
                setError(errorText)
            }
        }
        else if ((!cef_edit_text.text.toString().isEmpty() && inputType == InputType.TYPE_CLASS_PHONE
                    && !Util.isPhoneNumberValid(cef_edit_text.text.toString()))) {
            val errorText = context.getString(R.string.invalid_field_format)
            setError(errorText)
        } else {
            cef_edit_text.setBackgroundResource(R.drawable.edit_text_no_background)
            // Must run before fieldValue is overwritten, because it compares against the previous
            // commit.
            checkIfTextChanged()
            fieldValue = cef_edit_text.text.toString()
            if (fieldValue.isNullOrEmpty()) {
                cef_edit_text.setText("-")
            }
            cef_edit_text.disable()
            cef_cancel_button.gone()
            cef_edit_button.visible()
        }
    }

    // Example: initial "A", committed "B", text back to "A" gives onTextNoChanged. Text "C" gives
    // onTextChanged("C"). Text "A" with commit "A" gives nothing.
    private fun checkIfTextChanged() {
        if(onTextChangedCallback != null) {
            if (initialFieldValue != cef_edit_text.text.toString()) {
                onTextChangedCallback?.onTextChanged(cef_edit_text.text.toString())
            } else if(initialFieldValue == cef_edit_text.text.toString() && initialFieldValue != fieldValue) {
                onTextChangedCallback?.onTextNoChanged()
            }
        }
    }

    // An empty value is stored as "" but displayed as "-".
    fun setInitialTextViewValue(value: String) {
        this.initialFieldValue = value
        this.fieldValue = initialFieldValue
        if(initialFieldValue?.isEmpty()!!) {
            cef_edit_text.setText("-")
        } else {
            cef_edit_text.setText(value)
        }
    }

    fun setLabel(label: String) {
        cef_edit_text_layout.hint = label
    }

    fun setEditable(isEditable: Boolean) {
        if(isEditable) {
            cef_action_button.visible()
            cef_edit_button.visible()
        } else {
            cef_action_button.gone()
            cef_edit_button.gone()
        }
    }

    private fun setError(error: String) {
        cef_edit_text_layout.isErrorEnabled = true
        cef_edit_text_layout.error = error
    }

    private fun clearError() {
        cef_edit_text_layout.error = null
        cef_edit_text_layout.isErrorEnabled = false
    }

    // Returns the committed value, not the text being edited, or "" if nothing was ever set.
    fun getValue(): String {
        return fieldValue?: ""
    }

    fun setOnTextChangedCallback(onTextChangedCallback: OnTextChangedCallback) {
        this.onTextChangedCallback = onTextChangedCallback
    }

    interface OnTextChangedCallback {
        fun onTextChanged(text: String)
        fun onTextNoChanged()
    }
}
