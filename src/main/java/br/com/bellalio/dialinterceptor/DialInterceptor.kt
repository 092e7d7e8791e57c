/*
 * Gates a call-interception SDK integration behind a package-name check and provides the runtime
 * permissions it needs, factories for permission handlers, and a way to pass the user's phone
 * number to the SDK. init must run first, because isEnabled starts false: before init, or in any
 * other host package, every factory returns a PermissionDisabled handler and setCurrentNumber
 * returns false. Callers init a handler with a completion callback, check isRequired and
 * isGranted, and take the settings Intent from getRequest. The last number sent is kept in the
 * SharedPreferences from Preferences so that repeat broadcasts are skipped.
 */
package br.com.bellalio.dialinterceptor

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build

import br.com.bellalio.dialinterceptor.permissions.DialInterceptorAutoStartPermission
import br.com.bellalio.dialinterceptor.permissions.DialInterceptorOverlayPermission
import br.com.bellalio.dialinterceptor.permissions.DialInterceptorXiaomiBackgroundPermission

import org.fenberex.dialmyapp.app.DialMyAppComponent
import org.fenberex.dialmyapp.app.InjectingRef
import org.fenberex.dialmyapp.phone.PhoneManager

object DialInterceptor {

    interface PermissionHandler {
        fun init(callback: () -> Unit)
        fun isRequired(): Boolean
        fun isGranted(): Boolean
        fun getRequest(): Intent?
    }

    /**
     * Used when the integration is off. init calls back at once, and the handler is neither
     * required nor granted and has no Intent, so callers have nothing to show.
     */
    private class PermissionDisabled : PermissionHandler {
        override fun init(callback: () -> Unit) = callback()
        override fun getRequest(): Intent? = null
        override fun isGranted(): Boolean = false
        override fun isRequired(): Boolean = false
    }

    private const val PREFERENCE_LAST_NUMBER_SENT = "DMA_LAST_NUMBER_SENT"
    /**
     * Only init sets this. It stays false until init runs.
     */
    private var isEnabled: Boolean = false

    @JvmStatic
    fun init(application: Application) {
        // The package name must match exactly. For any other host app the integration stays off
        // and the component setup is skipped.
        isEnabled = application.packageName == "br.com.bellalio.minhaoiempresas"
        if (!isEnabled) return
        InjectingRef.defineApplication(application, DialMyAppComponent::class.java)
    }

    /**
     * A new set is built on each read. It has five entries on API 28 (P) and above, and three
     * below that.
     */
    @JvmStatic
    val permissions: Set<String> get() {
        val mutableSet = mutableSetOf<String>()
        mutableSet.add(Manifest.permission.PROCESS_OUTGOING_CALLS)
        mutableSet.add(Manifest.permission.CALL_PHONE)
        mutableSet.add(Manifest.permission.READ_PHONE_STATE)
        // validate if Android Version is PIE or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mutableSet.add(Manifest.permission.ANSWER_PHONE_CALLS)
            mutableSet.add(Manifest.permission.READ_CALL_LOG)
        }
        return mutableSet
    }

    @JvmStatic
    fun createOverlayPermissionHandler(context: Context): PermissionHandler = if (isEnabled)
        DialInterceptorOverlayPermission(context)
    else
        PermissionDisabled()

    @JvmStatic
    fun createXiaomiBackgroundPermissionHandler(context: Context): PermissionHandler =
        if (isEnabled)
            DialInterceptorXiaomiBackgroundPermission(context)
        else
            PermissionDisabled()

    @JvmStatic
    fun createAutoStartPermissionHandler(context: Context): PermissionHandler = if (isEnabled)
        DialInterceptorAutoStartPermission(context)
    else
        PermissionDisabled()

    /**
     * Hands the user's number to the SDK (PhoneUpdateReceiver) once per new number.
     */
    @JvmStatic
    fun setCurrentNumber(context: Context, number: String?): Boolean {
        // A disabled integration, or a null or empty number, returns false without a broadcast.
        if (!isEnabled || number.isNullOrEmpty()) return false
        val preferences = Preferences.getInstance(context)
        // Repeating the last number returns true without sending again. Calling with "123" twice
        // broadcasts once, and a later "456" broadcasts again.
        if (preferences.getString(PREFERENCE_LAST_NUMBER_SENT, null) == number) return true
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(Intent(PhoneManager.ACTION_UPDATE_PHONE_NUMBER)
            .setPackage(context.packageName)
            .putExtra("phoneNumber", number))
        // The number is recorded only after the broadcast. apply writes asynchronously.
        preferences.edit().putString(PREFERENCE_LAST_NUMBER_SENT, number).apply()
        return true
    }
}
