package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * DiceMngr's rules under the bara selector and the rest dice: how leftover pips
 * are split over the rest dice (DiceRest), which total the game reads, and how the selector's
 * scrolling settles on a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DiceMngrTest {

	private static DiceMngr dice(int pip1, int pip2, int baraShown) {
		DiceMngr dice = new GameParts(false).dice;
		GameParts.roll(dice, pip1, pip2);
		for (int bara = 1; bara <= baraShown; bara++) {
			dice.baraAppearAnm(0, 1500, bara);
		}
		return dice;
	}

	/** Lets restPip appear as rest dice; asserts which appear and the pip each counts down to (-1: hidden). */
	private static void assertRest(String name, DiceMngr dice, int restPip, int... finals) {
		int appeared = dice.restAppearAnm(1000, restPip);
		int shown = 0, total = 0;
		for (int i = 0; i < 6; i++) {
			assertEquals(name + " slot " + i + " hidden", finals[i] < 0, dice.restIsHidden(i));
			if (finals[i] >= 0) {
				assertEquals(name + " slot " + i, finals[i], dice.restPipFinal(i));
				shown++;
				total += dice.restPipFinal(i);
			}
		}
		assertEquals(name + " dice shown", shown, appeared);
		assertEquals(name + " rest total", restPip, total);
	}

	@Test
	public void restPipsStayOnTheFirstDiceAndUsedPipsComeOffTheLastFirst() {
		// Slots: 0 and 1 the roll, 2 and 3 the first bara dice, 4 and 5 the second.
		DiceMngr main = dice(3, 5, 0);
		assertRest("3+5 keep 6", main, 6, 3, 3, -1, -1, -1, -1);

		DiceMngr intoFirst = dice(4, 2, 0);
		assertRest("4+2 keep 1", intoFirst, 1, 1, 0, -1, -1, -1, -1);

		DiceMngr bara = dice(3, 4, 1);
		assertRest("3+4+bara keep 8", bara, 8, 3, 4, 1, 0, -1, -1);

		DiceMngr baraBara = dice(3, 4, 2);
		assertRest("3+4+bara+bara keep 8", baraBara, 8, 3, 4, 1, 0, 0, 0);
		assertFalse(baraBara.restBaseIsHidden());
	}

	@Test
	public void pipTotalReadsTheSelectorRowThenTheRestDiceThenTheRoll() {
		DiceMngr dice = dice(3, 5, 0);
		assertEquals(8, dice.pipTotal());

		dice.restAppearAnm(1000, 6);
		// The rest dice count down to their final pips on the board; then the total is the rest.
		for (int i = 0; i < 2; i++) dice.setRestPip(i, dice.restPipFinal(i));
		assertEquals(6, dice.pipTotal());

		dice.slctRemoveAllPips();
		dice.slctSetEachPipsOfIdx(0, 2, 0, 0, 0, 0, 0);
		dice.slctBaseShow(1, false);
		assertEquals(2, dice.pipTotal());

		dice.slctBaseHide();
		assertEquals(6, dice.pipTotal());
		dice.restDisappear();
		assertEquals(8, dice.pipTotal());
	}

	/** A selector of three rows with totals 7, 6 and 5 (3+4 with one pip off at a time). */
	private static DiceMngr selector(boolean isRobot) {
		DiceMngr dice = dice(3, 4, 0);
		dice.slctRemoveAllPips();
		dice.slctSetEachPipsOfIdx(0, 3, 4, 0, 0, 0, 0);
		dice.slctSetEachPipsOfIdx(1, 2, 4, 0, 0, 0, 0);
		dice.slctSetEachPipsOfIdx(2, 1, 4, 0, 0, 0, 0);
		dice.slctBaseShow(3, isRobot);
		return dice;
	}

	@Test
	public void draggingTheSelectorSnapsToTheNearestRowWithinItsRows() {
		DiceMngr dice = selector(false);
		float line = dice.hSlctDiceLine();
		assertEquals(7, dice.pipTotal());

		// Less than half a line snaps back; more than half moves one row on.
		dice.slctTouchDowned(300);
		assertFalse(dice.slctTouchMoved(300 - 0.4f * line));
		dice.slctTouchUped();
		assertEquals(7, dice.pipTotal());
		dice.slctTouchDowned(300);
		assertTrue(dice.slctTouchMoved(300 - 0.6f * line));
		dice.slctTouchUped();
		assertEquals(6, dice.pipTotal());

		// A long drag either way stops at the last or the first row.
		dice.slctTouchDowned(300);
		dice.slctTouchMoved(300 - 10 * line);
		assertEquals("drag stops one row past the last", 3 * line, dice.slctScroll(), 0.001f);
		dice.slctTouchUped();
		assertEquals(5, dice.pipTotal());
		assertEquals(2 * line, dice.slctScroll(), 0.001f);
		dice.slctTouchDowned(300);
		dice.slctTouchMoved(300 + 10 * line);
		assertEquals("drag stops one row before the first", -line, dice.slctScroll(), 0.001f);
		dice.slctTouchUped();
		assertEquals(7, dice.pipTotal());
		assertEquals(0, dice.slctScroll(), 0.001f);
	}

	@Test
	public void robotScrollOvershootsAndComesBackToItsRow() {
		DiceMngr dice = selector(true);
		float line = dice.hSlctDiceLine();

		dice.slctSetAmnScroll1st(2, 2000);
		assertEquals(1, dice.slctAnmPurpose());
		float overshoot = dice.slctScroll() + dice.slctAnmPostScrolling();
		assertTrue(overshoot > 2 * line);
		// The board reports each row passed on the way.
		assertTrue(dice.slctIsChangeIdxInAmnScroll1st(line));
		assertFalse(dice.slctIsChangeIdxInAmnScroll1st(line * 1.2f));

		dice.slctSetAmnScroll2nd();
		assertEquals(2, dice.slctAnmPurpose());
		assertEquals(600, dice.slctAnmDuration(), 0.01f);
		assertEquals(2 * line, dice.slctScroll() + dice.slctAnmPostScrolling(), 0.001f);

		dice.slctFinishAmnScroll();
		assertEquals(0, dice.slctAnmPurpose());
		assertEquals(5, dice.pipTotal());
	}
}
