/*
 * Supplies the shared helpers the Robolectric tests lean on: a fake media provider, a loop that
 * advances the main looper until a condition holds, a way to open MainAct as the crop screen
 * leaves it, and makers of position-coded bitmaps and PNG files. Background work runs on real
 * threads and posts to the paused main looper, so tests poll through idleUntil instead of idling
 * once.
 */
package adib.naghashi.ziba;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part in the tests: runs the main looper while the app's tasks work, and makes pictures. */
final class Host {

	/** The media provider: a picked item's DATA path, and a content URI for each scanned file. */
	static class Media extends ContentProvider {
		/**
		 * Static so a test can set it before the activity asks; it stays set across tests until
		 * overwritten.
		 */
		static String picked;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Whatever the URI, columns or selection, the cursor holds one row with the DATA
			// column set to picked, which may be null.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// The path's hashCode picks the id, so the same path always gets the same URI.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + path.hashCode()));
			return out;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The 30-second limit is wall-clock time, so a condition that never holds fails the test
		// instead of hanging it.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each pass advances the looper's clock 20 ms to fire posted and delayed work, then
			// sleeps 5 ms so background threads can progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
	}

	/** Opens the editor as the crop screen leaves it, and waits for its default chain. */
	static MainAct openEditor() throws InterruptedException {
		// The 100 x 120 cropped picture must be in place before the editor is built.
		CropPic.bGen = picture(100, 120);
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		idleUntil(() -> main.bmpD != null);
		return main;
	}

	static Intent nextStarted() throws InterruptedException {
		Intent[] next = new Intent[1];
		// A one-element array lets the lambda keep the popped intent; the oldest start still
		// queued is returned and removed.
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Every pixel tells its place: red = x, green = y (both modulo 256), blue 100. */
	static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Modulo 256 keeps each coordinate a valid channel: the pixel at (7, 30) is rgb(7,
				// 30, 100), and at (260, 5) it is rgb(4, 5, 100).
				b.setPixel(x, y, Color.rgb(x % 256, y % 256, 100));
			}
		}
		return b;
	}

	static File pictureFile(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The bitmap's pixels are never set; only its size matters to whoever decodes this
			// file.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
