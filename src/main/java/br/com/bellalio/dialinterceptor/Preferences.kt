/*
 * Opens one private SharedPreferences file, named from the package name, that DialInterceptor and
 * the permission handlers share.
 */
package br.com.bellalio.dialinterceptor

import android.content.Context
import android.content.SharedPreferences

object Preferences {

    fun getInstance(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + ".dial_my_app", Context.MODE_PRIVATE)

}
