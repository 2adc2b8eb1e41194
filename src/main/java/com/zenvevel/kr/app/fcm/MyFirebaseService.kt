/*
 * Receives Firebase push messages and turns them into system notifications that open
 * SplashActivity. onMessageReceived filters the messages, handleMessage builds the launch Intent,
 * and notificationConfig creates the channel if needed and posts the notification. The Intent may
 * carry a lens or lip product rebuilt from the message's data map, along with a route string under
 * Constants.TYPE, which SplashActivity reads.
 */
package com.zenvevel.kr.app.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.ui.main.SplashActivity
import com.zenvevel.kr.app.utils.constant.Constants
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import java.util.concurrent.ExecutionException

class MyFirebaseService : FirebaseMessagingService() {

    /**
     * NOTIFICATION_CHANNEL_ID is used both to look up and to create the channel. Name and
     * description are applied only when the channel is first created.
     */
    companion object {
        const val CHANNEL_NAME = "blossom"
        const val CHANNEL_DESCRIPTION = "blossom.description"
        const val NOTIFICATION_CHANNEL_ID = "blossom.notification.channel"
    }

    /**
     * A message is handled only when its notification title and body are both non-blank and
     * switchNotification is 1. A message with an empty data map only notifies.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!remoteMessage.notification?.title.isNullOrBlank()
            && !remoteMessage.notification?.body.isNullOrBlank()
            && BlossomApplication.prefs?.switchNotification == 1
        ) {
            this.handleMessage(remoteMessage, remoteMessage.data.isEmpty())
        }
    }

    /**
     * With no data, the Intent opens SplashActivity with no extras. With data, the "type" key
     * chooses the lens, lip or plain "notify" route.
     */
    private fun handleMessage(message: RemoteMessage, justNotify: Boolean) {
        try {
            var intent: Intent? = Intent(this, SplashActivity::class.java)
            val title = message.notification!!.title
            val body = message.notification!!.body
            val imageUrl = message.notification!!.imageUrl ?: ""

            if (!justNotify && message.data.isNotEmpty()) {
                // A data map with exactly two entries always takes the plain "notify" route and
                // skips product parsing.
                if(message.data.size == 2){
                    intent = launchActivity(this)
                }else{
                    val data = message.data
                    // Missing keys fall back to these defaults, such as opacity "100" and both lip
                    // type and texture ids "1". Values that are present are parsed by toInt and
                    // toFloat, so text that is not a number throws and is caught below.
                    val id = data.getOrElse("id") { "0" }
                    val brand_id = data.getOrElse("brand_id") { "0" }
                    val country_id = data.getOrElse("country_id") { "0" }
                    val name = data.getOrElse("name") { "" }
                    val brand_name = data.getOrElse("brand_name") { "" }
                    val image = data.getOrElse("image") { "" }
                    val link = data.getOrElse("link") { "" }

                    val dia = data.getOrElse("dia") { "0" }
                    val bc = data.getOrElse("bc") { "0" }
                    val g_dia = data.getOrElse("g_dia") { "0" }
                    val price = data.getOrElse("price") { "0" }

                    val lip_id = data.getOrElse("lip_id") { "0" }
                    val color_name = data.getOrElse("color_name") { "" }
                    val color_code = data.getOrElse("color_code") { "" }
                    val opacity = data.getOrElse("opacity") { "100" }

                    val lip_type_id = data.getOrElse("lip_type_id") { "1" }
                    val lip_texture_id = data.getOrElse("lip_texture_id") { "1" }

                    // Only "len" and "lip" build a product. Any other type, or a missing one, gets
                    // the plain "notify" Intent.
                    val type = data["type"]

                    intent =
                        if (type == "len") {
                            launchActivityLen(
                                this,
                                LensDetail(
                                    id = id.toInt(),
                                    brand_id = brand_id.toInt(),
                                    country_id = country_id.toInt(),
                                    name = name,
                                    image = image,
                                    link = link,
                                    dia = dia.toFloat(),
                                    bc = bc.toFloat(),
                                    g_dia = g_dia.toFloat(),
                                    price = price.toFloat(),
                                    opacity = opacity.toInt(),
                                    brand_name = brand_name
                                )
                            )
                        } else {
                            if(type == "lip"){
                                launchActivityLip(
                                    this,
                                    LipsDetail(
                                        id = id.toInt(),
                                        lip_id = lip_id.toInt(),
                                        color_name = color_name,
                                        color_code = color_code,
                                        opacity = opacity.toInt(),
                                        brand_name = brand_name,
                                        country_id = country_id.toInt(),
                                        image = image,
                                        link = link,
                                        lip_texture_id = lip_texture_id.toInt(),
                                        lip_type_id = lip_type_id.toInt()
                                    )
                                )
                            }
                            else launchActivity(this)
                        }
                }
            }

            // An exception here (a non-numeric value above) is logged and no notification is
            // shown; a failed image load only leaves out the large icon.
            intent?.let { notificationConfig(it, title!!, body!!, imageUrl.toString()) }
        } catch (e: Exception) {
            Log.e("MyFirebaseService", "notification not shown", e)
        }
    }

    /**
     * The LensDetail goes under Constants.EXTRA_LEN, so LensDetail must be a type that putExtra
     * accepts.
     */
    private fun launchActivityLen(context: Context, lensDetail: LensDetail): Intent {
        return Intent(context, SplashActivity::class.java).apply {
            putExtra(Constants.EXTRA_LEN, lensDetail)
            // Constants.TYPE, the empty-string key, carries the route ("len", "lip" or "notify");
            // SplashActivity reads the same key.
            putExtra(Constants.TYPE, "len")//lens or lip(color)
        }
    }

    /**
     * Carries only the route, with no product extra.
     */
    private fun launchActivity(context: Context): Intent {
        return Intent(context, SplashActivity::class.java).apply {
            putExtra(Constants.TYPE, "notify")
        }
    }

    /**
     * Same as the lens route, but the LipsDetail goes under Constants.EXTRA_LIP and the route is
     * "lip".
     */
    private fun launchActivityLip(context: Context, lipsDetail: LipsDetail): Intent {
        return Intent(context, SplashActivity::class.java).apply {
            putExtra(Constants.EXTRA_LIP, lipsDetail)
            putExtra(Constants.TYPE, "lip")//lens or lip(color)
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    private fun notificationConfig(intent: Intent, title: String, body: String, imageUrl: String) {

        val now = Date()
        // The id is whole seconds since the epoch, reduced modulo Int.MAX_VALUE. For example,
        // 5_000_123 ms gives 5000. Two messages in the same second share an id, so the second
        // notification replaces the first, and FLAG_UPDATE_CURRENT replaces its extras.
        val notificationId = ((now.time / 1000L) % Int.MAX_VALUE).toInt()

        // The notification's id is its request code too, so each notification keeps a
        // PendingIntent, and the extras, of its own.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notificationManager = NotificationManagerCompat.from(this)

        // This blocking get() waits on the Glide load. An empty or unreachable URL throws, and the
        // notification is then shown without the image.
        val bitmap = runCatching {
            Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .centerCrop()
                .submit(256, 256)
                .get()
        }.getOrNull()


        // The fetched image is scaled to 256 by 256 without filtering and used as the large icon;
        // with no image, no large icon is set. BigTextStyle lets a long body expand, and
        // auto-cancel removes the notification when it is tapped.
        val builder =
            NotificationCompat.Builder(this@MyFirebaseService, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap?.let { Bitmap.createScaledBitmap(it, 256, 256, false) })
                .setColor(
                    ContextCompat.getColor(
                        this@MyFirebaseService,
                        R.color.gray_blossom
                    )
                )
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)

        // Channels exist only from Android O. The channel is created once with high importance,
        // and later calls find it and leave its settings as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = notificationManager
                .getNotificationChannel(NOTIFICATION_CHANNEL_ID)
            if (notificationChannel == null) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val newNotificationChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    CHANNEL_NAME,
                    importance
                )
                newNotificationChannel.description = CHANNEL_DESCRIPTION
                newNotificationChannel.enableVibration(true)
                // In Android's pattern, the first value is the delay before vibrating and the
                // second is how long to vibrate, both in milliseconds.
                newNotificationChannel.vibrationPattern = longArrayOf(200L, 300L)
                notificationManager.createNotificationChannel(newNotificationChannel)
            }
        }

        // On Android O and later, the channel must exist before this call, which is why the
        // channel step comes first.
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * This override only logs that a token arrived; it does not store the token or send it
     * anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Log.i("onNewToken", "token received")

    }
}
