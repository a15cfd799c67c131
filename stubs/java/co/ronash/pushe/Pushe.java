// Stand-in (stubs/) for the Pushe push service.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pushe push service, which no package registry serves. It registers nothing with
 * any server; messages reach the app's PusheListenerService through onMessageReceived.
 */
public class Pushe {

	public static void initialize(Context context, boolean showDialog) {
		Log.i("Pushe", "push service stand-in started for " + context.getPackageName());
	}
}
