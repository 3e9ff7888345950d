/*
 * Runs one game screen of a dice-and-coin board game. onCreate reads the setup from the launching
 * Intent, builds the manager objects and two views stacked over the full screen, and starts the
 * game. From then on play moves forward as a chain of callbacks: the views report finished
 * animations and touches, and these hooks, mostly routed through runOnUiThread, take the next step
 * of the turn. A turn goes through the pod and dice, coins set out from home, coin choice by touch
 * or by the robot, a drop commit (move, stack, kick or goal), optional rest dice, then the next
 * player. Shared fields carry state between callbacks: current player, winner, same-player flag,
 * leftover pips and completion counters. Startup and stopdown each run in stages, and each stage
 * starts only when its counter of finished parts reaches zero.
 */
package jp.selletro.tbt.android.sho;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import jp.selletro.tbt.android.sho.game.CoinMngr;
import jp.selletro.tbt.android.sho.game.DiceMngr;
import jp.selletro.tbt.android.sho.game.GameBoardSurfaceView;
import jp.selletro.tbt.android.sho.game.GameBoardTouchView;
import jp.selletro.tbt.android.sho.game.MessageMngr;
import jp.selletro.tbt.android.sho.game.PlayerInf;
import jp.selletro.tbt.android.sho.game.PlayerMngr;
import jp.selletro.tbt.android.sho.game.PodPadMngr;
import jp.selletro.tbt.android.sho.game.RobotMngr;
import jp.selletro.tbt.android.sho.game.ShellCoinMngr;
import jp.selletro.tbt.android.sho.game.ShellMngr;

public class GameActivity extends Activity implements GameBoardSurfaceView.anmFinishedListener, GameBoardTouchView.touchedListener{

	private static final boolean IS_USE_RULE_REAL_BARA = true;
	
	/**
	 * Managers for players, shells, coins, dice, messages, pod/pad and robot choice. mngrPlayer is
	 * created in onCreate and handed to most of the others, which setupParts builds.
	 */
	private PlayerMngr mngrPlayer;
	private ShellMngr mngrShell;
	private ShellCoinMngr mngrShellCoin;
	private CoinMngr mngrCoin;
	private DiceMngr mngrDice;
	private MessageMngr mngrMessage;
	private PodPadMngr mngrPodPad;
	private RobotMngr mngrRobot;
	
	/**
	 * Screen size in pixels taken from Intent extras; it drives layout and the scale factor in
	 * setupParts.
	 */
	private float wDevice;
	private float hDevice;
	
	/**
	 * Index of the player whose turn it is; gameWorkFinish advances it and wraps to 0 at
	 * maxPlayer().
	 */
	private int gameCurrentPlayer;
	/**
	 * -1 means nobody has won yet. It is set to the current player on an all-goal finish or a
	 * sudden victory, and callbacks check it to switch to the victory paths.
	 */
	protected int gameVictoryPlayer;
	/**
	 * When true, gameWorkFinish gives the same player another turn instead of advancing;
	 * gameWorkFinish and gameWorkStart reset it to false.
	 */
	private boolean gameNextPlayerIsSame;
	
	/**
	 * Pips left after a kick or plain move, kept here because the follow-up runs later in an
	 * animation callback.
	 */
	private int slctRestPip_forLickOrMove = 0;

	private GameBoardTouchView touchBoard;
	private GameBoardSurfaceView surfaceBoard;
	private SoundStore storeSound;

	
	private Button btnStop;
	private Button btnReplay;
	/**
	 * Intent option passed to CoinMngr and RobotMngr at construction.
	 */
	private boolean isOkStack9;
	
	/**
	 * Number of completion callbacks still expected in the current startup stage; each stage
	 * reloads it.
	 */
	private int startupCounter;

	/**
	 * Number of shell-space compress animations still running; the coin move completes when it
	 * drops to zero.
	 */
	private int compressCounter = 0;
	/**
	 * Final step of the victory sequence: only the replay button is shown, so the player can
	 * restart or use the back key.
	 */
	private void gameOverPlayerAnime_finished(){
		btnReplay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Posts to the UI thread because the button visibility change must happen there.
	 */
	public void onVictoryPlayerToCenterd(){
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameOverPlayerAnime_finished();
					}
				}
				
				);
		
	}
	/**
	 * Victory chain: gameOver shows the khata at centre, onVictoryKhataToCenterd moves it to the
	 * winner, onVictoryKhataToPlayerMoved lands here, and the winner then moves to centre, ending
	 * in onVictoryPlayerToCenterd.
	 */
	private void gameOverVictoryPlayerMove(){
		mngrPlayer.setFeeling(gameVictoryPlayer, PlayerInf.FEELING_KHATA);
		mngrPlayer.setIsHiddenKhata(true);
		surfaceBoard.setGameVictoryPlayer(gameVictoryPlayer);
		mngrPlayer.setAnmToCenterVictoryPlayer(gameVictoryPlayer, 1200, 10);
	}
	public void onVictoryKhataToPlayerMoved(){
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameOverVictoryPlayerMove();
					}
				}
				
				);
		
	}
	public void onVictoryKhataToCenterd(){
		mngrPlayer.setAnmKhataToPlayer(gameVictoryPlayer, 700, 300);
		storeSound.playGameVictory();
	}
	
	/**
	 * Starts the victory animation chain described above; no further turns begin because
	 * gameWorkFinish never calls gameWorkStart once a winner is set.
	 */
	private void gameOver(){
		mngrPlayer.setAnmKhataAppearCenter(500, 0);
	}
	
	private void suddenVictoryFinished(){
		mngrCoin.disappearDropAndGoalCoin();
		gameOver();
	}
	
	/**
	 * Called after each sudden-victory coin reaches the goal: it marks that coin as in goal and
	 * then looks for the next board coin, which forms a loop through the drop animation.
	 */
	private void suddenVictoryDidGoal(){
		int cdCoinDrag = mngrCoin.cdCoinDrag();
		mngrCoin.setHiddenDrag(true);
		mngrCoin.changeInGoal(gameCurrentPlayer, cdCoinDrag);
		suddenVictoryCheckCoinOnBoard();
	}
	/**
	 * Sends one winner's coin to the goal using the spot index CmnConst.MAX_SHELL, the shell count
	 * given to ShellMngr, so gameCoinDropBegin takes its goal branch and shows the goal marker.
	 */
	private void suddenVictoryDoGoal(int cdCoin, float duration){
		mngrCoin.copyInfDragFromPiece(gameVictoryPlayer, cdCoin);
		mngrCoin.setHiddenDrag(false);
		int spotGoal = CmnConst.MAX_SHELL;
		int cdColor = mngrCoin.cdColor(gameVictoryPlayer, cdCoin);
		gameCoinDropBegin(spotGoal, cdColor);
		mngrCoin.anmSetDragToDrop(duration, 10);
	}
	/**
	 * Picks the first coin of the winner with a non-negative spot (on the board) and animates it
	 * to the goal. The drop callback calls back here through suddenVictoryDidGoal, so coins go one
	 * at a time until none remain, and then the game ends.
	 */
	private void suddenVictoryCheckCoinOnBoard(){
		for(int iCoin = 0; iCoin < mngrCoin.maxCoin(); iCoin++){
			int spot = mngrCoin.spot(gameVictoryPlayer, iCoin);
			if(spot >= 0){
				suddenVictoryDoGoal(iCoin, 800);
				return;
			}
		}
		suddenVictoryFinished();
	}
	private void suddenVictoryDidAllCoinStart(){
		suddenVictoryCheckCoinOnBoard();
	}
	/**
	 * Moves every home coin of the winner to the start point with a staggered delay of (duration /
	 * maxCoin) * index; with duration 1000 and maxCoin() of 5, the third coin waits 400. Only the
	 * last coin is flagged, and onCoinMovedOnStart then routes to suddenVictoryDidAllCoinStart
	 * because a winner is set.
	 */
	private void suddenVictoryDoAllCoinStart(float duration){
			int numCoinInHome = mngrCoin.numCoinInHomeForPlayer(gameVictoryPlayer);
			if(numCoinInHome > 0){
				for(int countCoin = 0; countCoin < numCoinInHome; countCoin++){
					int cdCoin = mngrCoin.cdCoinInHomeForPlayer(gameCurrentPlayer);
					if(cdCoin <= -1){//can't find coin -> non-move
						this.gameOver();
						return;
					}
					boolean isLastCoin = false;
					if(countCoin == numCoinInHome -1){
						isLastCoin = true;
					}
					PointF centerStart = mngrShellCoin.centerStartOnRail();
					float deley = (duration / mngrCoin.maxCoin()) * countCoin;
					mngrCoin.anmGoToStart(gameCurrentPlayer, cdCoin, centerStart, duration, deley, isLastCoin);
				}
			}else{
				suddenVictoryCheckCoinOnBoard();
			}
	}
	/**
	 * Reached from gameCoinWorkStart when the dice sum to 2 while the second bara die is already
	 * showing; the current player wins at once.
	 */
	private void suddenVictory(){
		gameVictoryPlayer = gameCurrentPlayer;
		
		suddenVictoryDoAllCoinStart(1000);
		
		storeSound.playGameSuddenVictory();
	}
	
	/**
	 * Ends one turn step. With a winner it starts the victory sequence; otherwise it advances the
	 * player (unless the same player goes again), clears the rest dice and selector, and begins
	 * the next turn.
	 */
	private void gameWorkFinish(){
		if(gameVictoryPlayer > -1){
			this.gameOver();
		}else{
			if(gameNextPlayerIsSame == false){
				gameCurrentPlayer++;
				if(gameCurrentPlayer >= mngrPlayer.maxPlayer()) gameCurrentPlayer = 0;
				mngrPlayer.setFeeling(gameCurrentPlayer, PlayerInf.FEELING_NORMAL);
			}
			
			mngrDice.restDisappear();
			mngrDice.slctBaseHide();
			gameNextPlayerIsSame = false;
			
			gameWorkStart();
		}
	}
	private void gameCoinWorkFinish(){
		gameCoinWorkFinish(false);
	}
	/**
	 * The bara dice stay visible only when the step ended by choosing the bara pod, so they carry
	 * into the same player's next roll; any other ending hides both.
	 */
	private void gameCoinWorkFinish(boolean isBaraSelected){
		if(isBaraSelected == false){
			mngrDice.changeBaraIsHidden(true, 1);
			mngrDice.changeBaraIsHidden(true, 2);
		}
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameWorkFinish();
					}
				}
				
				);
		
	}
	/**
	 * Clears all coin flags and returns any coin still waiting on the start point to home over 500
	 * ms.
	 */
	private void gameCoinWorkPreFinish(){
		mngrCoin.downAllFlagOfAllCoin();
		mngrCoin.goHomeStartCoinIfExist(500);
	}
	
	/**
	 * when there are no movable coin.
	 * 
	 */
	private void gameCoinNoMovableCoinDidFinish(){
		gameCoinWorkPreFinish();
		gameCoinWorkFinish();
	}
	public void onMessageNoMoveCoinFinished(){
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameCoinNoMovableCoinDidFinish();
					}
				}
				
				);
		
	}
	/**
	 * Shows a "no movable coin" message; onMessageNoMoveCoinFinished then ends the step.
	 */
	private void gameCoinNoMovableCoin(){
		mngrMessage.setAnmNoMoveavleCoin(gameCurrentPlayer, 1000, 500);
	}
	
	/**
	 * The bara pod was chosen. The first bara die appears if hidden, otherwise the second, and the
	 * same player is set to roll again; a second bara on a later sum of 2 triggers suddenVictory.
	 */
	private void gameBaraSelected(){
		
		gameCoinWorkPreFinish();
		
		mngrPodPad.changeIsHiddenBaraPod(true);
		mngrDice.changeIsHiddenDice();
		if(mngrDice.baraIsHidden(1)){
			mngrDice.baraAppearAnm(gameCurrentPlayer, 1500, 1);
		}else{
			mngrDice.baraAppearAnm(gameCurrentPlayer, 1500, 2);
		}
		
		//prepair for case there are no movable coin.
		gameNextPlayerIsSame = true;

		gameCoinWorkFinish(true);
	}
	
	/**
	 * If every coin of the player is in goal the player wins; otherwise overshoot pips (positive
	 * restPip) become rest dice for another move.
	 */
	private void gameCoinDidGoal(int restPip){
		if(mngrCoin.isAllInGoalForPlayer(gameCurrentPlayer)){
			gameVictoryPlayer = gameCurrentPlayer;
			gameCoinWorkFinish();
		}else{
			if(restPip > 0){
				gameRestDiceAppear(restPip);
			}else{
				gameCoinWorkFinish();
			}
			
		}
	}
	private void gameCoinDoGoal(int restPip){
		storeSound.playGameCoinInGoal();
		mngrPlayer.setFeeling(gameCurrentPlayer, PlayerInf.FEELING_JOY);
		
		this.gameCoinWorkPreFinish();

		gameCoinDidGoal(restPip);
	}
	/**
	 * A stack that uses up all pips gives the same player another turn; leftover pips go to rest
	 * dice instead.
	 */
	private void gameCoinDidStack(int slctRestPip){
		if(slctRestPip > 0){
			this.gameRestDiceAppear(slctRestPip);
		}else{
			gameNextPlayerIsSame = true;
			gameCoinWorkFinish();
		}
	}
	private void gameCoinDoStack(int slctRestPip){
		storeSound.playGameCoinStack();
		mngrPlayer.setFeeling(gameCurrentPlayer, PlayerInf.FEELING_JOY);
		
		this.gameCoinWorkPreFinish();

		gameCoinDidStack(slctRestPip);
	}
	/**
	 * If the kicked player now has every coin at home, they are flagged for a bigger restart on
	 * their next turn (see gameCoinWorkStart). Otherwise the kicker is set to move again, unless
	 * gameCoinDidKick then clears it.
	 */
	public void onCoinMovedInHomeByKick(int cdKickenPlayer){
		
		if(mngrCoin.isAllCoinInHomeForPlayer(cdKickenPlayer)){
			mngrPlayer.setIsAllCoinKickedOfPlayer(cdKickenPlayer, true);
		}else{
			gameNextPlayerIsSame = true;
		}
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameCoinDidKick();
					}
				}
				
				);

	}
	/**
	 * Leftover pips take priority: rest dice appear and the extra turn from the kick is cancelled.
	 */
	private void gameCoinDidKick(){
		int slctRestPip = slctRestPip_forLickOrMove;
		if(slctRestPip > 0){
			this.gameRestDiceAppear(slctRestPip);
			gameNextPlayerIsSame = false;
		}else{
			gameCoinWorkFinish();
		}
	}
	public void onCoinMovedInHomeByKickOne(){
		storeSound.playGameKickedCoin();
	}
	/**
	 * Keeps the leftover pips for gameCoinDidKick, which runs only after onCoinMovedInHomeByKick
	 * fires when the kicked stack reaches home.
	 */
	private void gameCoinDoKick(int cdKickenPlayer, int slctRestPip){
		slctRestPip_forLickOrMove = slctRestPip;
		mngrPlayer.setFeeling(gameCurrentPlayer, PlayerInf.FEELING_JOY);
		mngrPlayer.setFeeling(cdKickenPlayer, PlayerInf.FEELING_ANGER);
		storeSound.playGameCoinKick();
		
		this.gameCoinWorkPreFinish();
	}
	private void gameCoinDidMove(){
		int slctRestPip = slctRestPip_forLickOrMove;
		if(slctRestPip > 0){
			this.gameRestDiceAppear(slctRestPip);
		}else{
			gameCoinWorkFinish();
		}
	}
	/**
	 * Each finished compress animation counts down; only the last one posts gameCoinDidMove.
	 */
	public void onShellCoinCompresed(){
		compressCounter--;
		if(compressCounter <= 0){
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							gameCoinDidMove();
						}
					}
					
					);
		}
	}
	/**
	 * When no compress animation was started, the move completes right away; otherwise
	 * onShellCoinCompresed finishes it.
	 */
	private void gameCoinDoMove(boolean isWaitAnm, int slctRestPip){
		slctRestPip_forLickOrMove = slctRestPip;
		storeSound.playGameCoinMove();
		this.gameCoinWorkPreFinish();
		if(isWaitAnm == false){
			gameCoinDidMove();
		}
	}
	
	/**
	 * Applies a committed drop. With the selector showing, pipTotal() before hiding is the chosen
	 * amount and after hiding the full roll, so a roll of 7 with 4 chosen leaves slctRestPip 3.
	 * Then one of four outcomes follows: goal, stack on an own coin, kick an opponent coin home,
	 * or a plain move.
	 */
	private void gameCoinDropCommit(){
		int cdCoinDrag = mngrCoin.cdCoinDrag();
		mngrCoin.setHiddenDrag(true);
		int slctRestPip = 0;
		if(mngrDice.slctBaseIsHidden() == false){
			int pipUsed = mngrDice.pipTotal();
			mngrDice.slctBaseHide();
			int pipReal = mngrDice.pipTotal();
			slctRestPip = pipReal - pipUsed;
		}
		if(mngrCoin.isHiddenGoal() == false){
			// Overshoot past the last shell; if maxShell() is 20 and spotGoalVertual() is 23,
			// restPip is 3 before the selector leftover is added.
			int restPip = mngrCoin.spotGoalVertual() - mngrShell.maxShell();
			restPip += slctRestPip;
			mngrCoin.changeInGoal(gameCurrentPlayer, cdCoinDrag);
			mngrCoin.disappearDropAndGoalCoin();
			
			gameCoinDoGoal(restPip);
		}else{
			float distanceDrop = mngrCoin.dropDistance();
			PointF centerDrop = mngrCoin.dropCenter();
			int spotDrop = mngrCoin.spotDrop();
			int idxCoinAtDrop = mngrCoin.indexOfCoinAtSpot(spotDrop);
			if(idxCoinAtDrop > -1){//in drop there is coin
				int cdPlayerAtDrop = mngrCoin.cdPlayerOfIndexCoin(idxCoinAtDrop);
				int cdCoinAtTarget = mngrCoin.cdCoinOfIndexCoin(idxCoinAtDrop);
				if(cdPlayerAtDrop == gameCurrentPlayer){//stack
					mngrCoin.stackCoin(gameCurrentPlayer, cdCoinDrag, cdCoinAtTarget);
					mngrCoin.disappearDropAndGoalCoin();
					gameCoinDoStack(slctRestPip);
				}else{//kick
					// The whole opponent stack at the target goes home over 500 ms before the
					// dragged coin takes the spot.
					mngrCoin.goHomeStakingCoins(cdPlayerAtDrop, cdCoinAtTarget, true, 500);
					mngrCoin.goCoin(gameCurrentPlayer, cdCoinDrag, spotDrop, distanceDrop, centerDrop);
					mngrCoin.disappearDropAndGoalCoin();
					gameCoinDoKick(cdPlayerAtDrop, slctRestPip);
				}
			}else{
				mngrCoin.goCoin(gameCurrentPlayer, cdCoinDrag, spotDrop, distanceDrop, centerDrop);
				mngrCoin.disappearDropAndGoalCoin();
				boolean isNeedWaitAnm = mngrShellCoin.isNeedCompressSpace();
				if(isNeedWaitAnm){
					// compressSpaceAnime returns how many animations it started; zero means
					// nothing to wait for.
					compressCounter = mngrShellCoin.compressSpaceAnime(1300);
					if(compressCounter < 1){
						isNeedWaitAnm = false;
					}
				}
				gameCoinDoMove(isNeedWaitAnm, slctRestPip);
			}
		}
	}
	/**
	 * Undoes the layout change made by gameCoinDropBegin using the backup it took.
	 */
	private void gameCoinDropRollback(){
		mngrShellCoin.restorePositionInfOfCoinsAndShells();
		mngrCoin.disappearDropAndGoalCoin();
	}
	/**
	 * Backs up coin and shell positions first so gameCoinDropRollback can undo the change. A spot
	 * at or past maxShell() shows the goal marker. Otherwise a drop marker goes onto an occupied
	 * spot, or space is cut into the rail for an empty one.
	 */
	private void gameCoinDropBegin(int spot, int cdColor){
		mngrShellCoin.backupPositionInfOfCoinsAndShells();
		
		if(spot >= mngrShell.maxShell()){
			mngrCoin.appearGoal(spot);
		}else{
			if(mngrCoin.putDropCoinIfAnyCoinOnSpot(spot) == false){
				mngrShellCoin.cutInDropCoinInSpot(spot);
			}
		}
	}
	/**
	 * The same drag-to-drop animation serves sudden victory and normal play, told apart by whether
	 * a winner is already set.
	 */
	public void onCoinMovedFromDragToDrop(){
		if(this.gameVictoryPlayer > -1){
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							suddenVictoryDidGoal();
						}
					}
					
					);
		}else{
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							gameCoinDropCommit();
						}
					}
					
					);
		}
	}
	/**
	 * Target spot is the coin's current spot plus pipTotal(). The robot animation runs 800 ms
	 * after a 300 delay so its move can be followed, while a human double-tap runs 500 ms after
	 * 10.
	 */
	private void gameCoinShowTargetForAnime(int cdCoin, boolean isRobot){
		mngrPodPad.changeIsHiddenBaraPod(true);
		mngrCoin.copyInfDragFromPiece(gameCurrentPlayer, cdCoin);
		mngrCoin.setHiddenDrag(false);
		int spotTarget = mngrCoin.spot(gameCurrentPlayer, cdCoin) + mngrDice.pipTotal();

		int cdColor = mngrCoin.cdColor(gameCurrentPlayer, cdCoin);
		gameCoinDropBegin(spotTarget, cdColor);
		if(isRobot){
			mngrCoin.anmSetDragToDrop(800, 300);
		}else{
			mngrCoin.anmSetDragToDrop(500, 10);
		}
	}
	/**
	 * Stops all touch input and coin dragging while a move is animating or being applied.
	 */
	private void gameCoinHumanRejectTouch(){
		touchBoard.removeAllAccept();
		mngrCoin.downAllDragableOfAllCoin();
	}
	public void onTouchCoinDoubleTouched(int cdCoin){
		this.gameCoinShowTargetForAnime(cdCoin, false);
		this.gameCoinHumanRejectTouch();
	}
	/**
	 * On release the move commits only if the dragged coin hovers over the drop or goal marker;
	 * otherwise the board is restored.
	 */
	public void onTouchCoinUped(){
		if(mngrCoin.isInHoverDrop() || mngrCoin.isInHoverGoal()){
			mngrPodPad.changeIsHiddenBaraPod(true);
			this.gameCoinHumanRejectTouch();
			this.gameCoinDropCommit();
		}else{
			this.gameCoinDropRollback();
		}
		mngrCoin.setHiddenDrag(true);
	}
	public void onTouchCoinMoved(PointF touchPoint){
		mngrCoin.moveDragCenter(touchPoint);
		mngrCoin.setHiddenDrag(false);
		mngrCoin.hoverCheck();
	}
	/**
	 * Sets up the drop target as soon as the coin is pressed, so hoverCheck can work while it is
	 * dragged.
	 */
	public void onTouchCoinDowned(int cdCoin, PointF touchPoint){
		PointF centerCoin = mngrCoin.pieceCenter(gameCurrentPlayer, cdCoin);
		mngrCoin.setDragPoint(touchPoint, centerCoin);
		mngrCoin.copyInfDragFromPiece(gameCurrentPlayer, cdCoin);
		int spotTarget = mngrCoin.spot(gameCurrentPlayer, cdCoin) + mngrDice.pipTotal();

		int cdColor = mngrCoin.cdColor(gameCurrentPlayer, cdCoin);
		gameCoinDropBegin(spotTarget, cdColor);
	}
	public void onTouchBaraPadDowned(){
		this.gameCoinHumanRejectTouch();
		this.gameBaraSelected();
	}
	
	/**
	 * The bara pod is touchable only while it is visible.
	 */
	private void gameCoinHumanAcceptTouch(){
		touchBoard.acceptDownCoin(gameCurrentPlayer);
		if(mngrPodPad.isHiddenBaraPod() == false){
			touchBoard.acceptDownBaraPod();
		}
	}
	private void robotSelectCoin(int cdCoin){
		this.gameCoinShowTargetForAnime(cdCoin, true);
	}
	public void onAnmBaraPotWaited(){
		gameBaraSelected();
	}
	/**
	 * Without the selector the bara choice happens at once. With it, a 900 ms wait animation runs
	 * first and onAnmBaraPotWaited completes the choice.
	 */
	private void robotSelectBara(){
		if(mngrDice.slctBaseIsHidden()){
			gameBaraSelected();
		}else{
			mngrPodPad.setAnmBaraPodWaiterDelay(900);
		}
	}
	/**
	 * statusBara is 0 with no bara pips, 1 with bara pips and 2 with both bara sets. When rest
	 * dice are hidden, nextRestPip is all pips minus the current total: pipSum 7, baraPipSum 2,
	 * baraBaraPipSum 0 and pipTotal 5 give 4. A result of -1 means the robot chose the bara pod.
	 */
	private void gameCoinRobot(){
		int pipTotal = mngrDice.pipTotal();
		int statusBara = 0;
		if(mngrDice.baraPipSum() > 0){
			statusBara = 1;
			if(mngrDice.baraBaraPipSum() > 0) statusBara = 2;
		}
		int nextRestPip = 0;
		if(mngrDice.restBaseIsHidden()){
			nextRestPip = mngrDice.pipSum() + mngrDice.baraPipSum() + mngrDice.baraBaraPipSum() - pipTotal;
		}
		boolean isBarraDiceSelectable = true;
		if(mngrPodPad.isHiddenBaraPod()){
			isBarraDiceSelectable = false;
		}
		
		int cdCoin = mngrRobot.cdCoinByRobot(gameCurrentPlayer, pipTotal, statusBara, nextRestPip, isBarraDiceSelectable);
		if(cdCoin == -1){
			robotSelectBara();
		}else{
			robotSelectCoin(cdCoin);
		}
	}
	/**
	 * Only when no coin can move and the bara pod is hidden is the turn skipped; with the pod
	 * visible the player can still pick it.
	 */
	private void gameCoinSelect(){
	
		int numMobableCoin = mngrCoin.numMovableCoinAfterCheck(gameCurrentPlayer, mngrPlayer.thinkWay(gameCurrentPlayer), mngrDice.pipTotal());
		if(numMobableCoin == 0 && mngrPodPad.isHiddenBaraPod()){
			gameCoinNoMovableCoin();
		}else{
			if(mngrPlayer.thinkWay(gameCurrentPlayer) == CmnConst.THINK_WAY_IS_ROBOT){
				gameCoinRobot();
			}else{
				gameCoinHumanAcceptTouch();
			}
		}
		
		
	}
	
	
	/**
	 * Releasing the selector fixes the chosen total, re-marks movable coins for it and lets coins
	 * be touched again.
	 */
	public void onTouchSlctDiceUped(){
		storeSound.playGameDicesRolled();
		mngrDice.slctTouchUped();
		reCheckCoinAfterDiceSlct();
		touchBoard.acceptDownCoin(gameCurrentPlayer);
	}
	public void onTouchSlctDiceMoved(float touchPointY){
		if(mngrDice.slctTouchMoved(touchPointY)){
			storeSound.playGameDiceChange();
		}
	}
	/**
	 * Coin touches are turned off while the selector is being scrolled.
	 */
	public void onTouchSlctDiceDowned(float touchPointY){
		mngrDice.slctTouchDowned(touchPointY);
		touchBoard.removeOnlyDownCoin();
	}
	/**
	 * Clears coin motion flags, then marks movable coins for the newly selected total; zero
	 * movable coins is only logged.
	 */
	private void reCheckCoinAfterDiceSlct(){
		mngrCoin.downAllFlagOfAllCoin();//cut off & clear motion of coin before check (in spin-slct, mov-flag on, spring-acc-flag on, drag-flag on)
		int thinkWay = mngrPlayer.thinkWay(gameCurrentPlayer);
		int pipTotal = mngrDice.pipTotal();
		int numMobableCoin = mngrCoin.numMovableCoinAfterCheck(gameCurrentPlayer, thinkWay, pipTotal);
		if(numMobableCoin <= 0){
			Log.d(this.getClass().getName(), "エラー numMobableCoin:" + numMobableCoin);
		}
	}
	/**
	 * End of the robot's selector scroll; the robot then picks a coin for the chosen total.
	 */
	public void onAnmSlctDiceScrolled(){
		storeSound.playGameDicesRolled();
		reCheckCoinAfterDiceSlct();
		
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameCoinRobot();
					}
				}
				
				);
	}
	public void onAnmSlctDiceScrollingIdxChanged(){
		storeSound.playGameDiceChange();
	}
	/**
	 * Scroll time is 300 ms per index with a floor of 2000: index 8 gives 2400, index 3 gives
	 * 2000.
	 */
	private void robotSelectSlctDice(int idxSlct){
		float duration = 300 * idxSlct;
		if(duration < 2000) duration = 2000;
		mngrDice.slctSetAmnScroll1st(idxSlct, duration);
	}
	/**
	 * Scores each selector entry by the robot's best move for that part of the roll. When the rest
	 * of the roll can also move a coin, the two scores get net weights of 0.25 and 0.75: scores 40
	 * and 20 give 10 + 15 = 25. Entries whose first part moves nothing are skipped, so index 0 is
	 * used if none qualifies.
	 */
	private void gameSlctDiceRobot(){
		int idxSlctSelected = 0;

		float maxPoint = -99999;
		for(int idxSlct = 0; idxSlct < mngrDice.slctCountIndex(); idxSlct++){
			int statusBara = 0;
			boolean isBarraDiceSelectable = false;
			int totalPip1st = mngrDice.slctTotalPip(idxSlct);
			mngrCoin.downAllFlagOfAllCoin();//cut off & clear motion of coin before check (in spin-slct, mov-flag on, spring-acc-flag on, drag-flag on)
			int numMobableCoin1st = mngrCoin.numMovableCoinAfterCheck(gameCurrentPlayer, CmnConst.THINK_WAY_IS_ROBOT, totalPip1st);
			if(numMobableCoin1st > 0){

				float pointCheck1st = mngrRobot.maxPointByRobot(gameCurrentPlayer, totalPip1st, statusBara, isBarraDiceSelectable);
				float pointCheck2nd = 0;
				int totalPip2nd = mngrDice.pipTotal() - totalPip1st;
				if(totalPip2nd > 0){
					mngrCoin.downAllFlagOfAllCoin();//cut off & clear motion of coin before check
					int numMobableCoin2nd = mngrCoin.numMovableCoinAfterCheck(gameCurrentPlayer, CmnConst.THINK_WAY_IS_ROBOT, totalPip2nd);//check may cause drag-flag on
					if(numMobableCoin2nd > 0){
						pointCheck2nd = mngrRobot.maxPointByRobot(gameCurrentPlayer, totalPip2nd, statusBara, isBarraDiceSelectable);
						pointCheck1st *= 0.50;
						pointCheck2nd *= 0.50;
						pointCheck1st *= 0.5;
						pointCheck2nd *= 1.5;
					}
				}
				
				float pointCheck = pointCheck1st + pointCheck2nd;
				if(pointCheck > maxPoint){
					idxSlctSelected = idxSlct;
					maxPoint = pointCheck;
				}
			}
		}
		
		int totalPip = mngrDice.pipTotal();
		// Leaves the coin flags set for the full roll rather than for the last split tested.
		mngrCoin.numMovableCoinAfterCheck(gameCurrentPlayer, CmnConst.THINK_WAY_IS_ROBOT, totalPip);//dummy check. can't be zero!

		this.robotSelectSlctDice(idxSlctSelected);
	}
	/**
	 * Lists the pip totals the selector offers. It starts from all dice and removes one pip per
	 * pass in the order p1, p2, bara 1, bara 2, bara-bara 1, bara-bara 2, keeping each total that
	 * can move a coin. With p1 3, p2 2 and bara present it tries 7, 6, 5, 4, 3, 2, 1 and stops at
	 * 0; at most 16 passes run.
	 */
	private void gameBaraSlctDiceSelect(){
		mngrDice.slctRemoveAllPips();
		
		int p1 = mngrDice.pip1();
		int p2 = mngrDice.pip2();
		int bP1 = 0;
		int bP2 = 0;
		if(mngrDice.baraPipSum() > 0){
			bP1 = 1;
			bP2 = 1;
		}
		int bbP1 = 0;
		int bbP2 = 0;
		if(mngrDice.baraBaraPipSum() > 0){
			bbP1 = 1;
			bbP2 = 1;
		}
		
		
		int idxSlct = 0;
		for(int iSlct = 0; iSlct < 16; iSlct++){
			int pipTotal = p1 + p2 + bP1 + bP2 + bbP1 + bbP2;
			if(pipTotal <= 0) break;
			
			int numMobableCoin = mngrCoin.numMovableCoinJustCheck(gameCurrentPlayer,pipTotal);
			if(numMobableCoin > 0){
				mngrDice.slctSetEachPipsOfIdx(idxSlct, p1, p2, bP1, bP2, bbP1, bbP2);
				idxSlct++;
			}
			if(p1 > 0){
				p1--;
			} else if(p2 > 0){
				p2--;
			} else if(bP1 > 0){
				bP1--;
			} else if(bP2 > 0){
				bP2--;
			} else if(bbP1 > 0){
				bbP1--;
			} else if(bbP2 > 0){
				bbP2--;
			}
		}
		// No usable total: skip the turn unless the bara pod is visible, in which case the normal
		// coin choice lets it be picked.
		if(idxSlct == 0){
			if(mngrPodPad.isHiddenBaraPod()){
				gameCoinNoMovableCoin();
			}else{
				gameCoinSelect();
			}
		}else{
			int thinkWay = mngrPlayer.thinkWay(gameCurrentPlayer);
			boolean isCompulsive = false;
			// Robot players get the selector in compulsive mode.
			if(thinkWay == CmnConst.THINK_WAY_IS_ROBOT) isCompulsive = true;
			mngrDice.slctBaseShow(idxSlct, isCompulsive);
			
			onSlctDiceReDrawed();
		}
	}
	/**
	 * Marks movable coins for the current total, then either lets the robot score the selector or
	 * opens selector, coin and bara-pod touches for a human.
	 */
	private void onSlctDiceReDrawed(){
		boolean isRobot = false;
		int thinkWay = mngrPlayer.thinkWay(gameCurrentPlayer);
		if(thinkWay == CmnConst.THINK_WAY_IS_ROBOT) isRobot = true;
		
		int pipTotal = mngrDice.pipTotal();
		mngrCoin.numMovableCoinAfterCheck(gameCurrentPlayer, thinkWay, pipTotal);
		if(isRobot){
			gameSlctDiceRobot();
		}else{
			touchBoard.acceptDownSlctDice();
			touchBoard.acceptDownCoin(gameCurrentPlayer);
			if(mngrPodPad.isHiddenBaraPod() == false){
				touchBoard.acceptDownBaraPod();
			}
		}
	}
	
	
	/**
	 * True while a move is being made with rest dice, so the bara selector is skipped for that
	 * move.
	 */
	boolean isInGameCoinWorkStartByRest = false;
	/**
	 * Runs once coins have set out from home (or none could). With a bara die showing on a fresh
	 * turn, the split selector opens; otherwise coin choice starts straight away.
	 */
	private void gameCoinWorkStart_finished(){
		boolean isInBaraSlctDice = false;
		
		if(mngrDice.baraIsHidden(1) == false && isInGameCoinWorkStartByRest == false){
			isInBaraSlctDice = true;
		}
		
		if(isInBaraSlctDice){
			gameBaraSlctDiceSelect();
		}else{
			gameCoinSelect();
		}
	}
	public void onCoinMovedOnStart(){
		if(this.gameVictoryPlayer > -1){
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							suddenVictoryDidAllCoinStart();
						}
					}
					
					);
		}else{
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							gameCoinWorkStart_finished();
						}
					}
					
					);
		}
	}
	public void onCoinMovedOnStartOne(){
		storeSound.playGameCoinStart();
	}
	/**
	 * Decides how many home coins go to the start point and starts their animations; it returns
	 * true only if they started. The landing spot is pipTotal(), and an own coin there is always
	 * fine. Against an opponent stack, hyper needs stack+1 coins capped at the home count and
	 * fails if home < stack; non-hyper needs numCoin >= stack. Example: hyper, opponent stack 2,
	 * home 5 sends 3; home 2 sends 2; home 1 fails.
	 */
	public boolean setCoinToStartFromHome(int numCoin, boolean isHyper, float duration){
		int numCoinInHome = mngrCoin.numCoinInHomeForPlayer(gameCurrentPlayer);
		boolean isSetAble = false;
		int numSetCoin = numCoin;
		
		int idxCheckCoin = mngrCoin.indexOfCoinAtSpot(mngrDice.pipTotal());
		if(idxCheckCoin <= -1){
			isSetAble = true;
		}else{
			int cdCheckPlayer = mngrCoin.cdPlayerOfIndexCoin(idxCheckCoin);
			int cdCheckCoin = mngrCoin.cdCoinOfIndexCoin(idxCheckCoin);
			if(cdCheckPlayer == gameCurrentPlayer){
				isSetAble = true;
			}else{
				int numCheckStack = mngrCoin.numStack(cdCheckPlayer, cdCheckCoin);
				if(isHyper){

					numSetCoin = numCheckStack + 1;
					isSetAble = true;
					
					if(numCoinInHome < numSetCoin){
						numSetCoin = numCoinInHome;
						if(numCoinInHome < numCheckStack)	isSetAble = false;
					} 
					
				}else{
					if(numSetCoin >= numCheckStack){
						isSetAble = true;
					}
				}
			}
		}
		// While a bara die shows, any home coin makes setting possible.
		if(mngrDice.baraIsHidden(1) == false){
			if(numCoinInHome > 0) isSetAble = true;
		}
		if(isSetAble){
			if(numCoinInHome < numSetCoin){
				if(isHyper == true && numCoinInHome > 0){
					numSetCoin = numCoinInHome;
				}else{
					isSetAble = false;
				}
			}
		}
		if(isSetAble){

			for(int countCoin = 0; countCoin < numSetCoin; countCoin++){
				int cdCoin = mngrCoin.cdCoinInHomeForPlayer(gameCurrentPlayer);
				if(cdCoin <= -1){
					Log.d(this.getClass().getName(), "dbg ERR : ホームのコインが足りない" + numCoinInHome);
					return false;
				}

				boolean isLastCoin = false;
				if(countCoin == numSetCoin -1){
					isLastCoin = true;

				}
				PointF centerStart = mngrShellCoin.centerStartOnRail();
				// Same staggered delay as the sudden-victory start; only the last coin gets the
				// isLastCoin flag.
				float deley = (duration / mngrCoin.maxCoin()) * countCoin;
				mngrCoin.anmGoToStart(gameCurrentPlayer, cdCoin, centerStart, duration, deley, isLastCoin);

			}
			return true;
		}
		return false;
	}
	/**
	 * Robots get slower animations (600 ms) than humans (400 ms); when nothing can set out, coin
	 * choice begins directly.
	 */
	public void gameCoinWorkSetStartCoin(int startStack, boolean isHyper){
		float anmDuration = 400;
		if(mngrPlayer.thinkWay(gameCurrentPlayer) == CmnConst.THINK_WAY_IS_ROBOT) anmDuration = 600;
		boolean hasGo = setCoinToStartFromHome(startStack, isHyper, anmDuration);
		if(hasGo == false){
			gameCoinWorkStart_finished();
		}
	}
	/**
	 * After the bara pod animation: with the first bara die showing one coin sets out normally,
	 * otherwise two in hyper mode.
	 */
	public void onAnmBaraPotMoved(){
		int startStack = 2;
		boolean isHyper = true;
		if(mngrDice.baraIsHidden(1) == false){
			startStack = 1;
			isHyper = false;
		}
		
		gameCoinWorkSetStartCoin(startStack, isHyper);
	}
	/**
	 * Picks how many coins set out. A first turn gives 2, or 3 on a sum of 2 or 3, in hyper mode.
	 * A player whose coins were all kicked gets 2, 3 on a sum of 2, or 9 on a 6 and 3. Otherwise a
	 * sum of 2 brings the bara pod. The earlier branches come first, so a sum of 2 on a first turn
	 * gives 3 coins rather than bara.
	 */
	private void gameCoinWorkStart(){
		isInGameCoinWorkStartByRest = false;
		
		int pip1 = mngrDice.pip1();
		int pip2 = mngrDice.pip2();
		
		int startStack = 1;
		boolean isHyper = false;
		boolean isBara = false;
		if(mngrPlayer.isFirstTurnOfPlayer(gameCurrentPlayer)){
			startStack = 2;
			if(pip1 + pip2 == 2){
				startStack = 3;
			}else if(pip1 + pip2 == 3){
				startStack = 3;
			}
			isHyper = true;
			mngrPlayer.setIsFirstTurnOfPlayer(gameCurrentPlayer, false);
		}else if(mngrPlayer.isAllCoinKickedOfPlayer(gameCurrentPlayer)){
			startStack = 2;
			if(pip1 + pip2 == 2){
				startStack = 3;
			}else if((pip1 == 6 && pip2 == 3) ||(pip1 == 3 && pip2 == 6)){
				startStack = 9;
			}
			isHyper = true;
			mngrPlayer.setIsAllCoinKickedOfPlayer(gameCurrentPlayer, false);
		}else if(pip1 + pip2 == 2){
			isBara = true;
			if(mngrDice.baraIsHidden(2) == false){
				suddenVictory();
				return;
			}
		}

		
		if(isBara){
			mngrPodPad.setAnmBaraPodAppear(gameCurrentPlayer, 200, 210);
		}else{
			gameCoinWorkSetStartCoin(startStack, isHyper);
		}
	}
	
	
	/**
	 * Rest dice still animating to their final pips; set from restAppearAnm.
	 */
	private int restDiceCounter;
	/**
	 * A rest-dice move sets out at most one coin, non-hyper, and skips the bara selector.
	 */
	private void gameCoinWorkStartByRest(){
		isInGameCoinWorkStartByRest = true;
		int startStack = 1;
		boolean isHyper = false;
		gameCoinWorkSetStartCoin(startStack, isHyper);
	}
	private void gameRestDiceAppearFinish(){
		gameCoinWorkStartByRest();
	}
	/**
	 * Only the last rest die to finish starts the next move.
	 */
	public void onAnmRestDicePipChangedToFinal(int idxRest){
		restDiceCounter--;
		if(restDiceCounter <= 0){
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							gameRestDiceAppearFinish();
						}
					}
					
					);
		}
	}
	public void onAnmRestDicePipChangedEach(){
		storeSound.playGameDicesRolled();
	}
	public void onAnmRestDiceMoved(int idxRest){
		mngrDice.restChangePipAnm(idxRest, 200);
	}
	private void gameRestDiceAppear(int restPip){
		restDiceCounter = mngrDice.restAppearAnm(1000, restPip);
	}
	
	
	private void gameDiceWorkFinish(){
		storeSound.playGameDicesRolled();
		gameCoinWorkStart();
	}
	public void onAnmDiceRolled(){
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameDiceWorkFinish();
					}
				}
				
				);
	}
	/**
	 * New pips are set before the roll animation, which ends in onAnmDiceRolled.
	 */
	private void gameDiceWorkRoll(){
		mngrDice.changePip();
		mngrDice.setStartRoll(500);
	}
	
	/**
	 * Pod landed on the pad: the pod moves out and the dice roll.
	 */
	public void onAnmPotDownedOnPad(){
		storeSound.playGamePodDwonOnPad();
		mngrPodPad.setAnmPodToOut(gameCurrentPlayer, 200, 10);
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						gameDiceWorkRoll();
					}
				}
				
				);
		
	}
	
	public void onAnmPotMovedOnCenter(){
		mngrPodPad.setAnmPodToDown(300, 30);
	}
	
	private void anmPodMoveToCenter(){
		mngrPodPad.setAnmPodToCenter(gameCurrentPlayer, 300, 10);
	}
	
	public void onAnmPodRobotShaked(){
		this.runOnUiThread(
				new Runnable(){
					public void run(){
						anmPodMoveToCenter();
					}
				}
				
				);
		
		
	}
	
	/**
	 * Robot turns shake the pod by themselves: 3 times over 1000 ms, then onAnmPodRobotShaked
	 * moves it to centre.
	 */
	private void gamePodRobotShake(){
		mngrPodPad.setAnmPodShake(3, 1000, true);
	}
	
	/**
	 * Touches are removed at once so a second tap cannot start the pod twice.
	 */
	public void onTouchPadDowned(){
		touchBoard.removeAllAccept();
		
		anmPodMoveToCenter();
	}
	
	/**
	 * Each turn begins here: the dice are hidden, the pod appears, and the pod is either shaken by
	 * the robot or waits for a touch.
	 */
	private void gamePodWorkStart(){
		mngrDice.changeIsHiddenDice();
		mngrPodPad.appearPod(gameCurrentPlayer);
		storeSound.playGamePodSwing();
		
		if(mngrPlayer.thinkWay(gameCurrentPlayer) == CmnConst.THINK_WAY_IS_ROBOT){
			gamePodRobotShake();
		}else{
			touchBoard.acceptDownPod();
		}

	}
	
	
	private void gameWorkStart(){
		gameNextPlayerIsSame = false;
		
		gamePodWorkStart();
	}
	
	private void startupPartsFinished(){
		btnStop.setVisibility(View.VISIBLE);
		gameWorkStart();
	}
	
	/**
	 * Last stage of startup: one callback per coin of every player, then the stop button shows and
	 * the first turn begins.
	 */
	public void onCoinStartupPartsFinished(){
		startupCounter--;
		if(startupCounter <= 0){
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							startupPartsFinished();
						}
					}
					
					);
		}
	}
	
	/**
	 * When all shells are up, the counter is reloaded with players times coins and the coins
	 * start.
	 */
	public void onShellStartupPartsFinished(){
		startupCounter--;
		if(startupCounter <= 0){
			startupCounter = mngrPlayer.maxPlayer() * mngrCoin.maxCoin();
			mngrCoin.startupCoin(1000, 50);
		}
	}
	
	/**
	 * When all players are up, the counter is reloaded with the shell count and the shells start.
	 */
	public void onPlayerStartupPartsFinished(){
		startupCounter--;
		if(startupCounter <= 0){
			startupCounter = mngrShell.maxShell();
			mngrShell.startupShell(500, 50);
		}
	}

	/**
	 * Startup order is players, then shells, then coins, each stage started by the last callback
	 * of the one before.
	 */
	private void startupGame(){
		startupCounter = mngrPlayer.maxPlayer();
		mngrPlayer.startupPlayer(500, 400);
	}
	/**
	 * Puts every part back to its hidden initial state and picks the starting player from
	 * launchPlayer(); it is used on create and on replay.
	 */
	private void resetParts(){
		
		
		gameCurrentPlayer = mngrPlayer.launchPlayer();
		gameVictoryPlayer = -1;
		surfaceBoard.setGameVictoryPlayer(gameVictoryPlayer);

		mngrPlayer.resetPlayer();
		mngrShell.setIsHiddenMngr(true);
		mngrShellCoin.resetShells();
		mngrCoin.setIsHiddenMngr(true);
		mngrCoin.resetCoin();
		mngrCoin.disappearDropAndGoalCoin();
		mngrCoin.setHiddenDrag(true);
		mngrPodPad.changeIsHiddenPod(true);
		mngrPodPad.changeIsHiddenBaraPod(true);
		mngrDice.changeIsHiddenDice();
		mngrDice.changeBaraIsHidden(true, 1);
		mngrDice.changeBaraIsHidden(true, 2);
		mngrDice.restDisappear();
		mngrDice.slctBaseHide();
		
		btnStop.setVisibility(View.INVISIBLE);
		btnReplay.setVisibility(View.INVISIBLE);
	}
	
	
	
	/**
	 * Callbacks still expected in the current stopdown stage; the stages run coins, shells,
	 * players, then the screen closes.
	 */
	private int stopdownCounter;
	private void stopdownGameFinished(){

		backToPrevPage();
	}
	
	public void onPlayerStopdownPartsFinished(){
		stopdownCounter--;
		if(stopdownCounter <= 0){
			this.runOnUiThread(
					new Runnable(){
						public void run(){
							stopdownGameFinished();
						}
					}
					
					);
		}
	}
	
	public void onShellStopdownPartsFinished(){
		stopdownCounter--;
		if(stopdownCounter <= 0){
			stopdownCounter = mngrPlayer.maxPlayer();
			mngrPlayer.stopdownPlayer(1000, 50);
		}
	}
	
	public void onCoinStopdownPartsFinished(){
		stopdownCounter--;
		if(stopdownCounter <= 0){
			stopdownCounter = mngrShell.maxShell();
			mngrShell.stopdownShell(500, 50);
		}
	}

	private void stopdownGameStart(){
		stopdownCounter = mngrPlayer.maxPlayer() * mngrCoin.maxCoin();
		mngrCoin.stopdownCoin(1000, 50);
	}
	/**
	 * Confirmed stop: it clears the winner and the dice and markers, cancels running player,
	 * khata, coin and shell animations, starts the staged stopdown and turns sound off.
	 */
	private void stopConfirmView_oked(){
		mngrPlayer.setFeelingAllNornal();
		gameVictoryPlayer = -1;
		surfaceBoard.setGameVictoryPlayer(gameVictoryPlayer);
		mngrPodPad.changeIsHiddenPod(true);
		mngrPodPad.changeIsHiddenBaraPod(true);
		mngrDice.changeIsHiddenDice();

		mngrCoin.disappearDropAndGoalCoin();
		mngrCoin.setHiddenDrag(true);
		mngrDice.changeBaraIsHidden(true, 1);
		mngrDice.changeBaraIsHidden(true, 2);
		mngrDice.restDisappear();
		mngrDice.slctBaseHide();

		mngrPlayer.clrAnmKhata();
		for(int iP = 0; iP < mngrPlayer.maxPlayer(); iP++){
			mngrPlayer.clrAnm(iP);
			for(int iC = 0; iC < mngrCoin.maxCoin(); iC++){
				mngrCoin.clrAnm(iP, iC);
			}
		}
		for(int iS = 0; iS < mngrShell.maxShell(); iS++){
			mngrShell.clrAnm(iS);
		}
		stopdownGameStart();
		storeSound.setSoundOff();
	}
	/**
	 * Cancel does nothing, so the game goes on as before.
	 */
	private void stopConfirm(){
		new AlertDialog.Builder(this)
		.setTitle("SHO")
		.setMessage("STOP SHO ?")
		.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
            	stopConfirmView_oked();
            }
        })
		.setNegativeButton("cancel", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        })
		.show();
	}
	private void btnStopUped(){
		stopConfirm();
	}
	private void btnReplayUped(){
		resetParts();
		startupGame();
	}
	
	/**
	 * Both buttons are centred vertically: their top margin is hDevice/2 - hBtn/2.
	 */
	private void makeBtn(RelativeLayout layoutBase, float hBtn, float wBtnStop, float lBtnStop, float wBtnReplay, float lBtnReplay){
		btnStop = new Button(this);
		RelativeLayout.LayoutParams layoutParamsBtnStop = new RelativeLayout.LayoutParams((int)wBtnStop, (int)hBtn);
		layoutParamsBtnStop.setMargins((int)lBtnStop, (int)(hDevice / 2.0f - hBtn / 2.0f), 0, 0);
		btnStop.setBackgroundResource(R.drawable.andro_btn_stop);
		layoutBase.addView(btnStop, layoutParamsBtnStop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnStopUped();
			}
		});


		btnReplay = new Button(this);
		RelativeLayout.LayoutParams layoutParamsBtnReplay = new RelativeLayout.LayoutParams((int)wBtnReplay, (int)hBtn);
		layoutParamsBtnReplay.setMargins((int)lBtnReplay, (int)(hDevice / 2.0f - hBtn / 2.0f), 0, 0);
		btnReplay.setBackgroundResource(R.drawable.andro_btn_replay);
		layoutBase.addView(btnReplay, layoutParamsBtnReplay);
		btnReplay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnReplayUped();
			}
		});
	}
	
	/**
	 * The scale factor is the smaller of the width and height ratios to the reference size
	 * constants, so parts always fit; ratios 1.5 and 1.6 give 1.5. Coins are spaced 2 scaled
	 * pixels apart, goal markers are twice a coin's width, and home coins half.
	 */
	private void setupParts() {
		
		float factorDevice = wDevice / CmnConst.IPHONE3_WIDTH;
		if(hDevice / CmnConst.IPHONE3_HEIGHT < factorDevice) factorDevice = hDevice / CmnConst.IPHONE3_HEIGHT;
		
		float wDicePad = 160 * factorDevice;
		float wDicePod = 96 * factorDevice;
		float wDice = 24 * factorDevice;

		float wShell = 16 * factorDevice;
		float hShell = 24 * factorDevice;
		float dShell = hShell;
		
		float wCoin = 24 * factorDevice;
		float dCoin = wCoin + 2 * factorDevice;
		float wGoal = wCoin * 2;
		float wHomeCoin = wCoin / 2;
		
		mngrPodPad = new PodPadMngr(wDevice, hDevice, wDicePod, wDicePad, mngrPlayer); 
		mngrShell = new ShellMngr(dShell, wShell, hShell, CmnConst.MAX_SHELL);
		mngrCoin = new CoinMngr(dCoin, wCoin, wHomeCoin, wGoal, CmnConst.MAX_COIN, mngrPlayer, isOkStack9);
		mngrShellCoin = new ShellCoinMngr(wDevice, hDevice, mngrShell, mngrCoin);
		mngrDice = new DiceMngr(wDice, wDevice, hDevice, mngrPlayer);
		mngrMessage = new MessageMngr(wDevice, hDevice, wDicePod, mngrPlayer);
		mngrRobot = new RobotMngr(mngrShell.maxShell(), mngrCoin, mngrPlayer, isOkStack9);

		
		RelativeLayout layoutBase = new RelativeLayout(this);
		// touchBoard is added after surfaceBoard, so it lies on top and receives the touches.
		setContentView(layoutBase);
		
		
		surfaceBoard = new GameBoardSurfaceView(this, wDevice, hDevice, mngrPlayer, mngrPodPad, mngrShell, mngrCoin, mngrDice, mngrMessage);
		RelativeLayout.LayoutParams layoutParamsSurfaceGameBoard = new RelativeLayout.LayoutParams((int) wDevice, (int) hDevice);
		surfaceBoard.setAnmFinishedListener(this);
		layoutBase.addView(surfaceBoard, layoutParamsSurfaceGameBoard);
		

		touchBoard = new GameBoardTouchView(this, mngrPodPad, mngrCoin, mngrDice, wDevice, hDevice);
		RelativeLayout.LayoutParams layoutParamsTouchBoard = new RelativeLayout.LayoutParams((int) wDevice, (int) hDevice);
		touchBoard.setTouchedListener(this);
		layoutBase.addView(touchBoard, layoutParamsTouchBoard);
		
		float hBtn = 24 * factorDevice; 
		float wBtnStop = 48 * factorDevice;
		// The stop button sits half its width to the right of the pad's right edge, and the replay
		// button one and a half widths to the left of the pad's left edge.
		float lBtnStop = (wDevice + wDicePad) / 2.0f + wBtnStop * 0.5f;
		float wBtnReplay = 64 * factorDevice;
		float lBtnReplay = (wDevice - wDicePad) / 2.0f - wBtnReplay * 1.5f;
		makeBtn(layoutBase, hBtn, wBtnStop, lBtnStop, wBtnReplay, lBtnReplay);

		
	}


	/**
	 * Shuts every manager and view down, then drops the references; sound is closed last.
	 */
	private void closedownParts(){
		mngrRobot.closedownRobot();
		mngrMessage.closedownMessage();
		mngrDice.closedownDice();
		mngrPodPad.closedownPodPad(); 
		mngrPlayer.closedownPlayer(); 
		mngrCoin.closedownCoin(); 
		mngrShell.closedownShell(); 
		mngrShellCoin.closedownShellCoin();
		touchBoard.closedownGameBoardTouchView();
		surfaceBoard.closedownGameBoardSurfaceView();
		
		mngrShellCoin = null;
		mngrCoin = null;
		mngrShell = null;
		mngrPlayer = null;
		mngrPodPad = null;
		mngrDice = null;
		mngrMessage = null;
		mngrRobot = null;
		touchBoard = null;
		surfaceBoard = null;

		btnStop = null;
		btnReplay = null;
		
		storeSound.closedownSound();
		storeSound = null;
	}
	
	/**
	 * Returns RESULT_OK with an empty Intent to the calling activity.
	 */
	private void backToPrevPage(){
		Intent intentBack = new Intent();
		setResult(RESULT_OK, intentBack);
		finish();
	}
	
	/**
	 * Reads the sound flag, screen size, face width, stack option, starting player and three
	 * player slots from the Intent, each with a default. mngrPlayer must exist before setupParts,
	 * which passes it to the other managers; resetParts must come before startupGame.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent(); 

		boolean isOnSound = intent.getBooleanExtra("isOnSound", false);
		wDevice = intent.getFloatExtra("wDevice", 0);
		hDevice = intent.getFloatExtra("hDevice", 0);
		
		float wFace = intent.getFloatExtra("wFace", 0);
		
		isOkStack9 = intent.getBooleanExtra("isOkStack9", false);
		
		int maxPlayer = CmnConst.MAX_PLAYER;
		int launchPlayer = intent.getIntExtra("launch", 0);
		mngrPlayer = new PlayerMngr(wDevice, hDevice, wFace, maxPlayer, launchPlayer);
		
		int photo0 = intent.getIntExtra("photo0", 0);
		int face0 = intent.getIntExtra("face0", 1);
		int way0 = intent.getIntExtra("way0", CmnConst.THINK_WAY_IS_ROBOT);
		int clr0 = intent.getIntExtra("clr0", CmnConst.COLOR_COIN0);
		float cntr0x = intent.getFloatExtra("cntr0x", 100);
		float cntr0y = intent.getFloatExtra("cntr0y", 100);
		mngrPlayer.setLounch(0, face0, photo0, way0, clr0, cntr0x, cntr0y);
		
		int photo1 = intent.getIntExtra("photo1", 0);
		int face1 = intent.getIntExtra("face1", 2);
		int way1 = intent.getIntExtra("way1", CmnConst.THINK_WAY_IS_ROBOT);
		int clr1 = intent.getIntExtra("clr1", CmnConst.COLOR_COIN1);
		float cntr1x = intent.getFloatExtra("cntr1x", 200);
		float cntr1y = intent.getFloatExtra("cntr1y", 100);
		mngrPlayer.setLounch(1, face1, photo1, way1, clr1, cntr1x, cntr1y);
		
		int photo2 = intent.getIntExtra("photo2", 0);
		int face2 = intent.getIntExtra("face2", 3);
		int way2 = intent.getIntExtra("way2", CmnConst.THINK_WAY_IS_ROBOT);
		int clr2 = intent.getIntExtra("clr2", CmnConst.COLOR_COIN2);
		float cntr2x = intent.getFloatExtra("cntr2x", 300);
		float cntr2y = intent.getFloatExtra("cntr2y", 100);
		mngrPlayer.setLounch(2, face2, photo2, way2, clr2, cntr2x, cntr2y);

		storeSound = new SoundStore(this, SoundStore.SOUND_PURPOSE_IS_GAME, isOnSound);
		
		setupParts();
		
        resetParts();
        startupGame();

	}
	
	/**
	 * The back key asks for stop confirmation and is consumed; other keys return false without
	 * reaching the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			isProcessed = true;
			stopConfirm();
		}
		
		return isProcessed;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Drawing on the surface is turned on in onResume and onRestart and off in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		surfaceBoard.reDrawSwitchOn();
	}
	@Override
	protected void onPause() {
		super.onPause();
		surfaceBoard.reDrawSwitchOff();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		surfaceBoard.reDrawSwitchOn();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Parts are closed before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		closedownParts();
		super.onDestroy();
	}
}
