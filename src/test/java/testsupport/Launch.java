/*
 * Walks the app's launch path under Robolectric and prints what each screen shows. start launches
 * the game server, builds the splash activity with no intent as a launcher does, prints its
 * visible view tree, advances the main looper by 5 s, then builds whatever activity the splash
 * started from its intent. It waits up to 10 s for nativeOnLoginResult to reach the engine and
 * prints the game's views. The print overloads walk the view tree depth-first and indent two
 * spaces per level.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.GdtSplashActivity;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as a launcher would, for the README: `mvn test -Dtest=Launch`. The launcher
 * activity runs under Robolectric with the game-server stand-in; each screen's views are printed,
 * and the engine stand-in prints what reaches the game ("[engine] ..." lines).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// The server is started before any activity, so the game's login can reach it.
		TestGame.startServer();
		Activity splash = Robolectric.buildActivity(GdtSplashActivity.class).setup().get();
		print(splash);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("[launch] splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
		// The next activity's class is loaded by the name in the intent, so whatever the splash
		// opens is what gets built.
		Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		TestGame.idleUntil(() -> Cocos2dxEngine.calls().stream().anyMatch(c -> c.startsWith("nativeOnLoginResult(")), 10000);
		print(game);
	}

	private static void print(Activity activity) {
		System.out.println("[launch] " + activity.getClass().getName() + " shows:");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only positive ids are looked up, and an id with no resource entry prints nothing.
		String id = view.getId() > 0 ? safeName(view) : "";
		// TextViews also print their text in quotes.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println("[launch]" + indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static String safeName(View view) {
		try {
			return " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "";
		}
	}
}
