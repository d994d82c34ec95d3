/*
 * Starts SuperBox the way the launcher does, with native graphics so real pixels are drawn. It
 * renders the whole window into target/superbox.png and prints the resource entry name and content
 * description of every visible image view. It asserts nothing and is only for looking at the
 * launch screen.
 */
package net.peldelia.superboxssfee;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the launcher would; run with -Dtest=LaunchSuperBox (left out of the normal run). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchSuperBox {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SuperBox box = Robolectric.buildActivity(SuperBox.class, launch).create().start().resume().visible().get();
		// Runs any work that start-up posted to the main looper, so the screen is complete before
		// it is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = box.getWindow().getDecorView();
		// The visible() step attached the window, so the decor view has its laid-out size here.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist relative to the working directory, or opening
		// the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/superbox.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SuperBox shows (picture in target/superbox.png):");
		print(screen);
	}

	/**
	 * Walks the view tree depth first and prints only leaf image views that are shown.
	 * getResourceEntryName needs a real resource id, so every image view reached must have one.
	 */
	private static void print(View v) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		} else if (v instanceof ImageView && v.isShown()) {
			System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + ": " + v.getContentDescription());
		}
	}
}
