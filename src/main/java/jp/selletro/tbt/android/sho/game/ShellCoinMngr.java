/*
 * Places shells and coins along a rail, measuring each position as a distance along it. Shells
 * between two coins, or between a coin and a rail end, are spread evenly in that block, and any
 * shell too close to a neighbour is moved to the side ("scattered"). Positions go into the
 * managers' compress set and can also be applied at once. Cutting a drop coin in at a target spot
 * pushes the blocks to its right along, and a compression pass respaces everything when gaps get
 * too small or the last shell runs past the rail end. The constructor must run first, since it
 * creates the BoardRail that every layout method reads, and closedownShellCoin must run last.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

/**
 *         殻とコマのレール上の配置を管理するクラス
 *     [担う責任]
 *         殻配列全体の配置管理
 *         コマと殻の間隔の調整（カットイン・コンプレッション）
 */
public class ShellCoinMngr  {

	// ***************************************
	// Fieldの定義
	// ***************************************
	// ---------------------------------------
	// 自身の状態
	// ---------------------------------------
    protected float wDevice;			//デバイス幅
    /**
     * Passed to the BoardRail constructor together with wDevice, so the rail's geometry follows
     * the device size.
     */
    protected float hDevice; 			//デバイスの高さ
    protected int currentDicePip1;      // サイコロ１の目数
    protected int currentDicePip2;      // サイコロ２の目数
    protected int currentDicePipBarra;  // サイコロバラの目数
    protected int currentPlayer;        // 現在手番のプレイヤ
    protected int currentThinkWay;      // 現在の思考ルート
    // ---------------------------------------
    // 外部参照
    // ---------------------------------------
    protected BoardRail boardRail;	
    /**
     * Set by the constructor and shared with the caller, so every layout change made here lands in
     * the caller's own managers; cleared by closedownShellCoin.
     */
    protected ShellMngr mngrShell;
    protected CoinMngr mngrCoin;
    
    // ***************************************
	// メソッドの定義
	// ***************************************
	
	private float distanceBetweenPoint(PointF p1,PointF p2){
		// Plain Euclidean distance, used only by scatterShellOne to compare a shell's gap to its
		// neighbours with the triangle leg length.
		return  (float)Math.sqrt((p1.x - p2.x)*(p1.x - p2.x) + (p1.y - p2.y)*(p1.y - p2.y));
	}
	
    // ***************************************
	//  データの初期化とバックアップ
	// ***************************************
    //------------------------
    // 殻の初期化
    //------------------------
    public void resetShells()
    {
        // Shellの配置初期化
    	float distanceEffectiveRail = boardRail.lastDistanceOnRail() - mngrCoin.dCoin();
        // The usable rail ends one coin diameter before the rail's end, so a coin still fits
        // behind the last shell. Every shell from spot 0 to maxShell is laid out in one block that
        // starts at distance 0, and the positions are applied at once.
        arrengeShellInBlockSoon(0, 0, mngrShell.maxShell(), distanceEffectiveRail);
    }
    //------------------------
    // 座標の復帰
    //------------------------
    public void restorePositionInfOfCoinsAndShells()
    {
        // Both managers are restored together, so shells and coins return to a matching pair of
        // layouts taken by backupPositionInfOfCoinsAndShells.
        mngrShell.restorePositionInf();
        mngrCoin.restorePositionInf();
    }
    //------------------------
    // 座標の保存
    //------------------------
	public void backupPositionInfOfCoinsAndShells() {
		// Saves shells and coins in the same call so that a later restore cannot mix the layouts
		// of two different moments.
		mngrShell.backupPositionInf();
        mngrCoin.backupPositionInf();
	}
    
    // ***************************************
	// 殻の散開管理
	// ***************************************
    /**
     * 殻を一つ散開する
     *     前後の中心との距離が足りないとき、
     *     前後の中点または二等辺三角形の頂点へ移す
     */
    private void scatterShellOne(int iShell,boolean isPositive,boolean isSoon) {
        //----- コンプレスセンタの取り出し
    	if(iShell < 0 || iShell >= mngrShell.maxShell()) return;
        // Indices outside the shell array are ignored above, so callers may pass block ends
        // without checking them.
        PointF centerShell = mngrShell.centerCompress(iShell);
        //----- 自身の前後にあるコマの中心を取り出し
        PointF centerPrev;
        // The coin at spot k sits between shell k-1 and shell k. So the shell's previous neighbour
        // is the drop coin or the coin at spot iShell, then the rail start for shell 0, and
        // otherwise the previous shell.
        if(mngrCoin.dropCoinIsOnSpot(iShell))
            centerPrev = mngrCoin.dropCoinCenter();
        else
        {
        	int indexOfCoin = mngrCoin.indexOfCoinAtSpot(iShell);
        	if(indexOfCoin >= 0) 
        		centerPrev = mngrCoin.pieceCenterCompress(indexOfCoin);
            else if(iShell <= 0)
                centerPrev = boardRail.pointOnRailFromDistance(0);
            else
                centerPrev = mngrShell.centerCompress(iShell - 1);
        }
        PointF  centerNext;
        // The next neighbour is chosen the same way, one spot further on: the drop coin or the
        // coin at spot iShell+1, then the rail end for the last shell, and otherwise the next
        // shell.
        if(mngrCoin.dropCoinIsOnSpot(iShell+1))
            centerNext = mngrCoin.dropCoinCenter();
        else
        {
        	int indexOfCoin = mngrCoin.indexOfCoinAtSpot(iShell+1);
        	if(indexOfCoin >= 0)
                centerNext = mngrCoin.pieceCenterCompress(indexOfCoin);
            else if(iShell >= mngrShell.maxShell() - 1)
                centerNext = boardRail.pointOnRailFromDistance(boardRail.lastDistanceOnRail());
            else
                centerNext = mngrShell.centerCompress(iShell + 1);
        }
        //----- 殻センタの位置を、２等辺３角形の頂点の１つへ移す処理
        float rShell_isoscelestTiangle = mngrShell.hShell()-2;
        // The leg length r is the shell height minus 2. A shell that is at least r away from both
        // neighbours is left where it is.
        float lengthShellToPrev = distanceBetweenPoint(centerShell,centerPrev);
        float lengthShellToNext = distanceBetweenPoint(centerShell,centerNext);
        if(lengthShellToPrev >= rShell_isoscelestTiangle && lengthShellToNext >= rShell_isoscelestTiangle) return;
        PointF  centerNew = centerShell;
        // If the two gaps add up to at least 2r, the shell is only crowding one side, so it moves
        // to the midpoint of its neighbours. With r = 10 and gaps of 3 and 20, the sum is 23, so
        // the shell moves to the midpoint.
        if (lengthShellToPrev+lengthShellToNext >= rShell_isoscelestTiangle*2) {
            // 前後の中点へ移す
            centerNew.x = (centerPrev.x + centerNext.x)/2;
            centerNew.y = (centerPrev.y + centerNext.y)/2;
        }
        else {
            // Otherwise the shell becomes the apex of an isosceles triangle whose base runs from
            // prev to next and whose legs are r long. x0 is half the base and y0 the height. With
            // r = 10 and a base of 12, x0 = 6 and y0 = 8. A base longer than 2r would give NaN,
            // and the shell would then stay put.
            float x0 = distanceBetweenPoint(centerPrev,centerNext)/2;
            float y0 =(float)Math.sqrt(rShell_isoscelestTiangle*rShell_isoscelestTiangle - x0*x0);
            if(Float.isNaN(y0)) return;
            // isPositive chooses which side of the prev-to-next line the apex falls on, so
            // scattered shells can alternate sides.
            if(!isPositive) y0 = -y0;
            //----- x0、y0を回転して頂点を求める
            float radian = (float)Math.atan2(centerNext.y - centerPrev.y,centerNext.x - centerPrev.x);
            centerNew.x = (float)(x0*Math.cos(radian) + y0*Math.sin(radian));
            centerNew.y = (float)(x0*Math.sin(radian) - y0*Math.cos(radian));
            //----- 回転して求めた頂点の位置を前の中心基準へ補正
            centerNew.x += centerPrev.x;
            centerNew.y += centerPrev.y;
         }
        //----- 散開頂点への移動
        mngrShell.setCenterCpmpress(iShell, centerNew);
        if(isSoon) mngrShell.setCenter(iShell, centerNew);
    }

    /**
     * 指定範囲の殻を散開
     *     散開方向は交互
     *      開始位置が奇数なら正方向から
     */
    private void scatterShell_fromTo(int iShellStt,int iShellEnd,boolean isSoon) {
        // Scattering starts on the positive side when the start index is odd, and the side
        // alternates after each shell.
        boolean isPositive;
    	if(iShellStt % 2 ==1) isPositive = true;
    	else					isPositive = false;
        //----- 要素毎散開
        int maxShell = mngrShell.maxShell();
        // Only every second shell is scattered, starting at iShellStt. For stt = 2 and end = 5,
        // shells 2 (negative) and 4 (positive) move. When a block has no shells, end is stt-1, so
        // the loop body never runs. The difference is then -1, whose remainder in Java is -1, so
        // the end check below is skipped too.
        for(int iShell = iShellStt;iShell <= iShellEnd;iShell += 2) {
            // Out-of-range indices are skipped here, and the loop stops at maxShell.
            if(iShell < 0) continue;
            if(iShell >= maxShell) break;
            scatterShellOne(iShell,isPositive,isSoon);
            // 次回は 正負逆に
            if(isPositive) isPositive = false;
            else		   isPositive = true;
        }
        //----- 範囲の差が偶数のとき、終端を散開
        if( ((iShellEnd - iShellStt) % 2) == 0) {
            // When end minus start is even, scatterShellOne runs again on the end index, using
            // whatever side the loop left behind.
            scatterShellOne(iShellEnd,isPositive,isSoon);
        }
    }
    // ***************************************
	//  殻・コマのレール上への配置
	// ***************************************
    //------------------------
    // 与えられた区画に、均等にShellを配置
    //------------------------
	private void arrengeShellInBlockSoon(
            int  sptBlkStt,float dstBlkStt,int sptBlkEnd,float  dstBlkEnd){
    	// Applies the layout to the current positions straight away. This is used for the initial
    	// reset.
    	doArrengeShellInBlock(sptBlkStt,dstBlkStt,sptBlkEnd,dstBlkEnd,true);
	}
	private void arrengeShellInBlock(
            int  sptBlkStt,float dstBlkStt,int sptBlkEnd,float  dstBlkEnd){
    	// Writes only the compress positions. The current ones are updated later by the caller, or
    	// through the compression animation.
    	doArrengeShellInBlock(sptBlkStt,dstBlkStt,sptBlkEnd,dstBlkEnd,false);
	}
    //------------------------
    // レールと座標情報の更新と、その後の散開
    //------------------------
    private void doArrengeShellInBlock(
            int  spotBlockStt,     // 与えられたブロックの始まりのspot
            float distanceBlockStt,
            int  spotBlockEnd,     // 与えられたブロックの終わりのspot
            float  distanceBlockEnd,
            boolean isSoon) {
        // The block holds shells spotBlockStt to spotBlockEnd-1 and runs between the two given
        // distances. A coin sits at each end of the block, or a rail end takes its place.
        float hShell = mngrShell.hShell();
        float wCoin = mngrCoin.wCoin();
        float dCoin = mngrCoin.dCoin();
        // shell間と/shellとpiece間 のインターバル（均等に配置）
        float lengthBlock = distanceBlockEnd - distanceBlockStt;
        int numShell = (spotBlockEnd-spotBlockStt);
        // When the block has room for all its shells plus a coin, it is cut into numShell+1 equal
        // gaps. From 100 to 400 with 2 shells, the gap is 100, so the shells go to 200 and 300.
        if(lengthBlock > numShell*hShell + wCoin){
            //余裕有りshell間の距離は均等と仮定
            float distanceShell = distanceBlockStt;
            for(int iShell = spotBlockStt;iShell < spotBlockEnd;iShell++){
                distanceShell += lengthBlock/(numShell+1);
                PointF  pointShell = boardRail.pointOnRailFromDistance(distanceShell);
                mngrShell.changeCpmpressDistanceCenter(iShell, distanceShell,pointShell);
                // スグ位置を数値に反映
                if(isSoon) mngrShell.setDistanceCenter(iShell, distanceShell, pointShell);
            }
        }
        else {
            //----- コマが入るだけでいっぱい
            float lenSS = (lengthBlock - dCoin)/(numShell+1);  // shell間隔（コマなし）
            // In the tight case, one coin diameter is taken out of the block and the rest is split
            // into numShell+1 gaps. The first shell also gets half a coin of extra space. With
            // length 300, dCoin 60 and 2 shells: lenSS = 80 and lenCS = 110, so the shells sit at
            // +110 and +190, leaving 110 before the end.
            float lenCS = lenSS + dCoin/2;           // shell－コマ間隔
            float distanceShell = distanceBlockStt;
            for(int iShell = spotBlockStt;iShell < spotBlockEnd;iShell++) {
                if(iShell == spotBlockStt) distanceShell += lenCS;
                else                       distanceShell += lenSS;
                PointF  pointShell = boardRail.pointOnRailFromDistance(distanceShell);
                mngrShell.changeCpmpressDistanceCenter(iShell,distanceShell,pointShell);
                // スグ位置を数値に反映
                if (isSoon)  mngrShell.setDistanceCenter(iShell, distanceShell, pointShell);
            }
        }
        // Scattering runs only after every shell in the block has its new distance, because
        // scatterShellOne reads the neighbours' compress centres.
        scatterShell_fromTo(spotBlockStt,spotBlockEnd-1,isSoon);
    }
    
    
    // ***************************************
	//  カットインシェルコイン
	// ***************************************
    //----- カットイン   ----
    /**
     * カット位置を指定（ターゲット）へ現コマを移動できるようスペースを作る
     * @param spotTarget
     */
    public void cutInDropCoinInSpot(int spotTarget) {
        // マニピュレートする前に一点復旧ポイントを持つ
        mngrShell.copyAllDistanceAndCenterToCompress();
        // Both managers get their compress set seeded before any change, so the compress reads
        // below start from the current layout.
        mngrCoin.copyAllDistanceAndCenterToCompress();

        // ターゲット左側コマ 配列上の番地
        int spotBlockStt = mngrCoin.spotHasCoinBeforeTheSpot(spotTarget);
        // コマが存在しないときはレール始点を使う
        float distanceBlockStt = 0;
        // The coin on the left bounds the block. A result of 0 or less falls back to the rail
        // start at distance 0.
        if(spotBlockStt > 0) {
            int idxBlockSttCoin = mngrCoin.indexOfCoinAtSpot(spotBlockStt);
        	distanceBlockStt = mngrCoin.distanceCompress(idxBlockSttCoin);
        }
        // ターゲット右側コマ 配列上の番地
        int spotBlockEnd = mngrCoin.spotHasCoinAfterTheSpot(spotTarget);
        // コマが存在しないときはレール終端を使う
        float distanceBlockEnd = boardRail.lastDistanceOnRail()-mngrCoin.dCoin();
        // When no coin lies to the right, the block ends one coin diameter before the rail end,
        // which matches resetShells.
        if(spotBlockEnd < mngrShell.maxShell()) {
        	int idxBlockEndCoin = mngrCoin.indexOfCoinAtSpot(spotBlockEnd);
        	distanceBlockEnd = mngrCoin.distanceCompress(idxBlockEndCoin);
        }
        // This is the present shell gap in the block around the target. Two coin diameters are
        // taken out of the block's length, and the rest is split over the spot count plus 1.
        float lenSS_crnt = (distanceBlockEnd - distanceBlockStt - 
        		mngrCoin.dCoin()*2)/(spotBlockEnd-spotBlockStt+1);
        //----- ターゲット位置へのコマの出現
        // ターゲット位置の決定（自身の重心位置）
        float  distanceTarget = mngrShell.distanceCompress(spotTarget-1) + mngrCoin.dCoin()/2;
        mngrCoin.appearDropCoin(
                spotTarget,
                distanceTarget,
                boardRail.pointOnRailFromDistance(distanceTarget)
                );
        // Shells from the left block's start up to the target are spread between that start and
        // the new coin. Nothing is applied at once.
        arrengeShellInBlock(spotBlockStt,distanceBlockStt,spotTarget,distanceTarget);
        //----- 続いたコマの移動
        // ターゲットより右の残りのレールから希望するshell間隔を求める
        int numCoinRight = mngrCoin.numCoinsAfterSpot(spotBlockStt);
        // This is the gap that would be wanted if the rail right of the target were shared evenly.
        // The rail length after the target, minus the diameters of the coins on the right plus the
        // dropped one, is divided over the remaining shells, those coins and 1.
        float lenSS_hope = (boardRail.lastDistanceOnRail() -
                distanceTarget - mngrCoin.dCoin()*(numCoinRight+1))
                /((mngrShell.maxShell() - spotTarget + 1 + numCoinRight));
        // The pushes start from the dropped coin, so each block to its right is checked and moved
        // in turn.
        pushRightBlockEndCoin_spotStt(spotTarget,distanceTarget,lenSS_crnt,lenSS_hope);
        // Both managers are called only after every push has run, so they receive the finished
        // layout for shells and coins.
        mngrShell.changeCenterDistanceToCompress();
        mngrCoin.changeCenterDistanceToCompress();
    }
    
    /**
     * ぶどう玉状になったコマの最後部をまず右によせ、
     * コマ塊を移動させていく
     * @param spotBlockStt  ブドウ玉の最左部spot座標
     * @param distanceBlockStt  ブドウ玉の最左部の座標（中心）位置
     */
    private void pushRightBlockEndCoin_spotStt(int spotBlockStt,
                                               float distanceBlockStt,
                                               float lenSS_crnt,
                                               float lenSS_hope) {
        // The block runs from the given coin to the next coin to its right. Reaching maxShell or
        // beyond means no coin follows, so the rail end bounds it.
        int spotBlockEnd = mngrCoin.spotHasCoinAfterTheSpot(spotBlockStt);
        boolean isGoalAtEnd;
        if(spotBlockEnd >= mngrShell.maxShell()) isGoalAtEnd = true;
        else 				 				     isGoalAtEnd = false;
        //----- ぶどう玉形式の衝突チェック
        float  distanceBlockEndCurrent;
        // This index is read only on the non-goal path, where it is set just below. The 0 on the
        // goal path is never used.
        int idxBlockEndCoin = 0;
        if(isGoalAtEnd)                 // ブロックの右端がゴールか否か
             distanceBlockEndCurrent = boardRail.lastDistanceOnRail() - mngrCoin.dCoin();
        else {
        	idxBlockEndCoin = mngrCoin.indexOfCoinAtSpot(spotBlockEnd);
            distanceBlockEndCurrent =mngrCoin.distanceCompress(idxBlockEndCoin);
        }
        // 希望間隔とカレント間隔の小さい方を採用
        float lenSS_new = lenSS_hope;
        // The smaller of the current gap and the hoped-for gap is used, so a push never spreads a
        // block wider than it is now.
        if(lenSS_crnt < lenSS_hope) lenSS_new = lenSS_crnt;
        // The block's new end is its start, plus one coin, plus one gap for each spot from start
        // to end inclusive.
        float  distanceBlockEndNew = distanceBlockStt + 
        			mngrCoin.dCoin()	//コマ分
        			+(spotBlockEnd-spotBlockStt+1)*lenSS_new; // 隙間分
        // If the end coin already lies past the needed end, there is enough room. Only this
        // block's shells are respaced, and the pushing stops here.
        if(distanceBlockEndNew < distanceBlockEndCurrent){
            arrengeShellInBlock(spotBlockStt,distanceBlockStt,spotBlockEnd,distanceBlockEndCurrent);
            return;
        }
        else if(isGoalAtEnd) {
            if(distanceBlockEndNew > boardRail.lastDistanceOnRail() - mngrCoin.dCoin()) {
                // レール終端を超えないよう制限
                if(distanceBlockEndNew > boardRail.lastDistanceOnRail())
                    distanceBlockEndNew = boardRail.lastDistanceOnRail();
                // 残りの殻が多く間隔に余裕があるときはコマ分を空ける
                if(mngrShell.maxShell() - spotBlockStt > 14 && lenSS_new > 12)
                	distanceBlockEndNew = boardRail.lastDistanceOnRail() - mngrCoin.dCoin();
            }
            // The goal end is the last block, so the pushing ends after its shells are spread.
            arrengeShellInBlock(spotBlockStt,distanceBlockStt,spotBlockEnd,distanceBlockEndNew);
            return;
        }
        else {
            // 次のブロックの右端を取り出す
            int spotBlockNextEnd = mngrCoin.spotHasCoinAfterTheSpot(spotBlockEnd);
            //----- 次のブロックの現在の隙間値計算
            float  distanceBlockNextEnd;
            if(spotBlockNextEnd < mngrShell.maxShell()){
            	int idxBlockNextEndCoin = mngrCoin.indexOfCoinAtSpot(spotBlockNextEnd);
                distanceBlockNextEnd = mngrCoin.distanceCompress(idxBlockNextEndCoin);
            }
            else distanceBlockNextEnd =boardRail.lastDistanceOnRail()-mngrCoin.dCoin();
            // The next block's current gap is measured from the end coin's old position, so this
            // must happen before the call below moves that coin.
            float lenSS_NextCrnt = (distanceBlockNextEnd - distanceBlockEndCurrent - mngrCoin.dCoin())
                    / (spotBlockNextEnd-spotBlockEnd+1);
            mngrCoin.changeDistanceCenterCompress(idxBlockEndCoin,
            									distanceBlockEndNew,
                                                boardRail.pointOnRailFromDistance(distanceBlockEndNew));
            //----- 区画内の殻を配置して、次のブロックへ
            arrengeShellInBlock(spotBlockStt,distanceBlockStt,spotBlockEnd,distanceBlockEndNew);
            // Each call starts at the coin just moved, one block further right, and carries the
            // same hoped-for gap.
            pushRightBlockEndCoin_spotStt(spotBlockEnd,distanceBlockEndNew,lenSS_NextCrnt,lenSS_hope);
            return;
        }
    }
    // ***************************************
	//  殻のコンプレッション
	// ***************************************
    //----- コンプレッション   ----
    /**
     * コンプレッション状態にするかどうかの判定
     *      コマ同士もしくはコマｖｓ殻の間隔が閾値以内のとき
     */
    public boolean isNeedCompressSpace() {
    	// Checks the current distances, not the compress ones. If spacing is needed, it sets up a
    	// compression as a side effect and returns true.
    	boolean hasSmall = false;
        float dCoin = mngrCoin.dCoin();
    	int maxPlayer = mngrCoin.maxPlayer();
    	int maxCoin = mngrCoin.maxCoin();
    	int maxShell = mngrShell.maxShell();
        // The limits are the even gaps the rail would have with every coin of every player on it.
        // With rail 1000, dCoin 20, 2 coins, 2 players and 10 shells: lenSS = (1000-100)/15 = 60
        // and lenCS = 70.
        float lenSS_limit = (boardRail.lastDistanceOnRail()
        		- (maxCoin*maxPlayer+1)*dCoin
        		)/(maxShell+1+maxCoin*maxPlayer);
        float lenCS_limit = lenSS_limit + dCoin/2;
        float distancePrev = 0;
        // The rail start counts as a coin, so the first shell is held to the coin-to-shell limit.
        // A coin at spot 0 is never checked.
        boolean prevPartsIsCoin = true;
        for(int spotEach = 0;spotEach< maxShell;spotEach++) {
        	// A coin is checked only after a shell. Its gap to that shell must exceed lenCS, and
        	// the shell at the same spot is then measured from the coin.
        	if(!prevPartsIsCoin) {
        		int idxCoinEach = mngrCoin.indexOfCoinAtSpot(spotEach);
        		if(idxCoinEach > -1) {
        			float distanceEach = mngrCoin.pieceDistance(idxCoinEach);
        			float lenFromPrev = distanceEach - distancePrev;
        			if(lenFromPrev <= lenCS_limit) {
        				hasSmall = true;
                        break;
        			}
        			prevPartsIsCoin = true;
        			distancePrev = distanceEach;
        		}
        	}
            // Shell存在チェック
        	float distanceEach = mngrShell.distance(spotEach);
			float lenFromPrev = distanceEach - distancePrev;
			if(prevPartsIsCoin) {
				if (lenFromPrev <= lenCS_limit)	  hasSmall = true;
			}
			else {
				if(lenFromPrev <= lenSS_limit)	  hasSmall = true;
			}
			// The scan stops at the first gap that is too small, because a single one is enough to
			// start a compression from the rail start.
			if(hasSmall) break;
            distancePrev = distanceEach;
            prevPartsIsCoin = false;
        }
        //----- 最後の殻がレール終端からはみ出している？
        boolean  isCompressed;
        if(hasSmall) {
            compressSpace(true);
            isCompressed =  true;
        }
        else if(mngrShell.distance(maxShell-1) > boardRail.lastDistanceOnRail() - dCoin) {
            compressSpace(false);
            isCompressed =  true;
        }
        else
            isCompressed = false;
        return isCompressed;
    }

    /**
     *      コンプレッションの実行
     *           まず再配置を始める左端を定める
     * @param isFromStart
     */
    private void compressSpace(boolean isFromStart) {
        // Three steps run in order: pick the left spot, respace everything from there to the rail
        // end, then scatter each block.
        float dCoin = mngrCoin.dCoin();
        float dShell = mngrShell.dShell();
        int maxShell = mngrShell.maxShell();
        // マニピュレートする前に一点復旧ポイントを持つ
        mngrShell.copyAllDistanceAndCenterToCompress();
        mngrCoin.copyAllDistanceAndCenterToCompress();
        boolean    hasHuge = false;
        // 1 再配置の左端を定める
        int spotCmprssBlockLeft = 0;
        // When not starting from the rail start, the scan looks for the first gap that is too
        // wide. Shell to shell is too wide above two shell diameters; coin or rail start to shell,
        // and shell to coin, above one coin plus one shell.
        if(!isFromStart) {
            //----- 左から大きな隙間が存在するか -----
            int spotHugeCheck = 0;
            float distanceLeftParts = 0;
            boolean   checkedIsCoin = true;     // 最左はコマに接する扱い
            for(int iShellCheck = 0;iShellCheck < maxShell;iShellCheck++) {
                float distanceShellCheck = mngrShell.distanceCompress(iShellCheck);
                float lenShellCheck = distanceShellCheck - distanceLeftParts;
                // 殻と殻の隙間の閾値は殻２個分
                float lenHuge = dShell+dShell;
                if(checkedIsCoin)  lenHuge = dCoin+dShell;
                if(lenShellCheck > lenHuge) {
                    hasHuge = true;
                    break;
                }
                distanceLeftParts = distanceShellCheck;
                checkedIsCoin = false;
                //----- 次に存在するコマを取り出し、隙間の閾値チェック -----
                int spotCheck = iShellCheck+1;
                int idxCoinCheck = mngrCoin.indexOfCoinAtSpot(spotCheck);
                if(idxCoinCheck < 0) continue;
                // Records the last coin passed, so a wide gap found later makes compression start
                // at that coin.
                spotHugeCheck = spotCheck;
                float distanceCoinCheck = mngrCoin.distanceCompress(idxCoinCheck);
                float lenCoinCheck =distanceCoinCheck - distanceLeftParts;
                lenHuge = dShell+dCoin;
                if((lenCoinCheck > lenHuge)) {
                    hasHuge = true;
                    break;
                }
                distanceLeftParts = distanceCoinCheck;
                checkedIsCoin = true;
            }
            // After a wide gap, the block from the last coin before it is respaced. If that gap
            // comes before any coin, spotHugeCheck is still 0 and the rail start is used.
            if(hasHuge) {
                spotCmprssBlockLeft = spotHugeCheck;
            }
            else {
                //----- 最も長い区画を利用する -----
                int spotHasMax = 0;
                float lenMax = 0;
                float distanceChecked = 0;
                // Without a wide gap, the longest coin-to-coin stretch is found. Each pass jumps
                // to the next coin, and spotHasMax keeps the spot where the longest stretch
                // begins.
                for(int spotCheck = 0;spotCheck < maxShell;){
                    int spotBlockRightCheck = mngrCoin.spotHasCoinAfterTheSpot(spotCheck);
                    float distanceBlockRight;
                    if(spotBlockRightCheck == maxShell) distanceBlockRight = boardRail.lastDistanceOnRail() - dCoin;
                    else {
                    	int idxBlockRightCheck = mngrCoin.indexOfCoinAtSpot(spotBlockRightCheck);
                        distanceBlockRight = mngrCoin.distanceCompress(idxBlockRightCheck);
                    }
                    float lenCheck = distanceBlockRight - distanceChecked;
                    if(lenCheck > lenMax) {
                        spotHasMax = spotCheck;
                        lenMax = lenCheck;
                    }
                    distanceChecked = distanceBlockRight;
                    spotCheck = spotBlockRightCheck;
                }
                spotCmprssBlockLeft = spotHasMax;
            }
        }
        else {
            spotCmprssBlockLeft = 0;
        }
        float distanceCmprssBlockLeftCoin = 0;
        // The anchor coin keeps its position. Spot 0 means the rail start at distance 0.
        if(spotCmprssBlockLeft > 0) {
        	int idxCmprssBlockLeftCoin = mngrCoin.indexOfCoinAtSpot(spotCmprssBlockLeft);
            distanceCmprssBlockLeftCoin = mngrCoin.distanceCompress(idxCmprssBlockLeftCoin);
        }
        // 2 対象区画内の再配置
        //----- 対象ブロック内コマ数の取り出し -----
        int numCmprssBlockCoinRight = mngrCoin.numCoinsAfterSpot(spotCmprssBlockLeft);
        //　対象ブロック内　rail長の算定
        float lengthRightRail = (boardRail.lastDistanceOnRail() - dCoin - distanceCmprssBlockLeftCoin);
        //----- 隙間の等分割 -----
        float lenSS_cmp = (lengthRightRail
        					- (numCmprssBlockCoinRight+1)*dCoin)
        					/ (maxShell-spotCmprssBlockLeft+1+numCmprssBlockCoinRight);
        // One gap size is used for the whole right part. That part's length, minus (coins+1) coin
        // diameters, is divided by (shells from left+1+coins). Example: rail 1000, dCoin 20, left
        // at 0, 2 coins, 10 shells: (980-60)/13 ≈ 70.8.
        float distanceNew = distanceCmprssBlockLeftCoin;
        boolean prevPartsIsCoin = true;
        // Each coin goes one gap plus half a coin after the part before it, and the shell after a
        // coin gets the other half. The anchor counts as a coin, so the coin at the left spot
        // itself is skipped.
        for(int spotEach = spotCmprssBlockLeft; spotEach < maxShell;spotEach++) {
        	if(!prevPartsIsCoin) {
        		int idxCoinEach = mngrCoin.indexOfCoinAtSpot(spotEach);
        		if(idxCoinEach > -1) {
        			distanceNew += lenSS_cmp;
        			distanceNew += dCoin/2;
        			mngrCoin.changeDistanceCenterCompress(idxCoinEach, distanceNew,
        					boardRail.pointOnRailFromDistance(distanceNew));
        			prevPartsIsCoin = true;
        		}
        	}
            // Shellの配置
        	distanceNew += lenSS_cmp;
			if (prevPartsIsCoin)
				distanceNew += dCoin / 2;
			mngrShell.changeCpmpressDistanceCenter(spotEach, distanceNew,
					 boardRail
					.pointOnRailFromDistance(distanceNew));
			prevPartsIsCoin = false;
        }
        //----- 3 対象区画それぞれの散開 -----
        for(int spotBlockLeft = spotCmprssBlockLeft;spotBlockLeft < maxShell;) {
            int spotBlockRight = mngrCoin.spotHasCoinAfterTheSpot(spotBlockLeft);
            scatterShell_fromTo(spotBlockLeft,spotBlockRight-1,false);
            spotBlockLeft = spotBlockRight;
        }
        return;
    }

    /**
     * コンプレッション後の位置へコマと殻をアニメーションさせる
     * @param duration
     */
    public int compressSpaceAnime(float duration) {
        // コマのアニメ
        int countCompress = mngrCoin.anmCompress(duration);
        // 殻のアニメ
        countCompress += mngrShell.anmCompress(duration);
        // Adds up the counts that the coin and shell managers return for one animation step of the
        // same duration.
        return countCompress;
    }

    //------------------------
    // レール始点の座標を返す。
    //------------------------
	public PointF centerStartOnRail() {
		// The point at distance 0, the same point scatterShellOne uses as the first shell's
		// previous neighbour.
		return boardRail.pointOnRailFromDistance(0);
	}

    // ***************************************
	//  初期化
	// ***************************************
    /**
     * 殻、コマ、ボードレールを束ねる
     * @param deviceW
     * @param deviceH
     * @param shellMngr
     * @param coinMngr
     */
	public ShellCoinMngr(float deviceW,float deviceH,
			ShellMngr shellMngr,CoinMngr coinMngr) {
		// デバイスサイズと管理オブジェクトの保持
		wDevice = deviceW;
		hDevice = deviceH;
		mngrShell = shellMngr;
		// The coin manager must be non-null here, since it is given the goal centre of the newly
		// built rail below.
		mngrCoin  = coinMngr;
		// boardRail作成
		boardRail = new BoardRail(wDevice,hDevice);
		// coinMngrに目標をセット
		mngrCoin.setupCenterGoal(boardRail.centerForGoal());
	}
	
	/**
	 * Clears all three references, so any later call to a layout method would throw a
	 * NullPointerException. This must be the last call on the object.
	 */
	public void closedownShellCoin() {
		boardRail = null;
		mngrShell = null;
		mngrCoin  = null;
	}


}
