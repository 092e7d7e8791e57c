/*
 * Receives Firebase Cloud Messaging pushes, hands every message and every new token to the
 * call-interception SDK, and turns each message into a system notification. showNotification reads
 * the tracking id, alert text and target from the message extras, reports the receipt, bumps the
 * stored badge count, and picks the screen to open from the target and the company data held by
 * PreferencesWrapper. One random number serves as the notification id and as the request code of
 * both the tap PendingIntent and the dismiss broadcast, so a dismissal is reported with the same
 * tracking id. A notification is posted only when a tracking id and alert text are both present.
 */
package br.com.bellalio.minhaoiempresas.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.bellalio.minhaoiempresas.R
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivity
import br.com.bellalio.minhaoiempresas.ui.activity.NotificationListActivity
import br.com.bellalio.minhaoiempresas.ui.activity.OnlineAccountActiveActivity
import br.com.bellalio.minhaoiempresas.ui.activity.OnlineAccountActivity
import br.com.bellalio.minhaoiempresas.ui.activity.SplashActivity
import br.com.bellalio.minhaoiempresas.ui.activity.TeleSalesActivity
import br.com.bellalio.minhaoiempresas.ui.activity.WebViewActivity
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences
import br.com.bellalio.minhaoiempresas.utils.NGTUtils
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.fenberex.dialmyapp.messages.fcm.FcmHandler
import org.json.JSONObject

import java.security.SecureRandom

class FirebaseNotificationService : FirebaseMessagingService() {

    /**
     * These deep-link targets are matched against the message's "target" value by exact string
     * equality. A non-empty target that matches none of them opens the notification list.
     */
    internal val NOTIFICATIONS = "oimaisempresas://notifications"

    internal val ATTENDANCE = "oimaisempresas://home_atendimento"

    internal val TELESALES = "oimaisempresas://home_querocomprar"

    internal val ONLINE_ACCOUNT = "oimaisempresas://home_contaonline"

    internal val FAQ = "oimaisempresas://home_ajuda"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // toIntent() carries the message's data only; the action is the one Firebase delivers it with.
        val intent = remoteMessage.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE")
        // The call-interception SDK takes its own pushes (those carrying its data) from here.
        val payload = FcmHandler.convertBundleToJson(intent.extras)
        // Firebase data values are strings; the SDK reads its data as a JSON object.
        runCatching { payload.put("dma_library_data", JSONObject(payload.getString("dma_library_data"))) }
        FcmHandler.onNewMessageReceived(applicationContext, payload.toString())
        // Every message reaches this call, whether or not the SDK also handled it.
        showNotification(intent)
    }

    override fun onNewToken(token: String) {
        // The SDK subscribes the new token for its own pushes.
        FcmHandler.onTokenReceived(applicationContext, token, null, null)
    }

    private fun showNotification(intent: Intent) {
        val appName = getString(R.string.app_name)
        // Drawn once per message and used as the notification id and as its tap and dismiss
        // intents' request code, so each intent keeps its own tracking id.
        val notificationIdentifier = generateRandomId()
        var pendingIntent: PendingIntent
        if (intent.getAction() != null) {

            // The tracking id from the message data is put on every destination intent and on the
            // dismiss intent. When it is absent, routing still runs but no notification is posted.
            val trakingId = intent.extras!!.getString("TRAKING_ID")

            // The receipt is reported before routing, so it is sent even when no notification
            // follows.
            trakingId?.let { NGTUtils(this).notificationCallback(it, NGTUtils.NotificationAction.RECEIVED) }

            val notificationTitle: String = intent.extras?.getString("alert") ?: ""
            Log.i(FirebaseNotificationService::class.java.name, "Noticacao recebida: ${notificationTitle}")


            val target = intent.extras?.getString("target") ?: ""
            Log.i(FirebaseNotificationService::class.java.name, "Target: ${target}")

            val preferencesWrapper = PreferencesWrapper.getInstance()

            // An empty target, or missing preferences or home data, sends the tap to the splash
            // screen instead of a specific screen.
            if (preferencesWrapper != null && preferencesWrapper.home != null && target.length > 0) {
                val home = preferencesWrapper.home
                // The stored unread count grows by one for each routed message, for example 3
                // becomes 4, even if the notification below is never posted.
                preferencesWrapper.home.notificationBadge = home.notificationBadge!! + 1
                if (target == NOTIFICATIONS) {
                    val intent = Intent(this, NotificationListActivity::class.java).apply {
                        putExtra("PARAM_TRACKING_ID", trakingId)
                    }
                    // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request
                    // code has its extras replaced. Because the code is random per message,
                    // separate notifications normally get separate intents.
                    pendingIntent =
                            PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                } else if (target == ATTENDANCE) {
                    val intent = Intent(this, AttendanceActivity::class.java).apply {
                        putExtra("PARAM_TRACKING_ID", trakingId)
                    }
                    pendingIntent =
                            PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                } else if (target == TELESALES) {
                    // When credit is approved, the purchase list opens with the company document
                    // and postal code. Otherwise the telesales screen opens with the document
                    // only.
                    if (home.company.creditData != null && home.company.creditData.isCreditApproved) {
                        val intent = Intent(this, PurchaseListActivity::class.java).apply {
                            putExtra("PARAM_TRACKING_ID", trakingId)
                            val bundle = Bundle()
                            bundle.putString("PARAM_DOCUMENT", home.company.document)
                            bundle.putString("PARAM_POSTAL_CODE", home.company.address.cep)
                            putExtras(bundle)
                        }
                        pendingIntent = PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                    } else {
                        val intent = Intent(this, TeleSalesActivity::class.java).apply {
                            putExtra("PARAM_DOCUMENT", home.company.document)
                            putExtra("PARAM_TRACKING_ID", trakingId)
                        }
                        pendingIntent =
                                PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                } else if (target == ONLINE_ACCOUNT) {
                    // An ACTIVE online account opens the active-account screen. A missing account,
                    // or any other status, opens the general online account screen.
                    if (home.company.onlineAccount != null && home.company.onlineAccount.onlineAccountStatus == OnlineAccountStatusEnum.ACTIVE) {
                        val intent = Intent(this, OnlineAccountActiveActivity::class.java).apply {
                            putExtra("PARAM_TRACKING_ID", trakingId)
                        }
                        pendingIntent =
                                PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    } else {
                        val intent = Intent(this, OnlineAccountActivity::class.java).apply {
                            putExtra("PARAM_TRACKING_ID", trakingId)
                        }
                        pendingIntent =
                                PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                } else if (target == FAQ) {
                    val intent = ActivityActionsUtils.getIntent(this@FirebaseNotificationService,
                            WebViewActivity::class.java).apply {
                        putExtra("PARAM_WEB_VIEW_URL", ConfigurationPreferences.getInstance().getUrlFaq())
                        putExtra("PARAM_WEB_VIEW_SCREEN_ANALYTICS", "Screen Servi\u00e7os - Ajuda")
                        // The title is passed as a string resource id, not as text, so the
                        // receiving screen has to resolve it.
                        putExtra("PARAM_WEB_VIEW_TITLE", R.string.faq_toolbar_title)
                        putExtra("PARAM_TRACKING_ID", trakingId)
                    }
                    pendingIntent =
                            PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                } else {
                    // This fallback covers any target that is non-empty but unrecognised.
                    val intent = Intent(this, NotificationListActivity::class.java).apply {
                        putExtra("PARAM_TRACKING_ID", trakingId)
                    }
                    pendingIntent =
                            PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            } else {
                val intent = Intent(this, SplashActivity::class.java).apply {
                    putExtra("PARAM_TRACKING_ID", trakingId)
                }
                pendingIntent =
                        PendingIntent.getActivity(this, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

            trakingId?.let {
                // The dismiss intent reuses the notification's id as its request code, keeping it
                // paired with this notification's tracking id.
                val onDismissedPendingIntent = createOnDismissedIntent(this, notificationIdentifier = notificationIdentifier, trackingId = trakingId)

                // Messages without alert text are reported and counted but never shown.
                if (notificationTitle.isNotEmpty()) {

                    //criação da notificação
                    val notification = NotificationCompat.Builder(this,
                            "NOTIFICATIONCAHNNEL01")
                            .setSmallIcon(R.drawable.ic_ativo_1)
                            .setContentTitle(appName)
                            .setContentText(notificationTitle)
                            .setContentIntent(pendingIntent)
                            .setDeleteIntent(onDismissedPendingIntent)
                            .setAutoCancel(true)
                            .build()

                    // If notify throws, the stack trace is printed and the badge broadcast is
                    // skipped.
                    try {
                        NotificationManagerCompat.from(this)
                                .notify(notificationIdentifier, notification)
                        // The badge broadcast is sent only after the notification has been posted,
                        // so screens listening for it can refresh the count that was raised above.
                        LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(Intent("INTENT_FILTER_UPDATE_BADGE"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    }

    /**
     * Builds the delete intent for a notification. Clearing the notification broadcasts to
     * NotificationDismissedReceiver with the tracking id, using the notification id as request
     * code so each notification's dismiss intent stays distinct.
     */
    private fun createOnDismissedIntent(context: Context, notificationIdentifier: Int, trackingId: String): PendingIntent {
        val intent = Intent(context, NotificationDismissedReceiver::class.java).apply {
            putExtra("PARAM_TRACKING_ID", trackingId)
        }
        // Flags 0 means that if a broadcast PendingIntent with this request code already exists,
        // it is returned as is.
        return PendingIntent.getBroadcast(context, notificationIdentifier, intent, 0)
    }

    /**
     * Returns a value from 1000 to 9998: nextInt(8999) yields 0 to 8998 and 1000 is added. For
     * example, a draw of 0 gives 1000 and a draw of 8998 gives 9998. Two messages can draw the
     * same value, in which case the newer notification replaces the older one.
     */
    private fun generateRandomId(): Int {
        val random = SecureRandom()
        return random.nextInt(8999) + 1000
    }

}
