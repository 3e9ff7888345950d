/*
 * Drives the launcher's title screen under Robolectric at an 800x480 landscape size, clicking its
 * toggles and buttons and reading the Intent each click starts. The helpers walk the view tree
 * through Peek.views to collect visible texts or find a button by its label. Peek also reads
 * private fields and tells whether the activity's SoundStore played a raw sound.
 */
package jp.selletro.tbt.android.sho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Title screen, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so each test starts from a
		// freshly shown title screen.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Button extends TextView, so button labels are collected too; the list passed in is returned
	 * so callers can build it inline.
	 */
	static List<String> texts(View view, List<String> into) {
		for (View each : Peek.views(view)) {
			if (each instanceof TextView && each.getVisibility() == View.VISIBLE) {
				into.add(((TextView) each).getText().toString());
			}
		}
		return into;
	}

	/**
	 * Matches the label exactly and returns the first hit in tree order; with no match it returns
	 * null, and the caller's click then fails with a NullPointerException.
	 */
	static Button button(View view, String text) {
		for (View each : Peek.views(view)) {
			if (each instanceof Button && ((Button) each).getText().toString().equals(text)) {
				return (Button) each;
			}
		}
		return null;
	}

	private Intent next() {
		// Each call takes the oldest started Intent off the shadow's queue, so every click is read
		// exactly once.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void titleOpensWithVersionAndButtons() {
		List<String> texts = texts(main.getWindow().getDecorView(), new ArrayList<>());
		assertTrue(texts.toString(), texts.containsAll(List.of("start", "ver.2.3.nm", "rules", "9-stack", "ng")));
		assertEquals(View.VISIBLE, Peek.<Button>field(main, "btnSoundOn").getVisibility());
		assertEquals(View.VISIBLE, Peek.<Button>field(main, "btn9stackOff").getVisibility());
	}

	@Test
	public void soundToggleTurnsSoundOffAndOnAgain() {
		Button on = Peek.field(main, "btnSoundOn");
		Button off = Peek.field(main, "btnSoundOff");
		on.performClick();
		assertEquals(View.VISIBLE, off.getVisibility());
		assertEquals(View.INVISIBLE, on.getVisibility());
		button(main.getWindow().getDecorView(), "start").performClick();
		// The default is the opposite of the expected value, so a missing extra also fails; the
		// later extra checks follow the same pattern.
		assertFalse(next().getBooleanExtra("isOnSound", true));

		off.performClick();
		assertEquals(View.VISIBLE, on.getVisibility());
		assertTrue(Peek.played(main, R.raw.sound_sound_on));
		button(main.getWindow().getDecorView(), "start").performClick();
		assertTrue(next().getBooleanExtra("isOnSound", false));
	}

	@Test
	public void soundStoreMadeSilentPlaysOnceTurnedOn() {
		// The false third argument builds a silent store, so the first tap must not reach the pool
		// until setSoundOn.
		SoundStore store = new SoundStore(main, SoundStore.SOUND_PURPOSE_IS_MAIN, false);
		store.playMainBtnTap();
		SoundPool pool = Peek.field(store, "soundPool");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_btn_tap));
		store.setSoundOn();
		store.playMainBtnTap();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_btn_tap));
	}

	@Test
	public void nineStackToggleSwapsAnswerAndReachesNextScreens() {
		TextView answer = Peek.field(main, "tvAns9stack");
		Peek.<Button>field(main, "btn9stackOff").performClick();
		assertEquals("ok", answer.getText().toString());
		assertTrue(Peek.played(main, R.raw.sound_stack9_ok));
		button(main.getWindow().getDecorView(), "rules").performClick();
		assertTrue(next().getBooleanExtra("isOkStack9", false));

		Peek.<Button>field(main, "btn9stackOn").performClick();
		assertEquals("ng", answer.getText().toString());
		assertTrue(Peek.played(main, R.raw.sound_stack9_ng));
		button(main.getWindow().getDecorView(), "start").performClick();
		assertFalse(next().getBooleanExtra("isOkStack9", true));
	}

	@Test
	public void startOpensFaceScreenWithExtrasAndOkResultTaps() {
		button(main.getWindow().getDecorView(), "start").performClick();
		Intent face = next();
		assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
		assertTrue(face.getBooleanExtra("isOnSound", false));
		// At mdpi one dp is one pixel, so the w800dp-h480dp qualifier yields 800 by 480, checked
		// within half a pixel.
		assertEquals(800f, face.getFloatExtra("wDevice", 0f), 0.5f);
		assertEquals(480f, face.getFloatExtra("hDevice", 0f), 0.5f);
		assertTrue(face.hasExtra("isOkStack9"));

		// Delivers a RESULT_OK reply as though the face screen had finished, and the title screen
		// answers with the tap sound.
		shadowOf(main).receiveResult(face, Activity.RESULT_OK, new Intent());
		assertTrue(Peek.played(main, R.raw.sound_btn_tap));
	}
}
