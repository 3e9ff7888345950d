package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * CoinMngr's rules for a move and the 9-stack rule: which coins may move with
 * a pip total, and what a stack, a kick and a goal do to a pile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CoinMngrTest {

	@Test
	public void coinMayMoveOntoAnEmptySpotItsOwnPileAWeakerOrEqualOpponentOrTheGoal() {
		GameParts parts = new GameParts(false);
		parts.put(0, 0, 10)            // -> 15: opponent pile of 1, equal to its own 1: kick
			.pile(0, 20, 1, 2)         // pile of 2 -> 25: opponent pile of 3: no
			.put(0, 3, 30)             // -> 35: own coin: stack
			.put(0, 4, 35)             // -> 40: own coin: stack
			.put(0, 5, 40)             // -> 45: empty
			.put(0, 6, 59)             // -> 64: past the last shell: goal
			.goal(0, 8)                // coin 7 stays home, coin 8 is in the goal
			.put(1, 0, 15)
			.pile(1, 25, 1, 2, 3);
		CoinMngr coin = parts.coin;

		assertEquals(5, coin.numMovableCoinAfterCheck(0, 1, 5));
		boolean[] movable = {true, false, false, true, true, true, true, false, false};
		for (int c = 0; c < 9; c++) {
			assertEquals("coin " + c, movable[c], coin.isMovable(0, c));
		}
		// The opponent's single coin may not hit the pile of 2 at 20; its pile of 3 may kick the
		// single coin at 30.
		assertEquals(1, coin.numMovableCoinAfterCheck(1, 1, 5));
		assertFalse(coin.isMovable(1, 0));
		assertTrue(coin.isMovable(1, 1));
	}

	@Test
	public void humanCoinsBecomeDraggableRobotCoinsOnlyMovableAndAJustCheckMarksNothing() {
		GameParts parts = new GameParts(false).put(0, 0, 10).put(0, 1, 20);
		CoinMngr coin = parts.coin;

		assertEquals(2, coin.numMovableCoinJustCheck(0, 4));
		assertFalse(coin.isMovable(0, 0) || coin.isDragable(0, 0));

		assertEquals(2, coin.numMovableCoinAfterCheck(0, 1, 4));
		assertTrue(coin.isMovable(0, 0) && coin.isMovable(0, 1));
		assertFalse(coin.isDragable(0, 0) || coin.isDragable(0, 1));

		coin.downAllFlagOfAllCoin();
		assertEquals(2, coin.numMovableCoinAfterCheck(0, 0, 4));
		assertTrue(coin.isDragable(0, 0) && coin.isDragable(0, 1));
	}

	@Test
	public void withNineStackOffOwnPilesStayBelowNineWithItOnTheyMayReachNine() {
		for (boolean isOkStack9 : new boolean[] {false, true}) {
			// A pile of 5 five spots behind a pile of 4: together 9.
			GameParts nine = new GameParts(isOkStack9).pile(0, 10, 0, 1, 2, 3, 4).pile(0, 15, 5, 6, 7, 8);
			nine.coin.numMovableCoinAfterCheck(0, 1, 5);
			assertEquals("stack9 " + isOkStack9, isOkStack9, nine.coin.isMovable(0, 0));
			assertTrue(nine.coin.isMovable(0, 5));
		}
		// Together 8 is allowed with the mode off, and stacking makes a pile of 8.
		GameParts eight = new GameParts(false).pile(0, 10, 0, 1, 2, 3).pile(0, 15, 5, 6, 7, 8);
		eight.coin.numMovableCoinAfterCheck(0, 1, 5);
		assertTrue(eight.coin.isMovable(0, 0));
		eight.coin.stackCoin(0, 0, 5);
		assertEquals(8, eight.coin.numStack(0, 5));
	}

	@Test
	public void aPileStacksKicksHomeAndReachesTheGoalAsOne() {
		GameParts parts = new GameParts(false).put(0, 0, 10).put(0, 1, 20).put(0, 2, 30);
		CoinMngr coin = parts.coin;

		// Stack: coin 0 onto coin 1, then that pile of 2 onto coin 2.
		coin.stackCoin(0, 0, 1);
		assertEquals(2, coin.numStack(0, 1));
		coin.stackCoin(0, 1, 2);
		assertEquals(3, coin.numStack(0, 2));
		for (int c = 0; c < 2; c++) {
			assertEquals("stacked coin " + c, -2, coin.spot(0, c));
			assertTrue(coin.isHidden(0, c));
		}
		assertEquals(2, coin.indexOfCoinAtSpot(30));

		// Kick: every coin of the pile flies home as kicked (21), the base last.
		coin.goHomeStakingCoins(0, 2, true, 500);
		for (int c = 0; c < 3; c++) {
			assertEquals("kicked coin " + c, 21, coin.anmPurpose(0, c));
			assertEquals(c == 2, coin.anmIsLast(0, c));
		}
		// A coin left on the start goes home too, but not as kicked (20).
		parts.put(1, 4, 0);
		coin.goHomeStartCoinIfExist(500);
		assertEquals(20, coin.anmPurpose(1, 4));

		// Goal: the whole pile goes in, and a player wins only with all nine in.
		for (int c = 0; c < 3; c++) coin.clrAnm(0, c);
		coin.changeInGoal(0, 2);
		for (int c = 0; c < 3; c++) assertTrue("goal coin " + c, coin.isInGoal(0, c));
		assertFalse(coin.isAllInGoalForPlayer(0));
		parts.pile(0, 40, 3, 4, 5, 6, 7, 8);
		coin.changeInGoal(0, 3);
		assertTrue(coin.isAllInGoalForPlayer(0));
		assertEquals(0, coin.numMovableCoinAfterCheck(0, 1, 6));
	}

	@Test
	public void aDraggedCoinHoversTheDropCoinOrTheGoalOnlyWhenCloseAndTheDropCoinComesFirst() {
		GameParts parts = new GameParts(false).put(0, 0, 10);
		CoinMngr coin = parts.coin;
		float w = coin.wCoin();
		// Picked up 5 pixels off its centre, as onTouchCoinDowned keeps the offset.
		PointF centre = coin.pieceCenter(0, 0);
		coin.setDragPoint(new PointF(centre.x - 5, centre.y), centre);

		coin.appearDropCoin(17, 0, new PointF(300, 200));
		coin.moveDragCenter(new PointF(300 - 5 + 1.1f * w, 200));
		coin.hoverCheck();
		assertTrue("within sqrt(1.25) coins of the drop coin", coin.isInHoverDrop());
		coin.moveDragCenter(new PointF(300 - 5 + 1.2f * w, 200));
		coin.hoverCheck();
		assertFalse("farther off", coin.isInHoverDrop());

		// The goal (shown for a move past the last shell) counts only while no drop coin shows.
		PointF goal = coin.goalCoinCenter();
		coin.appearGoal(67);
		coin.moveDragCenter(new PointF(goal.x - 5 + 1.025f * coin.wGoal(), goal.y));
		coin.hoverCheck();
		assertFalse(coin.isInHoverGoal());
		coin.disappearDropAndGoalCoin();
		coin.appearGoal(67);
		coin.hoverCheck();
		assertTrue("within sqrt(wGoal^2 + (wCoin/2)^2) of the goal", coin.isInHoverGoal());
		coin.moveDragCenter(new PointF(goal.x - 5 + 1.1f * coin.wGoal(), goal.y));
		coin.hoverCheck();
		assertFalse("farther off", coin.isInHoverGoal());
	}
}
