package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.widget.Button;

import jp.selletro.tbt.android.sho.GameActivity;
import jp.selletro.tbt.android.sho.Peek;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * GameActivity's turn rules, driven through its public board and touch callbacks as the board's
 * drawing thread and touch view would call them (the drawing thread is not started, so started
 * coins stay on the start spot, 0, in their start animation). The coins a roll brings out
 * (gameCoinWorkStart, setCoinToStartFromHome): a player's first turn and the turn after all their
 * coins were kicked home bring several coins, any other roll one, and 1+1 outside those turns is
 * bara; with a bara die shown the selector offers every total that moves a coin, and the pips a
 * picked total leaves become rest dice (23); with nothing to move the turn is lost (24); a goal
 * overshoot carries over as rest dice (25); a kick gives another turn unless it sent every coin
 * home (22). Player 0, who starts, is human; the others are robots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTurnRulesTest {

	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private CoinMngr coin;
	private DiceMngr dice;
	private PlayerMngr player;

	@Before
	public void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("wDevice", 800f).putExtra("hDevice", 480f).putExtra("wFace", 114f)
				.putExtra("launch", 0).putExtra("isOkStack9", false).putExtra("way0", 0);
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		coin = Peek.field(game, "mngrCoin");
		dice = Peek.field(game, "mngrDice");
		player = Peek.field(game, "mngrPlayer");
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Player 0 (the launch player) rolls pip1+pip2; returns how many of its coins came out. */
	private int roll(int pip1, int pip2) {
		GameParts.roll(dice, pip1, pip2);
		game.onAnmDiceRolled();
		int started = 0;
		for (int c = 0; c < coin.maxCoin(); c++) {
			if (coin.spot(0, c) == 0) {
				assertEquals("start animation of coin " + c, 10, coin.anmPurpose(0, c));
				started++;
			}
		}
		return started;
	}

	/** A new game with the same players, as the Replay button starts it. */
	private void replay(boolean isFirstTurn, boolean isAllKicked) {
		((Button) Peek.field(game, "btnReplay")).performClick();
		player.setIsFirstTurnOfPlayer(0, isFirstTurn);
		player.setIsAllCoinKickedOfPlayer(0, isAllKicked);
	}

	/** Player 1's pile of n coins on spot. */
	private void opponentPile(int spot, int n) {
		coin.goCoin(1, 0, spot, 0, new PointF());
		for (int c = 1; c < n; c++) {
			coin.goCoin(1, c, spot, 0, new PointF());
			coin.stackCoin(1, c, 0);
		}
	}

	@Test
	public void firstTurnAndTurnAfterAllKickedBringSeveralCoinsAnyOtherRollOne() {
		int[][] cases = {
			// first turn, all kicked, pip1, pip2, coins out
			{1, 0, 3, 4, 2}, {1, 0, 1, 2, 3}, {1, 0, 1, 1, 3},
			{0, 1, 2, 5, 2}, {0, 1, 1, 1, 3}, {0, 1, 6, 3, 9}, {0, 1, 3, 6, 9},
			{0, 0, 3, 4, 1}};
		for (int[] c : cases) {
			replay(c[0] == 1, c[1] == 1);
			String name = (c[0] == 1 ? "first turn " : c[1] == 1 ? "all kicked " : "") + c[2] + "+" + c[3];
			assertEquals(name, c[4], roll(c[2], c[3]));
			// The flag serves one turn only.
			assertFalse(name, player.isFirstTurnOfPlayer(0) || player.isAllCoinKickedOfPlayer(0));
		}
	}

	@Test
	public void oneOneOutsideThoseTurnsIsBaraAndWithTwoBaraShownASuddenVictory() {
		PodPadMngr pod = Peek.field(game, "mngrPodPad");
		replay(false, false);
		assertEquals(0, roll(1, 1));
		assertFalse("bara pod offered", pod.isHiddenBaraPod());

		// A second 1+1, with the first bara die shown, is bara again.
		replay(false, false);
		dice.baraAppearAnm(0, 1500, 1);
		assertEquals(0, roll(1, 1));
		assertFalse("second bara pod offered", pod.isHiddenBaraPod());
		assertEquals(-1, (int) Peek.<Integer>field(game, "gameVictoryPlayer"));

		// The third, with both bara dice shown, wins at once.
		replay(false, false);
		dice.baraAppearAnm(0, 1500, 1);
		dice.baraAppearAnm(0, 1500, 2);
		roll(1, 1);
		assertEquals(0, (int) Peek.<Integer>field(game, "gameVictoryPlayer"));
		// Sudden victory sends every coin at home to the start, on its way to the goal.
		assertEquals(0, coin.numCoinInHomeForPlayer(0));
	}

	@Test
	public void opponentPileOnTheLandingSpotBlocksOneCoinButAHyperStartBringsOneMore() {
		MessageMngr message = Peek.field(game, "mngrMessage");
		replay(false, false);
		opponentPile(7, 2);
		assertEquals("single start against a pile of 2", 0, roll(3, 4));
		// Nothing else on the board to move: the message disc flies and the turn is lost.
		assertEquals(MessageMngr.ANM_PURPOSE_IS_NO_MOVEABLE_COIN, message.anmPurpose());

		message.clrAnm();
		replay(false, false);
		opponentPile(7, 1);
		assertEquals("single start against a single coin", 1, roll(3, 4));
		assertEquals(0, message.anmPurpose());

		replay(true, false);
		opponentPile(7, 4);
		assertEquals("first turn against a pile of 4", 5, roll(3, 4));

		// While the first bara die is shown, a coin starts whatever stands there.
		replay(false, false);
		dice.baraAppearAnm(0, 1500, 1);
		opponentPile(3 + 4 + 2, 2);
		assertEquals("single start with bara shown", 1, roll(3, 4));
	}

	@Test
	public void pipsPastTheGoalComeBackAsRestDice() {
		replay(false, false);
		coin.goCoin(0, 0, 60, 0, new PointF());
		assertEquals(1, roll(3, 4));
		game.onCoinMovedOnStart();
		// Coin 0 is double-tapped: 60 + 7 = 67, three past the last shell.
		game.onTouchCoinDoubleTouched(0);
		game.onCoinMovedFromDragToDrop();

		assertTrue(coin.isInGoal(0, 0));
		assertFalse(dice.restBaseIsHidden());
		assertEquals(3, dice.restPipFinal(0) + dice.restPipFinal(1));
		assertEquals(2, (int) Peek.<Integer>field(game, "restDiceCounter"));
	}

	@Test
	public void aKickGivesAnotherTurnUnlessItSentEveryCoinOfThatPlayerHome() {
		replay(false, false);
		coin.goCoin(1, 5, 20, 0, new PointF());
		game.onCoinMovedInHomeByKick(1);
		assertEquals("the kicker goes again", 0, (int) Peek.<Integer>field(game, "gameCurrentPlayer"));
		assertFalse(player.isAllCoinKickedOfPlayer(1));

		replay(false, false);
		game.onCoinMovedInHomeByKick(1);
		assertEquals("the turn passes", 1, (int) Peek.<Integer>field(game, "gameCurrentPlayer"));
		assertTrue("player 1's next start is a hyper start", player.isAllCoinKickedOfPlayer(1));
	}

	/** The selector's row totals, as GameActivity.gameBaraSlctDiceSelect offered them. */
	private int[] rows() {
		assertFalse("selector shown", dice.slctBaseIsHidden());
		int[] totals = new int[dice.slctCountIndex()];
		for (int row = 0; row < totals.length; row++) totals[row] = dice.slctTotalPip(row);
		return totals;
	}

	@Test
	public void withBaraShownTheSelectorOffersEveryTotalThatMovesACoin() {
		replay(false, false);
		dice.baraAppearAnm(0, 1500, 1);
		opponentPile(5, 2);
		assertEquals(1, roll(3, 2));
		game.onCoinMovedOnStart();
		// 3+2 and two bara pips: 7 down to 1, without 5, where the start coin meets a pile of 2.
		assertArrayEquals(new int[] {7, 6, 4, 3, 2, 1}, rows());
		// Pips come off the first die, then the second, then the bara dice.
		assertEquals(0, dice.slctEachPip(2, 0));
		assertEquals(2, dice.slctEachPip(2, 1));
		assertEquals(1, dice.slctEachPip(5, 3));
		assertEquals(0, dice.slctEachPip(5, 2));
	}

	@Test
	public void aTotalPickedOnTheSelectorLeavesTheRestAsRestDice() {
		replay(false, false);
		dice.baraAppearAnm(0, 1500, 1);
		coin.goCoin(0, 0, 60, 0, new PointF());
		assertEquals(1, roll(3, 2));
		game.onCoinMovedOnStart();
		assertArrayEquals(new int[] {7, 6, 5, 4, 3, 2, 1}, rows());
		// Drag the selector three rows on, to 4, and double-tap coin 0: 60 + 4 is the goal.
		float line = dice.hSlctDiceLine();
		game.onTouchSlctDiceDowned(300);
		game.onTouchSlctDiceMoved(300 - 3 * line);
		game.onTouchSlctDiceUped();
		assertEquals(4, dice.pipTotal());
		game.onTouchCoinDoubleTouched(0);
		game.onCoinMovedFromDragToDrop();

		assertTrue(coin.isInGoal(0, 0));
		assertTrue(dice.slctBaseIsHidden());
		int rest = 0;
		for (int i = 0; i < 6; i++) rest += dice.restIsHidden(i) ? 0 : dice.restPipFinal(i);
		assertEquals(3, rest);
	}
}
