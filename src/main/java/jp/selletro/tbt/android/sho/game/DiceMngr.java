/*
 * Tracks the dice of a turn: the status of the main two-dice roll, the end position and angle of
 * that roll, the two extra pairs ("bara" for baraCount 1, "baraBara" for baraCount above 1), the
 * six rest dice built from all visible pips, and a scrollable list of rows of six pips used while
 * choosing. Dice positions flow one way: setDicePointRotate stores where the roll ended,
 * baraAppearAnm and restAppearAnm copy that point plus the half-screen shift into pair and rest
 * dice, and baraClrAnm snaps pairs to their animation targets. The selection list is driven by
 * slctBaseShow, then touch down, move and up or the two-phase scroll animation, and slctStatus
 * tells the caller when to save or reuse a drawn image.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;
import android.util.Log;

import java.util.Random;

/**
 * サイコロ関連のクラス
 * ・一本振りと二本振りの賽の状態管理
 * ・一本目・二本目のサイコロの状態管理
 * ・種姓選択操作状態の管理
 */
public class DiceMngr {
	/**
	 * Status codes for statusDice; isHiddenDice reports only 10, 11 and 20 as visible, so 30, 40
	 * and the initial 0 all count as hidden.
	 */
	protected final static int DICE_IS_NEED_ROLL = 10;
	protected final static int DICE_IS_ROLLING = 11;
	protected final static int DICE_IS_ROLLED = 20;
	protected final static int DICE_IS_NEED_HIDE = 30;
	protected final static int DICE_IS_HIDDEN = 40;
	/**
	 * Starts at 0, which matches no constant, so before any call isHiddenDice is true and
	 * isDiceRolled is also true.
	 */
	private int statusDice;
	
	// Rollアニメのタイミング
	private float diceRollDuration;
	
	// 賽目
	private static final int MAX_PIP = 6;
	private int pip1, pip2;
	/**
	 * Debug overrides; a value above 0 replaces the random pip in changePip, 0 leaves it random.
	 */
	private int dbgPip1=0, dbgPip2=0;
	
	// 一本振り bara、二本振り baraBara の賽目
	private int baraPip1, baraPip2;
	/**
	 * Pair pips are only ever 0 (hidden) or 1 (shown) here, set by changeBaraIsHidden, so hidden
	 * pairs add nothing to the sums.
	 */
	private int baraBaraPip1, baraBaraPip2;

	
	// 種姓選択中の状態
	private int slctCrntIdx;	// 種姓選択中、選択された（選択可）賽の番号
	/**
	 * Finger Y at touch down; slctTouchMoved measures the drag from it.
	 */
	private float slctTouchY;	// 種姓選択中、タッチされた場所
	public static final int MAX_SLCT_PIP_AT_REAL_BARA = 16;
	/**
	 * Flat store of rows of six pips, row i at offsets i*6 to i*6+5; 96 ints hold 16 rows.
	 */
	private int slctInnerPipAry[];
	/**
	 * Codes: 0 hidden, 1 shown for a human, 11 shown for a robot, 2 touched, 3 dragging, 4
	 * released, 13 first scroll phase, 14 scroll finished, 99 image saved.
	 */
	private int slctStatus;
	
	// Ｒｅｓｔ
	private boolean restIsHidden;
	/**
	 * Six rest dice: indexes 0 and 1 come from the main roll, 2 and 3 from the bara pair, 4 and 5
	 * from the baraBara pair, as restAppearAnm assigns them.
	 */
	private DiceRest[] aryRestDice;

	// １回目の振りの位置、角度
	private float rotateForDice1, rotateForDice2; 
	/**
	 * Stored relative to the screen centre; every use adds baraBaseShiftX/Y to get screen
	 * coordinates.
	 */
	private PointF dice1EndPoint = new PointF(0.0f, 0.0f);
	private PointF dice2EndPoint = new PointF(0.0f, 0.0f);
	// ↑これはアニメの終わりの時だけの値

	// 一本振り
	private boolean baraIsHidden = true;
	private PointF[] baraHomeForPlayer;
	private PointF baraCenter1 = new PointF(0.0f, 0.0f);
	private PointF baraCenter2 = new PointF(0.0f, 0.0f);
	private float baraRotate1;
	private float baraRotate2;
	/**
	 * Set to the baraCount of the running appear animation and back to 0 by baraClrAnm, so 0 means
	 * no animation.
	 */
	private int baraAnmPurpose = 0;
	private float baraAnmDuration = 0.0f;
	private long baraAnmReqMilliTime = 0;
	
	//  二本振り
	private boolean baraBaraIsHidden = true;
	private PointF[] baraBaraHomeForPlayer;
	private PointF baraBaraCenter1 = new PointF(0.0f, 0.0f);
	private PointF baraBaraCenter2 = new PointF(0.0f, 0.0f);
	private float baraBaraRotate1;
	private float baraBaraRotate2;
	
	// 種姓選択中のダイス移動アニメ用
	private int slctAnmPurpose = 0;
	private float slctAnmDuration = 0.0f;
	private long slctAnmReqMilliTime = 0;
	private float slctAnmPostScrolling = 0.0f;
	private int slctAnmPostIndex = 0;
	
	private float wDice;
	private float wBaraDiceRotate;
	private float hSlctDiceLine;
	
	private float baraBaseShiftX, baraBaseShiftY;

	/**
	 * Every size derives from diceW; for example diceW 40 gives a rotate width of 60 and a
	 * selection row height of 56.
	 */
	public DiceMngr( float diceW, float wDevice, float hDevice, PlayerMngr mngrPlayer ) {
		// 一つのサイコロのサイズ、基本になるwDiceによっていろんなサイズをきめる
		wDice = diceW;
		wBaraDiceRotate = wDice * (float)1.5;
		hSlctDiceLine = wDice * (float)1.4;
		// 振り終わり位置を画面中心基準に直すためのずれ
		baraBaseShiftX = wDevice / 2;
		baraBaseShiftY = hDevice / 2;
		
		setupDice( wDevice, hDevice, mngrPlayer );
	}
	public void changeIsHiddenDice() {
		statusDice = DICE_IS_HIDDEN;
	}
	public boolean isHiddenDice() {
		// Visible only while a roll is pending, running or done; every other status value reads as
		// hidden.
		return ( statusDice == DICE_IS_NEED_ROLL || statusDice == DICE_IS_ROLLING || statusDice == DICE_IS_ROLLED ) ? false : true;
	}
	public boolean isDiceRolled() {
		// True for any status other than DICE_IS_NEED_ROLL, hidden states included.
		return ( statusDice == DICE_IS_NEED_ROLL ) ? false : true;
	}
	public boolean rollAnmIsWaiting() {
		return ( statusDice == DICE_IS_NEED_ROLL ) ? true : false;
	}
	public void setDiceRollStart() {
		statusDice = DICE_IS_ROLLING;
	}
	public boolean rollAnmIsInAnm() {
		return (statusDice == DICE_IS_ROLLING) ? true : false;
	}
	public float diceRollDuration() { return diceRollDuration; }
	/**
	 * Intended order is setStartRoll (status 10), then setDiceRollStart (11), with status 20 set
	 * elsewhere.
	 */
	public void setStartRoll( float duration ) {
		diceRollDuration = duration;
		statusDice = DICE_IS_NEED_ROLL;
	}

	/**
	 * Coordinates are copied into this object's own PointF fields, so later changes to the
	 * caller's points do not move the stored end points.
	 */
	public void setDicePointRotate( PointF pD1, float rD1, PointF pD2, float rD2 ) {
		dice1EndPoint.x = pD1.x;
		dice1EndPoint.y = pD1.y;
		rotateForDice1 = rD1;
		dice2EndPoint.x = pD2.x;
		dice2EndPoint.y = pD2.y;
		rotateForDice2 = rD2;
	}

	// 一本振り、二本振りの中心点・向き
	public PointF baraCenter( int d, int baraCount ) {
		// d equal to 1 picks the first die; any other value picks the second.
		if(baraCount > 1) { return (d==1) ? baraBaraCenter1 : baraBaraCenter2; }
		   else { return (d==1) ? baraCenter1 : baraCenter2; }
	}
	public float baraRotate( int d, int baraCount ) {
		if(baraCount > 1) { return (d==1) ? baraBaraRotate1 : baraBaraRotate2; }
		   else { return (d==1) ? baraRotate1 : baraRotate2; }
	}
	// 一本振り、二本振りの表示切替・消去
	public boolean baraIsHidden( int baraCount ) {
		if(baraCount > 1) { return baraBaraIsHidden; }
		   else { return baraIsHidden; }
	}
	/**
	 * Showing sets both pips of the chosen pair to 1 and hiding sets them to 0, keeping pipTotal
	 * and restAppearAnm consistent with visibility.
	 */
	public void changeBaraIsHidden( boolean isHidden, int baraCount ) {
		if( baraCount > 1 ) {
			if(isHidden) { baraBaraPip1 = 0; baraBaraPip2 = 0; }
			   else { baraBaraPip1 = 1; baraBaraPip2 = 1; }
			baraBaraIsHidden = isHidden;
		} else {
			if(isHidden) { baraPip1 = 0; baraPip2 = 0; }
			   else { baraPip1 = 1; baraPip2 = 1; }
			baraIsHidden = isHidden;
		}
	}
	// 一本振り、二本振り Simpleアニメ
	public int baraAnmPurpose() { return baraAnmPurpose; }
	public void setBaraAnmPurpose( int purpose ) { baraAnmPurpose = purpose; }
	public float baraAnmDuration() { return baraAnmDuration; }
	public long baraAnmReqMilliTime() { return baraAnmReqMilliTime; }
	// アニメ終わったら
	private PointF baraAnmPostCenter1 = new PointF( 0.0f, 0.0f );
	private PointF baraAnmPostCenter2 = new PointF( 0.0f, 0.0f );
	/**
	 * Both pair kinds share these two target points, so only one pair animation can have
	 * meaningful targets at a time.
	 */
	public PointF baraAnmPostCenter( int d ) { return (d==1) ? baraAnmPostCenter1 : baraAnmPostCenter2; }
	
	/**
	 * Ends a pair animation by moving the chosen pair straight to the targets set in baraAppearAnm
	 * and zeroing the timing fields.
	 */
	public void baraClrAnm( int baraCount ) {
		if(baraCount > 1) {
			baraBaraCenter1.x = baraAnmPostCenter1.x;
			baraBaraCenter1.y = baraAnmPostCenter1.y;
			baraBaraCenter2.x = baraAnmPostCenter2.x;
			baraBaraCenter2.y = baraAnmPostCenter2.y;
		} else {
			baraCenter1.x = baraAnmPostCenter1.x;
			baraCenter1.y = baraAnmPostCenter1.y;
			baraCenter2.x = baraAnmPostCenter2.x;
			baraCenter2.y = baraAnmPostCenter2.y;
		}
		baraAnmDuration = 0.0f;
		baraAnmReqMilliTime = 0;
		baraAnmPurpose = 0;
	}
	/**
	 * Starts the chosen pair at the roll end points and angles, targets the player's home spread
	 * 0.55*wDice left and right (home x 300, wDice 40 gives 278 and 322), and records the start
	 * time. iPlayer must be below the player count used in setupDice.
	 */
	public void baraAppearAnm( int iPlayer, float duration, int baraCount ) {
		float baraHomeX = baraHomeForPlayer[ iPlayer ].x;
		float baraHomeY = baraHomeForPlayer[ iPlayer ].y;
		if(baraCount > 1) {
			baraHomeX = baraBaraHomeForPlayer[ iPlayer ].x;
			baraHomeY = baraBaraHomeForPlayer[ iPlayer ].y;
		}
		baraAnmPostCenter1.x = baraHomeX - wDice * (float)0.55;
		baraAnmPostCenter1.y = baraHomeY;
		baraAnmPostCenter2.x = baraHomeX + wDice * (float)0.55;
		baraAnmPostCenter2.y = baraHomeY;
		if(baraCount > 1) {
			baraBaraCenter1.x = dice1EndPoint.x + baraBaseShiftX;
			baraBaraCenter1.y = dice1EndPoint.y + baraBaseShiftY;
			baraBaraCenter2.x = dice2EndPoint.x + baraBaseShiftX;
			baraBaraCenter2.y = dice2EndPoint.y + baraBaseShiftY;
			baraBaraRotate1 = rotateForDice1;
			baraBaraRotate2 = rotateForDice2;
		} else {
			baraCenter1.x = dice1EndPoint.x + baraBaseShiftX;
			baraCenter1.y = dice1EndPoint.y + baraBaseShiftY;
			baraCenter2.x = dice2EndPoint.x + baraBaseShiftX;
			baraCenter2.y = dice2EndPoint.y + baraBaseShiftY;
			baraRotate1 = rotateForDice1;
			baraRotate2 = rotateForDice2;
		}
		
		// The caller can compare the current time against this start and baraAnmDuration to
		// compute progress.
		baraAnmReqMilliTime = System.currentTimeMillis();
		baraAnmDuration = duration;
		baraAnmPurpose = baraCount;
		changeBaraIsHidden( false, baraCount );
	}

	// Ｒｅｓｔダイスの状態
	public int maxRest() { return aryRestDice.length; }
	public boolean restBaseIsHidden() { return restIsHidden; }
	public boolean restIsHidden( int idxRest ) { return aryRestDice[ idxRest ].isHidden(); }
	public PointF restCenter( int idxRest ) { return aryRestDice[ idxRest ].center(); }
	public float restRotate( int idxRest ) { return aryRestDice[ idxRest ].rotate();
	}
	// Restダイスの目
	public int restPip( int idxRest ) { return aryRestDice[ idxRest ].pip(); }
	public void setRestPip( int idxRest, int p ) { aryRestDice[ idxRest ].setPip(p); }
	
	// Restダイスのアニメ
	public int restPipFinal( int idxRest ) {
		return aryRestDice[ idxRest ].pipFinal();
	}
	public int restAnmPurpose( int idxRest ) {
		return aryRestDice[ idxRest ].anmPurpose();
	}
	public float restAnmDuration( int idxRest ) {
		return aryRestDice[ idxRest ].anmDuration();
	}
	public long restAnmReqMilliTime( int idxRest ) {
		return aryRestDice[ idxRest ].anmReqMilliTime();
	}
	public PointF restAnmPostCenter( int idxRest ) {
		return aryRestDice[ idxRest ].anmPostCenter();
	}
	public void restChangePipAnmFinished( int idxRest ) {
		aryRestDice[ idxRest ].anmChangePipFinished();
	}
	public void restResetAnmChangePipReqTime( int idxRest ) {
		aryRestDice[ idxRest ].resetAnmChangePipReqTime();
	}
	public void restChangePipAnm( int idxRest, float duration ) {
		aryRestDice[ idxRest ].setAnmChangePip( duration );
	}
	
	public void restAnmAppearFinished( int idxRest ) {
		aryRestDice[ idxRest ].anmAppearFinished();
	}
	
	/**
	 * Spreads the pips already used over the six rest dice so the finals add up to restPip.
	 * Example: pip1 3, pip2 5, bara shown, baraBara hidden, restPip 6 gives pipUse 4; dice 3 and 2
	 * end at 0 (pipUse 2), die 1 ends at 3, die 0 at 3, total 6. Returns how many dice appear, 2,
	 * 4 or 6.
	 */
	public int restAppearAnm( float duration, int restPip ) {
		int countAppear = 0;
		
		int pipUse, pipFinal;
		// Visible pips minus the pips meant to stay equals how many must be taken away.
		pipUse = pipSum() + baraPipSum() + baraBaraPipSum() - restPip;
		// The second baraBara die always ends at 0 and its pip is subtracted regardless of pipUse.
		if(!baraBaraIsHidden) {
			pipFinal = 0;
			pipUse -= baraBaraPip2;
			aryRestDice[ 5 ].setAnmAppear( duration, baraBaraPip2, pipFinal,
					0.0f, baraBaraCenter2.x, baraBaraCenter2.y );
			// Once pipUse is 0 or below, later dice keep their full pip; a whole pip is taken even
			// when it exceeds pipUse, which can push pipUse below 0.
			if(pipUse > 0) {
				pipFinal = 0;
				pipUse -= baraBaraPip1;
			} else { pipFinal = baraBaraPip1; }
			aryRestDice[ 4 ].setAnmAppear( duration, baraBaraPip1, pipFinal,
					0.0f, baraBaraCenter1.x, baraBaraCenter1.y );
			countAppear += 2;
		} else {
			aryRestDice[ 5 ].setIsHidden( true );
			aryRestDice[ 4 ].setIsHidden( true );
		}
		if(!baraIsHidden) {
			if(pipUse > 0) {
				pipFinal = 0;
				pipUse -= baraPip2;
			} else { pipFinal = baraPip2; }
			aryRestDice[ 3 ].setAnmAppear( duration, baraPip2, pipFinal,
					0.0f, baraCenter2.x, baraCenter2.y );
			if(pipUse > 0) {
				pipFinal = 0;
				pipUse -= baraPip1;
			} else { pipFinal = baraPip1; }
			aryRestDice[ 2 ].setAnmAppear( duration, baraPip1, pipFinal,
					0.0f, baraCenter1.x, baraCenter1.y );
			countAppear += 2;
		} else {
			aryRestDice[ 3 ].setIsHidden( true );
			aryRestDice[ 2 ].setIsHidden( true );
		}

		// 使った分を二本目、一本目の順に差し引く
		if(pipUse > 0) {
			if(pipUse > pip2) {
				pipFinal = 0;
				pipUse -= pip2;
			} else {
				pipFinal = pip2 - pipUse;
				pipUse = 0;
			}
		} else { pipFinal = pip2; }
		aryRestDice[ 1 ].setAnmAppear( duration, pip2, pipFinal,
				rotateForDice2, dice2EndPoint.x + baraBaseShiftX, dice2EndPoint.y + baraBaseShiftY );
		if(pipUse > 0) {
			pipFinal = pip1 - pipUse;
			// A negative final means more was used than the dice held; it is only logged and still
			// passed on.
			if(pipFinal < 0) { Log.d( getClass().getName(), "ERR pipFinal:"+pipFinal ); }
		} else { pipFinal = pip1; }
		aryRestDice[ 0 ].setAnmAppear( duration, pip1, pipFinal,
				rotateForDice1, dice1EndPoint.x + baraBaseShiftX, dice1EndPoint.y + baraBaseShiftY );
		countAppear += 2;
		
		// pipTotal now reads from the rest dice instead of the raw pips.
		restIsHidden = false;
		return countAppear;
	}
	public void restDisappear() {
		restIsHidden = true;
	}
	// 選択中の行の賽目の合計
	private int pipTotalSlct() {
		int pipTotalSlct = 0;
		// Six dice per row, matching the stride in slctSetEachPipsOfIdx.
		for( int cdDice = 0; cdDice < 6; cdDice++ ) {
			pipTotalSlct += slctEachPip( slctCrntIdx, cdDice );
		}
		return pipTotalSlct;
	}
	/**
	 * The selection list wins while shown, then the rest dice while shown, else the sum of main
	 * pips and both pairs.
	 */
	public int pipTotal() { return (!slctBaseIsHidden) ? pipTotalSlct()
			: ((!restIsHidden) ? pipTotalRest() : (pipSum() + baraPipSum() + baraBaraPipSum())); }
	private int pipTotalRest() { 
		int pipTotalRest = 0;
		for( int iRest=0; iRest<aryRestDice.length; iRest++ ) {
			// Hidden rest dice are skipped, so their pips never count.
			if(!aryRestDice[iRest].isHidden()) {
				pipTotalRest += aryRestDice[iRest].pip();
			}
		}
		return pipTotalRest;
	}


	// 種姓選択ダイス
	public boolean slctBaseIsHidden() { return slctBaseIsHidden; }
	public float hSlctDiceLine() { return hSlctDiceLine; }
	private boolean slctBaseIsHidden;
	/**
	 * Number of rows offered in the selection list; it bounds scrolling and the chosen row.
	 */
	private int slctCountIndex;
	public int slctCountIndex() { return slctCountIndex; }
	public void slctRemoveAllPips() {
		for(int idxSlctInner=0; idxSlctInner<slctInnerPipAry.length; idxSlctInner++ ) {
			slctInnerPipAry[ idxSlctInner ] = 0;
		}
	}
	public void slctSetEachPipsOfIdx( int idxSlct,
								int p0, int p1, int p2, int p3, int p4, int p5 ) {
		// idxSlct must stay below 16 or the writes run past the 96-int array.
		int idxSlctInner = idxSlct * 6;
		slctInnerPipAry[ idxSlctInner + 0 ] = p0;
		slctInnerPipAry[ idxSlctInner + 1 ] = p1;
		slctInnerPipAry[ idxSlctInner + 2 ] = p2;
		slctInnerPipAry[ idxSlctInner + 3 ] = p3;
		slctInnerPipAry[ idxSlctInner + 4 ] = p4;
		slctInnerPipAry[ idxSlctInner + 5 ] = p5;
	}
	public int slctEachPip( int idxSlct, int cdDice ) {
		int idxSlctInner = idxSlct * 6;
		return slctInnerPipAry[ idxSlctInner + cdDice ];
	}
	public int slctTotalPip( int idxSlct ) {
		int totalPip = 0;
		for( int cdDice = 0; cdDice < 6; cdDice++ ) {
			totalPip += slctEachPip( idxSlct, cdDice );
		}
		return totalPip;
	}
	public void slctBaseHide() {
		slctBaseIsHidden = true;
		slctStatus = 0;
	}
	/**
	 * Resets scroll to the first row; a robot gets status 11, which slctIsNeedSaveImg does not ask
	 * to save.
	 */
	public void slctBaseShow( int idxSlct, boolean isRobot ) {
		slctCountIndex = idxSlct;
		slctCrntIdx = 0;
		slctScrolling = 0.0f;
		slctScrolled = 0.0f;
		slctBaseIsHidden = false;
		if( isRobot ) { slctStatus = 11; }
		  else { slctStatus = 1; }
	}
	
	/**
	 * Settles on the animation's target row with no scroll left over and marks status 14 so the
	 * image is saved again.
	 */
	public void slctFinishAmnScroll( ) {
		slctCrntIdx = slctAnmPostIndex;
		slctScrolled = slctCrntIdx * hSlctDiceLine; 
		slctScrolling = 0.0f;
		slctAnmPurpose = 0;
		slctStatus = 14;
	}
	public int slctAnmPurpose() { return slctAnmPurpose; }
	public float slctAnmDuration() { return slctAnmDuration; }
	public long slctAnmReqMilliTime() { return slctAnmReqMilliTime; }
	public float slctAnmPostScrolling() { return slctAnmPostScrolling; }
	/**
	 * Second phase runs at 30% of the first duration and moves back from the overshoot point;
	 * slctAnmPostScrolling becomes a relative delta. Row 2 with row height 56: from 154 the delta
	 * is 112 - 154 = -42.
	 */
	public void slctSetAmnScroll2nd( ) {
		slctAnmReqMilliTime = System.currentTimeMillis();
		slctAnmDuration = (float)(slctAnmDuration * 0.3);
		slctScrolling = 0.0f;
		slctScrolled = slctAnmPostScrolling;
		slctAnmPostScrolling = (slctAnmPostIndex * hSlctDiceLine) - slctScrolled;
		slctAnmPurpose = 2;
	}
	private int slctTempIdxScrolling;
	public boolean slctIsChangeIdxInAmnScroll1st( float scrollInAnm ) {
		// Adding 0.49 before truncation rounds to the nearest row: scroll 84 at height 56 gives
		// 1.99, row 1; 85 gives 2.007, row 2. Shares slctTempIdxScrolling with slctTouchMoved.
		int slctTempIdx = (int)((scrollInAnm / hSlctDiceLine) + (float)0.49);
		boolean changed = false;
		if(slctTempIdx != slctTempIdxScrolling) { 
			slctTempIdxScrolling = slctTempIdx;
			changed = true;
		}
		return changed;
	}
	/**
	 * The first phase overshoots the target row by 0.75 of a row height before slctSetAmnScroll2nd
	 * pulls it back.
	 */
	public void slctSetAmnScroll1st( int idxSlct, float duration ) {
		slctAnmPostIndex = idxSlct;
		slctScrolled = 0.0f;
		slctScrolling = 0.0f;
		slctAnmReqMilliTime = System.currentTimeMillis();
		slctAnmDuration = duration;
		slctAnmPostScrolling = (idxSlct + (float)0.75) * hSlctDiceLine;
		slctAnmPurpose = 1;
		slctStatus = 13;
	}
	private float slctScrolling;
	private float slctScrolled;
	public float slctScroll() { return slctScrolled + slctScrolling; }
	public void slctTouchDowned( float touchY ) {
		slctTouchY = touchY;
		slctStatus = 2;
	}
	/**
	 * Dragging the finger up gives a positive scroll. The total is clamped to between minus one
	 * row and slctCountIndex rows: with 3 rows of 56 that is -56 to 168. Returns true when the
	 * nearest row changes.
	 */
	public boolean slctTouchMoved( float touchY ) {
		slctScrolling = slctTouchY - touchY;
		float minScroll = (-1) * hSlctDiceLine;
		float maxScroll = ( 0 + slctCountIndex ) * hSlctDiceLine;
		// Limits are for the total scroll, so the part already committed in slctScrolled is taken
		// off them.
		minScroll -= slctScrolled; maxScroll -= slctScrolled;
		if( slctScrolling < minScroll ) { slctScrolling = minScroll; }
		if( slctScrolling > maxScroll ) { slctScrolling = maxScroll; }
		
		boolean isChangeIdx = false;
		int slctTempIdx = (int)(( slctScrolled + slctScrolling) / hSlctDiceLine + (float)0.49);
		if( slctTempIdx != slctTempIdxScrolling ) {
			isChangeIdx = true;
			slctTempIdxScrolling = slctTempIdx;
		}
		slctStatus = 3;
		return isChangeIdx;
	}
	/**
	 * Commits the drag, rounds to the nearest row, clamps it to 0 to slctCountIndex-1 and snaps
	 * the scroll onto that row, so the overscroll allowed while dragging is undone on release.
	 */
	public void slctTouchUped() {
		slctScrolled += slctScrolling;
		slctScrolling = 0.0f;
		slctCrntIdx = (int)(slctScrolled / hSlctDiceLine + (float)0.49);
		if( slctCrntIdx < 0 ) { slctCrntIdx = 0; }
		if( slctCrntIdx >= slctCountIndex ) { slctCrntIdx = slctCountIndex -1; }
		slctScrolled = slctCrntIdx * hSlctDiceLine;
		slctStatus = 4;
	}
	
	// 保存画像の使用・保存の要否
	public boolean slctIsUseSavedImg() { return slctStatus == 99; }
	/**
	 * Statuses 1, 4 and 14 are the points where the list has settled and its image should be
	 * stored.
	 */
	public boolean slctIsNeedSaveImg() {
		return ( slctStatus == 1
			|| slctStatus == 4
			|| slctStatus == 14 );
	}
	public void slctImgSaved() {
		slctStatus = 99;
	}


	// もろもろ
	public float wDice() { return wDice; }
	public float wBaraDiceRotate() { return wBaraDiceRotate; }

	public int pip1() { return pip1; }
	public int pip2() { return pip2; }
	public int pipSum() { return pip1 + pip2; }
	public int baraPipSum() { return baraPip1 + baraPip2; }
	public int baraBaraPipSum() { return baraBaraPip1 + baraBaraPip2; }
	/**
	 * Each call builds a new Random; nextInt(6) gives 0 to 5, so pips are 1 to 6 before any debug
	 * override.
	 */
	public void changePip() {
		Random rnd = new Random();
		pip1 = rnd.nextInt( MAX_PIP ) + 1;	// 0から容認、+1
		pip2 = rnd.nextInt( MAX_PIP ) + 1;	// 0から容認、+1
		if( dbgPip1 > 0 ) { pip1 = dbgPip1; }
		if( dbgPip2 > 0 ) { pip2 = dbgPip2; }
	}
	/**
	 * Each call steps the chosen override 1 through 6 and then back to 0 (random); any dbgDice
	 * other than 1 changes the second die.
	 */
	public void dbgChangePip( int dbgDice ) {
		if( dbgDice == 1 ) {
			dbgPip1++;
			if( dbgPip1 > MAX_PIP ) { dbgPip1 = 0; }
			Log.d( getClass().getName(), "dbgBtnD1:"+dbgPip1 );
		} else {
			dbgPip2++;
			if( dbgPip2 > MAX_PIP ) { dbgPip2 = 0; }
			Log.d( getClass().getName(), "dbgBtnD2:"+dbgPip2 );
		}
	}
	
	/**
	 * Needs mngrPlayer to give each player a home centre; both pair homes are offset from it,
	 * mirrored by which side of the screen centre the player sits on, so the same shifts work for
	 * every seat.
	 */
	private void setupDice( float wDevice, float hDevice, PlayerMngr mngrPlayer ) {
		float wFace = mngrPlayer.wFace();
		int maxPlayer = mngrPlayer.maxPlayer();
		float centerDeviceX = wDevice / 2;
		float centerDeviceY = hDevice / 2; 

		float xShiftBara = wFace * (float)0.5 - wDice * (float)1.2;
		// Because this shift is added below the centre line and subtracted above it, a positive
		// wFace moves the home toward the vertical centre either way.
		float yShiftBara = wFace * -(float)0.45;
		// The baraBara home is offset from the bara home by 0.4*wDice horizontally and 0.8*wDice
		// vertically, so the two pairs do not overlap.
		float xShiftBaraBara = xShiftBara + wDice * (float)0.4;
		float yShiftBaraBara = yShiftBara - wDice * (float)0.8;

		baraHomeForPlayer = new PointF[ maxPlayer ]; 
		baraBaraHomeForPlayer = new PointF[ maxPlayer ]; 
		for( int iPlayer=0; iPlayer<maxPlayer; iPlayer++ ) {
			float xPodB, yPodB;
			PointF centerPlayer = mngrPlayer.centerHome( iPlayer );	
			xPodB = centerPlayer.x; yPodB = centerPlayer.y;
			if(xPodB > centerDeviceX) { xPodB += xShiftBara; }
			  else { xPodB -= xShiftBara; }
			if(yPodB > centerDeviceY) { yPodB += yShiftBara; }
			  else { yPodB -= yShiftBara; }
			baraHomeForPlayer[ iPlayer ] = new PointF( xPodB, yPodB );
			
			xPodB = centerPlayer.x; yPodB = centerPlayer.y;
			if(xPodB > centerDeviceX) { xPodB += xShiftBaraBara; }
			  else { xPodB -= xShiftBaraBara; }
			if(yPodB > centerDeviceY) { yPodB += yShiftBaraBara; }
			  else { yPodB -= yShiftBaraBara; }
			baraBaraHomeForPlayer[ iPlayer ] = new PointF( xPodB, yPodB );
		}
		
		// Ｒｅｓｔダイス
		restIsHidden = true;
		aryRestDice = new DiceRest[ 6 ];
		int idxRest;
		for( int iRestMain=0; iRestMain<3; iRestMain++ ) {
			// Rest dice form three rows from the screen centre down, 1.2*wDice apart, two columns
			// at 0.6*wDice either side; with wDice 40 rows sit at +0, +48, +96 and columns at -24
			// and +24.
			float yRestFinal = centerDeviceY + wDice * (float)1.2 * iRestMain;
			for( int iRestEach=0; iRestEach<2; iRestEach++ ) {
				float xRestFinal = centerDeviceX;
				if( iRestEach == 0 ) { xRestFinal -= wDice * (float)0.6; }
				  else { xRestFinal += wDice * (float)0.6; } 
				// Index is column plus row times two, so indexes 0 and 1 fill the top row.
				idxRest = iRestEach + iRestMain * 2;
				aryRestDice[ idxRest ] = new DiceRest( idxRest, xRestFinal, yRestFinal );
			}
		}
		slctBaseIsHidden = true;
		// Room for 16 rows of six, matching MAX_SLCT_PIP_AT_REAL_BARA.
		slctInnerPipAry = new int[ 96 ];
	}

	public void closedownDice() {
	}
}
