/*
 * Turns one integer slider value into the single parameter of a GPUImage filter: a FilterAdjuster
 * keeps the filter it was built with, and each adjust call checks the filter's runtime type and
 * sets either its blur size or its pixel size.
 */
package adib.naghashi.ziba;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Sets the one setting of a filter from an effect's number. A filter with nothing to adjust is
 * left as it is.
 */
public class GPUImageFilterTools {

	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * The blur takes value / 100 as its blur size, so 100 is the filter's normal blur and 200
		 * doubles it; the pixelation takes value as its pixel size.
		 */
		public void adjust(int value) {
			// Any other filter type, and a null filter, fails both instanceof checks and is left
			// untouched.
			if (filter instanceof GPUImageGaussianBlurFilter) {
				((GPUImageGaussianBlurFilter) filter).setBlurSize(value / 100f);
			} else if (filter instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) filter).setPixel(value);
			}
		}
	}
}
