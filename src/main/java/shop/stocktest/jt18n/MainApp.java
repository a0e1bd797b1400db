package shop.stocktest.jt18n;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;

public class MainApp extends Application {

    private MainActivity mainActivity = null;
    private NotiActivity notiActivity = null;
    private Packet message = null;

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }

    public void setNotiActivity(NotiActivity activity) {
        notiActivity = activity;
    }

    public Packet getMessage() {
        return message;
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setMessage(Packet pkt) {
        message = pkt;
        if (mainActivity != null) {
            mainActivity.sendMessage(Message.obtain(null, Defines.RECV_MESSAGE, pkt));
        }
        if (isOn(Defines.CFG_SHOW_POPUP)) {
            if (notiActivity != null) {
                notiActivity.setMessage(pkt);
            } else {
                startActivity(new Intent(this, NotiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        if (isOn(Defines.CFG_NOTIFICATION)) {
            showNotification(pkt);
        }
    }

    // the page stores "0" to turn a setting off
    private boolean isOn(String key) {
        return !"0".equals(getPrefs().getString(key, null));
    }

    private void showNotification(Packet pkt) {
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        boolean sound = isOn(Defines.CFG_SOUND);
        boolean vibrate = isOn(Defines.CFG_VIBRATE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // a channel's sound and vibration can't change once it is made: one channel for each choice
            String channelId = "message_" + sound + "_" + vibrate;
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this)
                    .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
        }
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.notify(PacketV.PKT_ALARM, builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(pkt.get("TIT"))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }
}
