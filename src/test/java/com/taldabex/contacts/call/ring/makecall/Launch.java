/*
 * Launch finds the app's launcher activity from the package manager rather than naming a class,
 * then builds and fully sets it up under Robolectric. It renders the window's decor view into a
 * bitmap and writes it out as a PNG.
 */
package com.taldabex.contacts.call.ring.makecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with Robolectric as its host: resolves the manifest's launcher intent, starts
 * that activity and saves its screen to target/dialer.png. Run it with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails with ClassCastException if the launcher component is not an Activity.
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup has laid it out. createBitmap rejects
		// a width or height of 0.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path is resolved against the working directory, and the target folder must
		// already exist for the stream to open.
		File picture = new File("target/dialer.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(main.getSimpleName() + " started; its screen is in " + picture.getAbsolutePath());
	}
}
