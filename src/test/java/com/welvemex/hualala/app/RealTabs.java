package com.welvemex.hualala.app;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test support (robolectric.properties names these shadows): Robolectric's own shadows of
 * TabActivity and TabHost hand out a detached TabHost that keeps tabs in a list, so these let the
 * framework's tab host run as on a device. Only the start of a tab's screen differs: the device
 * starts it through the activity thread, which Robolectric cannot, so here Robolectric builds it
 * (created, started, resumed) and the tab host shows its window.
 */
public final class RealTabs {
	private RealTabs() {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabScreens {
		private final Map<String, Activity> started = new HashMap<String, Activity>();
		private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();
		private Activity current;
		private boolean paused;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity screen = started.get(id);
			if (screen == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start()
						.postCreate(null).resume();
				screen = controller.get();
				started.put(id, screen);
				controllers.put(screen, controller);
			}
			current = screen;
			return screen.getWindow();
		}

		/** The tab host pausing (another screen over it) pauses the tab's screen, as on a device. */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && !paused) {
				paused = true;
				controllers.get(current).pause();
			}
		}

		/** The tab host coming back resumes the tab's screen. */
		@Implementation
		protected void dispatchResume() {
			if (current != null && paused) {
				paused = false;
				controllers.get(current).resume();
			}
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
