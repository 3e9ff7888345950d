/*
 * Picks which of a CPU player's coins to move, or returns -1 to take the bara option, from a board
 * state that the caller feeds in. A turn starts with teachBoardInfStart, which resets counters and
 * allocates fixed buffers. The teachBoard* methods then append the robot's coins, both opponents'
 * coins, home and goal counts, the pip total, the remaining pips and whether bara is selectable.
 * spotOfMoveCoin or maxPointOfMoveCoin then calls teachBoardInfCommit, which trims the buffers to
 * sized arrays and works out distances to victory and what waits at each movable coin's landing
 * spot. spotOfMoveCoin settles forced and endgame cases first, then the bara rule, then adds
 * face-weighted scores into each movable coin's pointMove and returns the spot of the highest.
 */
package jp.selletro.tbt.android.sho.game;

import android.util.Log;

import java.util.Random;

import jp.selletro.tbt.android.sho.CmnConst;

/**
 * 
 * CPUのAI担当部分
 * 
 */

public class RobotPlayer {

	protected static final boolean IS_USE_RULE_REAL_BARA = true; 
	
	/**
	 * Player indices: loops bounded by < 2 cover only the two opponents, and loops bounded by
	 * < MAX_PLAYER include self.
	 */
	protected final int PLAYER_NEXT_BY_ROBOT = 0;
	protected final int PLAYER_PREV_BY_ROBOT = 1;
	protected final int PLAYER_MINE_BY_ROBOT = 2;
	
	/**
	 * Returned by spotOfMoveCoin instead of a spot when the bara option is taken, including when
	 * no coin can move.
	 */
	protected final int RETURNVALUE_SPOT_AS_BARA_DICE_SELECT = -1;
	
	/**
	 * During teaching each Length field is both the count and the next write index into its teach
	 * buffer. At commit it sets the exact size of the matching array, so later loops can rely on
	 * .length.
	 */
	protected int minePlayerCoinArrayLength;
	protected StructRobotCoin[] minePlayerCoinArray;
	protected int prevPlayerCoinArrayLength;
	protected StructRobotCoin[] prevPlayerCoinArray;
	protected int nextPlayerCoinArrayLength;
	protected StructRobotCoin[] nextPlayerCoinArray;
	
	/**
	 * teachBoardInfStart does not reset these. Home and goal counts keep their last taught values,
	 * while numToVictory is recomputed at every commit.
	 */
	protected StructRobotPlayer minePlayerInf = new StructRobotPlayer(0,0,0);
	protected StructRobotPlayer prevPlayerInf = new StructRobotPlayer(0,0,0);
	protected StructRobotPlayer nextPlayerInf = new StructRobotPlayer(0,0,0); 
	
	/**
	 * dicePipTotal is how far the chosen coin moves this turn. nextRestPipTotal is a further move
	 * that follows; the two-step checks run only when it is at least 1.
	 */
	protected int dicePipTotal;
	protected int statusBara;
	protected int nextRestPipTotal;
	
	/**
	 * Reset to false by teachBoardInfStart, so bara is unavailable unless it is taught each turn.
	 */
	protected boolean isBarraDiceSelectable;
	
	/**
	 * Built at commit from the coins taught as movable. Each entry collects the stack/kick targets
	 * at its landing spot and the pointMove total the final pick compares.
	 */
	protected int myMovableCoinArrayLength;
	protected StructRobotMovableCoin[] myMovableCoinArray;
	/**
	 * Multipliers on the weighted score terms in spotOfMoveCoin and maxPointOfMoveCoin.
	 * setupFaceFactor sets them from the face code.
	 */
	protected float faceFactorRiskKicken;
	protected float faceFactorMeritHold;
	protected float faceFactorMeritKick;
	protected float faceFactorMeritStack;
	protected float faceFactorRiskByLeftRight;
	protected float faceFactorStack;
	protected float faceFactorKick;
	/**
	 * When false, any stack that would reach 9 or more counts as not allowed: such candidates are
	 * skipped, or their scores become 0.
	 */
	private boolean isOkStack9;

	/**
	 * Stores the 9-stack rule and fixes the face factors once; the board state comes later through
	 * the teach methods.
	 */
	public RobotPlayer(int face,int photo,boolean isOkStack9) {
		super();
		this.isOkStack9 = isOkStack9;
		setupFaceFactor( face, photo );
	}
	
	/** AIロジック、例外 */
	final protected int CD_ROBOT_EXCEPTION_NONMOVECOIN_NONBARAPOD = 401;
	final protected int CD_ROBOT_EXCEPTION_MINELASTCOIN_NONBARAPOD = 411;
	final protected int CD_ROBOT_EXCEPTION_MINELASTCOIN_MOVECOINNOTONE = 412;
	final protected int CD_ROBOT_EXCEPTION_XXX = 999;

	/**
	 * Only writes a debug log line and returns. Callers carry on after logging, so an abnormal
	 * state does not stop the move search. An unknown code logs an empty message.
	 */
	private void robotException(int cdRobotException) {
		String strMsg = "";
		
		switch(cdRobotException){
		
		case CD_ROBOT_EXCEPTION_NONMOVECOIN_NONBARAPOD:
			strMsg = "動かせるコインが1つもないのに、barra選択できない";
			break;
		case CD_ROBOT_EXCEPTION_MINELASTCOIN_NONBARAPOD:
			strMsg = "[己:勝利まで1コイン]+[barra選択不可]：[選択肢1]で処理済みの筈";
			break;
		case CD_ROBOT_EXCEPTION_MINELASTCOIN_MOVECOINNOTONE:
			strMsg = "[己:勝利まで1コイン]+{可動コイン!=1}：バグと想像される";
			break;
			
		case CD_ROBOT_EXCEPTION_XXX:
			strMsg = "";
			break;

		default:
			break;
		}


		Log.d(this.getClass().getName(),"ERR:"+strMsg);
	}
	
	/**
	 * AIへの情報を初期化する
	 * 盤情報の読み込み準備
	 */
	public void teachBoardInfStart(){
		
		// Must run before any other teach call in a turn, since it allocates the buffers those
		// calls write into. It also zeroes every counter so the buffers refill from index 0.
		myMovableCoinArrayLength = 0;
		
		minePlayerCoinArrayLength = 0;
		prevPlayerCoinArrayLength = 0;
		nextPlayerCoinArrayLength = 0;

		// Each buffer holds 11 entries. A twelfth coin taught for one player in the same turn
		// would index past the end and throw.
		minePlayerCoinTeachArray = new StructRobotCoin[64-53]; 
		prevPlayerCoinTeachArray = new StructRobotCoin[64-53]; 
		nextPlayerCoinTeachArray = new StructRobotCoin[64-53]; 
		
		myMovableCoinTeachArray = new StructRobotMovableCoin[64-53];
		
		isBarraDiceSelectable = false;
	}
	
	/** AIへの教育stack変数 */
	protected StructRobotCoin[] minePlayerCoinTeachArray;
	protected StructRobotCoin[] prevPlayerCoinTeachArray;
	protected StructRobotCoin[] nextPlayerCoinTeachArray;
	protected StructRobotMovableCoin[] myMovableCoinTeachArray;
	/**
	 * AIへの教育、初期化後に自コインを読み込ませる
	 * 盤情報の読み込み 自コイン
	 */
	public void teachBoardMyCoinSpot(int spot,int stack,boolean isMovable) {
		// Every own coin goes into the robot's coin list. A coin flagged movable is also appended
		// to the movable list, which is the only list a move can be chosen from.
		StructRobotCoin coinCheck = new StructRobotCoin(spot,stack);		
		minePlayerCoinTeachArray[minePlayerCoinArrayLength] = coinCheck;
		minePlayerCoinArrayLength++;
		
		if( isMovable ){
			StructRobotMovableCoin movableCoinCheck = new StructRobotMovableCoin(spot,stack
					,0
					,0,0,0);
			myMovableCoinTeachArray[myMovableCoinArrayLength] = movableCoinCheck;
			myMovableCoinArrayLength++;
		}
	}
	
	/**
	 * AIへの教育、初期化後に自HOMEコイン数を読み込ませる
	 * 盤情報の読み込み 
	 */
	public void teachBoardMyHomeCoinNum(int homeCoinNum,int goalCoinNum) {
		// homeCoinNum counts toward remaining coins and distance to victory. goalCoinNum is stored
		// for the caller's use.
		minePlayerInf.homeCoinNum = homeCoinNum;
		minePlayerInf.goalCoinNum = goalCoinNum;
	}
	
	/**
	 * AIへの教育、初期化後に次相手のコインを読み込ませる
	 * 盤情報の読み込み 
	 */
	public void teachBoardNextPlayerCoinSpot(int spot,int stack) {
		StructRobotCoin coinCheck = new StructRobotCoin(spot,stack);		
		nextPlayerCoinTeachArray[nextPlayerCoinArrayLength] = coinCheck;
		nextPlayerCoinArrayLength++;
	}
	
	/**
	 * AIへの教育、初期化後に次相手のHOMEコイン数を読み込ませる
	 * 盤情報の読み込み 
	 */
	public void teachBoardNextPlayerHomeCoinNum(int homeCoinNum,int goalCoinNum) {
		nextPlayerInf.homeCoinNum = homeCoinNum;
		nextPlayerInf.goalCoinNum = goalCoinNum;
	}
	
	/**
	 * AIへの教育、初期化後に前相手のコインを読み込ませる
	 * 盤情報の読み込み 
	 */
	public void teachBoardPrevPlayerCoinSpot(int spot,int stack) {
		StructRobotCoin coinCheck = new StructRobotCoin(spot,stack);		
		prevPlayerCoinTeachArray[prevPlayerCoinArrayLength] = coinCheck;
		prevPlayerCoinArrayLength++;
	}
	
	/**
	 * AIへの教育、初期化後に前相手のHOMEコイン数を読み込ませる
	 * 盤情報の読み込み 
	 */
	public void teachBoardPrevPlayerHomeCoinNum(int homeCoinNum,int goalCoinNum) {
		prevPlayerInf.homeCoinNum = homeCoinNum;
		prevPlayerInf.goalCoinNum = goalCoinNum;
	}
	
	/**
	 * AIへの教育、出目の和とbara状態を読み込ませる
	 * 盤情報の読み込み
	 */
	public void teachBoardDicePipTotal(int pipTotal,int baraStatus) {
		// baraStatus is stored as given; the move logic reads only dicePipTotal.
		dicePipTotal = pipTotal;
		statusBara = baraStatus;
	}
	
	/**
	 * AIへの教育、残りの出目の和を読み込ませる
	 */
	public void teachBoardNextRestPipTotal(int restPipTotal) {
		// A positive value turns on the two-step checks, which look at spot + dicePipTotal +
		// nextRestPipTotal.
		nextRestPipTotal = restPipTotal;
	}
	
	/**
	 * AIへの教育、BARRA出目の選択可否を読み込む
	 * 盤情報の読み込み
	 */
	public void teachBoardBarraDiceSelectable(boolean isAble) {
		isBarraDiceSelectable = isAble;
	}

	
	/**
	 * AIへの教育、確定
	 * 盤情報の読み込みの確定
	 */
	public void teachBoardInfCommit() {

		//------------- myMovableCoinArray 
		myMovableCoinArray = new StructRobotMovableCoin[myMovableCoinArrayLength];
		
		// Copies each teach buffer into an array of the exact taught size. Array assignment copies
		// references, so both hold the same coin objects. After the copies, it works out
		// numToVictory for every player and the stack/kick targets of each movable coin.
		for( int iAry = 0; iAry < myMovableCoinArrayLength; iAry++ ){
			myMovableCoinArray[iAry]= myMovableCoinTeachArray[iAry];
		}
		
		//------------- minePlayerCoinArray
		minePlayerCoinArray = new StructRobotCoin[minePlayerCoinArrayLength];
		
		for( int iAry = 0; iAry < minePlayerCoinArrayLength; iAry++ ){
			minePlayerCoinArray[iAry]= minePlayerCoinTeachArray[iAry];
		}
		
		//------------- prevPlayerCoinArray
		prevPlayerCoinArray = new StructRobotCoin[prevPlayerCoinArrayLength];

		for( int iAry = 0; iAry < prevPlayerCoinArrayLength; iAry++ ){
			prevPlayerCoinArray[iAry]= prevPlayerCoinTeachArray[iAry];
		}
		
		//------------- nextPlayerCoinArray
		nextPlayerCoinArray = new StructRobotCoin[nextPlayerCoinArrayLength];

		for( int iAry = 0; iAry < nextPlayerCoinArrayLength; iAry++ ){
			nextPlayerCoinArray[iAry]= nextPlayerCoinTeachArray[iAry];
		}

		//------------- 全player分の勝利までの残マスを算出
		for( int iPlayer=0; iPlayer < CmnConst.MAX_PLAYER; iPlayer++ ){
			// Home coins count a full MAX_SHELL each, and each board coin counts MAX_SHELL minus
			// its spot. Example: two home coins plus board coins at spots 10 and 40 give
			// 2*MAX_SHELL + (MAX_SHELL-10) + (MAX_SHELL-40). A stacked coin counts once, whatever
			// its height.
			int numToVictory = 0;
			
			//-------- HOMEコインの残 スポットは、ここからゴールまでの64マスで評価
			StructRobotPlayer playerInf = playerInf( iPlayer );			
			numToVictory += ( playerInf.homeCoinNum * CmnConst.MAX_SHELL );
			
			//-------- 盤上コインの残 スポットは、ここからゴールまでの64マスだけで評価
			for( int iCoin=0; iCoin < coinsCountOfPlayer(iPlayer); iCoin++ ){
				
				StructRobotCoin coinCheck = coinInfOfPlayer( iPlayer, iCoin );

				numToVictory += ( CmnConst.MAX_SHELL - coinCheck.spot );
			}
			
			// Indices 0, 1 and 2 follow PLAYER_NEXT, PLAYER_PREV and PLAYER_MINE_BY_ROBOT. A total
			// for any other index is dropped.
			if( iPlayer == 0 ){
				nextPlayerInf.numToVictory = numToVictory;
			}
			else if( iPlayer == 1 ){
				prevPlayerInf.numToVictory = numToVictory;
			}
			else if( iPlayer == 2 ){
				minePlayerInf.numToVictory = numToVictory;
			}
		}
		

		//------------- myMovableCoinArray にpipを加える		
		for( int iMovavleCoin=0; iMovavleCoin < myMovableCoinArray.length; iMovavleCoin++ ){
			
			StructRobotMovableCoin movavleCoinInf = coinInfOfMovableCoin( iMovavleCoin );
			// The landing spot is the current spot plus dicePipTotal. Every taught coin on that
			// spot is checked, the robot's own included: an own coin sets numStackAble to its
			// stack, and an opponent coin sets numKickAble and playerKickAble.
			int spotMoved = movavleCoinInf.spot + this.dicePipTotal;
			
			for( int iPlayer=0; iPlayer < CmnConst.MAX_PLAYER ; iPlayer++ ){//-----移動先のspotの全player(自分を含む)
				
				for( int iCoin=0; iCoin < this.coinsCountOfPlayer(iPlayer) ; iCoin++ ){//移動先のspotにコインいるか
					
					StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
					
					// If both opponents have a coin on the landing spot, player 1 is scanned after
					// player 0, so its values are the ones kept.
					if( coinInf.spot == spotMoved ){
						if( iPlayer == PLAYER_MINE_BY_ROBOT ){
							movavleCoinInf.numStackAble = coinInf.stack;
						}
						else{
							movavleCoinInf.numKickAble = coinInf.stack;
							movavleCoinInf.playerKickAble = iPlayer;
						}
						changeInfOfMovableCoin(iMovavleCoin,movavleCoinInf);
					}
				}
			}
		}
	}
	

	/**
	 * Indices outside the array are ignored rather than thrown on.
	 */
	private void changeInfOfMovableCoin( int iCoin,StructRobotMovableCoin coinInf ){
		
		if(iCoin<myMovableCoinArray.length){
			myMovableCoinArray[iCoin] = coinInf;
		}
	}
	
	private StructRobotMovableCoin coinInfOfMovableCoin( int iCoin ){
		
		return myMovableCoinArray[iCoin];
	}	

	/**
	 * Maps the index constants to the three stored structs. Any other index gets a fresh struct,
	 * so writes to it are lost.
	 */
	private StructRobotPlayer playerInf(int iPlayer){
		
		if(iPlayer==PLAYER_NEXT_BY_ROBOT){
			return nextPlayerInf;
		}
		else if(iPlayer==PLAYER_PREV_BY_ROBOT){
			return prevPlayerInf;
		}
		else if(iPlayer==PLAYER_MINE_BY_ROBOT){
			return minePlayerInf;
		}

		return new StructRobotPlayer();
	}
	
	/**
	 * An index outside a player's coin count logs and returns a new coin at spot 0 with stack 0
	 * instead of throwing. Any player index other than 0 to 2 has a count of 0, so it always takes
	 * this path.
	 */
	private StructRobotCoin coinInfOfPlayer(int iPlayer,int iCoin){
		
		StructRobotCoin coinInf = new StructRobotCoin(0,0);
		
		if(iCoin >= coinsCountOfPlayer(iPlayer)){
			Log.d("RobotPlayer","ERR");
			return coinInf;
		}

		if(iPlayer==PLAYER_NEXT_BY_ROBOT){
			coinInf = nextPlayerCoinArray[iCoin];
		}
		else if(iPlayer==PLAYER_PREV_BY_ROBOT){
			coinInf = prevPlayerCoinArray[iCoin];
		}
		else if(iPlayer==PLAYER_MINE_BY_ROBOT){
			coinInf = minePlayerCoinArray[iCoin];
		}

		return coinInf;
	}

	/**
	 * Counts board entries only. A stack of several coins on one spot is one entry, and home coins
	 * are not included.
	 */
	private int coinsCountOfPlayer(int iPlayer){
		
		if(iPlayer==PLAYER_NEXT_BY_ROBOT){
			return nextPlayerCoinArray.length;
		}
		else if(iPlayer==PLAYER_PREV_BY_ROBOT){
			return prevPlayerCoinArray.length;
		}
		else if(iPlayer==PLAYER_MINE_BY_ROBOT){
			return minePlayerCoinArray.length;
		}

		return 0;
	}

	/**
	 *  全コイン=　残コマ HOME+盤上
	 *  勝利まであと1つの判定に使う
	 * @param iPlayer
	 * @return 全コイン=　残コマ HOME+盤上
	 */
	private int nonGoaledCoinsCountOfPlayer(int iPlayer){

		// Home coins plus board entries. A result of 1 or less marks a player one coin away from
		// victory for the endgame and bara checks.
		int nonGoaledCoinsCount = playerInf( iPlayer ).homeCoinNum;
		
		nonGoaledCoinsCount += coinsCountOfPlayer(iPlayer);
		
		return nonGoaledCoinsCount;
	}
	
	/**
	 * True as soon as either opponent has a coin with stack at least stack on a spot within
	 * spotStt..spotEnd, both ends included.
	 */
	private boolean hasHisCoinStackBigger(int stack,int spotStt,int spotEnd){

		boolean result = true;
		
		for( int iPlayer=0; iPlayer <= 1; iPlayer++ ){
			
			for( int iCoin=0; iCoin < coinsCountOfPlayer(iPlayer); iCoin++ ){
				
				StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
				
				if( coinInf.stack >= stack &&
						coinInf.spot >= spotStt &&	
							coinInf.spot <= spotEnd ){
					return result;
				}
			}
		}
		return false;
	}
	
	/**
	 * Adds to the running pointMove. Endgame bonuses and weighted scores accumulate in the same
	 * total before the final pick.
	 */
	private void addPointOfMovableCoin( int iCoin,float addPoint ){
		
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( iCoin );
		
		movableCoinInf.pointMove += addPoint;
		
		this.changeInfOfMovableCoin(iCoin,movableCoinInf);
	}
	
	private float pointRandom(int checkCoin){
		// nextInt(100)/100f lies in 0 to 0.99, so the value added is between 0 and 0.00099.
		return 0.001f*(new Random().nextInt(100)/100f);//0~0.001のランダム
	}
	
	private float pointStackOfMovableCoin(int checkCoin){
		//-------- このコインはスタック可能か
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );
		
		// Scores a move that lands on an own coin: 10 per landed-on stack, 10 per moving stack,
		// plus up to 10 for landing early on the board. Example: stack 2 landing on an own stack 1
		// at spot 16 gives 10 + 20 + (1 - 16/64)*10 = 37.5.
		if( movableCoinInf.numStackAble > 0 ){
			
			float point = movableCoinInf.numStackAble * 10f;//10づつ
			point += movableCoinInf.stack * 10f;//10づつ
			
			int spotMoved = movableCoinInf.spot + this.dicePipTotal;
			float spotFactor = spotMoved / 64f;
			point += ( 1f - spotFactor ) * 10f;//0～10ﾌﾟﾗ

			return point;
		}
		
		return 0f;
	}

	private float pointKickOfMovableCoin(int checkCoin){
		//-------- このコインは次にコマを蹴れるか
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );
		
		// Scores a move that lands on an opponent: 10 per stack there, plus up to 10 for landing
		// further along. Example: kicking stack 2 at spot 32 gives 20 + 5 = 25.
		if( movableCoinInf.numKickAble > 0 ){
			
			float point = movableCoinInf.numKickAble * 10f;//10づつ
			
			int spotMoved = movableCoinInf.spot + this.dicePipTotal;
			float spotFactor = spotMoved / 64f;
			point += spotFactor * 10f;//0～10ﾌﾟﾗｽ
			
			return point;
		}
		
		return 0f;
	}

	private float pointStackByNextRestOfMovableCoin(int checkCoin){
		
		float result = 0f;
		
		// Looks for an own coin at spot + dicePipTotal + nextRestPipTotal. The moving stack is
		// taken after any stacking this turn, and the first match found is scored like
		// pointStackOfMovableCoin.
		if( this.nextRestPipTotal >= 1 ){//rest=1以上

			//-------- このコインは残りの出目でスタックできるか
			StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );
			
			int numStackAfter = movableCoinInf.stack + movableCoinInf.numStackAble;
			
			if( !isOkStack9 ){//9スタック不可
				if( numStackAfter >= 9 ){
					return result;
				}
			}
			
			int spotAfter = movableCoinInf.spot + dicePipTotal;
			int spotAfterRest = spotAfter + nextRestPipTotal;
			
			// 自分だけ見て
			int countCoin = coinsCountOfPlayer(PLAYER_MINE_BY_ROBOT) ;
			// Own coins only. A target whose combined stack would reach 9 is skipped when 9-stacks
			// are off, and the scan goes on to the next coin.
			for( int checkPlayerCoin=0; checkPlayerCoin < countCoin ; checkPlayerCoin++ ){
				StructRobotCoin checkPlayerCoinInf = coinInfOfPlayer( PLAYER_MINE_BY_ROBOT, checkPlayerCoin );
				
				if( checkPlayerCoinInf.spot == spotAfterRest ){

					if( !isOkStack9 ){//9スタック不可
						if( checkPlayerCoinInf.stack + numStackAfter >= 9 ){
							continue;
						}
					}
					
					float point = checkPlayerCoinInf.stack * 10f;//10づつ
					point += numStackAfter * 10f;//10づつ
					
					float spotFactor = spotAfterRest / 64f;
					point += ( 1f - spotFactor ) * 10f;//0～10ﾌﾟﾗ
					
					return point;
				}
			}
		}

		return result;
	}

	private float pointKickByNextRestOfMovableCoin(int checkCoin){
		
		float result = 0f;
		
		// Looks for an opponent coin at the two-step landing spot that is no taller than this
		// coin's stack after this move. The first match scores 10 per its stack plus spot/64*10.
		if( this.nextRestPipTotal >= 1 ){//rest=1以上

			//-------- このコインは残りの出目でコマを蹴れるか
			StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );
			
			int numStackAfter = movableCoinInf.stack + movableCoinInf.numStackAble;

			if( !isOkStack9 ){//9スタック不可
				if( numStackAfter >= 9 ){
					return result;
				}
			}
			
			int spotAfter = movableCoinInf.spot + dicePipTotal;
			int spotAfterRest = spotAfter + nextRestPipTotal;
					
			// 相手2人を見て
			for( int checkPlayer=0; checkPlayer < 2 ; checkPlayer++ ){
				
				int countCoin = coinsCountOfPlayer(checkPlayer) ;
				for( int checkPlayerCoin=0; checkPlayerCoin < countCoin ; checkPlayerCoin++ ){
					StructRobotCoin checkPlayerCoinInf = coinInfOfPlayer( checkPlayer, checkPlayerCoin );
					
					if( checkPlayerCoinInf.spot == spotAfterRest ){
						
						if( numStackAfter >= checkPlayerCoinInf.stack ){

							float point = checkPlayerCoinInf.stack * 10f;//10づつ
							
							float spotFactor = spotAfterRest / 64f;
							point += spotFactor * 10f;//0～10ﾌﾟﾗｽ
							
							return point;
						}
					}
				}
			}
		}

		return result;
	}

	private float pointRiskKickenDownOfMovableCoin(int checkCoin){
		
		// Positive when moving lowers the kick risk. Example: risk 1.67 before and 0 after gives
		// +1.67.
		float riskKickenBeforeMove = riskKickenOfMovableCoin( checkCoin, false ); 
		float riskKickenAfterMove = riskKickenOfMovableCoin( checkCoin, true );
		
		return riskKickenBeforeMove - riskKickenAfterMove;
	}

	private float riskKickenOfMovableCoin( int checkCoin, boolean isAfterMove ){
		
		float riskKicken = 0f;
		
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );

		int spotMine = movableCoinInf.spot;
		int stackMine = movableCoinInf.stack;
		 
		if( isAfterMove ){
			spotMine += this.dicePipTotal;
			stackMine += movableCoinInf.numStackAble;
			
			if( !isOkStack9 ){//9スタック不可
				if( stackMine >= 9 ){
					return 0f; 
				}
			}
		}
		
		for( int iPlayer=0; iPlayer < 2 ; iPlayer++ ){//-----相手2人のみ

			for( int iCoin=0; iCoin < this.coinsCountOfPlayer(iPlayer) ; iCoin++ ){
				
				StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
				
				// Only opponent coins at or behind this coin, with at least its stack, count. Each
				// adds stackMine * P(gap) * 10. Example: own stack 1 at 10 and opponent stack 1 at
				// 3 give a gap of 7, P = 6/36, risk ≈ 1.67. After the move, the landing spot and
				// the stack with numStackAble are used, and a 9-stack that is not allowed returns
				// 0.
				if( coinInf.stack >= stackMine && 
						coinInf.spot <= spotMine ){
					
					int differenceSpot = spotMine - coinInf.spot;

					float dicePossibility = dicePossibility( differenceSpot );
					
					if( dicePossibility <= 0f ){
					}
					else{
						float riskEach = stackMine * dicePossibility*10f;

						riskKicken = riskKicken + riskEach;
					}
				}
			}
		}
		
		return riskKicken;
	}
	
	private float pointMeritHoldRiseOfMovableCoin(int checkCoin){
		
		float meritHoldBeforeMove = meritHoldOfMovableCoin( checkCoin, false ); 
		float meritHoldAfterMove = meritHoldOfMovableCoin( checkCoin, true );
		
		// Positive when the move raises this measure.
		return meritHoldAfterMove - meritHoldBeforeMove;
	}

	private float meritHoldOfMovableCoin( int checkCoin, boolean isAfterMove ){
		
		float meritHold = 0f;
		
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );

		int spotMine = movableCoinInf.spot;
		int stackMine = movableCoinInf.stack;
		 
		if( isAfterMove ){
			spotMine += this.dicePipTotal;
			stackMine += movableCoinInf.numStackAble;
			
			if( !isOkStack9 ){//9スタック不可
				if( stackMine >= 9 ){
					return 0f; 
				}
			}
		}
		
		for( int iPlayer=0; iPlayer < 2 ; iPlayer++ ){//-----相手2人のみ

			for( int iCoin=0; iCoin < this.coinsCountOfPlayer(iPlayer) ; iCoin++ ){
				
				StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
				
				// Counts opponent coins at or behind with a smaller stack than this coin, weighted
				// by their own stack times P(gap) times 10.
				if( coinInf.stack < stackMine && 
						coinInf.spot <= spotMine ){
					
					int differenceSpot = spotMine - coinInf.spot;

					float dicePossibility = dicePossibility( differenceSpot );
					
					if( dicePossibility <= 0 ){
					}
					else{
						float meritEach = coinInf.stack * dicePossibility*10f;

						meritHold = meritHold + meritEach;
					}
				}
			}
		}
		
		return meritHold;
	}

	private float pointMeritKickRiseOfMovableCoin(int checkCoin){
		
		float meritKickBeforeMove = meritKickOfMovableCoin( checkCoin, false ); 
		float meritKickAfterMove = meritKickOfMovableCoin( checkCoin, true );
		
		return meritKickAfterMove - meritKickBeforeMove;
	}

	private float meritKickOfMovableCoin( int checkCoin, boolean isAfterMove ){
		
		float meritKick = 0f;
		
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );

		int spotMine = movableCoinInf.spot;
		int stackMine = movableCoinInf.stack;
		 
		if( isAfterMove ){
			spotMine += this.dicePipTotal;
			stackMine += movableCoinInf.numStackAble;
			
			if( !isOkStack9 ){//9スタック不可
				if( stackMine >= 9 ){
					return 0f; 
				}
			}
		}
		
		for( int iPlayer=0; iPlayer < 2 ; iPlayer++ ){//-----相手2人のみ

			int coinNumWithHome = this.coinsCountOfPlayer(iPlayer);
			// factorPlayer is (n-1)/n, where n is the opponent's board entries plus one if any
			// coin is still at home. Example: 3 board entries and coins at home give n = 4 and
			// factor 0.75. An opponent with n of 1 or less is skipped, so a last remaining coin
			// adds nothing.
			if( playerInf(iPlayer).homeCoinNum > 0 ){
				coinNumWithHome++;} //HOMEの残コインも加味
			float factorPlayer = 0f;
			if( coinNumWithHome > 1 ){
				factorPlayer = ( coinNumWithHome-1f ) / ( coinNumWithHome );
			}
			if( factorPlayer <= 0 ){
				continue;
			}

			for( int iCoin=0; iCoin < this.coinsCountOfPlayer(iPlayer) ; iCoin++ ){
				
				StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
				
				// Opponent coins at or ahead of this coin, with a stack no taller, add their stack
				// * P(gap) * 10 * factorPlayer.
				if( coinInf.stack <= stackMine && 
						coinInf.spot >= spotMine ){
					
					int differenceSpot = coinInf.spot - spotMine;

					float dicePossibility = dicePossibility( differenceSpot );
					
					if( dicePossibility <= 0 ){
					}
					else{
						float meritEach = coinInf.stack * dicePossibility*10f;
						meritEach *= factorPlayer;
						meritKick = meritKick + meritEach;
					}
				}
			}
		}
		
		return meritKick;
	}

	private float pointMeritStackRiseOfMovableCoin(int checkCoin){
		
		float meritStackBeforeMove = meritStackOfMovableCoin( checkCoin, false ); 
		float meritStackAfterMove = meritStackOfMovableCoin( checkCoin, true );
		
		return meritStackAfterMove - meritStackBeforeMove;
	}

	private float meritStackOfMovableCoin( int checkCoin, boolean isAfterMove ){
		
		float meritStack = 0f;
		
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );

		int spotMine = movableCoinInf.spot;
		int stackMine = movableCoinInf.stack;
		 
		if( isAfterMove ){
			spotMine += this.dicePipTotal;
			stackMine += movableCoinInf.numStackAble;
			
			if( !isOkStack9 ){//9スタック不可
				if( stackMine >= 9 ){
					return 0f; 
				}
			}
		}
		
		// Runs once, for the robot's own coins only.
		for( int iPlayer=2; iPlayer >= 2 ; iPlayer-- ){//-----自分のみ

			for( int iCoin=0; iCoin < this.coinsCountOfPlayer(iPlayer) ; iCoin++ ){
				
				StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
				
				// Skips every own entry on the moving coin's original spot, which is the coin
				// itself.
				if( coinInf.spot == movableCoinInf.spot ){
					continue;//スタックするコイン自身のとこは、除外
				}
				
				// The gap is taken in either direction. Each own coin within a 2–12 gap adds (its
				// stack + stackMine) * 10 * P(gap). After the move, a coin on the landing spot
				// gives a gap of 0 and adds nothing.
				int differenceSpot = spotMine - coinInf.spot;
				if(differenceSpot<0){ differenceSpot = -differenceSpot;}

				float dicePossibility = dicePossibility( differenceSpot );
				
				if( dicePossibility <= 0 ){
					continue;
				}
				
				float meritEach = coinInf.stack;
				meritEach += stackMine;
				meritEach *= ( 10f * dicePossibility );
				meritStack = meritStack + meritEach;
			}
		}
		
		return meritStack;
	}

	private float pointRiskByLeftRightOfMovableCoin(int checkCoin){
		
		float point = 0f;
		
		StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkCoin );

		int spotMine = movableCoinInf.spot;
		int stackMine = movableCoinInf.stack;
		 
		// Judged at the coin's current spot, not after the move, and only from spot 12 up. The
		// result is 0 or negative.
		if( spotMine < 12 ){
			return point; 
		}
		
		int spotNear = 12;
		
		for( int iPlayer=0; iPlayer < 2 ; iPlayer++ ){
			
			StructRobotPlayer playerInf = playerInf( iPlayer );

			int leftWhleStackMax = 0;
			int leftNearStackMax = 0;
			int rghtStackMax = 0;
			int rghtFoodNum = 0;
			
			// Coins at home give a behind-stack of at least 1. leftNearStackMax starts from that
			// only when spotMine is at most spotNear, which here means exactly 12.
			if( playerInf.homeCoinNum > 0 ){
				leftWhleStackMax = 1;
				
				if( playerInf.homeCoinNum >= 2){
					if( spotMine == 2 ){
						leftWhleStackMax = 2;
					}
				}
				
				if( spotMine <= spotNear ){
					leftNearStackMax = leftWhleStackMax;
				}
			}
			
			for( int iCoin=0; iCoin < this.coinsCountOfPlayer(iPlayer) ; iCoin++ ){
				
				StructRobotCoin coinInf = coinInfOfPlayer( iPlayer, iCoin );
				
				// Opponent coins behind update the largest stack overall and the largest within 12
				// spots. Coins on or ahead update the largest stack ahead and count those no
				// taller than this coin.
				if( coinInf.spot < spotMine ){
					
					if( coinInf.stack > leftWhleStackMax ){
						leftWhleStackMax = coinInf.stack;
					}
					
					if( spotMine - coinInf.spot <= spotNear ){
						if( coinInf.stack > leftNearStackMax ){
							leftNearStackMax = coinInf.stack;
						}
					}
				}
				else{
					if( coinInf.stack > rghtStackMax ){
						rghtStackMax = coinInf.stack;
					}
					
					if( coinInf.stack <= stackMine ){
						rghtFoodNum++;
					}
				}
			}

			float riskEach = 0f;
			if( leftWhleStackMax < stackMine ){
				// Example: spot 20, stack 2, and an opponent with no home coins whose only coin is
				// stack 1 at spot 10. Behind max 1 < 2 gives -(0.2 + 1.0); nothing ahead adds
				// -0.25; total -1.45 for that opponent. The double constant makes the subtraction
				// run in double before narrowing back to float.
				riskEach -= ( 0.2f + 0.05 * spotMine );//左遠危険
			}
			else{
				if( leftNearStackMax < stackMine ){
					riskEach -= ( 0.1f + 0.02 * spotMine );//左近危険
				}
			}
			
			if( riskEach != 0f ){
				if( rghtStackMax >= stackMine ){
					riskEach -= 0.5f;//右stack危険
				}
				if( rghtFoodNum == 0 ){
					riskEach -= 0.25f;//右キック危険
				}
				
				point += riskEach;
			}
		}
		
		return point;
	}
	
	private float dicePossibility(int pips){
		
		// Number of ways two six-sided dice can sum to pips, divided by 36. Example: 7 gives 6/36.
		// Any value outside 2–12, including 0, 1 and negatives, gives 0.
		int numCombination = 0;
		switch( pips ){
			case  2:
				numCombination = 1;break;
			case  3:
				numCombination = 2;break;
			case  4:
				numCombination = 3;break;
			case  5:
				numCombination = 4;break;
			case  6:
				numCombination = 5;break;
			case  7:
				numCombination = 6;break;
			case  8:
				numCombination = 5;break;
			case  9:
				numCombination = 4;break;
			case 10:
				numCombination = 3;break;
			case 11:
				numCombination = 2;break;
			case 12:
				numCombination = 1;break;
		}
				
		return numCombination/36.0f;
	}
	
	private boolean isSelectBara(){
		
		return isSelectBaraByRuleRealbara();
	}
	

	/**
	 *  bara出目を選択するかの判断
	 */
	private boolean isSelectBaraByRuleRealbara(){
		
		//　相手のコマを調べる
		for( int iPlayer=0; iPlayer <= 1 ; iPlayer++ ){//-----相手2人をチェック
			
			// An opponent passes only with at least one board entry and at most one coin left,
			// which means one board coin and nothing at home; that coin is index 0.
			if( ( coinsCountOfPlayer(iPlayer) >= 1 )
					&&
					( nonGoaledCoinsCountOfPlayer(iPlayer) <= 1 )	){}
			else{
				continue;
			}

			//勝利まで1コマの相手のコイン
			StructRobotCoin hopeKickenCoin = this.coinInfOfPlayer( iPlayer, 0 );

			//-----------自コイン全部で、相手の勝利まであと1コマを蹴れるなら、即bara
			for( int myCoin=0; myCoin < this.minePlayerCoinArray.length ; myCoin++ ){

				StructRobotCoin coinCheck = this.coinInfOfPlayer( PLAYER_MINE_BY_ROBOT, myCoin );
				
				int stackCheck = coinCheck.stack;
				// A coin at spot 0 is treated as stack 1 whatever its stored stack.
				if(coinCheck.spot == 0){
					stackCheck = 1;}//HOMEは1枚ずつ
				
				if( coinCheck.spot <= hopeKickenCoin.spot 
						&&
						stackCheck >= hopeKickenCoin.stack  ){
					
					// Because dicePipTotal+2 never exceeds dicePipTotal+12, this is true when the
					// gap is at most dicePipTotal+12 or when the coin is not at spot 0. Any own
					// coin at or behind the lone target with enough stack then selects bara.
					if( ( hopeKickenCoin.spot - coinCheck.spot )
							<= ( dicePipTotal + 2 )
							|| 
							( hopeKickenCoin.spot - coinCheck.spot )
									<= ( dicePipTotal + 12 )
							||
							( coinCheck.spot != 0 )
							){
						return true;
					}
				}
			}//-----------自コイン全部
		}

		//-----HOMEのstackコマ ----------------

		int stackOfHomeCoin = 0;
		// Looks only at the first movable coin at spot 0 with stack 2 or more. If there is none,
		// both values stay 0 and the method ends with true.
		int numKickAbleOfHomeCoin = 0;
		for( int checkMovavleCoin=0; checkMovavleCoin < this.myMovableCoinArray.length; checkMovavleCoin++ ){
			
			StructRobotMovableCoin checkMovavleCoinInf = coinInfOfMovableCoin( checkMovavleCoin );
			
			if( checkMovavleCoinInf.spot == 0
					&&
					checkMovavleCoinInf.stack >= 2 ){
				
				stackOfHomeCoin = checkMovavleCoinInf.stack;
				numKickAbleOfHomeCoin = checkMovavleCoinInf.numKickAble;
				break;
			}
		}

		//-------- HOMEにstack残済で
		if( stackOfHomeCoin >= 3 ){
			// A stack of 3 or more still at spot 0 never selects bara.
			return false;
		}
		else if( stackOfHomeCoin >= 2 ){
			// With exactly 2 at spot 0, a kick of 2 or more there keeps false. Otherwise bara
			// needs some own coin at or behind a coin of an opponent with two or more coins left,
			// with enough stack and a gap of at most dicePipTotal+7.
			if( numKickAbleOfHomeCoin >= 2 ){
				return false;
			}
			else{
				
				//相手のコマを調べる
				for( int iPlayer=0; iPlayer <= 1 ; iPlayer++ ){//-----相手2人をチェック
					
					if( ( coinsCountOfPlayer(iPlayer) >= 1 )
							&&
							( nonGoaledCoinsCountOfPlayer(iPlayer) > 1 )	){}
					else{
						continue;
					}

					for( int hisCoin=0; hisCoin < this.coinsCountOfPlayer(iPlayer); hisCoin++ ){

						StructRobotCoin hopeKickenCoin = this.coinInfOfPlayer( iPlayer, hisCoin );

						//-----------自コイン全部で、相手のコマを蹴れるか
						for( int myCoin=0; myCoin < this.minePlayerCoinArray.length ; myCoin++ ){

							StructRobotCoin coinCheck = this.coinInfOfPlayer( PLAYER_MINE_BY_ROBOT, myCoin );
							
							
							int stackCheck = coinCheck.stack;
							if(coinCheck.spot == 0){
								stackCheck = 1;}//HOMEは1枚ずつ
							
							if( coinCheck.spot <= hopeKickenCoin.spot 
									&&
									stackCheck >= hopeKickenCoin.stack  ){
								
								if( ( hopeKickenCoin.spot - coinCheck.spot )
										<= ( dicePipTotal + 2 )
										|| 
										( hopeKickenCoin.spot - coinCheck.spot )
												<= ( dicePipTotal + 7 )
										){
		
									return true;
								}
							}
						}//-----------自コイン全部						
					}//-----相手のコマをチェック
				}//-----相手
				
				return false;
			}
		}//HOMEにstack残済
		
		return true;
	}
	
	private boolean isSelectBaraByRuleOld(){
		
		// No bara when any movable coin can kick or stack. Each movable spot-0 coin of stack 2 or
		// more then needs another movable coin with a larger stack whose five positional deltas
		// are all non-negative, or the answer is false. Otherwise true.
		boolean result = false;

		//-----移動先のspotのコインを調べる      まずkickを探す1/2 KICK---------------------
		for( int checkMovavleCoin=0; checkMovavleCoin < this.myMovableCoinArray.length; checkMovavleCoin++ ){
			StructRobotMovableCoin checkMovavleCoinInf = coinInfOfMovableCoin( checkMovavleCoin );
			
			if( checkMovavleCoinInf.numKickAble > 0 ){
				return result;
			}
		}
		
		//-----移動先のspotのコインを調べる      まずstackを探す2/2 STACK---------------------
		for( int checkMovavleCoin=0; checkMovavleCoin < this.myMovableCoinArray.length; checkMovavleCoin++ ){
			StructRobotMovableCoin checkMovavleCoinInf = coinInfOfMovableCoin( checkMovavleCoin );

			if( checkMovavleCoinInf.numStackAble > 0 ){
				return result;
			}
		}
		
		//-----HOMEにstackが残っている場合
		for( int checkMovavleCoin=0; checkMovavleCoin < this.myMovableCoinArray.length; checkMovavleCoin++ ){
			
			StructRobotMovableCoin checkMovavleCoinInf = coinInfOfMovableCoin( checkMovavleCoin );
			
			if( checkMovavleCoinInf.spot == 0
					&&
					checkMovavleCoinInf.stack >= 2 ){
				
				boolean hasMoreStackedHopeMoveCoin = false;
				for( int checkHasMoreStackedMovavleCoin=0; checkHasMoreStackedMovavleCoin < this.myMovableCoinArray.length; checkHasMoreStackedMovavleCoin++ ){
					
					StructRobotMovableCoin checkHasMoreStackedMovavleCoinInf = coinInfOfMovableCoin( checkHasMoreStackedMovavleCoin );
					
					if( checkHasMoreStackedMovavleCoinInf.stack > checkMovavleCoinInf.stack ){
						
						float pointRiskKicken
							= pointRiskKickenDownOfMovableCoin( checkHasMoreStackedMovavleCoin );
							if( pointRiskKicken < 0f ){ continue; }
						
						float pointMeritHoldRise
							= pointMeritHoldRiseOfMovableCoin( checkHasMoreStackedMovavleCoin );
							if( pointMeritHoldRise < 0f ){ continue; }
						
						float pointMeritKickRise
							= pointMeritKickRiseOfMovableCoin( checkHasMoreStackedMovavleCoin );
							if( pointMeritKickRise < 0f ){ continue; }
						
						float pointMeritStackRise
							= pointMeritStackRiseOfMovableCoin( checkHasMoreStackedMovavleCoin );
							if( pointMeritStackRise < 0f ){ continue; }
						
						float pointRiskByLeftRight
							= pointRiskByLeftRightOfMovableCoin( checkHasMoreStackedMovavleCoin );
							if( pointRiskByLeftRight < 0f ){ continue; }
						
						hasMoreStackedHopeMoveCoin = true;
						break;
					}
				}
				
				if( hasMoreStackedHopeMoveCoin ){
				}
				else{
					return result;
				}
			}
		}

		return true;
	}
	/**
	 * AIにコインを動かすspotを提出させる
	 * 内部にコイン動かすロジックを持つ
	 * @return コインを動かすspot or bara選択 -1
	 */
	
	public int spotOfMoveCoin() {

		//-----盤情報の確定
		this.teachBoardInfCommit();
		
		//--- 動かせるコインなし
		if( this.myMovableCoinArray.length == 0 ){
			// With nothing movable, -1 is the only answer. The log marks that bara was not
			// selectable, and -1 is still returned.
			if(!isBarraDiceSelectable){
				robotException(CD_ROBOT_EXCEPTION_NONMOVECOIN_NONBARAPOD);
			}
			return RETURNVALUE_SPOT_AS_BARA_DICE_SELECT;
		}
		//--- 動かせるコインが1つで、bara選択不可
		else if( this.myMovableCoinArray.length == 1 ){
			
			if(!isBarraDiceSelectable){
				
				// One movable coin and no bara option leave no choice, so everything below is
				// skipped.
				return coinInfOfMovableCoin( 0 ).spot;//選択肢はこれのみ
			}

		}

		//-----勝利まであと1のとき、自分のみ
		if( this.nonGoaledCoinsCountOfPlayer(PLAYER_MINE_BY_ROBOT) <= 1 ){
			
			// At one coin left, with bara selectable and one movable coin, the robot moves only if
			// that move kicks, and otherwise picks bara. The other combinations are only logged
			// and fall through to the general search.
			if( !isBarraDiceSelectable ){
				//異常
				robotException(CD_ROBOT_EXCEPTION_MINELASTCOIN_NONBARAPOD);
			}
			else if( this.myMovableCoinArray.length == 1 ){
				StructRobotMovableCoin lastCoinInf = coinInfOfMovableCoin( 0 );
				return lastCoinInf.numKickAble > 0 ? lastCoinInf.spot : RETURNVALUE_SPOT_AS_BARA_DICE_SELECT;
			}
			else{
				//異常
				robotException(CD_ROBOT_EXCEPTION_MINELASTCOIN_MOVECOINNOTONE);
			}
		}
		
		//-----AI補正
		if( this.myMovableCoinArray.length == 2 && minePlayerInf.homeCoinNum == 0 && !isBarraDiceSelectable ){
			
			// Two movable coins, none at home and no bara option. If both would reach MAX_SHELL
			// with this roll, one of them is returned directly.
			StructRobotMovableCoin myCoinA = coinInfOfMovableCoin( 0 );
			StructRobotMovableCoin myCoinB = coinInfOfMovableCoin( 1 );
			
			if( myCoinA.spot + this.dicePipTotal >= CmnConst.MAX_SHELL && myCoinB.spot + this.dicePipTotal >= CmnConst.MAX_SHELL ){

				// restSpot is what remains of both coins' combined distance after this roll.
				// Example: coins 3 and 5 short with a roll of 6 give 3 + 5 - 6 = 2. At 0 or below,
				// coin A is moved.
				int restSpot = ( CmnConst.MAX_SHELL - myCoinA.spot ) + ( CmnConst.MAX_SHELL - myCoinB.spot ) - this.dicePipTotal;
				
				if( restSpot <= 0 ){
					return myCoinA.spot;
				}
				else{
					//-----2個とも上がれないなら、どっちを残すか
					
					int stackMax = myCoinA.stack;
					if( myCoinB.stack > stackMax ){
						stackMax = myCoinB.stack;
					}
					int spotStt = ( CmnConst.MAX_SHELL - restSpot ) - 12;
					int spotEnd = ( CmnConst.MAX_SHELL - restSpot ) - 2;
					
					// The window runs from 12 to 2 spots before MAX_SHELL-restSpot; with restSpot
					// 2 that is MAX_SHELL-14 to MAX_SHELL-4. An opponent coin there at least as
					// tall as the larger own stack moves the larger-stack coin, and otherwise the
					// smaller one moves. Equal stacks pick coin B in both branches.
					if( this.hasHisCoinStackBigger(stackMax,spotStt,spotEnd) ){
						return myCoinA.stack > myCoinB.stack ? myCoinA.spot : myCoinB.spot;
					}
					else{
						return myCoinA.stack < myCoinB.stack ? myCoinA.spot : myCoinB.spot;
					}
				}
			}
		}

		//--- 相手が勝利まであと1のとき
		for( int iTryRoop=0; iTryRoop < 2 ; iTryRoop++ ){//--- 勝利に近い相手から順にチェック

			// iPlayer runs 0 then 1, flipped to 1 then 0 when prev has the smaller numToVictory.
			// The opponent closer to victory is checked first, and iTryRoop takes 1 off the second
			// opponent's bonuses.
			int iPlayer = iTryRoop;
			if(prevPlayerInf.numToVictory < nextPlayerInf.numToVictory) {
				iPlayer = 1 - iTryRoop; }
			
			if( ( coinsCountOfPlayer(iPlayer) >= 1 )
					&&
					( nonGoaledCoinsCountOfPlayer(iPlayer) <= 1 )	){}
			else{
				continue;
			}

			//勝利まで1コマの相手のコイン
			StructRobotCoin hopeKickenCoin = this.coinInfOfPlayer( iPlayer, 0 );
			
			//----- 自コインのstackを全部合わせた最大値
			int mineStackaAsoluteMax = minePlayerInf.homeCoinNum;
			// Home coins plus every own board stack bound the tallest stack the robot could form.
			// A taller target cannot be kicked, so that opponent is skipped.
			for( int iCoin=0; iCoin < this.minePlayerCoinArray.length ; iCoin++ ){
				mineStackaAsoluteMax += this.coinInfOfPlayer( PLAYER_MINE_BY_ROBOT, iCoin ).stack;
			}
			if( hopeKickenCoin.stack > mineStackaAsoluteMax ){//蹴れるstackなし
				continue;
			}

			//-----------自コイン動かせるものの中、kickできる
			for( int checkMovableCoin=0; checkMovableCoin < this.myMovableCoinArray.length; checkMovableCoin++ ){
				StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkMovableCoin );

				// An immediate kick on this opponent returns at once, before any scoring or the
				// bara check.
				if( ( movableCoinInf.numKickAble > 0 )
						&&
						( movableCoinInf.playerKickAble == iPlayer )  ){
					return movableCoinInf.spot;//勝利の勝負どころkick
				}
			}

			//残りの出目で蹴れるコイン
			if( this.nextRestPipTotal > 0 ){

				// A coin exactly dicePipTotal + nextRestPipTotal behind the target can reach it
				// over both moves. It is returned when its stack after this move is at least the
				// target's and, with 9-stacks off, below 9. Example: target at 30, roll 5, rest 4
				// gives spot 21.
				int spotCheckRest = hopeKickenCoin.spot - this.nextRestPipTotal;
				int spotCheckCrnt = spotCheckRest - this.dicePipTotal;

				for( int checkMovableCoin=0; checkMovableCoin < this.myMovableCoinArray.length; checkMovableCoin++ ){
					StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkMovableCoin );
					
					if( movableCoinInf.spot == spotCheckCrnt ){
						
						int numStackAfter = movableCoinInf.stack + movableCoinInf.numStackAble;

						if( !isOkStack9 ){//9スタック不可
							if( numStackAfter >= 9 ){//stackOVER
								continue;
							}
						}
						
						if( numStackAfter >= hopeKickenCoin.stack ){
							return movableCoinInf.spot;
						}
					}
				}
			}
			
			for( int checkCoin=0; checkCoin < this.myMovableCoinArray.length; checkCoin++ ){
				
				StructRobotMovableCoin myMovableCoinInf = coinInfOfMovableCoin( checkCoin );
				int numStackAfter = myMovableCoinInf.stack + myMovableCoinInf.numStackAble;

				if( !isOkStack9 ){//9スタック不可
					if( numStackAfter >= 9 ){//stackOVER
						continue;
					}
				}
				
				if( numStackAfter >= hopeKickenCoin.stack ){
					
					int spotCrrnt = myMovableCoinInf.spot;
					int spotMoved = spotCrrnt + this.dicePipTotal;
					
					int spotDifAbsCrrnt = Math.abs( spotCrrnt - hopeKickenCoin.spot );
					int spotDifAbsMoved = Math.abs( spotMoved - hopeKickenCoin.spot );

					if( spotDifAbsMoved < spotDifAbsCrrnt ){
						
						// Coins with enough stack that get closer to the target gain 9000, minus 1
						// for the second opponent, minus the remaining gap over 64, so closer
						// landings rank higher. Bonuses sum into pointMove; the tiers are 9000,
						// 8000, 7000 and 6000.
						float addPoint = 9000f;
						addPoint -= iTryRoop;//優先度

						addPoint -= spotDifAbsMoved/64f;
						
						this.addPointOfMovableCoin( checkCoin, addPoint );
					}
				}
			}
			
			//残りの出目で動かした後に近づけるか
			if( this.nextRestPipTotal > 0 ){
				for( int checkCoin=0; checkCoin < this.myMovableCoinArray.length; checkCoin++ ){
					
					StructRobotMovableCoin myMovableCoinInf = coinInfOfMovableCoin( checkCoin );
					int numStackAfter = myMovableCoinInf.stack + myMovableCoinInf.numStackAble;
					int numStackAfterRest = numStackAfter;

					int spotCrrnt = myMovableCoinInf.spot;
					int spotAfter = spotCrrnt + this.dicePipTotal;
					int spotAfterRest = spotAfter + nextRestPipTotal;
					
					// The two-step landing spot is checked against own coins and the other
					// opponent; the target opponent is skipped. An own coin adds its stack and
					// blocks if that reaches 9 with 9-stacks off. A taller opponent coin blocks.
					// Only the first match per player is looked at.
					boolean isMoveAble = true;

					//自分ともう1人の相手を見て
					for( int checkPlayer=0; checkPlayer < CmnConst.MAX_PLAYER ; checkPlayer++ ){
						
						if( checkPlayer == iPlayer ){
							continue;
						}
						
						int countCoin = coinsCountOfPlayer(checkPlayer) ;
						
						for( int checkPlayerCoin=0; checkPlayerCoin < countCoin ; checkPlayerCoin++ ){
							StructRobotCoin checkPlayerCoinInf = coinInfOfPlayer( checkPlayer, checkPlayerCoin );
							
							if( checkPlayerCoinInf.spot == spotAfterRest ){

								if( checkPlayer == PLAYER_MINE_BY_ROBOT ){

									numStackAfterRest += checkPlayerCoinInf.stack;

									if( !isOkStack9 ){//9スタック不可
										if( numStackAfterRest >= 9 ){//stackOVER
											isMoveAble = false;
										}
									}
									
									break;
								}
								
								if( numStackAfter < checkPlayerCoinInf.stack ){
									isMoveAble = false;
								}
								
								break;
							}
						}
					}
					
					if( !isMoveAble ){
						continue;
					}
					
					if( numStackAfterRest >= hopeKickenCoin.stack ){
						
						int spotDifAbsCrrnt = Math.abs( spotCrrnt - hopeKickenCoin.spot );
						int spotDifAbsMoved = Math.abs( spotAfterRest - hopeKickenCoin.spot );

						if( spotDifAbsMoved < spotDifAbsCrrnt ){
							
							// Approaching the target over both moves earns the 8000 tier, under
							// the same priority and distance deductions.
							float addPoint = 8000f;
							addPoint -= iTryRoop;//優先度

							addPoint -= spotDifAbsMoved/64f;
							
							this.addPointOfMovableCoin( checkCoin, addPoint );
						}
					}
				}
			}
			
		}//--- 相手が勝利まであと1のとき end
		
		//--- 相手が勝利まであと2のとき
		for( int iTryRoop=0; iTryRoop < 2 ; iTryRoop++ ){//--- 勝利に近い相手から順にチェック

			// Same steps for opponents with exactly two coins left and at least one on the board,
			// run over each of their board coins. Direct and two-step kicks still return at once,
			// and approach bonuses use 7000 and 6000.
			int iPlayer = iTryRoop;
			if(prevPlayerInf.numToVictory < nextPlayerInf.numToVictory) {
				iPlayer = 1 - iTryRoop; }
			
			if( ( coinsCountOfPlayer(iPlayer) >= 1 )
					&&
					( nonGoaledCoinsCountOfPlayer(iPlayer) == 2 )	){}
			else{
				continue;
			}

			//----- 自コインのstackを全部合わせた最大値
			int mineStackaAsoluteMax = minePlayerInf.homeCoinNum;
			for( int iCoin=0; iCoin < this.minePlayerCoinArray.length ; iCoin++ ){
				mineStackaAsoluteMax += this.coinInfOfPlayer( PLAYER_MINE_BY_ROBOT, iCoin ).stack;
			}
			for( int hisCoin=0; hisCoin < this.coinsCountOfPlayer(iPlayer); hisCoin++ ){

				StructRobotCoin hopeKickenCoin = this.coinInfOfPlayer( iPlayer, hisCoin );

				if( hopeKickenCoin.stack > mineStackaAsoluteMax ){//蹴れるstackなし
					continue;
				}

				//-----------自コイン動かせるものの中、kickできる
				for( int checkMovableCoin=0; checkMovableCoin < this.myMovableCoinArray.length; checkMovableCoin++ ){
					StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkMovableCoin );

					if( ( movableCoinInf.numKickAble > 0 )
							&&
							( movableCoinInf.playerKickAble == iPlayer )  ){
						return movableCoinInf.spot;//勝利の勝負どころkick
					}
				}

				//残りの出目で蹴れるコイン
				if( this.nextRestPipTotal > 0 ){

					int spotCheckRest = hopeKickenCoin.spot - this.nextRestPipTotal;
					int spotCheckCrnt = spotCheckRest - this.dicePipTotal;

					for( int checkMovableCoin=0; checkMovableCoin < this.myMovableCoinArray.length; checkMovableCoin++ ){
						StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkMovableCoin );
						
						if( movableCoinInf.spot == spotCheckCrnt ){
							
							int numStackAfter = movableCoinInf.stack + movableCoinInf.numStackAble;

							if( !isOkStack9 ){//9スタック不可
								if( numStackAfter >= 9 ){//stackOVER
									continue;
								}
							}
							
							if( numStackAfter >= hopeKickenCoin.stack ){
								return movableCoinInf.spot;
							}
						}
					}
				}
				
				for( int checkCoin=0; checkCoin < this.myMovableCoinArray.length; checkCoin++ ){
					
					StructRobotMovableCoin myMovableCoinInf = coinInfOfMovableCoin( checkCoin );
					int numStackAfter = myMovableCoinInf.stack + myMovableCoinInf.numStackAble;

					if( !isOkStack9 ){//9スタック不可
						if( numStackAfter >= 9 ){//stackOVER
							continue;
						}
					}
					
					if( numStackAfter >= hopeKickenCoin.stack ){
						
						int spotCrrnt = myMovableCoinInf.spot;
						int spotMoved = spotCrrnt + this.dicePipTotal;
						
						int spotDifAbsCrrnt = Math.abs( spotCrrnt - hopeKickenCoin.spot );
						int spotDifAbsMoved = Math.abs( spotMoved - hopeKickenCoin.spot );

						if( spotDifAbsMoved < spotDifAbsCrrnt ){
							
							// The 7000 tier ranks below both one-coin-left tiers, so an approach
							// to an opponent one coin away outranks it unless bonuses add up.
							float addPoint = 7000f;
							addPoint -= iTryRoop;//優先度

							addPoint -= spotDifAbsMoved/64f;
							
							this.addPointOfMovableCoin( checkCoin, addPoint );
						}
					}
				}
				
				//残りの出目で動かした後に近づけるか
				if( this.nextRestPipTotal > 0 ){
					for( int checkCoin=0; checkCoin < this.myMovableCoinArray.length; checkCoin++ ){
						
						StructRobotMovableCoin myMovableCoinInf = coinInfOfMovableCoin( checkCoin );
						int numStackAfter = myMovableCoinInf.stack + myMovableCoinInf.numStackAble;
						int numStackAfterRest = numStackAfter;

						int spotCrrnt = myMovableCoinInf.spot;
						int spotAfter = spotCrrnt + this.dicePipTotal;
						int spotAfterRest = spotAfter + nextRestPipTotal;
						
						boolean isMoveAble = true;

						//自分ともう1人の相手を見て
						for( int checkPlayer=0; checkPlayer < CmnConst.MAX_PLAYER ; checkPlayer++ ){
							
							if( checkPlayer == iPlayer ){
								continue;
							}
							
							int countCoin = coinsCountOfPlayer(checkPlayer) ;
							
							for( int checkPlayerCoin=0; checkPlayerCoin < countCoin ; checkPlayerCoin++ ){
								StructRobotCoin checkPlayerCoinInf = coinInfOfPlayer( checkPlayer, checkPlayerCoin );
								
								if( checkPlayerCoinInf.spot == spotAfterRest ){

									if( checkPlayer == PLAYER_MINE_BY_ROBOT ){

										numStackAfterRest += checkPlayerCoinInf.stack;

										if( !isOkStack9 ){//9スタック不可
											if( numStackAfterRest >= 9 ){//stackOVER
												isMoveAble = false;
											}
										}
										
										break;
									}
									
									if( numStackAfter < checkPlayerCoinInf.stack ){
										isMoveAble = false;
									}
									
									break;
								}
							}
						}
						
						if( !isMoveAble ){
							continue;
						}
						
						if( numStackAfterRest >= hopeKickenCoin.stack ){
							
							int spotDifAbsCrrnt = Math.abs( spotCrrnt - hopeKickenCoin.spot );
							int spotDifAbsMoved = Math.abs( spotAfterRest - hopeKickenCoin.spot );

							if( spotDifAbsMoved < spotDifAbsCrrnt ){
								
								float addPoint = 6000f;
								addPoint -= iTryRoop;//優先度

								addPoint -= spotDifAbsMoved/64f;
								
								this.addPointOfMovableCoin( checkCoin, addPoint );
							}
						}
					}
				}
			}//-----相手のこまをチェック

		}//--- 相手が勝利まであと2のとき end
		
		//BARA選択
		{
        	// Bara is weighed after every endgame return but before the weighted scores. Returning
        	// -1 here leaves any bonuses added above unused.
        	if( this.isBarraDiceSelectable &&
			this.isSelectBara() ){
        		return RETURNVALUE_SPOT_AS_BARA_DICE_SELECT;
			}
			else{
			}
		}
		
		//-----重み付け
		for( int checkMovavleCoin=0; checkMovavleCoin < this.myMovableCoinArray.length; checkMovavleCoin++ ){

			// Each coin's score sums the stack and kick scores, their two-step versions when
			// nextRestPipTotal is positive, and five positional deltas, each times its face
			// factor, plus the random tie-break.
			float addPoint = 0f;
			
			addPoint = addPoint + ( this.pointStackOfMovableCoin( checkMovavleCoin ) * this.faceFactorStack );
			addPoint = addPoint + ( this.pointKickOfMovableCoin( checkMovavleCoin ) * this.faceFactorKick );
			
			if( this.nextRestPipTotal > 0 ){
				addPoint = addPoint + ( this.pointStackByNextRestOfMovableCoin( checkMovavleCoin ) * this.faceFactorStack );//rest次
				addPoint = addPoint + ( this.pointKickByNextRestOfMovableCoin( checkMovavleCoin ) * this.faceFactorKick );//rest次
			}
			
			addPoint = addPoint + ( this.pointRiskKickenDownOfMovableCoin( checkMovavleCoin ) * this.faceFactorRiskKicken );
			addPoint = addPoint + ( this.pointMeritHoldRiseOfMovableCoin( checkMovavleCoin ) * this.faceFactorMeritHold );
			addPoint = addPoint + ( this.pointMeritKickRiseOfMovableCoin( checkMovavleCoin ) * this.faceFactorMeritKick );
			addPoint = addPoint + ( this.pointMeritStackRiseOfMovableCoin( checkMovavleCoin ) * this.faceFactorMeritStack );
			addPoint = addPoint + ( this.pointRiskByLeftRightOfMovableCoin( checkMovavleCoin ) * this.faceFactorRiskByLeftRight );
			
			addPoint = addPoint + this.pointRandom( checkMovavleCoin );//同点回避のrandom
			
			if( addPoint != 0f ){
				this.addPointOfMovableCoin( checkMovavleCoin, addPoint );
			}
		}
		

		//-----コインを動かす
		int indexOfMoveCoin = 0;
		// Strict comparison keeps the earlier index on equal scores. If no score exceeds -99999,
		// index 0 is used; the array is non-empty here because the empty case returned earlier.
		float maxPoint = -99999f;
		for( int checkMovavleCoin=0; checkMovavleCoin < this.myMovableCoinArray.length; checkMovavleCoin++ ){
			
			StructRobotMovableCoin checkCoinInf = coinInfOfMovableCoin( checkMovavleCoin );
			
			if( checkCoinInf.pointMove > maxPoint ){
				indexOfMoveCoin = checkMovavleCoin;
				maxPoint = checkCoinInf.pointMove;
			}
		}

		return coinInfOfMovableCoin( indexOfMoveCoin ).spot;
	}


/**
 * 最も有利なコインのpoint算出用
 *
 */
	private float pointOfEachCoinForMaxPoint(int checkMovavleCoin){

		// Only the face-weighted stack and kick scores count here; positional terms and pointMove
		// are not used.
		float addPoint = 0f;
		
		addPoint = addPoint + ( this.pointStackOfMovableCoin( checkMovavleCoin ) * this.faceFactorStack );
		addPoint = addPoint + ( this.pointKickOfMovableCoin( checkMovavleCoin ) * this.faceFactorKick );
		
		return addPoint;
	}


/**
 * 勝利まであと1の相手を蹴れる場合のpoint
 * 
 */
	private float pointOfKickOneCoinToVictoryForMaxPoint() {
		
		float pointOfKick = 0f;

		// Each opponent with one board coin left that some movable coin can kick this turn adds a
		// bonus once: 1000 for the first found, 999 for the second, 1999 for both.
		float addPointIfKick = 1000f;//初回kickは1000p付与、だんだん少なく
		
		for( int iTryRoop=0; iTryRoop < 2 ; iTryRoop++ ){//--- 勝利に近い相手から順にチェック
			
			int iPlayer = iTryRoop;
			if(prevPlayerInf.numToVictory < nextPlayerInf.numToVictory) {
				iPlayer = 1 - iTryRoop; }

			if( ( coinsCountOfPlayer(iPlayer) >= 1 )
					&&
					( nonGoaledCoinsCountOfPlayer(iPlayer) <= 1 )	){}
			else{
				continue;
			}

			//勝利まで1コマの相手のコイン
			StructRobotCoin hopeKickenCoin = this.coinInfOfPlayer( iPlayer, 0 );
			
			//----- 自コインのstackを全部合わせた最大値
			int mineStackaAsoluteMax = minePlayerInf.homeCoinNum;
			for( int iCoin=0; iCoin < this.minePlayerCoinArray.length ; iCoin++ ){
				mineStackaAsoluteMax += this.coinInfOfPlayer( PLAYER_MINE_BY_ROBOT, iCoin ).stack;
			}
			if( hopeKickenCoin.stack > mineStackaAsoluteMax ){//蹴れるstackなし
				continue;
			}

			//-----------自コイン動かせるものの中、kickできる
			for( int checkMovableCoin=0; checkMovableCoin < this.myMovableCoinArray.length; checkMovableCoin++ ){
				StructRobotMovableCoin movableCoinInf = coinInfOfMovableCoin( checkMovableCoin );
				
				if( movableCoinInf.numKickAble > 0 ){
					
					if( movableCoinInf.playerKickAble == iPlayer ){
						
						pointOfKick += addPointIfKick;
						addPointIfKick--;
						
						break;//playerごとに1回だけ付与
					}
				}
			}
		}

		return pointOfKick;
	}

/**
 * AIにコインを動かすspotの最も有利なpointを提出させる
 * @return 最も有利なpoint
 */
	
	public float maxPointOfMoveCoin() {

		//-----盤情報の確定
		this.teachBoardInfCommit();
		
		// Commits the taught board itself, so all teach calls must come first. With no movable
		// coins the loop never runs and the kick bonus is 0, so -99999 is returned.
		float maxPoint = -99999f;
		
		for( int checkCoin=0; checkCoin < this.myMovableCoinArray.length; checkCoin++ ){
			float addPoint = this.pointOfEachCoinForMaxPoint( checkCoin );
			if( addPoint > maxPoint ){
				maxPoint = addPoint;
			}
		}
				
		return maxPoint + this.pointOfKickOneCoinToVictoryForMaxPoint();
	}

	
	private void setupFaceFactor( int cdFace,int cdPhoto ){
		
		// Face codes below 1 are raised to 1, which leaves every factor at 1.
		if( cdFace < 1 ){
			cdFace = 1;
		}
		
		this.faceFactorStack = 1f;
		this.faceFactorKick = 1f;
		this.faceFactorRiskKicken = 1f;
		this.faceFactorMeritHold = 1f;
		this.faceFactorMeritKick = 1f;
		this.faceFactorMeritStack = 1f;
		this.faceFactorRiskByLeftRight = 1f;
		
		// Face 7 zeroes the five positional factors, leaving only the stack and kick scores.
		if( cdFace == 7
		){
			//移動・bara判断を、kick stackだけさせる
			this.faceFactorRiskKicken = 0f;
			this.faceFactorMeritHold = 0f;
			this.faceFactorMeritKick = 0f;
			this.faceFactorMeritStack = 0f;
			this.faceFactorRiskByLeftRight = 0f;	
		}
			
		// The checks that follow are not exclusive. Face 5 gets kick and meritKick 1.1, riskKicken
		// 0.9, then meritHold and riskByLeftRight 0.9. Face 6 gets stack and meritStack 1.1 with
		// the same two 0.9 values.
		if( cdFace == 2
		    ||
			cdFace == 5
		){
			this.faceFactorKick = 1.1f;
			this.faceFactorMeritKick = 1.1f;
			this.faceFactorRiskKicken = 0.9f;
		}
			
			if( 
			cdFace == 3
			||
			cdFace == 6
			){
				this.faceFactorStack = 1.1f;
				this.faceFactorMeritStack = 1.1f;
			}
			
			if(
				cdFace == 4
				||
				cdFace == 5
				||
				cdFace == 6
			){
				this.faceFactorMeritHold = 0.9f;
				this.faceFactorRiskByLeftRight = 0.9f;
			}
	}

}
