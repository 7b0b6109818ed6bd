/*
 * Drives GameActivity's GameView with synthetic taps and steps the main looper one TICK_MS at a
 * time, so the moving bar can be lined up over each diamond. It also checks that InfoActivity
 * picks its text by language and closes on a tap.
 */
package com.veltario.gamelibrary.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenrino.thailanddubsmash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	static void tap(GameActivity.GameView view) {
		// One ACTION_DOWN at (10, 10) counts as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	static void tick() {
		// Advances the main looper's clock by one game step so posted work due within it runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameActivity.GameView.TICK_MS));
	}

	@Test
	public void opensInstructionsAndTimedTapsWinWhileAMissStartsOver() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		GameActivity.GameView view = activity.gameView;
		assertTrue(view.getWidth() > 0);
		// The first tap starts the bar; up to 100 ticks wait until diamond 0 is under it.
		tap(view);
		for (int i = 0; i < 100 && view.diamondUnderBar() != 0; i++)
			tick();
		tap(view);
		assertTrue(view.collected[0]);
		// The bar is still above the collected diamond, so this tap misses and starts over.
		tap(view);
		assertFalse(view.moving);
		assertFalse(view.collected[0]);
		// A new tap restarts, then each diamond in turn is waited for and tapped; after the last
		// one the game is won and the bar stops.
		tap(view);
		for (int diamond = 0; diamond < GameActivity.GameView.DIAMONDS; diamond++) {
			for (int i = 0; i < 100 && view.diamondUnderBar() != diamond; i++)
				tick();
			tap(view);
		}
		assertTrue(view.won);
		assertFalse(view.moving);
	}

	@Test
	public void instructionsFollowTheLanguageAndCloseOnTap() {
		Intent russian = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("language", "russian");
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, russian).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.textView1)).getText().toString().startsWith(" 1) Нажмите на экран один раз"));
		// Without a language extra the text is expected to begin with the Hindi instructions and
		// also contain the English ones.
		activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		TextView text = (TextView) activity.findViewById(R.id.textView1);
		assertTrue(text.getText().toString().contains(" 1) Tap the screen once."));
		assertTrue(text.getText().toString().startsWith(" 1) स्क्रीन पर स्पर्श करें"));
		text.performClick();
		assertTrue(activity.isFinishing());
	}
}
