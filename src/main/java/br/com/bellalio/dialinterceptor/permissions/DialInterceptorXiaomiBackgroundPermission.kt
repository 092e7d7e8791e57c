/*
 * Handles a Xiaomi background permission screen. init lets XiaomiUtils try to open its settings
 * through an IntentInterceptorWrapper, which records the Intent instead of starting it, and keeps
 * the first recorded Intent as the request. As in the auto-start handler, granting is a stored
 * flag written by getRequest, so isGranted becomes true after the first request while an Intent
 * exists.
 */
package br.com.bellalio.dialinterceptor.permissions

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log

import br.com.bellalio.dialinterceptor.DialInterceptor
import br.com.bellalio.dialinterceptor.Preferences

import org.fenberex.dialmyapp.util.XiaomiUtils

class DialInterceptorXiaomiBackgroundPermission(private val context: Context) : DialInterceptor.PermissionHandler {

    companion object {
        const val TAG = "DMAXiaomiBgPermission"
        private const val PREFERENCE_ONE_TIME_ACCEPT = "DMA_XIAOMI_BACKGROUND_ONE_TIME_ACCEPT"
    }

    /**
     * newInstance can return null. Then init stores no request and the handler is never required.
     */
    private val utils: XiaomiUtils? = XiaomiUtils.newInstance(context)

    private var mRequest: Intent? = null

    private val preferences: SharedPreferences get() = Preferences.getInstance(context)

    override fun init(callback: () -> Unit) {
        // The local copy allows the smart cast after the null check.
        val utils = utils
        if (utils == null) {
            this.mRequest = null
            callback.invoke()
            return
        }

        val wrapper = IntentInterceptorWrapper(context)
        try {
            utils.queryXiaomiOtherPermissions(wrapper, false)
        } catch (e: Exception) {
            Log.e(TAG, "Error while trying to intercept xiaomi background permission")
        }
        // An Intent captured before an exception is still kept. If nothing was captured, mRequest
        // is null.
        this.mRequest = wrapper.lastIntent?.firstOrNull()
        callback.invoke()
    }

    override fun isRequired(): Boolean = mRequest != null
    override fun isGranted(): Boolean = isRequired() && try {
        preferences.getBoolean(PREFERENCE_ONE_TIME_ACCEPT, false)
    } catch (e: Exception) {
        false
    }

    /**
     * The flag is written even when mRequest is null.
     */
    override fun getRequest(): Intent? {
        preferences.edit().putBoolean(PREFERENCE_ONE_TIME_ACCEPT, true).apply()
        return mRequest
    }

}
