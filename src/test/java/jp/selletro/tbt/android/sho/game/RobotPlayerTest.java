package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The robot's choice of move, the 9-stack rule included: boards are set up through the
 * game's own managers, the coins checked as GameActivity.gameCoinSelect checks them, and the
 * robot asked as gameCoinRobot asks it (RobotMngr.cdCoinByRobot; -1 means bara). Player 0 is the
 * robot; player 1 plays after it and player 2 before it. Coins not placed are at home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RobotPlayerTest {

	private static int choose(GameParts parts, int pip, int restPip, boolean isBaraSelectable) {
		parts.coin.downAllFlagOfAllCoin();
		parts.coin.numMovableCoinAfterCheck(0, 1, pip);
		return parts.robot.cdCoinByRobot(0, pip, 0, restPip, isBaraSelectable);
	}

	@Test
	public void robotPrefersAKickOrAStackToAPlainMove() {
		// Coin 1 can kick player 1's coin at 27; coin 0 only moves.
		GameParts kick = new GameParts(false).put(0, 0, 10).put(0, 1, 20).put(1, 0, 27);
		assertEquals("kick", 1, choose(kick, 7, 0, false));

		// Coin 1 can stack on coin 2 at 27; coins 0 and 2 only move.
		GameParts stack = new GameParts(false).put(0, 0, 10).put(0, 1, 20).put(0, 2, 27);
		assertEquals("stack", 1, choose(stack, 7, 0, false));
	}

	@Test
	public void robotFollowsTheNineStackRule() {
		// A pile of 5 seven spots behind a pile of 4: stacking them makes 9.
		for (boolean isOkStack9 : new boolean[] {false, true}) {
			GameParts parts = new GameParts(isOkStack9).pile(0, 10, 0, 1, 2, 3, 4).pile(0, 17, 5, 6, 7, 8);
			assertEquals("stack9 " + isOkStack9, isOkStack9 ? 0 : 5, choose(parts, 7, 0, false));
		}
	}

	@Test
	public void robotKicksACoinThatWouldWinBeforeTakingABetterStack() {
		// Player 1 has one coin left, at 30. Coin 0 can kick it; coin 1 can stack on coin 2 at 27,
		// just behind it.
		GameParts parts = new GameParts(false)
				.put(0, 0, 23).put(0, 1, 20).put(0, 2, 27)
				.goal(1, 1, 2, 3, 4, 5, 6, 7, 8).put(1, 0, 30);
		assertEquals(0, choose(parts, 7, 0, false));
		// With nobody that close to winning, the stack is worth more.
		GameParts calm = new GameParts(false).put(0, 0, 23).put(0, 1, 20).put(0, 2, 27).put(1, 0, 30);
		assertEquals(1, choose(calm, 7, 0, false));
	}

	@Test
	public void robotsLastCoinMovesOnlyToKickOtherwiseItTakesBara() {
		GameParts kick = new GameParts(false).goal(0, 0, 1, 2, 3, 4, 5, 6, 7).put(0, 8, 20).put(1, 0, 27);
		assertEquals(8, choose(kick, 7, 0, true));
		GameParts plain = new GameParts(false).goal(0, 0, 1, 2, 3, 4, 5, 6, 7).put(0, 8, 20).put(1, 0, 28);
		assertEquals(-1, choose(plain, 7, 0, true));
	}

	@Test
	public void withTwoCoinsNearTheGoalRobotMovesTheOneThatLetsBothOrTheRightOneFinish() {
		// Coins 7 (a pile of 2 with coin 6) at 58 and 8 at 60, the rest in the goal.
		int[] inGoal = {0, 1, 2, 3, 4, 5};
		// 12 pips take both home (6 + 4 <= 12): the first coin goes.
		GameParts both = new GameParts(false).goal(0, inGoal).pile(0, 58, 7, 6).put(0, 8, 60);
		assertEquals(7, choose(both, 12, 0, false));
		// 9 pips take only one: the pile goes if an opponent pile as tall waits 2-12 spots behind
		// where the other would stop (spots 51..61), otherwise the single coin goes.
		GameParts watched = new GameParts(false).goal(0, inGoal).pile(0, 58, 7, 6).put(0, 8, 60).pile(1, 53, 0, 1);
		assertEquals(7, choose(watched, 9, 0, false));
		GameParts free = new GameParts(false).goal(0, inGoal).pile(0, 58, 7, 6).put(0, 8, 60).pile(1, 40, 0, 1);
		assertEquals(8, choose(free, 9, 0, false));
	}

	/** The robot's score for a selector row, as GameActivity.gameSlctDiceRobot asks for it. */
	private static float rowScore(GameParts parts, int pip) {
		parts.coin.downAllFlagOfAllCoin();
		parts.coin.numMovableCoinAfterCheck(0, 1, pip);
		return parts.robot.maxPointByRobot(0, pip, 0, false);
	}

	@Test
	public void robotScoresASelectorRowByItsBestStackOrKickAndAKickOfACoinAboutToWinAboveAll() {
		// With 5 coin 0 stacks on coin 1, with 7 it kicks player 1's coin at 17, with 3 nothing.
		GameParts parts = new GameParts(false).put(0, 0, 10).put(0, 1, 15).put(1, 0, 17);
		float stack = rowScore(parts, 5), kick = rowScore(parts, 7), plain = rowScore(parts, 3);
		assertTrue(stack + " > " + kick, stack > kick);
		assertTrue(kick + " > " + plain, kick > plain);
		assertEquals(0, plain, 0.001f);

		GameParts urgent = new GameParts(false).put(0, 0, 10).put(0, 1, 15)
				.goal(1, 1, 2, 3, 4, 5, 6, 7, 8).put(1, 0, 17);
		assertTrue("kicking the last coin of player 1", rowScore(urgent, 7) > rowScore(urgent, 5) + 900);
	}
}
