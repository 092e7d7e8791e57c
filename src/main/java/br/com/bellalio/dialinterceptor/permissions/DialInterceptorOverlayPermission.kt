/*
 * Handles permission to draw over other apps. It needs no setup and is always required. Below
 * Android M (API 23) it counts as granted and has no request Intent.
 */
package br.com.bellalio.dialinterceptor.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import br.com.bellalio.dialinterceptor.DialInterceptor

class DialInterceptorOverlayPermission(
        private val context: Context
) : DialInterceptor.PermissionHandler {

    override fun init(callback: () -> Unit) = callback()

    override fun isRequired(): Boolean = true
    override fun isGranted(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * On M and above this opens the system overlay settings screen for this app through a
     * "package:" URI.
     */
    override fun getRequest(): Intent? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) null else {
        Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${context.packageName}")
        )
    }

}
