/*
 * Builds three dialogs from inflated view bindings: a settings dialog that reads and writes the
 * capture timer, auto-save and silent-mode preferences, and two notice dialogs with a single
 * button. Each method shows its dialog before attaching the listeners. Each preference write is
 * skipped while BlossomApplication.prefs is null. Both notice dialogs call setCancelable(false),
 * so the back key does not close them. Their button handler is attached through throttleFirst.
 */
package com.zenvevel.kr.app.utils._other

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.databinding.DialogHambugerBinding
import com.zenvevel.kr.app.databinding.DialogNotifyBinding
import com.zenvevel.kr.app.lib.extension.throttleFirst
import com.zenvevel.kr.app.utils.constant.Constants

object DialogUtils {

    fun hamburgerDialog(
        context: Context,
        settingButtonCB: () -> Unit,
    ) {
        val dialog =
            Dialog(context, R.style.FullWidthDialog)
        val binding: DialogHambugerBinding =
            DialogHambugerBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        dialog.setCancelable(true)
        dialog.show()
        binding.apply {
            settingButton.setOnClickListener {
                settingButtonCB.invoke()
                dialog.dismiss()
            }

            exitDialogButton.setOnClickListener {
                dialog.dismiss()
            }
        }

        // The saved timer is checked before the change listener is attached below, so restoring it
        // does not trigger a write. A null prefs or an unmatched value leaves no button checked.
        when (BlossomApplication.prefs?.timerCapture) {
            Constants.TIMER_CAPTURE_DEFAULT -> binding.radioGroup.check(R.id.timerDeflautButton)
            Constants.TIMER_CAPTURE_THREE -> binding.radioGroup.check(R.id.timerThreeButton)
            Constants.TIMER_CAPTURE_FIVE -> binding.radioGroup.check(R.id.timerFiveButton)
        }

        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (BlossomApplication.prefs != null) {
                // Any id other than timerThreeButton and timerFiveButton maps to
                // TIMER_CAPTURE_DEFAULT, including the default button itself.
                BlossomApplication.prefs?.timerCapture = when(checkedId){
                    R.id.timerThreeButton -> Constants.TIMER_CAPTURE_THREE
                    R.id.timerFiveButton -> Constants.TIMER_CAPTURE_FIVE
                    else -> Constants.TIMER_CAPTURE_DEFAULT
                }
            }
        }

        // Only a stored true turns the switch on, so a null prefs shows it off. The state is set
        // before the listener is attached, so it is not written back.
        binding.itemSwitchAutoSave.isChecked = BlossomApplication.prefs?.autoSave == true
        binding.itemSwitchAutoSave.setOnCheckedChangeListener { buttonView, isChecked ->
            if (BlossomApplication.prefs != null) {
                BlossomApplication.prefs?.autoSave = isChecked
            }
        }
        // Same pattern as auto-save: the initial state is applied first, and only later user
        // toggles reach prefs.
        binding.itemSwitchSilentMode.isChecked = BlossomApplication.prefs?.silentMode == true
        binding.itemSwitchSilentMode.setOnCheckedChangeListener { buttonView, isChecked ->
            if (BlossomApplication.prefs != null) {
                BlossomApplication.prefs?.silentMode = isChecked
            }
        }
    }

    fun confirmDialog(
        title: String,
        content: String,
        context: Context,
        cbConfirm: () -> Unit
    ) {
        val dialog =
            Dialog(context, R.style.FullWidthDialogNoTouch)
        val binding: DialogNotifyBinding =
            DialogNotifyBinding.inflate(LayoutInflater.from(context))
        binding.titleDialogNotify.text = title
        binding.btnUpdateDialogNotify.text = title
        binding.contentDialogNotify.text = content
        dialog.setContentView(binding.root)
        dialog.show()
        dialog.setCancelable(false)
        // cbConfirm runs before dismiss. Because the dialog cannot be cancelled, this button is
        // its only way to close.
        binding.btnUpdateDialogNotify.throttleFirst({
            cbConfirm.invoke()
            dialog.dismiss()
        })
    }

    /**
     * Same layout as confirmDialog, but the button text is passed separately and confirming
     * requires a connection.
     */
    fun checkDialog(
        title: String,
        content: String,
        button: String,
        context: Context,
        cbConfirm: () -> Unit
    ) {
        val dialog =
            Dialog(context, R.style.FullWidthDialogNoTouch)
        val binding: DialogNotifyBinding =
            DialogNotifyBinding.inflate(LayoutInflater.from(context))
        binding.titleDialogNotify.text = title
        binding.contentDialogNotify.text = content
        binding.btnUpdateDialogNotify.text = button
        dialog.setContentView(binding.root)
        dialog.show()
        dialog.setCancelable(false)
        binding.btnUpdateDialogNotify.throttleFirst({
            // When UIUtils.isOnline reports no connection, the tap does nothing and the dialog
            // stays open, so the user can tap again later.
            if (UIUtils.isOnline(context)) {
                cbConfirm.invoke()
                dialog.dismiss()
            }
        })
    }
}
