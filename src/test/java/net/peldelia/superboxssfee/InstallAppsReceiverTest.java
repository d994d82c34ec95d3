/*
 * Checks that InstallAppsReceiver keeps the installedapps table of AppsDatabase in step with
 * package broadcasts. An added or replaced package that the package manager knows is stored once,
 * with its label, package name and icon. A package the manager doesn't know is skipped, and a
 * removed package is deleted. install registers fake packages with the shadow package manager,
 * send hands broadcasts straight to the receiver, and rows reads the table back as one string.
 */
package net.peldelia.superboxssfee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallAppsReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Gives the package a non-localized label and a 7x7 bitmap as its unbadged icon, so rows
	 * reports width 7 when the icon is stored at its own size.
	 */
	private void install(String pkg, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(pi);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(pkg,
				new BitmapDrawable(app.getResources(), Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888)));
	}

	// Robolectric registers manifest filters without their data scheme, so a package: intent
	// finds no receiver: the one registered for the action gets it directly.
	private void send(String action, String pkg) {
		// The lookup intent carries only the action, so it matches the registered filter. Only
		// InstallAppsReceiver instances are called, so other receivers for the action stay
		// untouched.
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(action))) {
			if (r instanceof InstallAppsReceiver) {
				// The delivered intent has the package: URI, which is where the receiver gets the
				// package name.
				r.onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
			}
		}
	}

	private String rows() {
		// A fresh helper opens the database the receiver wrote to. Ordering by appid keeps
		// insertion order, which is why Game comes before Notes in the expected string.
		SQLiteDatabase db = new AppsDatabase(app).getReadableDatabase();
		Cursor c = db.rawQuery(
				"select appname, apppacahage, appimage from installedapps order by appid", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			// Each row becomes "label package width;". Decoding the stored blob and taking its
			// width checks both that the image is a bitmap and the size it was saved at.
			byte[] png = c.getBlob(2);
			sb.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ')
					.append(BitmapFactory.decodeByteArray(png, 0, png.length).getWidth()).append(';');
		}
		c.close();
		db.close();
		return sb.toString();
	}

	@Test
	public void addedOrReplacedPackagesAreStoredOnceAndRemovedOnesDeleted() {
		install("com.example.game", "Game");
		install("com.example.notes", "Notes");
		send(Intent.ACTION_PACKAGE_ADDED, "com.example.game");
		send(Intent.ACTION_PACKAGE_REPLACED, "com.example.notes");
		// Replacing game a second time must not add a second row for it.
		send(Intent.ACTION_PACKAGE_REPLACED, "com.example.game");
		// com.example.unknown was never installed, so the receiver finds no package info and
		// stores nothing.
		send(Intent.ACTION_PACKAGE_ADDED, "com.example.unknown");
		assertEquals("Game com.example.game 7;Notes com.example.notes 7;", rows());

		send(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
		assertEquals("Notes com.example.notes 7;", rows());
	}

	@Test
	public void adaptiveIconIsStoredAtItsOwnSize() {
		install("com.example.adaptive", "Adaptive");
		// The layers are 108x108, yet the expected width is 72, so the stored image is not simply
		// a copy of a layer bitmap.
		Drawable layer = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888));
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.adaptive",
				new AdaptiveIconDrawable(layer, layer));
		send(Intent.ACTION_PACKAGE_ADDED, "com.example.adaptive");
		assertEquals("Adaptive com.example.adaptive 72;", rows());
	}
}
