/*
 * Builds whichever activity the manifest resolves for a launcher intent in this package and prints
 * its view tree to standard output, one view per line. Each line shows the view's class, its id
 * name, its text, the resource name of its image and whether it is hidden.
 */
package com.elvovo.android.strive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start under Robolectric: launches the activity that the manifest names as MAIN/LAUNCHER,
 * through create/start/resume, and prints what its screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A device reads the raw sounds itself; Robolectric needs to be told they play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// setPackage limits resolution to this app, so launchers of other packages cannot match.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// If nothing matches, resolveActivity returns null and the next line throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// The launch intent is passed in, so the activity sees the same intent a launcher would
		// send.
		Activity activity = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
		System.out.println("Started " + launcher.getName() + " (\"" + activity.getTitle() + "\")");
		// android.R.id.content is the parent of the layout given to setContentView, so the printed
		// tree starts at the app's own views.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			int image = Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			// A drawable not made from a resource gives no id above zero and is printed as just
			// "image".
			line.append(" [").append(image > 0 ? view.getResources().getResourceEntryName(image) : "image").append(']');
		}
		if (view.getVisibility() != View.VISIBLE) {
			// Any visibility other than VISIBLE or GONE is printed as invisible.
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		// Children are printed depth first, right after their parent, with the indent grown by two
		// spaces.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
