/*
 * Drives the crop screen through Robolectric on a 200 x 300 picture whose pixels encode their own
 * coordinates, so a copied region can be checked pixel by pixel. Each test stores the picture in
 * FirstActivity.bmp, builds CropPic and waits until the frame has been sized and laid out. The
 * touch and drag helpers dispatch events to views inside the frame and idle the main looper before
 * the frame's bounds are read.
 */
package adib.naghashi.ziba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropPicTest {
	private final Bitmap picture = Host.picture(200, 300);
	private CropPic crop;

	@Before
	public void openCrop() throws Exception {
		// Both fields are static and outlive a test, so they are set before the build; resetting
		// oriclickcount makes the first Orientation click of each test the landscape one.
		FirstActivity.bmp = picture;
		CropPic.oriclickcount = 0;
		crop = Robolectric.buildActivity(CropPic.class).setup().get();
		// until TreeAsyncTask has sized the frame and a layout pass has applied it
		Host.idleUntil(() -> crop.picturelayout != null && crop.picturelayout.getLayoutParams().width > 0
				&& crop.picturelayout.getWidth() == crop.picturelayout.getLayoutParams().width);
	}

	private void touch(int id, int action, float x, float y) {
		// Coordinates are relative to the touched view; idling afterwards lets the layout pass run
		// so getLeft and getTop report the frame's new place.
		crop.picturelayout.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags view id from (0, 0) by (dx, dy) and returns the frame's left, top, width and height. */
	private int[] drag(int id, float dx, float dy) {
		// Starting at (0, 0) makes dx and dy the whole offset of the gesture.
		touch(id, MotionEvent.ACTION_DOWN, 0, 0);
		touch(id, MotionEvent.ACTION_MOVE, dx, dy);
		touch(id, MotionEvent.ACTION_UP, dx, dy);
		View f = crop.picturelayout;
		return new int[] { f.getLeft(), f.getTop(), f.getWidth(), f.getHeight() };
	}

	private void click(int id) {
		crop.findViewById(id).performClick();
	}

	@Test
	public void opensWithPictureAndOneCentredFrame() {
		// Opening the crop screen leaves the system auto-rotate setting at 1.
		assertEquals(1, Settings.System.getInt(crop.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		assertSame(picture, ((BitmapDrawable) crop.cropimage.getDrawable()).getBitmap());
		assertEquals(2, crop.frameLayout.getChildCount());
		int w = crop.cropimage.getWidth(), h = crop.cropimage.getHeight();
		assertEquals(200, w);
		// The frame starts half the shown picture's width wide with its height scaled by
		// CropPic.ratio: 200 wide gives a 100-wide frame at left 50.
		assertEquals((int) (w / 2 * CropPic.ratio), crop.picturelayout.getHeight());
		assertEquals(w / 2, crop.picturelayout.getWidth());
		assertEquals(w / 4, crop.picturelayout.getLeft());
		// The tolerance of 1 allows for the pixel lost when the free height is odd and halved.
		assertEquals((h - crop.picturelayout.getHeight()) / 2, crop.picturelayout.getTop(), 1);

		click(R.id.Orientation_button);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, crop.getRequestedOrientation());
		click(R.id.Orientation_button);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, crop.getRequestedOrientation());
	}

	@Test
	public void frameDragStaysInsideThePicture() {
		int[] screenChanges = { 0 };
		// Counts children added to or removed from relativemain, to prove the drags move the frame
		// instead of rebuilding it.
		crop.relativemain.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) { screenChanges[0]++; }
			public void onChildViewRemoved(View parent, View child) { screenChanges[0]++; }
		});
		int fw = crop.picturelayout.getWidth(), fh = crop.picturelayout.getHeight();
		// From the centred left of 50, a drag of 10 across gives 60, and the vertical offset is
		// chosen to land the top at 100.
		assertArrayEquals(new int[] { 60, 100, fw, fh }, drag(R.id.pictureTest, 10, 100 - crop.picturelayout.getTop()));
		// Drags past an edge stop at it: -500 pins the frame to the top-left corner, +500 pins it
		// at 200 - fw or 300 - fh, and the size never changes.
		assertArrayEquals(new int[] { 0, 0, fw, fh }, drag(R.id.pictureTest, -500, -500));
		assertArrayEquals(new int[] { 200 - fw, 0, fw, fh }, drag(R.id.pictureTest, 500, 0));
		assertArrayEquals(new int[] { 0, 300 - fh, fw, fh }, drag(R.id.pictureTest, -500, 500));
		assertArrayEquals(new int[] { 200 - fw, 300 - fh, fw, fh }, drag(R.id.pictureTest, 500, 500));
		assertEquals(0, screenChanges[0]);
		assertSame(crop.picturelayout, crop.frameLayout.getChildAt(1));
	}

	@Test
	public void handleResizesWithinLimits() {
		int left = crop.picturelayout.getLeft(), top = crop.picturelayout.getTop();
		int fw = crop.picturelayout.getWidth(), fh = crop.picturelayout.getHeight();
		// The handle grows the frame by exactly the drag while left and top stay put.
		assertArrayEquals(new int[] { left, top, fw + 30, fh + 20 }, drag(R.id.handlerCrop, 30, 20));
		// The smallest frame is 100 wide and ratio * 100 high; shrinking by 200 stops there.
		int min = (int) (CropPic.ratio * 100);
		assertArrayEquals(new int[] { left, top, 100, min }, drag(R.id.handlerCrop, -200, -200));
		// A growth that would carry the frame past the picture's edge leaves the size as it was
		// instead of stretching it to the edge.
		assertArrayEquals(new int[] { left, top, 100, min }, drag(R.id.handlerCrop, 500, 0));
		assertArrayEquals(new int[] { left, top, 100, min }, drag(R.id.handlerCrop, 0, 500));
	}

	@Test
	public void rotateWrapsFlipMirrorsAndBackLeaves() {
		for (int i = 1; i <= 4; i++) {
			click(R.id.rotate90B);
			// Four quarter turns wrap the rotation back to 0 rather than reaching 360.
			assertEquals(i * 90 % 360, crop.cropimage.getRotation(), 0);
		}
		click(R.id.flipB);
		// With the rotation back at 0 a flip mirrors around the Y axis, and a second flip undoes
		// it.
		assertEquals(180, crop.cropimage.getRotationY(), 0);
		click(R.id.flipB);
		assertEquals(0, crop.cropimage.getRotationY(), 0);
		click(R.id.rotate90B);
		click(R.id.flipB);
		// After one quarter turn the flip sets rotationX instead of rotationY.
		assertEquals(180, crop.cropimage.getRotationX(), 0);
		click(R.id.croplayout);
		// Clicking the croplayout background finishes the activity.
		assertTrue(crop.isFinishing());
	}

	@Test
	public void doneCopiesThePictureUnderTheFrameAndOpensTheEditor() throws Exception {
		View f = crop.picturelayout;
		// done copies the region under the frame into CropPic.bGen and starts MainAct.
		click(R.id.doneB);
		assertEquals(MainAct.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertEquals(f.getWidth(), CropPic.bGen.getWidth());
		assertEquals(f.getHeight(), CropPic.bGen.getHeight());
		// Because every picture pixel holds its own x and y, matching corners and an inner point
		// prove the copy starts exactly at the frame's left and top.
		for (int[] p : new int[][] { { 0, 0 }, { f.getWidth() - 1, f.getHeight() - 1 }, { 7, 30 } }) {
			assertEquals(picture.getPixel(f.getLeft() + p[0], f.getTop() + p[1]), CropPic.bGen.getPixel(p[0], p[1]));
		}
		assertEquals(View.VISIBLE, crop.picturelayout.getChildAt(1).getVisibility());
	}

	private static void assertArrayEquals(int[] expected, int[] actual) {
		// Puts the actual array in the failure message, since the frame's bounds depend on layout.
		org.junit.Assert.assertArrayEquals(java.util.Arrays.toString(actual), expected, actual);
	}
}
