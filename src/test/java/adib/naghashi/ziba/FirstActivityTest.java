package adib.naghashi.ziba;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
	@Test
	public void launcherShowsCameraGalleryAndGift() {
		FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.CameraStart));
		assertNotNull(a.findViewById(R.id.GallaryStart));
		assertNotNull(a.findViewById(R.id.gift));
	}
}
