package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

/**
 * Test helper: the game's managers built as GameActivity.setupParts and resetParts build them
 * (an 800x480 board, three players, 9 coins each, 64 shells), and a way to set coins on spots.
 */
final class GameParts {
	static final float W = 800, H = 480;

	final PlayerMngr player;
	final ShellMngr shell;
	final CoinMngr coin;
	final ShellCoinMngr shellCoin;
	final DiceMngr dice;
	final RobotMngr robot;

	/** faces[i] is player i's face (1..7); ways[i] 0 human, 1 robot. */
	GameParts(boolean isOkStack9, int[] faces, int[] ways) {
		float factor = Math.min(W / 480, H / 320);
		float wCoin = 24 * factor;
		player = new PlayerMngr(W, H, 76 * factor, 3, 0);
		for (int p = 0; p < 3; p++) {
			player.setLounch(p, faces[p], 0, ways[p], 0xff000000 | (p * 0x404040), 100 * (p + 1), 100);
		}
		shell = new ShellMngr(24 * factor, 16 * factor, 24 * factor, 64);
		coin = new CoinMngr(wCoin + 2 * factor, wCoin, wCoin / 2, wCoin * 2, 9, player, isOkStack9);
		shellCoin = new ShellCoinMngr(W, H, shell, coin);
		dice = new DiceMngr(24 * factor, W, H, player);
		robot = new RobotMngr(shell.maxShell(), coin, player, isOkStack9);
		player.resetPlayer();
		shellCoin.resetShells();
		coin.resetCoin();
		coin.disappearDropAndGoalCoin();
		dice.changeBaraIsHidden(true, 1);
		dice.changeBaraIsHidden(true, 2);
		dice.slctBaseHide();
	}

	GameParts(boolean isOkStack9) {
		this(isOkStack9, new int[] {1, 1, 1}, new int[] {1, 1, 1});
	}

	/** Puts a player's coin on a board spot, as a finished move leaves it (CoinMngr.goCoin). */
	GameParts put(int p, int c, int spot) {
		coin.goCoin(p, c, spot, 0, new PointF());
		return this;
	}

	/** Puts coin base on spot and stacks the coins in pile onto it, as a stack move does. */
	GameParts pile(int p, int spot, int base, int... pile) {
		put(p, base, spot);
		for (int c : pile) {
			put(p, c, spot);
			coin.stackCoin(p, c, base);
		}
		return this;
	}

	/** Sends coins straight to the goal (CoinMngr.changeInGoal, as a goal move does). */
	GameParts goal(int p, int... coins) {
		for (int c : coins) {
			coin.changeInGoal(p, c);
		}
		return this;
	}

	/** Sets both dice through the debug pips (DiceMngr.dbgChangePip cycles 0..6) and rolls. */
	static void roll(DiceMngr dice, int pip1, int pip2) {
		while (dbg(dice, "dbgPip1") != pip1) dice.dbgChangePip(1);
		while (dbg(dice, "dbgPip2") != pip2) dice.dbgChangePip(2);
		dice.changePip();
	}

	private static int dbg(DiceMngr dice, String name) {
		return jp.selletro.tbt.android.sho.Peek.<Integer>field(dice, name);
	}
}
