/*
 * Exercises the start screen under Robolectric: the camera and gallery buttons start activities
 * for a result, and an OK result with a picture makes FirstActivity decode and scale it into
 * FirstActivity.bmp before starting CropPic. A content provider registered as the media authority
 * answers the gallery's path query, pictures are written to real PNG files, and waits poll the
 * main looper until an expected start appears. Cancelled or undecodable results must start
 * nothing; the gift, back dialog and custom dialog are checked for the intents and finishing they
 * cause.
 */
package adib.naghashi.ziba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	/**
	 * JUnit makes a fresh instance per test, so every test gets its own set-up FirstActivity.
	 */
	private final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

	@Before
	public void startMediaProvider() {
		Robolectric.setupContentProvider(Host.Media.class, MediaStore.AUTHORITY);
	}

	/** The next activity that FirstActivity starts, for a result or not. */
	private Intent next() throws InterruptedException {
		// Polls because the start may be posted from background work after the result arrives.
		Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// Popping the plain queue too keeps this start from showing up in a later null check.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private Intent clickForResult(int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		return next();
	}

	/** Picks a w x h picture in the gallery and returns FirstActivity.bmp as CropPic gets it. */
	private int[] pickFromGallery(int w, int h) throws Exception {
		Intent pick = clickForResult(R.id.GallaryStart);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// Only the file's size matters; the provider hands this path back as the picked item's
		// DATA.
		File file = Host.pictureFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), w, h);
		Host.Media.picked = file.getPath();
		// The id in this URI is arbitrary, because Host.Media.query ignores the URI it is asked
		// about.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(CropPic.class.getName(), next().getComponent().getClassName());
		return new int[] { FirstActivity.bmp.getWidth(), FirstActivity.bmp.getHeight() };
	}

	private int[] shootWithCamera(int w, int h) throws Exception {
		Intent capture = clickForResult(R.id.CameraStart);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The shot is written to imgUri's path, the output location the capture intent carries,
		// and deleted afterwards so each shot starts from a fresh file.
		File shot = Host.pictureFile(new File(activity.imgUri.getPath()), w, h);
		try {
			shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
			assertEquals(CropPic.class.getName(), next().getComponent().getClassName());
		} finally {
			shot.delete();
		}
		return new int[] { FirstActivity.bmp.getWidth(), FirstActivity.bmp.getHeight() };
	}

	@Test
	public void launcherShowsCameraGalleryAndGift() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
		assertNotNull(activity.findViewById(R.id.CameraStart));
		assertNotNull(activity.findViewById(R.id.GallaryStart));
		assertNotNull(activity.findViewById(R.id.gift));
	}

	@Test
	public void galleryPictureOpensCropScaledDownPast1200() throws Exception {
		// The long side is brought down to 1200 keeping the aspect: 650 x 1300 times 1200 / 1300
		// gives 600 x 1200, while exactly 1200 is left as it is.
		assertArrayEquals(new int[] { 1200, 1200 }, pickFromGallery(1200, 1200));
		assertArrayEquals(new int[] { 600, 1200 }, pickFromGallery(650, 1300));
		assertArrayEquals(new int[] { 1200, 600 }, pickFromGallery(1202, 601));
	}

	@Test
	public void cameraShotOpensCropScaledDownPast1400() throws Exception {
		assertArrayEquals(new int[] { 1400, 1400 }, shootWithCamera(1400, 1400));
		// Camera pictures get a higher cap: 750 x 1500 times 1400 / 1500 gives 700 x 1400.
		assertArrayEquals(new int[] { 700, 1400 }, shootWithCamera(750, 1500));
	}

	@Test
	public void cancelledResultsOpenNothing() throws Exception {
		shadowOf(activity).receiveResult(clickForResult(R.id.GallaryStart), Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(clickForResult(R.id.CameraStart), Activity.RESULT_CANCELED, null);
		// Sleeping and then idling gives any background decode time to post a start before the
		// check that none happened.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void picturesThatCannotBeDecodedOpenNothing() throws Exception {
		Intent capture = clickForResult(R.id.CameraStart);
		// An OK result with no file at imgUri cannot be decoded; the test waits for the shown
		// dialog to close and then expects no start.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent pick = clickForResult(R.id.GallaryStart);
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		// A text file behind the picked item drives the decode failure on the gallery path.
		Files.write(text.toPath(), "not a picture".getBytes());
		Host.Media.picked = text.getPath();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void giftLoadsAnAdAndShowsItOnceLoaded() {
		// The first click only loads the ad and shows nothing; the second finds it loaded and
		// shows its dialog.
		activity.findViewById(R.id.gift).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		activity.findViewById(R.id.gift).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backDialogOpensTelegramOrFinishes() throws Exception {
		activity.onBackPressed();
		// The positive button opens the channel link with ACTION_VIEW and keeps the activity open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent telegram = next();
		assertEquals(Intent.ACTION_VIEW, telegram.getAction());
		assertEquals("http://telegram.me/sample_channel", telegram.getDataString());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// The negative button finishes the activity; idling runs any posted work before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dialogFunctionWiresRateMoreAndExit() throws Exception {
		// dialogFunction builds the custom dialog and exposes its rate and exit views as fields;
		// rate opens the group link and exit finishes.
		activity.dialogFunction();
		activity.rate.performClick();
		assertEquals("https://telegram.me/sample_group", next().getDataString());
		activity.exit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
