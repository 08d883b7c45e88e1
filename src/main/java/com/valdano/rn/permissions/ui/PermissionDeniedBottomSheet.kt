/*
 * A bottom-sheet dialog shown after permissions are denied. It renders a title, a description, an
 * optional image and one row per PermissionDeniedDialogOptions item. The positive button fires
 * each item's openSettingClickListener, sets PermissionConfig.openSettingsClicked so
 * PermissionActivity.onResume rechecks status on return, then opens the app's system settings
 * page. The negative button fires each cancelDialogListener and then actionClick. The config is
 * fetched through a Hilt entry point on the application rather than injected.
 */
package com.valdano.rn.permissions.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.rn.permissions.databinding.BottomsheetDeniedPermissionBinding
import com.valdano.rn.permissions.databinding.DeniedInfoRowBinding
import com.valdano.rn.permissions.di.RNPermissionsEntryPoint
import com.valdano.rn.permissions.model.PermissionDeniedDialogOptions
import dagger.hilt.android.EntryPointAccessors

class PermissionDeniedBottomSheet(
    private val activity: Activity,
    private val title: String,
    private val desc: String,
    private val permissionDesc: List<PermissionDeniedDialogOptions>,
    private val ctaText: String,
    private val imageUrl: String?,
    private val isCancelable: Boolean,
    private val actionClick : () -> Unit,
) : BottomSheetDialog(activity) {

    /**
     * Assigned in onCreate; any access before then throws.
     */
    private lateinit var binding: BottomsheetDeniedPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val entryPoint = EntryPointAccessors.fromApplication(context, RNPermissionsEntryPoint::class.java)
        val config = entryPoint.providePermissionConfig()
        binding = BottomsheetDeniedPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding?.root?.parent as View).setBackgroundColor(Color.TRANSPARENT)

        // Back press and outside touches never dismiss this sheet, whatever isCancelable says.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)

        // isCancelable only makes the negative button VISIBLE; it does not make the dialog
        // dismissible.
        if (isCancelable) {
            binding.negativeBtn.visibility = View.VISIBLE
        }

        binding.titleTV.text = title
        binding.descriptionTV.text = desc

        // Each row is inflated against the root so its layout params resolve, but it is not
        // attached; it is added to containerLayout instead. An empty list adds no rows.
        permissionDesc.forEach { item ->
            val deniedLayoutBinding = DeniedInfoRowBinding.inflate(
                layoutInflater,  // LayoutInflater
                binding.root as ViewGroup,  // Parent
                false // attach to root
            )

            deniedLayoutBinding.deniedDialogTitleTV.text = item.title
            deniedLayoutBinding.deniedDialogDescTV.text = item.description
            deniedLayoutBinding.deniedDialogIV.setImageResource(item.icon)
            binding.containerLayout.addView(deniedLayoutBinding.root)
        }

        binding.positiveBtn.text = ctaText
        // When imageUrl is null, imageIV keeps whatever the layout gives it.
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).into(binding.imageIV)
        }

        // The flag is written before startActivity, so it is stored before the host activity
        // pauses and is there when onResume reads it.
        binding.positiveBtn.setOnClickListener {
            dismiss()
            // Call open settings on all permissions
            permissionDesc.forEach { permission ->
                permission.openSettingClickListener?.invoke()
            }
            config.openSettingsClicked = true
            openSettings()
        }

        // The per-permission cancel listeners run before actionClick.
        binding.negativeBtn.setOnClickListener {
            dismiss()
            permissionDesc.forEach { permission ->
                permission.cancelDialogListener?.invoke()
            }
            actionClick()
        }
    }

    /**
     * Builds a package URI for this app (for example "package:" followed by the package name), so
     * settings opens this app's details page.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.applicationContext.packageName, null)
        activity.startActivity(intent)
    }
}
