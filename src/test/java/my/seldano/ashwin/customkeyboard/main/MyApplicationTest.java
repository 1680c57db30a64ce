/*
 * Checks what MyApplication sets up when Robolectric creates it for each test. That covers a
 * repeating daily alarm aimed at Broadcast_Receiver_Facts, the alarm posting one of the facts, and
 * the routing of opened push notifications by their custom data.
 */
package my.seldano.ashwin.customkeyboard.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.Calendar;

import my.example.andrei.customkeyboard.R;
import my.seldano.ashwin.customkeyboard.Notifications.Facts.Broadcast_Receiver_Facts;
import my.seldano.ashwin.customkeyboard.Notifications.Pada.KannadaPada;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The alarm due soonest.
     */
    private ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void startsDailyFactAlarmAtNextEleven() {
        assertTrue(app instanceof MyApplication);
        ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger is 11:00 local time and 0 < ahead ≤ one day, so after 11:00 the alarm falls
        // on the next day.
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(Broadcast_Receiver_Facts.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dailyAlarmPostsAFact() throws Exception {
        // Sends the alarm's PendingIntent; idling the main looper delivers the broadcast to the
        // receiver.
        alarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        // Only membership is checked, since which fact is chosen depends on the current day.
        assertTrue(text, Arrays.asList(app.getResources().getStringArray(R.array.facts)).contains(text));
    }

    private Intent open(String data) throws Exception {
        // "custom" is passed as a JSON string holding an id under "i" and, when given, the app's
        // data under "a".
        JSONObject custom = new JSONObject().put("i", "id");
        if (data != null) {
            custom.put("a", new JSONObject(data));
        }
        OneSignal.handleNotificationOpen(app, new JSONArray().put(new JSONObject().put("custom", custom.toString())), false);
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK itself first opens the launcher screen.
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
        // The second started activity is the app's own routing result, or null when the data
        // routes nowhere.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushRoutesByItsData() throws Exception {
        // A targetUrl wins even when bigText and imgUrl are present, and opens as ACTION_VIEW.
        Intent view = open("{\"targetUrl\":\"https://example.org/a\",\"bigText\":\"t\",\"imgUrl\":\"i\"}");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());

        // bigText and imgUrl together route to KannadaPada with both extras copied over.
        Intent pada = open("{\"bigText\":\"ಪದ\",\"imgUrl\":\"https://example.org/p.png\"}");
        assertEquals(KannadaPada.class.getName(), pada.getComponent().getClassName());
        assertEquals("ಪದ", pada.getStringExtra("bigText"));
        assertEquals("https://example.org/p.png", pada.getStringExtra("imgUrl"));

        // Either field alone, or no data at all, starts nothing.
        assertNull(open("{\"bigText\":\"ಪದ\"}"));
        assertNull(open("{\"imgUrl\":\"https://example.org/p.png\"}"));
        assertNull(open(null));
    }
}
