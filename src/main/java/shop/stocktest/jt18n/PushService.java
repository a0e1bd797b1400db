package shop.stocktest.jt18n;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Packet pkt = new Packet(PacketV.PKT_ALARM);
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            pkt.add(entry.getKey(), entry.getValue());
        }
        ((MainApp)getApplication()).setMessage(pkt);
    }
}
