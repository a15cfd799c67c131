// Stand-in (stubs/) for the Pushe push service's listener.
package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

/**
 * Stand-in for the Pushe push service's listener: the service that the push service hands each
 * message to, as custom content and notification JSON.
 */
public abstract class PusheListenerService extends Service {

	public abstract void onMessageReceived(JSONObject customContent, JSONObject notification);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
