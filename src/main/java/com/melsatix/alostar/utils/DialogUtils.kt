/*
 * Shows the app's dialogs: two-button AlertDialogs, a full-screen custom alert and an avatar
 * picker. All except the avatar picker are non-cancelable, so they close only through their
 * buttons. The custom dialogs play the click sound before acting, and they report back through
 * IOkClickListener or ItemClickListener.
 */
package com.melsatix.alostar.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.R
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.profile.adapter.ListAvatarAdapter
import com.melsatix.alostar.profile.model.Avatar

object DialogUtils {
    /**
     * The negative button only dismisses the dialog, so only the positive button reaches the
     * caller.
     */
    fun showAlert(context: Context, message: String, textOKButton: String, textCancelButton: String, okListener: DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(textOKButton, okListener)
                .setNegativeButton(textCancelButton) { dialogInterface, _ -> dialogInterface?.dismiss() }
                .create()
        dialog.show()
    }

    /**
     * Works like the overload above, except that the negative button runs cancelListener.
     */
    fun showAlert(context: Context, message: String, textOKButton: String, textCancelButton: String, okListener: DialogInterface.OnClickListener, cancelListener: DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(textOKButton, okListener)
                .setNegativeButton(textCancelButton, cancelListener)
                .create()
        dialog.show()
    }

    /**
     * Uses a translucent full-screen theme so that the custom layout supplies the whole visible
     * dialog.
     */
    fun showAlertDialog(context: Context, title: String, message: String, textButton: String, iOkClickListener: IOkClickListener?) {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_alert_dialog)
        dialog.setCancelable(false)

        // These lookups throw if the layout lacks any of these ids.
        val tvTitle: TextView = dialog.findViewById(R.id.tvTitle)
        val tvMessage: TextView = dialog.findViewById(R.id.tvMessage)
        val btnOk: Button = dialog.findViewById(R.id.btnOk)

        tvTitle.text = title
        // The message is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        tvMessage.text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

        btnOk.text = textButton
        btnOk.setOnClickListener {
            Util.playAudioClick(context)

            // Because the dialog is dismissed first, the callback runs with it already closed.
            dialog.dismiss()
            iOkClickListener?.onClick()
        }

        dialog.show()
    }

    /**
     * Builds a fixed retry-or-exit prompt from string resources; the two listeners decide what
     * retry and exit do.
     */
    fun showDialogGetDataError(context: Context, okListener: DialogInterface.OnClickListener, cancelListener: DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(context)
                .setMessage(context.resources.getString(R.string.error_get_data))
                .setCancelable(false)
                .setPositiveButton(context.resources.getString(R.string.try_again), okListener)
                .setNegativeButton(context.resources.getString(R.string.exit), cancelListener)
                .create()
        dialog.show()
    }

    /**
     * Lists the avatars horizontally. Picking one or pressing close dismisses the dialog, but only
     * a pick reaches the caller.
     */
    fun showDialogChooseAvatar(context: Context, listAvatar: MutableList<Avatar>, itemClickListener: ItemClickListener) {
        val dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_choose_avatar)

        val btnClose: Button = dialog.findViewById(R.id.btnClose)
        val rcvAvatar: RecyclerView = dialog.findViewById(R.id.rcvAvatar)

        val listAvatarAdapter = ListAvatarAdapter(context, listAvatar)
        rcvAvatar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvAvatar.adapter = listAvatarAdapter
        // This listener wraps the caller's: it plays the click sound, forwards the position and
        // then dismisses. That is the reverse of the order in showAlertDialog's button.
        listAvatarAdapter.setOnItemClick(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                Util.playAudioClick(context)

                itemClickListener.onItemClick(position)
                dialog.dismiss()
            }
        })

        btnClose.setOnClickListener {
            Util.playAudioClick(context)

            dialog.dismiss()
        }

        dialog.show()
    }

    interface IDismissDialogResult {
        fun onDismiss()
    }

    /**
     * Called by showAlertDialog after its dialog has been dismissed.
     */
    interface IOkClickListener {
        fun onClick()
    }
}
