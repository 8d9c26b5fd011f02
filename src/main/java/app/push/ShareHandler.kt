/*
 * Handles the share action sent from a notification. It cancels the notification whose id comes in
 * the parcelable "data" extra, then opens a system chooser to send the share text. A null action,
 * any other action or a missing extra does nothing.
 */
package app.push

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.seldelix.library.notifications.entities.PushShareData
import seldelix.data2.R

class ShareHandler {
    companion object {
        private fun cancelNotification(context: Context, key: Int) {
            NotificationManagerCompat.from(context).cancel(key)
        }

        private fun startShare(context: Context, pushShareData: PushShareData?) {
            if (pushShareData != null) {
                // The notification is cancelled before the chooser opens, so it is gone while the
                // user picks a target.
                cancelNotification(context, pushShareData.notificationId)
                // For example, shareMessage "Read this" with shareUrl "u" gives the text "Read
                // this with Url u".
                val sendIntent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(
                        Intent.EXTRA_TEXT,
                        pushShareData.shareMessage
                                + " with Url " + pushShareData.shareUrl
                    )
                val shareIntent = Intent.createChooser(
                    sendIntent, context.getString(R.string.share_title)
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(shareIntent)
            }
        }

        @JvmStatic
        fun handleIntent(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                if (action == "com.seldelix.library.NOTIFICATION_ACTION_SHARE") {
                    startShare(
                        context,
                        intent.getParcelableExtra("data")
                    )
                }
            }
        }
    }
}
