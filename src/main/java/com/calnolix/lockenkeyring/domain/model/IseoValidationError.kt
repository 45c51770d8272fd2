/*
 * Validation and activation errors, each mapped to a string resource so callers can show a
 * localized message through getDescription. The constants fall into groups by prefix: a generic
 * and a context error, V364 connection failures, enrollment, key connection states, physical and
 * logical validation failures, and Bluetooth and HTTP failures. After the blank line come the
 * device initialization and activation errors.
 */
package com.calnolix.lockenkeyring.domain.model

import android.content.Context

import com.calnolix.lockenkeyring.R

import java.io.Serializable

enum class IseoValidationError(private val resourceDescription: Int): Serializable {
    GENERIC(R.string.iseo_generic_error),
    CONTEXT_ERROR(R.string.iseo_context_error),
    V364_MALFORMED_URL(R.string.iseo_malformed_url),
    V364_NO_CONNECTION(R.string.iseo_atlas_no_connection),
    V364_UNREACHABLE(R.string.iseo_atlas_unreachable),
    ENROLL_ERROR(R.string.iseo_enroll_error),
    KEY_NOT_FOUND(R.string.iseo_key_unreachable),
    KEY_DISCONNECTED(R.string.key_disconnected),
    KEY_ERROR(R.string.iseo_key_error),
    KEY_CONNECTION_FAIL(R.string.iseo_key_connection_fail),
    KEY_BOOTLOADER_MODE(R.string.iseo_key_bootloader_mode),
    PHYSICAL_GENERIC_ERROR(R.string.iseo_physical_generic_error),
    PHYSICAL_DECODE_ERROR(R.string.iseo_physical_decode_error),
    PHYSICAL_INVALID_KEY_ERROR(R.string.iseo_physical_invalid_key_error),
    PHYSICAL_UNKNOWN_KEY_ERROR(R.string.iseo_logical_unknown_key_error),
    LOGICAL_GENERIC_ERROR(R.string.iseo_logical_generic_error),
    LOGICAL_INVALID_KEY_ERROR(R.string.iseo_logical_invalid_key_error),
    LOGICAL_CREDENTIAL_NOT_FOUND_ERROR(R.string.iseo_logical_credential_not_found_error),
    LOGICAL_CREDENTIAL_DONT_MATCH_ERROR(R.string.iseo_logical_credential_dont_match_error),
    LOGICAL_KEY_SUSPENDED_ERROR(R.string.iseo_logical_key_suspended_error),
    LOGICAL_KEY_EXPIRED_ERROR(R.string.iseo_logical_key_expired_error),
    LOGICAL_KEY_REVOKED_ERROR(R.string.iseo_logical_key_revoked_error),
    LOGICAL_DB_ERROR(R.string.iseo_logical_db_error),
    LOGICAL_UNKNOWN_KEY_TYPE_ERROR(R.string.iseo_logical_unknown_key_type_error),
    BT_PHYSICAL_ERROR(R.string.iseo_bt_physical_error),
    VALIDATION_HTTP_PHYSICAL_ERROR(R.string.iseo_validation_http_physical_error),
    VALIDATION_NULL_RESULT(R.string.iseo_validation_null_result),

    /**
     * From here the errors concern init codes, device initialization and activation PINs rather
     * than key validation.
     */
    INVALID_INIT_CODE(R.string.invalid_init_code),
    NO_RESULT(R.string.no_result),
    DEVICE_ALREADY_INITIALIZED(R.string.device_already_initialized),
    ACTIVATION_PIN_INVALID(R.string.activation_pin_invalid),
    ACTIVATION_PIN_OUT_OF_DATE(R.string.activation_pin_out_of_date),
    ACTIVATION_NOT_VALIDATED(R.string.activation_not_validated),
    ACTIVATION_SUSPENDED(R.string.activation_suspended),
    ACTIVATION_GENERIC_ERROR(R.string.activation_generic_error);

    fun getDescription(context: Context): String {
        // Looked up through the given Context, so the text follows that Context's locale.
        val text = context.getString(resourceDescription)
        // String.format with no arguments still treats the text as a format string: %% becomes a
        // single %, and a specifier such as %s with no argument to fill it throws.
        return String.format(text)
    }
}
