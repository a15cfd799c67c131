// Stand-in (stubs/) for GPUImageView's capture from the GL thread.
package adib.naghashi.ziba.shadows;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for GPUImageView's capture, which waits for a GL thread that never renders under
 * Robolectric: it hands back a copy of the bitmap last given to setImage, unfiltered.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {
	@RealObject
	private GPUImageView view;

	@Implementation
	protected Bitmap capture() {
		// The library captures at the view's measured size, but this copy keeps the source image's
		// size.
		Bitmap image = ReflectionHelpers.getField(view.getGPUImage(), "mCurrentBitmap");
		return image.copy(Bitmap.Config.ARGB_8888, true);
	}
}
