/*
 * Builds a titleless dialog showing lsa_operation_dialog that the user cannot dismiss, so code
 * must close it.
 */
package com.calnolix.lockenkeyring.presentation.modules.iseo_red_key.validation_step;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.calnolix.lockenkeyring.R;

public class LsaOperationAlertDialog extends Dialog {

    public LsaOperationAlertDialog(Context context) {
        super(context);

        setCancelable(false);
        // Has to come before setContentView, because window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lsa_operation_dialog);
    }
}
