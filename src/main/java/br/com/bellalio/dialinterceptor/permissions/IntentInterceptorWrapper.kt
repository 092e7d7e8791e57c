/*
 * A ContextWrapper that starts no activities. Each startActivity or startActivities call only
 * stores its Intent or Intents in lastIntent, so a caller can capture what a library would launch.
 * Each call replaces the earlier value, and a null Intent resets it to null.
 */
package br.com.bellalio.dialinterceptor.permissions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle

class IntentInterceptorWrapper(context: Context) : ContextWrapper(context) {

    var lastIntent: Array<Intent>? = null

    override fun startActivity(intent: Intent?) {
        lastIntent = intent?.let { arrayOf(it) }
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        lastIntent = intent?.let { arrayOf(it) }
    }

    override fun startActivities(intents: Array<out Intent>?) {
        lastIntent = intents as Array<Intent>?
    }

    override fun startActivities(intents: Array<out Intent>?, options: Bundle?) {
        lastIntent = intents as Array<Intent>?
    }

}
