package host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A Baidu push message reaches the manifest's BaiduPushMessageReceiver, which hands it to
 * PushHandlerService as a push intent; the service shows it as a notification. (Waits in the pom's testExcludes: no
 * part of the program creates the notification channels PushHandlerService requires, so it drops every push.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class BaiduPushTest {

    @Test
    public void pushedNewsBecomesANotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        push.putExtra("message_string", "{\"MMT\":\"2\",\"ID\":\"5002\",\"screen_ID\":\"8\",\"lang_ID\":\"1\","
                + "\"display_message\":\"Gold climbs to two-week high\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        StartApp.JobRunner.runEnqueuedWork();
        for (int i = 0; i < 500 && StartApp.JobRunner.running.get() > 0; i++) {
            Thread.sleep(10);
        }

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Gold climbs to two-week high",
                shadowOf(shown.get(0)).getContentText().toString());
    }
}
