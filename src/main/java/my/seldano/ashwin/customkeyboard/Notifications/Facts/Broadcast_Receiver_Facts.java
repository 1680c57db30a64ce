/*
 * Posts one entry of the facts array as an expandable notification on the "facts" channel, picking
 * the entry by counting whole days since the epoch.
 */
package my.seldano.ashwin.customkeyboard.Notifications.Facts;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import my.example.andrei.customkeyboard.R;

/**
 * Fired daily by the alarm that MyApplication sets. Posts a notification with the day's fact about
 * Kannada, so one day's fact differs from the next day's.
 */
public class Broadcast_Receiver_Facts extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String[] facts = context.getResources().getStringArray(R.array.facts);
        // Counts whole UTC days and wraps the count into the array. With 30 facts on day 19,000,
        // the index is 19000 % 30 = 10, so the pick moves on at UTC midnight. An empty array makes
        // the remainder throw ArithmeticException.
        String fact = facts[(int) (System.currentTimeMillis() / AlarmManager.INTERVAL_DAY % facts.length)];
        String title = context.getString(R.string.fact_title);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("facts", title, NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id 100 makes each new fact replace the previous notification instead of
        // stacking.
        manager.notify(100, new Notification.Builder(context, "facts")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(fact)
                .setStyle(new Notification.BigTextStyle().bigText(fact))
                .build());
    }
}
