package com.welvemex.hualala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welvemex.hualala.activity.LogoActivity;
import com.welvemex.hualala.app.StandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users start it, under Robolectric (its host here), against the backend
 * stand-in: the launcher activity, then each screen it opens, until the home tab host shows; a
 * first run's guide is left with back, as a user leaves it, and the app started again. Writes a
 * screenshot of the screen it reaches and prints where. README: "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void start() throws Exception {
		Activity screen = open(new Intent(Intent.ACTION_MAIN).setClassName("com.welvemex.hualala", LogoActivity.class.getName()));
		if (!screen.getClass().getSimpleName().equals("ToolBarActivity")) {
			System.out.println("First run: " + screen.getClass().getSimpleName() + ", left with back");
			screen.onBackPressed();
			screen = open(new Intent(Intent.ACTION_MAIN).setClassName("com.welvemex.hualala", LogoActivity.class.getName()));
		}
		// let the home screen load what it asks the stand-in for
		long end = System.currentTimeMillis() + 3000;
		StandIn.await("the home screen", () -> System.currentTimeMillis() > end);

		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached " + screen.getClass().getSimpleName() + "; screenshot: " + file);
	}

	/** Starts the screen the intent names and follows what it starts next until a screen stays. */
	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		Intent[] next = new Intent[1];
		long end = System.currentTimeMillis() + 3000;
		StandIn.await("the next screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
				|| System.currentTimeMillis() > end);
		return next[0] == null ? screen : open(next[0]);
	}
}
