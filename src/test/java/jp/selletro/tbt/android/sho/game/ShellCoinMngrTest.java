package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ShellCoinMngr.isNeedCompressSpace during a move: once a coin has landed, the rail is
 * re-spaced when a gap is at or below the gap the rail would give with every coin on it
 * (n = 9 coins x 3 players = 27), or when the last shell has run past the rail end less one coin.
 * On the 800x480 board (rail 1674.2, dCoin 39, 64 shells) the limits are 6.33 between shells and
 * 25.83 next to a coin; with the player count read for the coin count (n = 9) they were 17.35 and
 * 36.85.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellCoinMngrTest {

	/** A coin from home dropped on an empty spot, as GameActivity's drop begin and commit chain it. */
	private static boolean move(GameParts parts, int p, int c, int spot) {
		parts.shellCoin.backupPositionInfOfCoinsAndShells();
		parts.shellCoin.cutInDropCoinInSpot(spot);
		CoinMngr coin = parts.coin;
		coin.goCoin(p, c, coin.spotDrop(), coin.dropDistance(), coin.dropCenter());
		coin.disappearDropAndGoalCoin();
		return parts.shellCoin.isNeedCompressSpace();
	}

	/** The limit for a gap next to a coin with n coins counted on the rail. */
	private static float limitNextToCoin(GameParts parts, int n) {
		float dCoin = parts.coin.dCoin();
		float rail = parts.shellCoin.boardRail.lastDistanceOnRail();
		return (rail - (n + 1) * dCoin) / (parts.shell.maxShell() + 1 + n) + dCoin / 2;
	}

	private static float coinDistance(GameParts parts, int spot) {
		return parts.coin.pieceDistance(parts.coin.indexOfCoinAtSpot(spot));
	}

	@Test
	public void aGapAboveTheAllCoinsLimitStaysAndAnOverrunAtTheRailEndCompressesFromTheLongestStretch() {
		GameParts parts = new GameParts(false);
		// The cut-in on spot 1 leaves 31.78 either side of shell 0: under the old limit, not the new.
		assertFalse(move(parts, 0, 0, 1));
		float gap = coinDistance(parts, 1) - parts.shell.distance(0);
		assertTrue("gap " + gap, gap > limitNextToCoin(parts, 27) && gap <= limitNextToCoin(parts, 9));

		// A coin cut in on spot 62 pushes the last shell 0.83 past the rail end less one coin.
		float shell0 = parts.shell.distance(0);
		assertTrue(move(parts, 1, 0, 62));
		float end = parts.shellCoin.boardRail.lastDistanceOnRail() - parts.coin.dCoin();
		assertTrue(parts.shell.distance(63) > end);
		// Not from the start: the longest stretch begins at the coin on spot 1, so shell 0 and that
		// coin stay, and shells 1..63 and the coin on 62 move back inside the rail.
		assertEquals(64, parts.shellCoin.compressSpaceAnime(1300));
		assertFalse(parts.shell.anmIsInAnm(0) || parts.coin.anmIsInAnm(0, 0));
		assertEquals(shell0, parts.shell.distance(0), 0);
		assertTrue(parts.shell.anmIsInAnm(63) && parts.shell.distance(63) <= end);
	}

	@Test
	public void aGapBelowTheLimitCompressesTheWholeRailFromTheStart() {
		GameParts parts = new GameParts(false);
		// Spot 2 leaves 35.87 next to its coin and 16.37 between shells 0 and 1: both stay.
		assertFalse(move(parts, 0, 0, 2));
		// Spot 1 then squeezes the gap from its coin to shell 1 to 22.87.
		assertTrue(move(parts, 1, 0, 1));
		float gap = parts.shell.distance(1) - coinDistance(parts, 1);
		assertTrue("gap " + gap, gap <= limitNextToCoin(parts, 27));
		// Every shell and both coins are re-spaced.
		assertEquals(66, parts.shellCoin.compressSpaceAnime(1300));
		assertTrue(parts.shell.anmIsInAnm(0));
	}

	@Test
	public void aGapAfterACoinIsMeasuredFromThatCoin() {
		GameParts parts = new GameParts(false);
		assertFalse(move(parts, 0, 0, 63));
		// Spot 30 re-spaces the rail: shell 63 ends 24.56 after the coin on 63, 67.6 after shell 62.
		assertTrue(move(parts, 1, 0, 30));
		float gap = parts.shell.distance(63) - coinDistance(parts, 63);
		assertTrue("gap " + gap, gap <= limitNextToCoin(parts, 27));
	}
}
