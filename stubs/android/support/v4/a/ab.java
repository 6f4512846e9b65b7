// Stand-in for the support library's NotificationCompat (android.support.v4.app.NotificationCompat): its Builder hands on to android.app.Notification.Builder.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class ab {
    public static class c {
        private final Notification.Builder b;

        public c(Context x) {
            b = new Notification.Builder(x);
        }

        public c a(int i) {
            b.setSmallIcon(i);
            return this;
        }

        public c a(CharSequence s) {
            b.setContentTitle(s);
            return this;
        }

        public c b(CharSequence s) {
            b.setContentText(s);
            return this;
        }

        public c a(RemoteViews v) {
            b.setContent(v);
            return this;
        }

        public c a(boolean o) {
            b.setOngoing(o);
            return this;
        }

        public c a(PendingIntent p) {
            b.setContentIntent(p);
            return this;
        }

        public Notification a() {
            return b.build();
        }
    }
}
