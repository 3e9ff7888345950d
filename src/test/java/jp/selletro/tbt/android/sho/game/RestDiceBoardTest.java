package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.widget.Button;

import jp.selletro.tbt.android.sho.BoardHost;
import jp.selletro.tbt.android.sho.GameActivity;
import jp.selletro.tbt.android.sho.Peek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rest dice (job 25) as the board's own drawing thread plays them through DiceRest: they fly
 * from where the dice lie to their slots, count down to their final pips, and then the same
 * player moves on with the rest. Player 0 (human) rolls 3+4 and sends a coin from 60 to the goal,
 * three pips past it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = BoardHost.ShadowBoard.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestDiceBoardTest {

	@Test
	public void restDiceFlyInCountDownAndThePlayerMovesOnWithThem() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("wDevice", 800f).putExtra("hDevice", 480f).putExtra("wFace", 114f)
				.putExtra("launch", 0).putExtra("way0", 0);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		GameActivity game = controller.get();
		View root = game.getWindow().getDecorView();
		CoinMngr coin = Peek.field(game, "mngrCoin");
		DiceMngr dice = Peek.field(game, "mngrDice");
		PlayerMngr player = Peek.field(game, "mngrPlayer");
		BoardHost.create(root);
		try {
			Button stop = Peek.field(game, "btnStop");
			assertTrue("startup", BoardHost.runUntil(() -> stop.getVisibility() == View.VISIBLE, 30000));

			player.setIsFirstTurnOfPlayer(0, false);
			coin.goCoin(0, 0, 60, 0, new PointF(200, 300));
			GameParts.roll(dice, 3, 4);
			game.onTouchPadDowned();
			assertTrue("one coin out, waiting for a touch",
					BoardHost.runUntil(() -> coin.spot(0, 1) == 0 && coin.isDragable(0, 1), 30000));
			game.onTouchCoinDoubleTouched(0);

			assertTrue("rest dice counted down and a coin out for them", BoardHost.runUntil(() ->
					Peek.<Boolean>field(game, "isInGameCoinWorkStartByRest") && startCoinWaits(coin), 30000));
			BoardHost.save(BoardHost.screen(root), "rest_dice");
			assertTrue(coin.isInGoal(0, 0));
			// 4 of the 7 pips went into the goal move: off die 2 first.
			assertEquals(3, dice.restPip(0));
			assertEquals(0, dice.restPip(1));
			for (int i = 0; i < 2; i++) assertEquals("rest die " + i + " animation", 0, dice.restAnmPurpose(i));
			assertEquals(3, dice.pipTotal());
		} finally {
			BoardHost.destroy(root);
			controller.pause().stop().destroy();
		}
	}

	/** A coin of player 0 is on the start and may be dragged. */
	private static boolean startCoinWaits(CoinMngr coin) {
		for (int c = 0; c < coin.maxCoin(); c++) {
			if (coin.spot(0, c) == 0 && coin.isDragable(0, c)) return true;
		}
		return false;
	}
}
