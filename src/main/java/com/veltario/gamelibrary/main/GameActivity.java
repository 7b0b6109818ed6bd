/*
 * Hosts one custom view and opens the instructions screen over it, passing on the language extra.
 * The view's state is the collected flags, bar position and direction, and the moving and won
 * flags. A tick posted on the main-thread handler every 20 ms moves the bar and redraws. Touches
 * cycle through three states: the first tap starts the bar, later taps collect or reset, and a tap
 * after a win resets. Pausing resets everything, which also stops the tick.
 */
package com.veltario.gamelibrary.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.fenrino.thailanddubsmash.R;

import java.util.Arrays;

/**
 * The diamond game: a red bar runs along a row of white diamonds; a tap while it is above one
 * collects it, a tap that misses starts the round over, and collecting them all wins the blue
 * diamond.
 */
public class GameActivity extends Activity {

	GameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new GameView(this);
		setContentView(gameView);
		// The instructions open over the game, in the language this activity was given.
		Intent info = new Intent(this, InfoActivity.class);
		info.putExtra("language", getIntent().getStringExtra("language"));
		startActivity(info);
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.reset();
	}

	static class GameView extends View {
		static final int DIAMONDS = 5;
		static final int TICK_MS = 20;
		final boolean[] collected = new boolean[DIAMONDS];
		/**
		 * Created on the UI thread, so tick runs there and shares state with onTouchEvent without
		 * locking.
		 */
		final Handler handler = new Handler();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float barX;
		int direction = 1;
		boolean moving;
		boolean won;

		final Runnable tick = new Runnable() {
			@Override
			public void run() {
				// Two seconds from one end of the row to the other, then back.
				barX += direction * getWidth() / 100f;
				// Example: width 1000 moves 10 px per tick, so 100 ticks of 20 ms cross the row in
				// two seconds; at 1000 the bar is clamped and turns back.
				if (barX >= getWidth() || barX <= 0) {
					barX = Math.max(0, Math.min(barX, getWidth()));
					direction = -direction;
				}
				invalidate();
				handler.postDelayed(this, TICK_MS);
			}
		};

		GameView(Context context) {
			super(context);
		}

		float slotWidth() {
			return getWidth() / (float) DIAMONDS;
		}

		/** The white diamond under the bar, or -1. */
		int diamondUnderBar() {
			// Example: width 1000 gives slots of 200; barX 450 is slot 2 with center 500, and
			// |450-500| = 50 is within 50, so it hits, while 440 misses.
			int slot = (int) (barX / slotWidth());
			float center = (slot + 0.5f) * slotWidth();
			// slot reaches DIAMONDS only when barX equals the width, hence the bound check before
			// indexing.
			if (slot < DIAMONDS && !collected[slot] && Math.abs(barX - center) <= slotWidth() / 4)
				return slot;
			return -1;
		}

		void reset() {
			// Removing the tick first stops the bar from moving on after the reset.
			handler.removeCallbacks(tick);
			Arrays.fill(collected, false);
			barX = 0;
			direction = 1;
			moving = false;
			won = false;
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only the down event acts; returning true for the rest keeps the gesture's later
			// events coming to this view.
			if (event.getAction() != MotionEvent.ACTION_DOWN)
				return true;
			if (won) {
				reset();
			} else if (!moving) {
				moving = true;
				// The first tap after a reset only starts the bar and never collects.
				handler.postDelayed(tick, TICK_MS);
			} else {
				int diamond = diamondUnderBar();
				if (diamond < 0) {
					// A miss, or a tap over a diamond already collected, starts the round over.
					reset();
					return true;
				}
				collected[diamond] = true;
				// won stays true only if every flag is set after this collection.
				won = true;
				for (boolean c : collected)
					won &= c;
				if (won) {
					// Stopping here freezes the bar, and the next tap resets through the won
					// branch.
					handler.removeCallbacks(tick);
					moving = false;
				}
			}
			invalidate();
			return true;
		}

		private void drawDiamond(Canvas canvas, float cx, float cy, float half, int color) {
			Path path = new Path();
			path.moveTo(cx, cy - half);
			path.lineTo(cx + half, cy);
			path.lineTo(cx, cy + half);
			path.lineTo(cx - half, cy);
			path.close();
			paint.setColor(color);
			canvas.drawPath(path, paint);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.BLACK);
			float rowY = getHeight() / 2f;
			// A diamond's half-size is a quarter slot, the same window diamondUnderBar accepts as
			// a hit.
			float half = slotWidth() / 4;
			for (int i = 0; i < DIAMONDS; i++) {
				if (!collected[i])
					drawDiamond(canvas, (i + 0.5f) * slotWidth(), rowY, half, Color.WHITE);
			}
			paint.setColor(Color.RED);
			// The bar is 6 px wide and twice as tall as a white diamond.
			canvas.drawRect(barX - 3, rowY - 2 * half, barX + 3, rowY + 2 * half, paint);
			if (won) {
				drawDiamond(canvas, getWidth() / 2f, rowY / 2, 2 * half, Color.BLUE);
				paint.setColor(Color.WHITE);
				paint.setTextSize(half);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(getContext().getString(R.string.game_won), getWidth() / 2f, rowY + 4 * half, paint);
			}
		}
	}
}
