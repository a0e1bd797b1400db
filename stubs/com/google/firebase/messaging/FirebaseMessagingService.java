/*
 * Stand-in for the push host's FirebaseMessagingService (Firebase's messaging library is not served here).
 * The push host calls onMessageReceived for each message; a test hands one in the same way.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
