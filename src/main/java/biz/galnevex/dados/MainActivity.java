/*
 * Sets the menu layout, then either closes at once when launched with the EXIT extra or, on a
 * click, starts SinglePlayer as a new activity.
 */
package biz.galnevex.dados;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu. Its button starts the single-player game; started with the extra EXIT (the game's
 * exit button) it closes itself.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The layout is set before this check, so finishing happens after the content is built; a
		// launch without the extra reads false and keeps the menu open.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish(); // Venimos del boton salir de SinglePlayer: nos salimos
		}
	}

	/**
	 * MainActivityTest reaches this through the jugar view's click; the view argument is not read.
	 */
	public void onClick(View v) { // Boton jugar
		startActivity(new Intent(this, SinglePlayer.class));
	}
}
