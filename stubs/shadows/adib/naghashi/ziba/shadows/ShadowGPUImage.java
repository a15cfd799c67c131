// Stand-in (stubs/) for GPUImage's OpenGL ES renderer.
package adib.naghashi.ziba.shadows;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for GPUImage's OpenGL ES renderer, which no GL thread runs under Robolectric: GPUImage
 * is allowed to start without OpenGL ES 2, and the filtered copy of a bitmap is a plain, unfiltered
 * copy, so the app's own code around the renderer runs on real pixels.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

	/**
	 * The library compares the device's reported OpenGL ES version against 2.0, but here every
	 * context passes.
	 */
	@Implementation
	protected boolean supportsOpenGLES2(Context context) {
		return true;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
