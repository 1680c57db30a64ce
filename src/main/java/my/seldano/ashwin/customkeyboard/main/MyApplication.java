/*
 * Sets up OneSignal push when the process starts and schedules a daily broadcast to
 * Broadcast_Receiver_Facts. Notifications are displayed even while the app is in the foreground.
 * When one is opened, NotificationOpenHandler reads its extra data and opens targetUrl if present.
 * Otherwise, if both bigText and imgUrl are present, it starts KannadaPada with them as extras.
 */
package my.seldano.ashwin.customkeyboard.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Calendar;

import my.seldano.ashwin.customkeyboard.Notifications.Facts.Broadcast_Receiver_Facts;
import my.seldano.ashwin.customkeyboard.Notifications.Pada.KannadaPada;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationOpenHandler())
                .init();
        // Next 11:00:00 local time: at 14:30 this becomes tomorrow, at 09:00 it stays today.
        // Milliseconds are not cleared, so they keep the current value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        Intent intent = new Intent(getApplicationContext(), Broadcast_Receiver_Facts.class);
        // A fixed request code with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each
        // start, so setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time and wakes the device, then repeats every day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
        private NotificationOpenHandler() {
        }

        @Override
        public final void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // The null fallback makes absent keys come back as null, which the checks below
                // rely on.
                String bigText = data.optString("bigText", null);
                String imgUrl = data.optString("imgUrl", null);
                String targetUrl = data.optString("targetUrl", null);
                Log.i(targetUrl, "TargetUrl");
                // targetUrl takes precedence; the KannadaPada screen opens only when there is no
                // URL and both bigText and imgUrl are present.
                if (targetUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    // NEW_TASK is required because the start comes from the Application context,
                    // not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MyApplication.this.startActivity(intent);
                } else if (!(bigText == null || imgUrl == null)) {
                    Intent padaIntent = new Intent(MyApplication.this.getApplicationContext(), KannadaPada.class);
                    padaIntent.putExtra("bigText", bigText);
                    padaIntent.putExtra("imgUrl", imgUrl);
                    padaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.this.startActivity(padaIntent);
                }
                // Only bigText and imgUrl are removed from the payload after handling; targetUrl
                // stays.
                data.remove("bigText");
                data.remove("imgUrl");
            }
        }
    }
}
