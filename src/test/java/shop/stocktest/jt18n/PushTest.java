package shop.stocktest.jt18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final MainApp app = (MainApp)RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String title) {
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage(Collections.singletonMap("TIT", title)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void set(String key, String value) {
        app.getPrefs().edit().putString(key, value).commit();
    }

    @Test
    public void theOpenPageGetsTheMessage() {
        MainActivity activity = AppTest.launch();
        push("Hello");
        assertEquals("javascript:JSRecv('<PKT><GBN>2005</GBN><TIT>Hello</TIT></PKT>')",
                shadowOf(AppTest.webView(activity)).getLastLoadedUrl());

        push("it\\'s\r");
        assertEquals("javascript:JSRecv('<PKT><GBN>2005</GBN><TIT>it\\\\\\'s\\r</TIT></PKT>')",
                shadowOf(AppTest.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void popupShowsTheTitleAndClosesAfterThirtySeconds() {
        push("First");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiActivity.class.getName(), started.getComponent().getClassName());
        NotiActivity popup = Robolectric.buildActivity(NotiActivity.class, started).setup().get();
        TextView text = (TextView)popup.findViewById(R.id.act_noti_message);
        assertEquals("First", text.getText().toString());

        push("Second");
        assertEquals("Second", text.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupSettingOffOpensNothing() {
        set(Defines.CFG_SHOW_POPUP, "0");
        push("Hello");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationFollowsTheSettings() {
        push("Hello");
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals("Hello", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        NotificationChannel channel = notifications.getNotificationChannel(posted.get(0).getChannelId());
        assertTrue(channel.getSound() != null && channel.shouldVibrate());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        set(Defines.CFG_SOUND, "0");
        set(Defines.CFG_VIBRATE, "0");
        push("Quiet");
        channel = notifications.getNotificationChannel(shadowOf(notifications).getAllNotifications().get(0).getChannelId());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());

        notifications.cancelAll();
        set(Defines.CFG_NOTIFICATION, "0");
        push("None");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
