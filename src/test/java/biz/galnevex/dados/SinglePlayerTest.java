/*
 * Drives SinglePlayer under Robolectric through its package-visible fields and views. Each test
 * registers a fake accelerometer, builds the activity, then plays through helpers in game order:
 * shake, waitRoll for the delayed roll, claim, and waitVerdict for the delayed judgement. A claim
 * only means something after a roll, and a verdict only lands after the main looper is idled. Many
 * tests overwrite game fields such as dice, tiradaActual, tiradaSupuesta or lives between steps to
 * force one outcome. They therefore rely on the next click reading those fields afresh.
 */
package biz.galnevex.dados;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
	/**
	 * Indexed by die value minus one, so a die of 4 maps to FACES[3], R.drawable.four; any die
	 * outside 1 to 6 would throw here.
	 */
	static final int[] FACES = {R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six};

	ActivityController<SinglePlayer> controller;
	SinglePlayer game;
	SensorManager sensors;

	@Before
	public void open() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before setup so getDefaultSensor finds an accelerometer when the activity
		// registers its listener, and so shake can look up the same sensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// setup runs create, start and resume, so the opening toasts and the sensor listener are
		// in place before any test body runs.
		controller = Robolectric.buildActivity(SinglePlayer.class).setup();
		game = controller.get();
	}

	/**
	 * Sends a reading of 0 on every axis and then 30 on every axis; the tests rely on that step
	 * registering as a shake.
	 */
	void shake() throws InterruptedException {
		for (float v : new float[] {0, 30}) {
			Thread.sleep(110); // onSensorChanged reads at most one event per 100 ms of the real clock
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {v, v, v}).build());
		}
	}

	/**
	 * Waits at most 100 rounds of 50 ms, about 5 s, idling the main looper so the posted roll can
	 * run. It returns as soon as rolling turns false. On timeout it returns without failing and
	 * leaves the next assertion to catch it.
	 */
	void waitRoll() throws InterruptedException {
		for (int i = 0; i < 100 && game.rolling; i++) { // the Timer posts the roll after 400 ms
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void waitVerdict() {
		// Advances Robolectric's virtual clock, so no real time passes; anything scheduled further
		// ahead than 500 ms would still be pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // temporizador(500)
	}

	void click(int id) {
		game.findViewById(id).performClick();
	}

	/**
	 * Uses the same path a player takes, typing into the claim box and pressing pasarcubilete, so
	 * refusals show up only as toasts.
	 */
	void claim(String value) {
		game.edittext.setText(value);
		click(R.id.pasarcubilete);
	}

	/** The player rolls, claims 211 (always believed on a round's first claim) and the machine rolls. */
	void machineClaims() throws InterruptedException {
		shake();
		waitRoll();
		claim("211");
		// This second wait covers the machine's own roll after it believes the claim.
		waitRoll();
	}

	void assertDiceShowTheirFaces() {
		assertEquals(FACES[game.dado1 - 1], image(game.dice_picture));
		assertEquals(FACES[game.dado2 - 1], image(game.dice_picture2));
		assertEquals(FACES[game.dado3 - 1], image(game.dice_picture3));
	}

	static int image(ImageView v) {
		// getCreatedFromResId gives the resource a drawable was loaded from, which lets images be
		// compared as resource ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	static void clearToasts() {
		shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
	}

	/**
	 * Swaps in a SecurityManager whose checkExit throws, so System.exit becomes an exception
	 * instead of ending the test JVM. checkPermission is left empty so every other check passes,
	 * including putting the old manager back in finally.
	 */
	static void assertExits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which the catch below does not take, so an action
			// that never exits fails the test.
			fail("the process did not end");
		} catch (IllegalStateException e) { // onClick runs by reflection, which wraps the exit
			// The click handler's reflective call wraps the exit twice: IllegalStateException,
			// then InvocationTargetException, then the SecurityException.
			assertTrue(e.getCause().getCause() instanceof SecurityException);
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void openingShowsHintsFullLivesAndHidesControls() {
		assertTrue(ShadowToast.showedToast("Agita para tirar"));
		assertTrue(ShadowToast.showedToast("Puedes desactivar la ayuda pulsando la interrogación"));
		// All ten life views, the vida row and the vidapc row, start on R.drawable.vida.
		for (int id : new int[] {R.id.vida1, R.id.vida2, R.id.vida3, R.id.vida4, R.id.vida5,
				R.id.vidapc1, R.id.vidapc2, R.id.vidapc3, R.id.vidapc4, R.id.vidapc5})
			assertEquals(R.drawable.vida, background(game.findViewById(id)));
		// The claim controls and answer buttons stay hidden until the first shake.
		for (View v : new View[] {game.edittext, game.button, game.botonPasarCubilete, game.botonMentira, game.botonVerdad, game.botonSiguiente, game.textView2})
			assertFalse(shown(v));
		assertTrue(shadowOf(sensors).hasListener(game));
	}

	@Test
	public void shakeRollsTheFreeDiceOnceARound() throws InterruptedException {
		shake();
		for (ImageView die : new ImageView[] {game.dice_picture, game.dice_picture2, game.dice_picture3})
			assertEquals(R.drawable.dice3droll, image(die));
		assertTrue(shadowOf(game.dice_sound).wasResourcePlayed(R.raw.shake_dice));
		assertTrue(shown(game.edittext) && shown(game.button) && shown(game.botonPasarCubilete));

		waitRoll();
		assertDiceShowTheirFaces();
		int[] dice = {game.dado1, game.dado2, game.dado3};
		java.util.Arrays.sort(dice);
		// The claim box is prefilled with the dice from high to low, so dice 3, 6 and 1 give
		// "631".
		assertEquals("" + dice[2] + dice[1] + dice[0], game.edittext.getText().toString());

		shake();
		// A second shake in the same round leaves the rolled face untouched.
		assertEquals(FACES[game.dado1 - 1], image(game.dice_picture)); // ignored until the next round
	}

	@Test
	public void claimsThatCannotBeMadeAreRefused() throws InterruptedException {
		shake();
		waitRoll();
		claim("167");
		assertEquals("No seas un puto listillo", ShadowToast.getTextOfLatestToast());
		// An empty claim is refused with the bid to beat, 110 at the start of a round, and the
		// turn stays with the player.
		claim("");
		assertEquals("Introduce un número mayor que 110", ShadowToast.getTextOfLatestToast());
		assertTrue(game.tuTurno);
		// That limit cuts the text to 666, a claim the machine then disputes.
		claim("66666666666"); // the claim box takes three digits only
		assertEquals("No me lo creo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void believedClaimIsAnsweredByTheMachineHoldingItsSixes() throws InterruptedException {
		shake();
		waitRoll();
		// Forcing the first die to 6 before claiming checks that the machine keeps the 6 when it
		// rerolls.
		game.dado1 = 6;
		claim("211");
		assertTrue(shown(game.cubilete) && shown(game.botonMentira) && shown(game.botonVerdad));
		waitRoll();
		assertEquals(6, game.dado1);
		assertTrue(shown(game.textView2));
		// The machine's counter-claim in textView2 must top the 211 it believed.
		assertTrue(Integer.parseInt(game.textView2.getText().toString()) > 211);
	}

	@Test
	public void disputedClaimIsJudgedAfterADelay() throws InterruptedException {
		shake();
		waitRoll();
		game.tiradaActual = 521; // above the bid of 110, below the claim
		claim("664");
		assertEquals("No me lo creo", ShadowToast.getTextOfLatestToast());
		// A disputed claim produces no counter-claim.
		assertFalse(shown(game.textView2));
		waitVerdict();
		// The verdict appears only after waitVerdict: an actual 521 below the claimed 664 costs
		// the player a life, 5 to 4.
		assertEquals("El jugador pierde", ShadowToast.getTextOfLatestToast());
		assertEquals(4, game.vidaPlayer);
		assertTrue(shown(game.jj));
	}

	@Test
	public void believingTheMachineMakesItsClaimTheBid() throws InterruptedException {
		machineClaims();
		String machine = game.textView2.getText().toString();
		// Believing the machine hides its claim and cup and offers the next-round button.
		click(R.id.verdad);
		assertFalse(shown(game.textView2) || shown(game.cubilete) || shown(game.botonVerdad));
		assertTrue(shown(game.botonSiguiente));

		click(R.id.singleplayer);
		shake();
		waitRoll();
		// Repeating the believed value is refused, because the next claim must be strictly greater
		// and the machine's claim is now the bid.
		claim(machine);
		assertEquals("Introduce un número mayor que " + machine, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void believedSixSixSixAgainstARealOneIsATie() throws InterruptedException {
		machineClaims();
		// Forcing claim and actual roll both to 666 makes believing a tie: jugada goes back to 0
		// and neither side loses a life.
		game.tiradaSupuesta = 666;
		game.tiradaActual = 666;
		click(R.id.verdad);
		assertTrue(ShadowToast.showedToast("Empate"));
		assertEquals(0, game.jugada);
		assertEquals(5, game.vidaPlayer);
		assertEquals(5, game.vidaComputer);
	}

	@Test
	public void callingTheMachineALiarCostsOneSideALife() throws InterruptedException {
		machineClaims();
		// Read before the click: an actual roll below the machine's claim means it lied.
		boolean lied = game.tiradaActual < game.tiradaSupuesta;
		click(R.id.mentira);
		// No life is taken until the delayed verdict runs.
		assertEquals(5, game.vidaComputer);
		waitVerdict();
		// Lives are crossed out from the fifth down, vidapc5 for the machine and vida5 for the
		// player.
		if (lied) {
			assertEquals("El jugador gana", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.novidapc, background(game.vidapc5));
			assertTrue(shown(game.samu));
			assertTrue(shadowOf(game.ganar).wasResourcePlayed(R.raw.ganar));
		} else {
			assertEquals("Has perdido", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.novida, background(game.vida5));
			assertTrue(shown(game.jj));
			assertTrue(shadowOf(game.thuglife).wasResourcePlayed(R.raw.thuglife));
		}
	}

	@Test
	public void tappedDieIsHeldOnTheNextShake() throws InterruptedException {
		machineClaims();
		click(R.id.verdad);
		// Two taps bring a die back to alpha 255, so taps toggle; one tap sets alpha 0 and marks
		// the die as held.
		game.dice_picture2.performClick();
		game.dice_picture2.performClick();
		assertEquals(255, game.dice_picture2.getImageAlpha());
		game.dice_picture.performClick();
		assertEquals(0, game.dice_picture.getImageAlpha());
		int held = game.dado1, face = image(game.dice_picture);

		click(R.id.singleplayer);
		shake();
		// The held die is not swapped for the rolling image, and after the roll dado1 and its face
		// are unchanged.
		assertEquals(face, image(game.dice_picture));
		waitRoll();
		assertEquals(held, game.dado1);
		assertEquals(face, image(game.dice_picture));
	}

	@Test
	public void nextRoundUnlocksShakingAndEndsTheGameAtNoLives() throws InterruptedException {
		shake();
		waitRoll();
		claim("664");
		waitVerdict();
		// Whatever the verdict, the next-round click clears bloqueo and hides the result images
		// and the next button.
		click(R.id.singleplayer);
		assertFalse(game.bloqueo || shown(game.jj) || shown(game.samu) || shown(game.botonSiguiente));

		// With the machine at zero lives, the next-round click starts MainActivity and then ends
		// the process.
		game.vidaComputer = 0;
		assertExits(() -> click(R.id.singleplayer));
		assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	void loseOrWinEveryLife(boolean lose) {
		for (int i = 0; i < 5; i++) {
			game.tiradaSupuesta = 400; // the machine's roll against its claim
			game.tiradaActual = lose ? 500 : 300;
			// Each round calls the machine a liar with no shake first: an actual 500 above the
			// claimed 400 makes the player lose, 300 makes the player win, so five rounds empty
			// one row.
			click(R.id.mentira);
			waitVerdict();
		}
	}

	@Test
	public void losingTheFifthLifeIsGameOver() {
		loseOrWinEveryLife(true);
		assertTrue(ShadowToast.showedToast("Has sido derrotado. \nGAME OVER"));
		for (View v : new View[] {game.vida1, game.vida2, game.vida3, game.vida4, game.vida5})
			assertEquals(R.drawable.novida, background(v));
	}

	@Test
	public void winningTheFifthLifeBeatsTheMachine() {
		loseOrWinEveryLife(false);
		assertTrue(ShadowToast.showedToast("Has derrotado a la máquina \n ¡ENHORABUENA!"));
		for (View v : new View[] {game.vidapc1, game.vidapc2, game.vidapc3, game.vidapc4, game.vidapc5})
			assertEquals(R.drawable.novidapc, background(v));
	}

	@Test
	public void soundButtonSilencesSoundsAndResultImages() throws InterruptedException {
		click(R.id.imagebutton);
		assertEquals("Sonido desactivado", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.off, background(game.botonSonido));
		shake();
		waitRoll();
		assertFalse(shadowOf(game.dice_sound).wasResourcePlayed(R.raw.shake_dice));
		// With sound off, a win neither shows samu nor plays ganar.
		loseOrWinEveryLife(false);
		assertFalse(shown(game.samu));
		assertFalse(shadowOf(game.ganar).wasResourcePlayed(R.raw.ganar));

		click(R.id.imagebutton);
		assertEquals("Sonido activado", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.on, background(game.botonSonido));
	}

	@Test
	public void helpButtonTurnsHintsOffWhileTheyShowAndBackOn() {
		for (int i = 0; i < 5; i++)
			click(R.id.singleplayer); // each shows the hint and counts it, up to 6
		// After five hints, pressing help turns them off, and clearToasts leaves only new toasts
		// to check.
		click(R.id.imageButton);
		assertEquals("Ayuda desactivada", ShadowToast.getTextOfLatestToast());
		clearToasts();
		click(R.id.singleplayer);
		assertFalse(ShadowToast.showedToast("Agita para tirar"));

		// A second press turns the hints back on.
		click(R.id.imageButton);
		assertEquals("Ayuda activada", ShadowToast.getTextOfLatestToast());
		click(R.id.singleplayer);
		assertTrue(ShadowToast.showedToast("Agita para tirar"));
	}

	@Test
	public void keyboardButtonHidesTheKeyboard() throws InterruptedException {
		// With no view focused, the test only expects the click not to throw.
		click(R.id.button); // with no view focused
		shake();
		InputMethodManager keyboard = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The shake has made the claim box visible, so it can take focus and bring up the soft
		// keyboard.
		game.edittext.requestFocus();
		keyboard.showSoftInput(game.edittext, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		click(R.id.button);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void exitButtonReturnsToTheMainMenu() {
		// The started intent is still recorded even though the click ends the process.
		assertExits(() -> click(R.id.imagebutton2));
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(menu.getBooleanExtra("EXIT", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void pauseStopsShakeDetectionAndResumeRestartsIt() {
		// Pausing unregisters the sensor listener and resuming registers it again; the closing
		// pause, stop and destroy runs teardown with the listener in place.
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(game));
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(game));
		controller.pause().stop().destroy();
	}

	@Test
	public void machineClaimAlwaysBeatsTheBidAndKeepsTheRealFaces() {
		game.jugada = 5; // past the round's first roll, which resets the bid
		for (int i = 0; i < 100; i++) {
			game.tuTurno = false; // the machine rolls after believing a claim of 664
			game.bloqueo = false;
			game.tiradaAnterior = 664;
			// Calling the callback directly with a null message skips the timer, so 100 machine
			// rolls run at once, each claiming above 664 and showing its real dice.
			game.callback.handleMessage(null);
			assertTrue(Integer.parseInt(game.textView2.getText().toString()) > 664);
			assertDiceShowTheirFaces();
		}
	}
}
