package jp.selletro.tbt.android.sho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import jp.selletro.tbt.android.sho.game.CoinMngr;
import jp.selletro.tbt.android.sho.game.DiceMngr;
import jp.selletro.tbt.android.sho.game.GameBoardTouchView;
import jp.selletro.tbt.android.sho.game.MessageMngr;
import jp.selletro.tbt.android.sho.game.PlayerMngr;
import jp.selletro.tbt.android.sho.game.PodPadMngr;
import jp.selletro.tbt.android.sho.game.ShellCoinMngr;
import jp.selletro.tbt.android.sho.game.ShellMngr;

/**
 * Game screen: the game is reached as the app chains it (title,
 * face screen with three faces, "game"), its board thread runs under BoardHost. Dice are fixed
 * through DiceMngr's own debug pips where an outcome must not depend on chance; the face screen
 * always makes "you" (slot 2) human, so games played by three robots set that slot's way to 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = BoardHost.ShadowBoard.class)
public class GameActivityTest {

	private static final long WAIT = 30000;
	private FaceActivity face;
	private Intent toGame;
	private GameActivity game;
	private View root;

	/** Title -> face screen (3 faces, friends' switch) -> "game"; the game is built and its board runs. */
	private void play(boolean stack9, boolean humanFriends, boolean robotYou, boolean photoYou) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (stack9) Peek.<Button>field(main, "btn9stackOff").performClick();
		MainActivityTest.button(main.getWindow().getDecorView(), "start").performClick();
		face = Robolectric.buildActivity(FaceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		if (photoYou) {
			face.onTouchStorePhotoDowned();
			face.onTouchPhotoStoreFaceDowned(0);
			face.onTouchPhotoStoreCancelDowned();
		} else {
			face.onTouchStoreFaceDowned(0);
		}
		face.onTouchStoreFaceDowned(1);
		face.onTouchStoreFaceDowned(2);
		if (humanFriends) {
			face.onTouchCartSwitchDowned(1);
			face.onTouchCartSwitchDowned(2);
		}
		MainActivityTest.button(face.getWindow().getDecorView(), "game").performClick();
		toGame = shadowOf(face).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), toGame.getComponent().getClassName());
		if (robotYou) toGame.putExtra("way2", 1);
		game = Robolectric.buildActivity(GameActivity.class, toGame).setup().get();
		root = game.getWindow().getDecorView();
		BoardHost.create(root);
		waitFor(() -> this.<Button>f("btnStop").getVisibility() == View.VISIBLE);
	}

	@After
	public void stopBoard() {
		if (root != null) BoardHost.destroy(root);
	}

	@SuppressWarnings("unchecked")
	private <T> T f(String name) {
		return (T) Peek.field(game, name);
	}

	private CoinMngr coins() { return f("mngrCoin"); }
	private DiceMngr dice() { return f("mngrDice"); }
	private PlayerMngr players() { return f("mngrPlayer"); }
	private PodPadMngr pod() { return f("mngrPodPad"); }
	private GameBoardTouchView touch() { return f("touchBoard"); }
	private int current() { return this.<Integer>f("gameCurrentPlayer"); }
	private int launch() { return toGame.getIntExtra("launch", -1); }
	private int next(int player) { return (player + 1) % 3; }

	private static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out", BoardHost.runUntil(condition, WAIT));
	}

	/** The next roll shows these pips, through DiceMngr's own debug pips. */
	private void fixDice(int pip1, int pip2) {
		while (Peek.<Integer>field(dice(), "dbgPip1") != pip1) dice().dbgChangePip(1);
		while (Peek.<Integer>field(dice(), "dbgPip2") != pip2) dice().dbgChangePip(2);
	}

	private void touch(int action, PointF at, long downTime, long time) {
		MotionEvent event = MotionEvent.obtain(downTime, time, action, at.x, at.y, 0);
		touch().dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(PointF at) {
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, at, now, now);
		touch(MotionEvent.ACTION_UP, at, now, now + 50);
	}

	private boolean accepts(String what) {
		return Peek.<Boolean>field(touch(), what);
	}

	/** The human whose turn it is taps the pod; returns once the dice have rolled. */
	private void tapPodAndRoll() {
		waitFor(() -> accepts("isAcceptDownPod") && !pod().isHiddenPod());
		tap(new PointF(pod().center().x, pod().center().y));
		waitFor(() -> !dice().isHiddenDice() && dice().isDiceRolled());
	}

	private void waitCoinsAccepted() {
		waitFor(() -> accepts("isAcceptDownCoin") && dragable(current()) >= 0);
	}

	private int dragable(int player) {
		for (int c = 0; c < coins().maxCoin(); c++) {
			if (coins().isDragable(player, c)) return c;
		}
		return -1;
	}

	/** Double-taps the player's coin: it goes to its drop spot by itself. */
	private void doubleTap(int coin) {
		PointF at = new PointF(coins().pieceCenter(current(), coin).x, coins().pieceCenter(current(), coin).y);
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, at, now, now);
		touch(MotionEvent.ACTION_UP, at, now, now + 60);
		touch(MotionEvent.ACTION_DOWN, at, now + 200, now + 200);
		touch(MotionEvent.ACTION_UP, at, now + 200, now + 260);
	}

	/** Drags the coin onto its drop spot (or the goal) and lets go. */
	private void drag(int coin) {
		PointF at = new PointF(coins().pieceCenter(current(), coin).x, coins().pieceCenter(current(), coin).y);
		long now = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, at, now, now);
		PointF to = coins().isHiddenGoal() ? coins().dropCoinCenter() : coins().goalCoinCenter();
		PointF target = new PointF(to.x, to.y);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, new PointF(at.x + (target.x - at.x) * i / 5, at.y + (target.y - at.y) * i / 5), now, now + 20 * i);
		}
		touch(MotionEvent.ACTION_UP, target, now, now + 150);
	}

	/** A whole human turn: fixed dice, pod tap, double tap on the first coin that may move. */
	private void humanTurn(int pip1, int pip2) {
		fixDice(pip1, pip2);
		int player = current();
		tapPodAndRoll();
		waitCoinsAccepted();
		doubleTap(dragable(player));
		waitFor(() -> current() != player || accepts("isAcceptDownPod"));
	}

	/** Puts the player's coin at a board spot the way a move does (cut in, then the space closes). */
	private void place(int player, int coin, int spot) {
		ShellCoinMngr shellCoin = f("mngrShellCoin");
		shellCoin.cutInDropCoinInSpot(spot);
		coins().goCoin(player, coin, spot, coins().dropDistance(), new PointF(coins().dropCenter().x, coins().dropCenter().y));
		coins().disappearDropAndGoalCoin();
		this.<ShellMngr>f("mngrShell").changeCenterDistanceToCompress();
		coins().changeCenterDistanceToCompress();
	}

	private int offHome(int player) {
		int n = 0;
		for (int c = 0; c < coins().maxCoin(); c++) {
			if (!coins().isInHome(player, c)) n++;
		}
		return n;
	}

	private boolean played(int raw) {
		return Peek.played(game, raw);
	}

	/** The player's coins but the last two are in the goal, those two on spots 60 and 62. */
	private void nearVictory(int player) {
		for (int c = 0; c < coins().maxCoin() - 2; c++) coins().changeInGoal(player, c);
		place(player, coins().maxCoin() - 2, 60);
		place(player, coins().maxCoin() - 1, 62);
		players().setIsFirstTurnOfPlayer(player, false);
	}

	private Button replay() { return f("btnReplay"); }

	@Test
	public void startupSeatsPlayersPopsShellsAndCoinsThenLaunchPlayerStarts() {
		play(false, false, false, false);
		PlayerMngr players = players();
		ShellMngr shells = f("mngrShell");
		for (int p = 0; p < 3; p++) {
			assertEquals(players.centerHome(p), players.center(p));
			for (int c = 0; c < 9; c++) {
				assertTrue(coins().isInHome(p, c));
				assertFalse(coins().isHidden(p, c));
			}
		}
		assertEquals(64, shells.maxShell());
		assertFalse(shells.isHiddenMngr());
		for (int s = 0; s < 64; s++) assertFalse(shells.isHidden(s));
		assertFalse(coins().isHiddenMngr());
		assertEquals(launch(), current());
		assertFalse(pod().isHiddenPod());
		assertEquals(toGame.getIntExtra("way" + launch(), -1) == 0, accepts("isAcceptDownPod"));
	}

	@Test
	public void humanTapsThePodAndRobotShakesItThenTheDiceRoll() {
		play(false, false, false, false);
		// you (slot 2) are human, the friends robots; play until both have rolled
		boolean humanRolled = false, robotRolled = false;
		while (!(humanRolled && robotRolled)) {
			int player = current();
			if (toGame.getIntExtra("way" + player, 1) == 0) {
				tapPodAndRoll();
				humanRolled = true;
				waitCoinsAccepted();
				doubleTap(dragable(player));
			} else {
				waitFor(() -> !dice().isHiddenDice() && dice().isDiceRolled());
				assertFalse(accepts("isAcceptDownPod"));
				robotRolled = true;
			}
			assertTrue(dice().pip1() >= 1 && dice().pip1() <= 6 && dice().pip2() >= 1 && dice().pip2() <= 6);
			waitFor(() -> current() != player);
		}
		assertTrue(played(R.raw.sound_dice_pod_swing));
		assertTrue(played(R.raw.sound_dice_pod_dwon_on_pad));
		assertTrue(played(R.raw.sound_dices_rolled));
	}

	@Test
	public void firstTurnBringsTwoOrThreeCoinsOutThenOne() {
		play(false, true, false, false);
		int first = launch(), second = next(first), third = next(second);
		humanTurn(4, 5);
		assertEquals(2, offHome(first));
		humanTurn(1, 2);
		assertEquals(3, offHome(second));
		humanTurn(3, 3);
		assertEquals(2, offHome(third));
		assertEquals(first, current());
		humanTurn(6, 5);
		assertEquals(3, offHome(first));
		assertTrue(played(R.raw.sound_coin_start));
	}

	/** Waits until the player's next turn has begun: dice cleared, pod up. */
	private void waitTurnOf(int player) {
		waitFor(() -> current() == player && dice().isHiddenDice() && !pod().isHiddenPod());
	}

	@Test
	public void coinsMoveStackKickAndReachTheGoalByDrag() throws Exception {
		play(false, true, false, false);
		int a = launch(), b = next(a), c = next(b);
		// a drags its start stack (2 coins) to spot 9: a move
		fixDice(4, 5);
		tapPodAndRoll();
		waitCoinsAccepted();
		int coinA = dragable(a);
		drag(coinA);
		waitTurnOf(b);
		assertEquals(9, coins().spot(a, coinA));
		assertEquals(2, coins().numStack(a, coinA));
		assertTrue(played(R.raw.sound_coin_move));
		// b's first start brings one coin more than a's stack onto it: a kick, a's coins go home
		tapPodAndRoll();
		waitCoinsAccepted();
		int coinB = dragable(b);
		drag(coinB);
		waitTurnOf(c);
		assertEquals(9, coins().spot(b, coinB));
		assertTrue(coins().isAllCoinInHomeForPlayer(a));
		assertTrue(players().isAllCoinKickedOfPlayer(a));
		assertTrue(played(R.raw.sound_coin_kick));
		assertTrue(played(R.raw.sound_kicked_coin));
		humanTurn(3, 3);
		humanTurn(5, 6);
		// b: the coin from home lands on b's own stack; a stack using all pips plays again
		fixDice(4, 5);
		tapPodAndRoll();
		waitCoinsAccepted();
		int start = -1;
		for (int i = 0; i < 9; i++) if (coins().spot(b, i) == 0) start = i;
		int before = coins().numStack(b, coinB);
		drag(start);
		waitTurnOf(b);
		assertEquals(before + 1, coins().numStack(b, coinB));
		assertTrue(played(R.raw.sound_coin_stack));
		// b's stack, put on spot 60, is dragged into the goal
		place(b, coinB, 60);
		fixDice(2, 3);
		tapPodAndRoll();
		waitCoinsAccepted();
		BoardHost.save(BoardHost.screen(root), "game-board");
		drag(coinB);
		waitFor(() -> coins().isInGoal(b, coinB));
		assertTrue(played(R.raw.sound_coinoin_goal));
	}

	@Test
	public void robotsPickMoveKickStackAndGoal() {
		play(false, false, true, false);
		int a = launch(), b = next(a), c = next(b);
		fixDice(4, 5);
		// a's start stack moves to 9, b's start stack kicks it
		waitTurnOf(b);
		assertEquals(2, offHome(a));
		assertTrue(played(R.raw.sound_coin_move));
		waitTurnOf(c);
		assertEquals(0, offHome(a));
		assertTrue(played(R.raw.sound_coin_kick));
		// c holds a stack of 2 on 4, a stack of 3 of a's blocks 8: with 2+2 only the coin
		// from home may move, onto c's own stack
		players().setIsFirstTurnOfPlayer(c, false);
		place(c, 0, 4);
		coins().stackCoin(c, 1, 0);
		place(a, 0, 8);
		coins().stackCoin(a, 1, 0);
		coins().stackCoin(a, 2, 0);
		fixDice(2, 2);
		waitFor(() -> played(R.raw.sound_coin_stack));
		assertEquals(3, coins().numStack(c, 0));
		// the stack used all pips: c again, two coins from the goal
		waitTurnOf(c);
		nearVictory(c);
		waitFor(() -> played(R.raw.sound_coinoin_goal));
	}

	@Test
	public void baraShowsBaraPodSelectorAndThirdBaraIsSuddenVictory() {
		play(false, true, false, false);
		int a = launch();
		players().setIsFirstTurnOfPlayer(a, false);
		fixDice(1, 1);
		tapPodAndRoll();
		// bara: the bara pod comes, two coins start
		waitFor(() -> accepts("isAcceptDownBaraPod") && !pod().isHiddenBaraPod());
		assertEquals(2, offHome(a));
		tap(new PointF(pod().center().x, pod().center().y));
		waitFor(() -> !dice().baraIsHidden(1));
		// the same player rolls again: bara again shows the selector of totals
		waitFor(() -> current() == a && accepts("isAcceptDownPod"));
		tapPodAndRoll();
		waitFor(() -> !dice().slctBaseIsHidden() && accepts("isAcceptDownSlctDice"));
		int full = dice().pipTotal();
		assertEquals(4, full);
		PointF centre = new PointF(400, 240);
		long now = SystemClock.uptimeMillis();
		float line = dice().hSlctDiceLine();
		touch(MotionEvent.ACTION_DOWN, centre, now, now);
		touch(MotionEvent.ACTION_MOVE, new PointF(centre.x, centre.y - line), now, now + 50);
		touch(MotionEvent.ACTION_UP, new PointF(centre.x, centre.y - line), now, now + 100);
		assertEquals(3, dice().pipTotal());
		// choosing bara a second time, then a third bara: sudden victory
		waitFor(() -> accepts("isAcceptDownBaraPod"));
		tap(new PointF(pod().center().x, pod().center().y));
		waitFor(() -> !dice().baraIsHidden(2));
		waitFor(() -> current() == a && accepts("isAcceptDownPod"));
		tapPodAndRoll();
		waitFor(() -> replay().getVisibility() == View.VISIBLE);
		assertEquals(a, (int) this.<Integer>f("gameVictoryPlayer"));
		assertTrue(coins().isAllInGoalForPlayer(a));
		assertTrue(played(R.raw.sound_sudden_victory));
	}

	@Test
	public void robotTakesBaraAndPicksOnTheSelector() {
		play(false, false, true, false);
		int a = launch();
		// one coin left to play: with bara on offer the robot takes bara rather than a plain move
		for (int c = 0; c < 8; c++) coins().changeInGoal(a, c);
		players().setIsFirstTurnOfPlayer(a, false);
		fixDice(1, 1);
		waitFor(() -> !dice().baraIsHidden(1));
		fixDice(3, 4);
		waitFor(() -> !dice().slctBaseIsHidden());
		waitFor(() -> Peek.<Integer>field(dice(), "slctStatus") == 14);
		int picked = dice().pipTotal();
		assertEquals(a, current());
		waitFor(() -> current() != a);
		assertEquals(picked, coins().spot(a, 8));
	}

	@Test
	public void noMovableCoinShowsTheDiscAndPassesTheTurn() {
		play(false, true, false, false);
		int a = launch(), b = next(a);
		humanTurn(4, 5);
		// b: no first-turn start; one coin cannot start onto a's stack of 2 on spot 9
		players().setIsFirstTurnOfPlayer(b, false);
		fixDice(4, 5);
		tapPodAndRoll();
		MessageMngr message = f("mngrMessage");
		waitFor(() -> !message.isHiddenNoMoveavleCoin());
		assertEquals(0, offHome(b));
		waitFor(() -> current() == next(b));
		assertFalse(message.anmIsInAnm());
		assertEquals(0, offHome(b));
	}

	@Test
	public void restDiceCountDownAndTheSamePlayerMovesWithThem() {
		play(false, true, false, false);
		int a = launch();
		players().setIsFirstTurnOfPlayer(a, false);
		place(a, 0, 60);
		fixDice(5, 6);
		tapPodAndRoll();
		waitCoinsAccepted();
		doubleTap(0);
		// 60 + 11 is 7 past the goal: seven pips come back as rest dice
		waitFor(() -> coins().isInGoal(a, 0) && !dice().restBaseIsHidden());
		waitFor(() -> accepts("isAcceptDownCoin") && dragable(a) >= 0);
		// 5+6 less the 4 pips used: the second die counted down from 6 to 2
		assertEquals(7, dice().pipTotal());
		assertEquals(5, dice().restPip(0));
		assertEquals(2, dice().restPip(1));
		assertEquals(a, current());
		int started = dragable(a);
		assertEquals(0, coins().spot(a, started));
		doubleTap(started);
		waitFor(() -> current() != a);
		assertEquals(7, coins().spot(a, started));
		assertTrue(dice().restBaseIsHidden());
	}

	/** Three robots; the launch player is set two coins from victory. */
	private int robotVictory() {
		play(false, false, true, false);
		int a = launch();
		nearVictory(a);
		fixDice(5, 6);
		waitFor(() -> replay().getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void allCoinsInGoalIsVictoryWithKhataAndReplay() {
		int a = robotVictory();
		assertEquals(a, (int) this.<Integer>f("gameVictoryPlayer"));
		assertTrue(coins().isAllInGoalForPlayer(a));
		assertEquals(3, players().cdFeeling(a));
		assertEquals(a, (int) Peek.<Integer>field(f("surfaceBoard"), "gameVictoryPlayer"));
		assertTrue(played(R.raw.sound_victory));
		// the winner's face is zoomed at the centre of the board
		assertEquals(400f, players().center(a).x, 1f);
		assertEquals(240f, players().center(a).y, 1f);
	}

	@Test
	public void replayStartsANewGameWithTheSamePlayers() {
		int a = robotVictory();
		// the last coin went in with rest dice up: they must not outlive the game
		replay().performClick();
		assertTrue(dice().restBaseIsHidden());
		waitFor(() -> this.<Button>f("btnStop").getVisibility() == View.VISIBLE);
		assertEquals(-1, (int) this.<Integer>f("gameVictoryPlayer"));
		assertEquals(View.INVISIBLE, replay().getVisibility());
		for (int p = 0; p < 3; p++) {
			assertEquals(0, offHome(p));
			assertEquals(players().centerHome(p), players().center(p));
			assertEquals(toGame.getIntExtra("face" + p, -1), players().cdFace(p));
		}
		assertEquals(a, current());
		assertFalse(pod().isHiddenPod());
		waitFor(() -> dice().isDiceRolled() && !dice().isHiddenDice());
		assertEquals(11, dice().pipTotal());
	}

	@Test
	public void stopAsksThenSendsPiecesBackAndReturnsToTheFaceScreen() {
		play(false, false, false, false);
		// the Back key asks; cancel keeps the game
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		BoardHost.run(300);
		assertFalse(game.isFinishing());
		// the stop button asks; OK sends coins, shells and players back, then the game ends
		this.<Button>f("btnStop").performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BoardHost.run(100);
		assertTrue(pod().isHiddenPod());
		waitFor(() -> game.isFinishing());
		ShellMngr shells = f("mngrShell");
		for (int i = 0; i < 64; i++) assertTrue(shells.isHidden(i));
		for (int p = 0; p < 3; p++) {
			for (int c = 0; c < 9; c++) assertTrue(coins().isHidden(p, c));
			assertEquals(toGame.getFloatExtra("cntr" + p + "x", 0), players().center(p).x, 1f);
			assertEquals(toGame.getFloatExtra("cntr" + p + "y", 0), players().center(p).y, 1f);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		shadowOf(face).receiveResult(toGame, Activity.RESULT_OK, shadowOf(game).getResultIntent());
		assertTrue(Peek.played(face, R.raw.sound_btn_tap));
	}

	/** You (slot 2) hold a stack of 8 on spot 10 and roll 4+6: the coin starting from home would make 9. */
	private void stackOfEight(boolean stack9, boolean robotYou) {
		play(stack9, true, robotYou, false);
		int you = 2;
		while (current() != you) humanTurn(current() == 0 ? 1 : 2, 3);
		players().setIsFirstTurnOfPlayer(you, false);
		place(you, 0, 10);
		for (int c = 1; c < 8; c++) coins().stackCoin(you, c, 0);
		fixDice(4, 6);
		if (!robotYou) tapPodAndRoll();
	}

	@Test
	public void nineStackRuleHoldsForHumanAndRobotBothWays() {
		stackOfEight(false, false);
		waitCoinsAccepted();
		assertTrue(coins().isDragable(2, 0));
		assertFalse(coins().isDragable(2, 8));
		stopBoard();

		stackOfEight(false, true);
		waitFor(() -> current() != 2);
		assertEquals(8, coins().numStack(2, 0));
		assertEquals(20, coins().spot(2, 0));
		stopBoard();

		stackOfEight(true, false);
		waitCoinsAccepted();
		assertTrue(coins().isDragable(2, 8));
		drag(8);
		waitFor(() -> coins().numStack(2, 0) == 9);
	}

	@Test
	public void aCameraPhotoPlaysAsTheFaceWithItsKhataFrame() throws Exception {
		Bitmap photo = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(20, 200, 40));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// as the camera screen saves it: the photo and its khata slider value (50: photo_khata_5)
		assertTrue(new PhotoImageStocker(RuntimeEnvironment.getApplication()).savePhoto(1, photo, 50));
		play(false, false, false, true);
		assertEquals(1, toGame.getIntExtra("photo2", 0));
		assertEquals(1, players().cdPhoto(2));
		jp.selletro.tbt.android.sho.game.AndroGameImageStock stock = Peek.field(f("surfaceBoard"), "imageStock");
		Bitmap normal = stock.imageFace(2, 0), khata = stock.imageFace(2, 3);
		int mid = normal.getPixel(normal.getWidth() / 2, normal.getHeight() / 2);
		assertTrue(Color.green(mid) > 150 && Color.red(mid) < 80);
		// the khata face lays the khata frame's lower band over the photo
		int band = khata.getPixel(khata.getWidth() / 5, khata.getHeight() * 17 / 20);
		assertTrue(Integer.toHexString(band), Color.red(band) > 200 && Color.blue(band) > 200);
		int under = normal.getPixel(normal.getWidth() / 5, normal.getHeight() * 17 / 20);
		assertTrue(Color.red(under) < 80);
		BoardHost.run(500);
		BoardHost.save(BoardHost.screen(root), "game-photo");
	}
}
