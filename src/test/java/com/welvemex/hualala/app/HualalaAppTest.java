/*
 * Checks that the running application is the instance HualalaApp hands out, and that exitApp
 * finishes each activity in its static list and then empties that list.
 */
package com.welvemex.hualala.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HualalaAppTest {

	@Test
	public void exitAppFinishesEveryListedActivity() {
		assertSame(RuntimeEnvironment.getApplication(), HualalaApp.getInstance());

		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		Activity second = Robolectric.buildActivity(Activity.class).create().get();
		HualalaApp.activities.add(first);
		HualalaApp.activities.add(second);
		HualalaApp.exitApp();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		// The list is static, so an emptied list also keeps these two activities from reaching
		// later tests.
		assertTrue(HualalaApp.activities.isEmpty());
	}
}
