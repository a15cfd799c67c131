/*
 * Feeds JSON push messages straight to MyPushListener.onMessageReceived and checks which activity,
 * if any, it starts from its service context. The type field chooses between a channel link, a
 * store details page and a plain link, each needing its own key.
 */
package adib.naghashi.ziba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPushListenerTest {
	private final MyPushListener listener = Robolectric.buildService(MyPushListener.class).create().get();

	private Intent receive(String json) throws Exception {
		// org.json accepts the unquoted keys and single-quoted values used here; the second
		// argument is an empty object.
		listener.onMessageReceived(new JSONObject(json), new JSONObject());
		shadowOf(Looper.getMainLooper()).idle();
		// Pops the oldest queued start, or gives null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void eachMessageTypeOpensItsPage() throws Exception {
		Intent telegram = receive("{type:telegram, link:'https://t.me/x'}");
		assertEquals(Intent.ACTION_VIEW, telegram.getAction());
		assertEquals("https://t.me/x", telegram.getDataString());
		// An activity started from a service needs FLAG_ACTIVITY_NEW_TASK, so its presence is
		// checked.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, telegram.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent bazar = receive("{type:bazar, packagename:'a.b'}");
		// The packagename value becomes the id parameter of the store's details URI, and the
		// intent is tied to the store app's package.
		assertEquals("bazaar://details?id=a.b", bazar.getDataString());
		assertEquals("com.farsitel.bazaar", bazar.getPackage());

		assertEquals("https://example.org/", receive("{type:link, link:'https://example.org/'}").getDataString());
	}

	@Test
	public void emptyMessageOrMissingKeyStartsNothing() throws Exception {
		// A missing type, a missing link for the link type, or a missing packagename for the store
		// type each start nothing.
		assertNull(receive("{}"));
		assertNull(receive("{link:'https://example.org/'}"));
		assertNull(receive("{type:link}"));
		assertNull(receive("{type:bazar}"));
	}
}
