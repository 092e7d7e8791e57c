/*
 * Handles a device auto-start setting. init asks AutoStartHelper for candidate Intents and keeps
 * the first, so it must run before the other methods. The setting's real state is not read back.
 * Instead, granting is a stored flag that is set as soon as getRequest is called.
 */
package br.com.bellalio.dialinterceptor.permissions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import br.com.bellalio.dialinterceptor.DialInterceptor
import br.com.bellalio.dialinterceptor.Preferences

import org.fenberex.dialmyapp.util.AutoStartHelper

class DialInterceptorAutoStartPermission(private val context: Context) : DialInterceptor.PermissionHandler {

    companion object {
        private const val TAG = "DMAAutoStartPermission"
        private const val PREFERENCE_ONE_TIME_ACCEPT = "DMA_AUTO_START_ONE_TIME_ACCEPT"
    }

    private var mRequest: Intent? = null

    private val preferences: SharedPreferences get() = Preferences.getInstance(context)

    override fun init(callback: () -> Unit) {
        try {
            val autoStartIntents = AutoStartHelper.getAvailableIntents(context)
            this.mRequest = autoStartIntents.firstOrNull()
        } catch (e: Exception) {
            // On an exception mRequest keeps its earlier value, which is null on the first init,
            // and the callback still runs.
            Log.e(TAG, "Error while trying to intercept Intent for AutoStart")
        }
        callback.invoke()
    }

    /**
     * Both a found Intent and the helper's detection are needed. If either is false, isGranted is
     * false too.
     */
    override fun isRequired(): Boolean = mRequest != null && AutoStartHelper.isAutoStartDetected(context)

    override fun isGranted(): Boolean = isRequired() && try {
        preferences.getBoolean(PREFERENCE_ONE_TIME_ACCEPT, false)
    } catch (e: Exception) {
        false
    }

    override fun getRequest(): Intent? {
        preferences.edit().putBoolean(PREFERENCE_ONE_TIME_ACCEPT, true).apply()
        return mRequest
    }

}
