/*
 * Runs the menu under Robolectric: the package's launch intent must resolve to MainActivity,
 * clicking jugar must queue a SinglePlayer intent that opens with its shake hint, and a copy of
 * the launch intent with EXIT set must leave the menu finishing straight after onCreate.
 */
package biz.galnevex.dados;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsTheGameAndExitCloses() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("biz.galnevex.dados");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		menu.findViewById(R.id.jugar).performClick();
		// Robolectric only records started activities, so the game is built by hand from the
		// captured intent.
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(SinglePlayer.class.getName(), game.getComponent().getClassName());
		Robolectric.buildActivity(SinglePlayer.class, game).setup();
		assertTrue(ShadowToast.showedToast("Agita para tirar"));

		// Copying launch keeps the EXIT extra off the original intent.
		MainActivity exited = Robolectric.buildActivity(MainActivity.class, new Intent(launch).putExtra("EXIT", true)).setup().get();
		assertTrue(exited.isFinishing());
	}
}
