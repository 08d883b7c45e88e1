package com.valdano.pv.core.upi.helper

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import com.valdano.pv.core.upi.model.PVAppDetail

internal class PVUpiIntentHelper(private val context: Context) {
    private val upiApps: List<PVAppDetail> by lazy { fetch() }

    private fun fetch(): List<PVAppDetail> {
        val list = getResolvedInfoList(getUpiIntent())
        return getAppsList(list)
    }

    private fun getUpiIntent(): Intent{
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("upi://pay")
        }
    }

    private fun getResolvedInfoList(intent: Intent): List<ResolveInfo>{
        val packageManager = context.packageManager
        // Android 13 (TIRAMISU) takes the flags as ResolveInfoFlags instead of an int. Both
        // branches return only activities that accept the default category.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
            )
        } else{
            packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY)
        }
        return list.filter {
            it.activityInfo.packageName != null
        }
    }

    private fun getAppsList(resolveList: List<ResolveInfo>): List<PVAppDetail> {
        return resolveList.map {
            PVAppDetail(it.activityInfo.packageName, it.loadLabel(context.packageManager).toString())
        }
    }

}
