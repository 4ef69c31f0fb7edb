/*
 * Checks that a LocationHelper reports a fix to its callback once, as longitude&latitude text with
 * six decimals, and keeps the fix's city in cityName. Running the main looper lets the fix arrive
 * before the assertions. The test location set on LocationClient is static, so the @After step
 * clears it.
 */
package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens get the fix once, as "longitude&latitude" with six decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	private final List<String> reported = new ArrayList<String>();

	/**
	 * The callback only records each coordinate string it gets, so the list size shows how many
	 * times a fix was reported.
	 */
	private final LocationCallback callback = new LocationCallback() {
		@Override
		public void onLocated(String coordinates) {
			reported.add(coordinates);
		}
	};

	@After
	public void noFix() {
		LocationClient.setTestLocation(null);
	}

	@Test
	public void aFixIsReportedOnceWithItsCity() {
		BDLocation fix = new BDLocation();
		fix.setLocType(BDLocation.TypeNetWorkLocation);
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		fix.setCity("北京市");
		LocationClient.setTestLocation(fix);

		LocationHelper helper = new LocationHelper(RuntimeEnvironment.getApplication(), callback);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, reported.size());
		assertEquals("116.400000&39.900000", reported.get(0));
		assertEquals("北京市", helper.cityName);
	}

	@Test
	public void noFixIsReportedAsZeros() {
		new LocationHelper(RuntimeEnvironment.getApplication(), callback);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, reported.size());
		// With no test location both coordinates are zero, and each is formatted without a leading
		// digit as .000000.
		assertEquals(".000000&.000000", reported.get(0));
	}
}
