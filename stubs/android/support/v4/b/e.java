// Stand-in for the support library's WakefulBroadcastReceiver (android.support.v4.content.WakefulBroadcastReceiver): a plain android.content.BroadcastReceiver.
package android.support.v4.b;

import android.content.BroadcastReceiver;

public abstract class e extends BroadcastReceiver {
}
