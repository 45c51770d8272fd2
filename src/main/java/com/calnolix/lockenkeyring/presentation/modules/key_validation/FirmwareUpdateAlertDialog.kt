/*
 * A non-cancelable, untitled dialog that shows one of several firmware update screens and can be
 * switched between them in place. changeContentView loads the layout for the chosen type and looks
 * up only the widgets that layout has. For the success, error and required screens that is a close
 * button wired to dismiss. For the progress screen it is the progress bar and percentage label.
 * changeProgressDownload drives those progress widgets, so it needs the PROGRESS layout to have
 * been loaded first.
 */
package com.calnolix.lockenkeyring.presentation.modules.key_validation

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.calnolix.lockenkeyring.R

class FirmwareUpdateAlertDialog(context: Context,
                                alertDialogType: AlertDialogType,
                                viewOnClickListener: View.OnClickListener? = null) : Dialog(context) {

    private var closeButton: Button? = null
    private var progressBar: RoundCornerProgressBar? = null
    private var progressPercentage: TextView? = null

    enum class AlertDialogType {
        SUCCESS, ERROR, PROGRESS, REQUIRED, ON_BOOT, DOWNLOADING_FW
    }

    init {
        this.setCancelable(false)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeContentView(alertDialogType)
        // The optional listener replaces the dismiss handler that changeContentView just set, so
        // it has to come after that call. It fits only the types that set closeButton: SUCCESS,
        // ERROR and REQUIRED.
        if (viewOnClickListener != null) {
            closeButton!!.setOnClickListener(viewOnClickListener)
        }
    }

    /**
     * ON_BOOT and DOWNLOADING_FW only swap the layout and look up no widgets.
     */
    fun changeContentView(alertDialogType: AlertDialogType) {
        when (alertDialogType) {
            AlertDialogType.SUCCESS -> {
                setContentView(R.layout.firmware_update_success_dialog)
                closeButton = findViewById<Button>(R.id.success_close_button)
                closeButton!!.setOnClickListener { dismiss() }
            }
            AlertDialogType.ERROR -> {
                setContentView(R.layout.firmware_update_error_dialog)
                closeButton = findViewById<Button>(R.id.error_close_button)
                closeButton!!.setOnClickListener { dismiss() }
            }
            AlertDialogType.PROGRESS -> {
                setContentView(R.layout.firmware_update_progress_dialog)
                progressBar = findViewById<RoundCornerProgressBar>(R.id.firmwareProgressBar)
                progressPercentage = findViewById<TextView>(R.id.progress_percentage)
            }
            AlertDialogType.REQUIRED -> {
                setContentView(R.layout.firmware_update_required_dialog)
                closeButton = findViewById<Button>(R.id.required_cancel_button)
                closeButton!!.setOnClickListener { dismiss() }
            }
            AlertDialogType.ON_BOOT -> {
                setContentView(R.layout.firmware_on_boot_dialog)
            }
            AlertDialogType.DOWNLOADING_FW -> {
                setContentView(R.layout.firmware_downloading_dialog)
            }

        }
    }

    fun changeProgressDownload(total: Int, progress: Int) {
        // The percentage is an integer truncated toward zero: progress 1 of total 3 gives 33, and
        // 50 of 200 gives 25. total must be non-zero.
        val progressPercentageToTransfer = (progress * 100) / total
        progressBar!!.setProgress(progressPercentageToTransfer.toFloat())
        progressPercentage!!.text = "$progressPercentageToTransfer%"
        // The bar turns the success color only when progress exactly equals total, not whenever
        // the truncated percentage reads 100.
        if (progress == total) {
            progressBar!!.setProgressColor(context.resources.getColor(R.color.colorSuccess))
        }
    }
}
