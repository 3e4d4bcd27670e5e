/*
 * Shows a centered, non-cancelable loading dialog. The one-argument constructor builds a second,
 * styled ProgressDialogUtil and keeps it in dialog, and the show and hide methods act on that
 * inner dialog rather than on this one. Instances made with the two-argument constructor have no
 * inner dialog, so show and hide do nothing on them.
 */
package com.melsatix.alostar.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity

import com.melsatix.alostar.R

class ProgressDialogUtil : Dialog {

    private var dialog: ProgressDialogUtil? = null
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context

        // The inner dialog is built with the two-argument constructor, so it does not create
        // another dialog of its own.
        dialog = ProgressDialogUtil(mContext, R.style.CustomProgress)
        dialog?.setTitle("")
        dialog?.setContentView(R.layout.progress_dialog)
        dialog?.setCancelable(false)
        val lp = dialog?.window?.attributes
        lp?.gravity = Gravity.CENTER
        // A dim amount of 0.2 only lightly darkens the screen behind the dialog.
        lp?.dimAmount = 0.2f
        dialog?.window?.attributes = lp
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        mContext = context
    }


    fun showProgressDialog() {
        dialog?.let {
            // The isShowing check prevents a second show call while the dialog is already visible.
            if (!it.isShowing) {
                dialog?.show()
            }
        }


    }

    fun hideProgressDialog() {
        dialog?.let {
            if (it.isShowing) {
                dialog?.dismiss()
            }
        }


    }

}
