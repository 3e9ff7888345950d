/*
 * Keeps one RobotPlayer per player and, before each query, loads the asked player's robot with a
 * snapshot of the board taken from CoinMngr. teachBoardInf opens the snapshot, reports every
 * occupied spot from 0 to maxShell as the player's own coin, the next player's or the previous
 * player's, then counts home and goal coins for those three players and passes on the dice total,
 * bara status, remaining pips and the bara-dice flag. maxPointByRobot and cdCoinByRobot each call
 * it first and then ask the robot for its answer. After closedownRobot the array is null, and any
 * further call throws NullPointerException.
 */
package jp.selletro.tbt.android.sho.game;

public class RobotMngr {
	/**
	 * This is the highest spot number scanned, inclusively, so maxShell+1 spots are reported.
	 */
	private int maxShell;				//シェルの最大値
	private CoinMngr mngrCoin;			//コイン管理
	protected RobotPlayer[] robotArray;			//ロボットプレイヤー
	
	public float maxPointByRobot(//指定プレイヤーが置ける最大ポイントを返す。
			int cdPlayer,	//現在、アニメーション遂行プレイヤー
			int dicePipTotal,		//ダイスピップ合計
			int statusBara,			//ばらタイルステータス
			boolean isBarraDiceSelectable		//ばら賽が選択されているかどうか
			){
		// The next player's remaining pip total is passed as 0 here; only cdCoinByRobot passes a
		// real value.
		this.teachBoardInf(cdPlayer, dicePipTotal, statusBara, 0, isBarraDiceSelectable); 	//盤上情報をrobotに教える。
		return robotArray[cdPlayer].maxPointOfMoveCoin();	//指定コインが移動できるひな中で、最大点の場所を調べる。
		
	}
	
	private void teachBoardInf(	//アシストロボットに盤上情報を渡す
			int cdPlayer,	//現在、アニメーション遂行プレイヤー
			int dicePipTotal,		//ダイスピップ合計
			int statusBara,			//ばらタイルステータス
			int nextRestPip,		//次プレイヤー残りPIP総計α版では総計
			boolean isBarraDiceSelectable		//ばら賽が選択されているかどうか
			){
		int indexOfCoin;
		int cdPlayerOfCoin;		//コインを保持するプレイヤー
		int cdCoin;				//コインコード。個人内の識別子０－マックスコイン-1
		int numStack;			//ひなのスタック数
		boolean isMovable;		//コインが移動可能かどうか
		
		//*****************************************
		//棋譜盤を生成する
		//*****************************************
		robotArray[cdPlayer].teachBoardInfStart();	//棋譜盤開始宣言
		
		// teachBoardInfStart has already opened the snapshot before any teach call. Next and
		// previous wrap at 2, so three players are assumed whatever maxPlayer is. For example,
		// cdPlayer 2 gives next 0 and previous 1, while cdPlayer 0 gives 1 and 2. Coins of any
		// other player code are not reported.
		int cdPlayerNext = cdPlayer + 1;		//次のプレイヤー（３人で一巡）
		if (cdPlayerNext > 2) cdPlayerNext = 0;
		int cdPlayerPrev = cdPlayerNext + 1;	//前のプレイヤー
		if (cdPlayerPrev > 2) cdPlayerPrev = 0;
		
		 //spotNum =0 - maxShell フィニッシュまでの数字
		 for(int spotNum = 0; spotNum <= maxShell; spotNum++){
			 indexOfCoin = mngrCoin.indexOfCoinAtSpot	//指定ナンバーにいるコインを取り出す
	 		(spotNum);
			 // A negative index means the spot is empty, and the spot is skipped.
			 if(indexOfCoin >= 0){//コインがいる場合
		 		 cdPlayerOfCoin = mngrCoin.cdPlayerOfIndexCoin //インデックスコインからplayerCodeを取り出す。演算
				(indexOfCoin);
    		     cdCoin = mngrCoin.cdCoinOfIndexCoin //インデックスコインから個人コインコードを変換する。
    		     (indexOfCoin);
    		     numStack = mngrCoin.numStack //スタック数を取り出す
     		     (cdPlayerOfCoin,
     		     cdCoin);
		         // Only the player's own coins are reported with a movable flag; opponents' coins
		         // carry only spot and stack count.
		         if(cdPlayerOfCoin == cdPlayer){
		        	isMovable = mngrCoin.isMovable(	//動かせるかどうか
	   		    		cdPlayerOfCoin, 
	   		    		cdCoin);
		        	robotArray[cdPlayer].teachBoardMyCoinSpot(	//当方コインがあるスポットを教える。
	   		      		spotNum, 
	   		      		numStack,
	   		      		isMovable);
		         }else if(cdPlayerOfCoin == cdPlayerNext){
		        	robotArray[cdPlayer].teachBoardNextPlayerCoinSpot
	   		      		(spotNum, 
	   		      		numStack);
		         }else if(cdPlayerOfCoin  == cdPlayerPrev){//前のプレイヤーコインがある場合
	    		        robotArray[cdPlayer].teachBoardPrevPlayerCoinSpot
		    		      	(spotNum, 
		    		      			numStack);
		         }
			 }
		 }

		//自分のホームゴールへ行かせるコイン数を説明する
		int homeCoinNumMine = 0;
		int goalCoinNumMine = 0;
		// A coin found in home is not also checked for goal, so each coin adds to at most one of
		// the two counts.
		for(int iCoin=0;iCoin< mngrCoin.maxCoin(); iCoin++){
			if (mngrCoin.isInHome(	//指定コインがホームポジションにあるかどうか、をチェックする 
					cdPlayer, 
					iCoin)){
				homeCoinNumMine++; 
			}else{
				if (mngrCoin.isInGoal(		//指定コインがゴールにあるかどうか
						cdPlayer, 
						iCoin)){
					goalCoinNumMine = goalCoinNumMine + 1;
				}
			}
		}
		robotArray[cdPlayer].teachBoardMyHomeCoinNum(homeCoinNumMine, 	//ホームコイン数を教える
				goalCoinNumMine);	//ゴールコイン数を伝える
		
		//次プレイヤーのホームゴールへ行かせるコイン数を説明する
		int homeCoinNumNext = 0;
		int goalCoinNumNext = 0;
		for(int iCoin = 0; iCoin< mngrCoin.maxCoin(); iCoin++){
			if (mngrCoin.isInHome(	//指定コインがホームポジションにあるかどうか、をチェックする 
					cdPlayerNext, 
					iCoin)){
				homeCoinNumNext = homeCoinNumNext + 1;
			}else{
				if (mngrCoin.isInGoal(		//指定コインがゴールにあるかどうか
						cdPlayerNext, 
						iCoin)){
					goalCoinNumNext = goalCoinNumNext + 1;
				}
			}
		}
		robotArray[cdPlayer].teachBoardNextPlayerHomeCoinNum(homeCoinNumNext, 	//ホームコイン数を教える
				goalCoinNumNext);	//ゴールコイン数を伝える


		//前プレイヤーのホームゴールへ行かせるコイン数を説明する
		int homeCoinNumPrev = 0;
		int goalCoinNumPrev = 0;
		for(int iCoin = 0; iCoin< mngrCoin.maxCoin(); iCoin++){
			if (mngrCoin.isInHome(	//指定コインがホームポジションにあるかどうか、をチェックする 
					cdPlayerPrev, 
					iCoin)){					homeCoinNumPrev = homeCoinNumPrev + 1;
			}else{
				if (mngrCoin.isInGoal(		//指定コインがゴールにあるかどうか
						cdPlayerPrev, 
						iCoin)){
					goalCoinNumPrev = goalCoinNumPrev +1;
				}
			}
		}
		robotArray[cdPlayer].teachBoardPrevPlayerHomeCoinNum(homeCoinNumPrev, 	//ホームコイン数を教える
				goalCoinNumPrev);	//ゴールコイン数を伝える


		//***************************************************
		//算出目の合計を教える。
		//***************************************************
		robotArray[cdPlayer].teachBoardDicePipTotal(dicePipTotal, 
				statusBara);

		//***************************************************
		//次のプレイヤーの算出目合計値を教える
		//***************************************************
		robotArray[cdPlayer].teachBoardNextRestPipTotal(	//次のプレイヤーの算出目合計値：総計アルファ版を教える
				nextRestPip);
		
		//ばら賽が選択されているかを教える
		robotArray[cdPlayer].teachBoardBarraDiceSelectable(isBarraDiceSelectable);
	}
	
	
	public int cdCoinByRobot(//アシストロボットがお勧めするコインコードを返す
			int cdPlayer,	//現在、アニメーション遂行プレイヤー
			int dicePipTotal,		//ダイスピップ合計
			int statusBara,			//ばらタイルステータス
			int nextRestPip,		//次プレイヤー残りPIP総計α版では総計
			boolean isBarraDiceSelectable		//ばら賽が選択されているかどうか
			){
		int indexOfCoin;
		int spotOfMoveCoin;		//コインを移動させるスポット
		int cdPlayerOfCoin;		//指定コインのプレイヤー
		int cdCoin;				//コインコード
		cdCoin = -1;
		
		this.teachBoardInf(			//アシストロボットに、盤情報を渡す
				cdPlayer,	//現在、アニメーション遂行プレイヤー
				dicePipTotal,		//ダイスピップ合計
				statusBara,			//ばらタイルステータス
				nextRestPip,		//次プレイヤー残りPIP総計α版では総計
				isBarraDiceSelectable		//ばら賽が選択されているかどうか
				);		
		// A spot of -1 means the robot found no move, and -1 is returned. If the chosen spot is
		// empty or holds another player's coin, 0 is returned; otherwise the result is the
		// player's own coin code found there.
		spotOfMoveCoin = robotArray[cdPlayer].spotOfMoveCoin();	//移動コインの座標を取得する
		if (spotOfMoveCoin != -1){//座標がゲットできる時
			indexOfCoin = mngrCoin.indexOfCoinAtSpot	//指定ナンバーにいるコインを取り出す
			(spotOfMoveCoin);
			if (indexOfCoin < 0){//ヒナになにもいない場合
				cdCoin = 0;
			}else{//ナンバーのヒナが居る場合、そのコインをget
				cdPlayerOfCoin = mngrCoin.cdPlayerOfIndexCoin //インデックスコインからplayerCodeを取り出す。演算
				(indexOfCoin);
				if (cdPlayerOfCoin != cdPlayer){//指定コインがプレイヤーのものでない場合
					cdCoin = 0;
				}else{
					cdCoin = mngrCoin.cdCoinOfIndexCoin //インデックスコインから個人コインコードを変換する。
					(indexOfCoin);
				}	
			}
		}
		return cdCoin;//置くコインのコードを返す。
	}

	public void closedownRobot(){
		int i;
		// Every slot is cleared before the array itself is dropped.
		for(i=0;i<robotArray.length; i++){
			robotArray[i] = null;
		}
		robotArray = null;
	}
	
	public RobotMngr(	//コンストラクタ
			int ShellMax,			//シェルの最大値
			CoinMngr coinMngr,		//コイン管理
			PlayerMngr ply,			//プレイヤー管理
			boolean isOkStack9New	//9スタックを行えるかどうか
			){
		maxShell = ShellMax;
		mngrCoin = coinMngr;
		int maxPlayer = ply.maxPlayer();
		// Robots are indexed by player code from 0 to maxPlayer-1, each built from that player's
		// face and photo codes. All of them share the same isOkStack9New setting.
		robotArray = new RobotPlayer[maxPlayer];
		for(int iPlayer=0; iPlayer< maxPlayer; iPlayer++){
			int cdFace = ply.cdFace(iPlayer);//自分
			int cdPhoto = ply.cdPhoto(iPlayer);
			robotArray[iPlayer] = new RobotPlayer(cdFace, cdPhoto, isOkStack9New);
		}

	}
}
