/*
 * Keeps every player's coins in one flat array of CoinPiece, indexed as player * maxCoin + coin,
 * along with one dragged coin and two drop markers: the ordinary drop target and the goal target.
 * Board queries look coins up by spot, and the move checks count or flag the coins a dice total
 * can move under the stacking and capture rules. Other methods merge stacks, send stacks home, and
 * spread goaled coins around the goal. The drag flow works in order: copyInfDragFromPiece, then
 * setDragPoint (which stores the touch offset that moveDragCenter reuses), then hoverCheck against
 * whichever marker appear* made visible, then anmSetDragToDrop. aryIdxCoinGoaled records the order
 * in which coins reached the goal; changeInGoal fills it, resetCoin clears it and idxCoinGoaled
 * reads it.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

import java.util.Random;

import jp.selletro.tbt.android.sho.CmnConst;

public class CoinMngr {
  private float dCoin;
  private float wCoin;
  private float wHomeCoin;
  private float wGoal;
  private float wDropHoverCoin;
  private float wGoalHover;
  /**
   * When true, two of the player's own stacks may merge whatever their size; when false,
   * numMovableCoinAfterCheck allows the merge only if the two stack counts add up to less than 9.
   */
  private boolean isOkStack9;
  private int maxCoin;
  private int maxPlayer;
  /**
   * Holds maxPlayer * maxCoin pieces; player p's coins occupy indexes p * maxCoin through p *
   * maxCoin + maxCoin - 1.
   */
  private CoinPiece aryCoin[];
  /**
   * Flat coin indexes in the order the coins reached the goal; unused slots hold -1 after
   * resetCoin. changeInGoal writes at the current goal count, so it has exactly one slot per coin.
   */
  private int aryIdxCoinGoaled[];
  private CoinDrag dragCoin;
  private CoinDrop dropCoin;
  private CoinDrop dropGoal;
  
  /**
   * Visibility flag for the whole coin set; the constructor sets it to true and anmSetStartupCoin
   * clears it.
   */
  private boolean isHidden;
  
  public boolean isHiddenMngr() {
    return isHidden;
  }
  
  public void setIsHiddenMngr(boolean flgHidden) {
    isHidden = flgHidden;
  }
  
  /**
   * Returns the squared distance so callers can compare against squared thresholds without a
   * square root; for example, (0,0) and (3,4) give 25.
   */
  private float distanceSquareBetweenPoint(PointF point1, PointF point2) {
    return (point1.x - point2.x) * (point1.x - point2.x)
          + (point1.y - point2.y) * (point1.y - point2.y);
  }
  
  /**
   * Both hover flags are cleared first so a stale hover never survives a move away. The goal
   * marker is tested only while the drop marker is hidden, so at most one flag ends up true.
   */
  public void hoverCheck() {
    setIsHoverDrop(false);
    setIsHoverGoal(false);
    if (!isHiddenDrop()) {
      // ドロップ移動先と移動中コインの当たり判定
      float lengthCheck = this.wCoin * this.wCoin * 1.25f;
      float lengthCoins = distanceSquareBetweenPoint(dropCoinCenter(), dragCoinCenter());
      if (lengthCoins <= lengthCheck) {
        setIsHoverDrop(true);
      }
    } else if (!isHiddenGoal()) {
      // ゴール移動先と移動中コインの当たり判定
      float lengthCheck = this.wGoal * this.wGoal + this.wCoin * this.wCoin * 0.25f;
      float lengthCoins = distanceSquareBetweenPoint(goalCoinCenter(), dragCoinCenter());
      if (lengthCoins <= lengthCheck) {
        setIsHoverGoal(true);
      }
    }
  }
  
  /**
   * Hides both markers and clears their hover flags, so a later hoverCheck or anmSetDragToDrop
   * will not treat either as a target.
   */
  public void disappearDropAndGoalCoin() {
    // ドロップコイン、ゴールコイン両方消す
    this.dropCoin.setIsHidden(true);
    this.dropCoin.setIsInHover(false);    
    this.dropGoal.setIsHidden(true);
    this.dropGoal.setIsInHover(false);  
  }
 
  public boolean isHiddenGoal() {
    return this.dropGoal.isHidden();
  }

  public PointF goalCoinCenter() {
    return this.dropGoal.center();
  }

  public boolean isInHoverGoal() {
    return this.dropGoal.isInHover();
  }
  
  public void setIsHoverGoal(boolean isInHover) {
    this.dropGoal.setIsInHover(isInHover);
  }
  
  /**
   * Showing the goal marker also resets its hover flag; its centre comes from setupCenterGoal, not
   * from this call.
   */
  public void appearGoal(int spotGoal) {
    this.dropGoal.setSpot(spotGoal);
    this.dropGoal.setIsHidden(false);
    this.dropGoal.setIsInHover(false);
  }
  
  public int spotGoalVertual() {
    return this.dropGoal.spot();
  }
  
  public boolean isHiddenDrop() {
    return this.dropCoin.isHidden();
  }
  
  public PointF dropCoinCenter() {
    return this.dropCoin.center();
  }
  
  public boolean isInHoverDrop() {
    return this.dropCoin.isInHover();
  }
  
  public void setIsHoverDrop(boolean isInHover) {
    this.dropCoin.setIsInHover(isInHover);
  }
  
  public int spotDrop() {
    return this.dropCoin.spot();
  }
  
  /**
   * A hidden drop marker never counts as being on a spot, even if its stored spot matches.
   */
  public boolean dropCoinIsOnSpot(int spot) {
    //　指定されたSpotにドロップコインがあるか？
    boolean isExistDropOnSpot = false;
    if (!this.dropCoin.isHidden()) {
      if (this.dropCoin.spot() == spot) {
        isExistDropOnSpot = true;
      }
    }
    return isExistDropOnSpot;
  }
  
  public float dropDistance() {
    return this.dropCoin.distance();
  }

  public PointF dropCenter() {
    return this.dropCoin.center();
  }
  
  /**
   * The marker takes the spot, distance and centre it is given, and its hover flag starts cleared,
   * so hoverCheck must run before isInHoverDrop reports a hit.
   */
  public void appearDropCoin(int spot, float distance, PointF center) {
    // ドロップコイン出現・パラメータセット
    this.dropCoin.setSpot(spot);
    this.dropCoin.setDistance(distance);
    this.dropCoin.setCenter(center);
    this.dropCoin.setIsHidden(false);
    this.dropCoin.setIsInHover(false);
  }
  
  /**
   * Places the drop marker on the first coin (lowest flat index) found at the spot, copying that
   * coin's distance and centre; when no coin is there the marker is left unchanged and false is
   * returned.
   */
  public boolean putDropCoinIfAnyCoinOnSpot(int spot) {
    // ドロップコイン出現の判定とパラメータセット
    boolean isExistCoinAtSpot = false;
    int idxCoinAtSpot = indexOfCoinAtSpot(spot);
    if (idxCoinAtSpot >= 0) {
      isExistCoinAtSpot = true;
      float distance = pieceDistance(idxCoinAtSpot);
      PointF center = pieceCenter(idxCoinAtSpot);
      appearDropCoin(spot, distance, center);
    }
    return isExistCoinAtSpot;
  }

  /**
   * A hidden drag coin never matches, even if it still holds the codes from an earlier drag.
   */
  public boolean isDraggingCoin(int player, int coin) {
    // 表示中のドラッグ駒が指定のプレイヤー・駒か判定する
    boolean ret = false;
    if (!isHiddenDrag()) {
      if (cdPlayerDrag() == player && cdCoinDrag() == coin) {
        ret = true;
      }
    }
    return ret;
  }
  
  public boolean isHiddenDrag() {
    return this.dragCoin.isHidden();
  }

  public void setHiddenDrag(boolean isHidden) {
    this.dragCoin.setIsHidden(isHidden);
  }
  
  public PointF dragCoinCenter() {
    return this.dragCoin.center();
  }
  
  public void setDragCenter(PointF nowPoint) {
    this.dragCoin.setCenter(nowPoint);
  }
  
  public int cdPlayerDrag() {
    return this.dragCoin.cdPlayer();
  }

  public int cdCoinDrag() {
    return this.dragCoin.cdCoin();
  }

  public int cdColorDrag() {
    return this.dragCoin.cdColor();
  }

  public int numStackDrag() {
    return this.dragCoin.numStack();
  }

  
  /**
   * Loads the drag coin from the board piece: player, colour and coin codes, that piece's stack
   * count (so the whole stack travels with the drag), its centre and its distance.
   */
  public void copyInfDragFromPiece(int cdPlayer, int cdCoin) {
    int cdColor = cdColor(cdPlayer, cdCoin);
    this.dragCoin.setCdPlayerColorCoin(cdPlayer, cdColor, cdCoin);
    // 駒枚数を配置コイン枚数の最大値に。山駒をすべて運ぶため。
    int numStack = numStack(cdPlayer, cdCoin);
    this.dragCoin.changeNumStack(numStack);
    this.dragCoin.setCenter(pieceCenter(idxCoin(cdPlayer, cdCoin)));
    this.dragCoin.setDistance(pieceDistance(idxCoin(cdPlayer, cdCoin)));
  }
  
  public PointF dragPoint() {
    return this.dragCoin.dragPoint();
  }
  
  private void setDragPoint(PointF dragPoint) {
    this.dragCoin.setDragPoint(dragPoint);
  }
  
  /**
   * Stores the offset from the touch point to the coin centre, then moves the coin by it, so the
   * coin does not jump under the finger. For example, centre (100,200) and touch (110,190) give
   * offset (-10,10); a later touch at (150,190) puts the centre at (140,200).
   */
  public void setDragPoint(PointF touchPoint, PointF centerCoin) {
    PointF dragPoint =  new PointF(centerCoin.x - touchPoint.x, centerCoin.y - touchPoint.y);
    setDragPoint(dragPoint);
    moveDragCenter(touchPoint);
  }
  
  /**
   * Relies on the offset stored by setDragPoint; calling this first would use whatever offset the
   * drag coin already holds.
   */
  public void moveDragCenter(PointF touchPoint) {
    float xDragOut = this.dragCoin.dragPoint().x + touchPoint.x;
    float yDragOut = this.dragCoin.dragPoint().y + touchPoint.y;
    this.dragCoin.setCenter(new PointF(xDragOut, yDragOut));
  }

  public boolean isHidden(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].isHidden();
  }

  public void setIsHidden(int player, int coin, boolean isHidden) {
    this.aryCoin[idxCoin(player, coin)].setIsHidden(isHidden);
  }
  
  public PointF pieceCenter(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].center();
  }
  
  public PointF pieceCenter(int idxCoin) {
    return this.aryCoin[idxCoin].center();
  }
  
  public float pieceDistance(int idxCoin) {
    return this.aryCoin[idxCoin].distance();
  }

  public float piceZoom(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].zoom();
  }
  
  public boolean isDragable(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].isDragable();
  }
  
  public boolean isMovable(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].isMovable();
  }
  
  public int numStack(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].numStack();
  }
  
  public int spot(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].spot();
  }
  
  public int cdColor(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].cdColor();
  }
  
  /**
   * Inverse of idxCoin; with maxCoin 4, index 6 gives player 6 / 4 = 1.
   */
  public int cdPlayerOfIndexCoin(int theIndex) {
    return theIndex / this.maxCoin;
  }
  
  /**
   * With maxCoin 4, index 6 gives coin 6 % 4 = 2.
   */
  public int cdCoinOfIndexCoin(int theIndex) {
    return theIndex % this.maxCoin;
  }
  
  /**
   * Flat index into aryCoin and aryIdxCoinGoaled; with maxCoin 4, player 1 coin 2 gives 6. The
   * coin must be below maxCoin, or the index lands in the next player's range.
   */
  public int idxCoin(int player, int coin) {
    return this.maxCoin * player + coin;
  }

  /**
   * Passes the restore to every piece; it pairs with backupPositionInf, which must have run
   * earlier for a restore to mean anything.
   */
  public void restorePositionInf() {
    for (int idxCoin = 0; idxCoin < aryCoin.length; idxCoin++) {
      this.aryCoin[idxCoin].restorePositionInf();
    }
  }

    public void backupPositionInf() {
    for (int idxCoin = 0; idxCoin < aryCoin.length; idxCoin++) {
      this.aryCoin[idxCoin].backupPositionInf();
    }
  }
  
  /**
   * Seeds each piece's compress copy from its current distance and centre;
   * changeDistanceCenterCompress can then adjust individual copies before
   * changeCenterDistanceToCompress applies them.
   */
  public void copyAllDistanceAndCenterToCompress() {
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      this.aryCoin[idxCoin].copyDistanceAndCenterToCompress();
    }
  }
  
  public float distanceCompress(int idxCoin) {
    return this.aryCoin[idxCoin].distanceCompress();
  }
  
  public void changeDistanceCenterCompress(int idxCoin, float distance, PointF center) {
    this.aryCoin[idxCoin].changeDistaneceCenterCompress(distance, center);
  }
  
  /**
   * Only pieces whose compress values were changed take them over; all other pieces keep their
   * current centre and distance.
   */
  public void changeCenterDistanceToCompress() {
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      if (this.aryCoin[idxCoin].isChangedCompress()) {
        this.aryCoin[idxCoin].changeCenterDistanceToCompress();
      }
    }
  }
  
  public PointF pieceCenterCompress(int idxCoin) {
    return this.aryCoin[idxCoin].centerCompress();
  }
  
  /**
   * Counts coins of every player whose spot is strictly greater than spotTgt; a coin on spotTgt
   * itself is not counted.
   */
  public int numCoinsAfterSpot(int spotTgt) {
    int numCoins = 0;
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      if (this.aryCoin[idxCoin].spot() > spotTgt) {
        numCoins += 1;
      }
    }
    return numCoins;
  }
  

  /**
   * Scans every coin and keeps the largest spot that is above 0 and below theSpot, so coins on
   * spot 0 or below are ignored. For example, coins on 3, 7 and 12 with theSpot 10 give 7.
   */
  public int spotHasCoinBeforeTheSpot(int theSpot) {
    // theSpotより前(>0)でコインがある最も近いSpotを返す。なければ0
    int spotPre = 0;
    for (int index = 0; index < this.aryCoin.length; index++) {
      int spotCheck = this.aryCoin[index].spot();
      // 引数で指定されたSpot以前で spotCheck > spotPre なら OK
      if (spotCheck > 0 && spotCheck < theSpot && spotCheck > spotPre) {
        spotPre = spotCheck;
      }
    }
    return spotPre;
  }
   
  /**
   * Steps forward one spot at a time, running a full indexOfCoinAtSpot scan at each step. When no
   * coin is found it stops at CmnConst.MAX_SHELL and returns that value.
   */
  public int spotHasCoinAfterTheSpot(int theSpot) {
    // theSpotより後(<64)でコインがある最も近いSpotを返す。なければ64
    int spotCheck = theSpot + 1;
    while (spotCheck < CmnConst.MAX_SHELL && indexOfCoinAtSpot(spotCheck) == -1) {
      spotCheck++;
    }
    return spotCheck;
  }

  /**
   * Returns the lowest flat index with that spot, or -1 when none matches; coins of any player are
   * checked.
   */
  public int indexOfCoinAtSpot(int spot) {
    int ret = -1;
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      if (this.aryCoin[idxCoin].spot() == spot) {
        ret = idxCoin;
        break;
      }
    }
    return ret;
  }
  
  /**
   * Returns the lowest coin number of the player that isInHome reports, or -1 when none is home.
   */
  public int cdCoinInHomeForPlayer(int player) {
    int ret = -1;
    for (int coin =0; coin < this.maxCoin; coin++) {
      if (isInHome(player, coin)) {
        ret = coin;
        break;
      }
    }
    return ret;
  }

  public int numCoinInHomeForPlayer(int player) {
    int numCoin = 0;
    for (int coin =0; coin < this.maxCoin; coin++) {
      if (isInHome(player, coin)) {
        numCoin++;
      }
    }
    return numCoin;
  }

  /**
   * True only when all maxCoin coins are home; the loop stops at the first coin that is not.
   */
  public boolean isAllCoinInHomeForPlayer(int player) {
    boolean isOkAll = true;
    for (int coin =0; coin < this.maxCoin; coin++) {
      if (!isInHome(player, coin)) {
        isOkAll = false;
        break;
      }
    }
    return isOkAll;
  }
  
  public boolean isInHome(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].isInHome();
  }

  public void changeInHome(int player, int coin) {
    this.aryCoin[idxCoin(player, coin)].changeInHome();
  }
  
  /**
   * Sums every player's goal count; changeInGoal uses this total as the next free slot in
   * aryIdxCoinGoaled.
   */
  public int numCoinInGoalOfAllPlayer() {
    int numCoin = 0;
    for (int player = 0; player < this.maxPlayer; player++) {
      numCoin += numCoinInGoalForPlayer(player);
    }
    return numCoin;
  }
  
  private int numCoinInGoalForPlayer(int player) {
    int numCoin = 0;
    for (int coin = 0; coin < this.maxCoin; coin++) {
      if (this.aryCoin[idxCoin(player, coin)].isInGoal()) {
        numCoin++;
      }
    }
    return numCoin;
  }

  /**
   * Compares against maxCoin, so a player is finished only when each of their coins reports
   * isInGoal.
   */
  public boolean isAllInGoalForPlayer(int player) {
    return (numCoinInGoalForPlayer(player) == this.maxCoin);
  }

  public boolean isInGoal(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].isInGoal();
  }

  /**
   * Moves every coin of the player whose stack base is baseCoin, including the base itself, to the
   * goal centre. It records each one in goal order starting at the current all-player goal count.
   * Each time after the first goaled coin, the previously recorded coin is pushed off the centre,
   * so the newest arrival sits on the centre.
   */
  public void changeInGoal(int player, int baseCoin) {
    int numGoal = numCoinInGoalOfAllPlayer();
    PointF goalCoinCenter = goalCoinCenter();
    for (int coin = 0; coin < this.maxCoin; coin++) {
      if (this.aryCoin[idxCoin(player, coin)].cdCoinStack() == baseCoin) {
        this.aryCoin[idxCoin(player, coin)].changeToGoal(goalCoinCenter);
        if (numGoal > 0) {
          // ランダムに少しずらして駒を見分けやすくする
          int idxPreGoaledCoin = this.aryIdxCoinGoaled[numGoal - 1];
          Random rnd = new Random();
          PointF centerEach = new PointF(goalCoinCenter.x, goalCoinCenter.y);
          // 角度はランダム（-2πから2πの間）
          float radian = (float) Math.PI * 2.0F * (rnd.nextInt() % 360) / 360.0F;
          float radiusMin = this.wCoin * 0.3F;
          float radiusMax = this.wCoin * 2.0F;
          // 最大ゴール数は maxPlayer * maxCoin（コインを分散させる範囲を考えて）
          float ratio = (float) numGoal / this.maxPlayer / this.maxCoin;
          float radius = radiusMin + (radiusMax - radiusMin) * ratio;
          // 半径を少し揺らがす
          radius += this.wCoin * (1.0F - (rnd.nextInt() % 200 / 100.0F)) / 8.0F;
          centerEach.x += radius * Math.cos(radian);
          centerEach.y += radius * Math.sin(radian);
          this.aryCoin[idxPreGoaledCoin].setCenter(centerEach);
        }
        // コインゴールの順序データにも入れる
        this.aryIdxCoinGoaled[numGoal] = idxCoin(player, coin);
        numGoal++;
      }
    }
  }

  /**
   * Any index outside the array gives -1, the same value resetCoin stores in unused slots.
   */
  public int idxCoinGoaled(int idxGoaled) {
    int ret = -1;
    if (idxGoaled >= 0 && idxGoaled < this.aryIdxCoinGoaled.length) {
      ret = this.aryIdxCoinGoaled[idxGoaled];
    }
    return ret;
  }

  /**
   * Sets spot, distance and centre directly, with no animation and no change to stack membership.
   */
  public void goCoin(int iPlayer, int iCoin, int spot, float distance, PointF center) {
    this.aryCoin[idxCoin(iPlayer, iCoin)].setSpot(spot);
    this.aryCoin[idxCoin(iPlayer, iCoin)].setDistance(distance);
    this.aryCoin[idxCoin(iPlayer, iCoin)].setCenter(center);
  }
  
  /**
   * Only the first coin found on spot 0 is sent home, together with the coins stacked on it, and
   * it is not marked as kicked.
   */
  public void goHomeStartCoinIfExist(float dulation) {
    int idxStartCoin = indexOfCoinAtSpot(0);
    if (idxStartCoin > -1) {
      int cdPlayer = cdPlayerOfIndexCoin(idxStartCoin);
      int cdCoin = cdCoinOfIndexCoin(idxStartCoin);
      goHomeStakingCoins(cdPlayer, cdCoin, false, dulation);
    }
  }
  
  /**
   * Every coin stacked on the base is first snapped to the base's centre, then animated home with
   * its start delayed 100 more than the one before. The base goes last and is the only call marked
   * as the final animation. For example, with two coins on the base the delays are 0 and 100, and
   * the base is at 200.
   */
  public void goHomeStakingCoins(int cdPlayer, int cdCoin, boolean isKicked, float dulation) {
    // 重なった駒ごと自陣に戻す
    // 下の駒から上の駒に向かって順に上に上げつつ、アニメーションさせる
    PointF center = this.aryCoin[idxCoin(cdPlayer, cdCoin)].center();
    float delayMilliSec = 0.0f;
    for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
      if (this.aryCoin[idxCoin(cdPlayer, iCoin)].cdCoinStack() == cdCoin
      && iCoin != cdCoin) {
        this.aryCoin[idxCoin(cdPlayer, iCoin)].setCenter(center);
        anmGoHome(cdPlayer, iCoin, isKicked, dulation, delayMilliSec, false);
        // アニメーションディレイ
        delayMilliSec += 100;
      }
    }
    // ベース駒を最後のアニメーションとして戻す
    anmGoHome(cdPlayer, cdCoin, isKicked, dulation, delayMilliSec, true);
  }
  
  /**
   * Merges the target's stack into the base: every coin whose stack base was coinTarget is
   * relinked to coinBase, and the base count grows by the moved count. For example, a base of 2
   * joined by a single coin whose count is 0 becomes 3.
   */
  public void stackCoin(int iPlayer, int coinTarget, int coinBase) {
    // まず、ベース駒と動かす駒の積み上げ数を算出（配置位置計算のため）
    int nBase = this.aryCoin[idxCoin(iPlayer, coinBase)].numStack();
    int nMove = this.aryCoin[idxCoin(iPlayer, coinTarget)].numStack();
    // 積み上げ数0の駒は1枚として数える
    if (nMove == 0) {
      nMove = 1;
    }
    for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
      if (this.aryCoin[idxCoin(iPlayer, iCoin)].cdCoinStack() == coinTarget) {
        // 積み駒を base 駒に変更
        this.aryCoin[idxCoin(iPlayer, iCoin)].changeCdCoinStack(coinBase);
      }
    }
    // ベース駒に積み上げ枚数をセット 動かす駒の積み上げも加算
    this.aryCoin[idxCoin(iPlayer, coinBase)].changeNumStack(nBase + nMove);
  }

  /**
   * Clears only the drag flag; downAllFlagOfAllCoin also clears the movable flag.
   */
  public void downAllDragableOfAllCoin() {
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      this.aryCoin[idxCoin].setIsDragable(false);
    }
  }

 /**
  * numMovableCoinAfterCheck only ever sets flags to true, so this reset is needed before
  * re-flagging or coins movable on an earlier roll stay flagged.
  */
 public void downAllFlagOfAllCoin() {
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      this.aryCoin[idxCoin].setIsDragable(false);
      this.aryCoin[idxCoin].setIsMovable(false);
    }
  }

  /**
   * Counts without touching any coin flags; the thinkWay value -1 is never read, because flags are
   * not changed.
   */
  public int numMovableCoinJustCheck(int cdPlayer, int pipTotal) {
    return numMovableCoinAfterCheck(cdPlayer, false, -1, pipTotal);
  }
  
  public int numMovableCoinAfterCheck(int cdPlayer, int thinkWay, int pipTotal) {
    return numMovableCoinAfterCheck(cdPlayer, true, thinkWay, pipTotal);
  }     
                   
  /**
   * Only coins on spot 0 or above are checked. A target at or past CmnConst.MAX_SHELL always
   * counts as reaching the goal. Otherwise the coin may move when the target spot is empty, when
   * it holds the player's own stack within the stack limit, or when it holds an opponent stack no
   * larger than the moving one. Stack counts are compared as stored, so a count of 0 is not
   * treated as 1 here.
   */
  private int numMovableCoinAfterCheck(int cdPlayer, boolean isChangeFlag, int thinkWay, int pipTotal) {
    // 出目合計(pipTotal)で移動できる駒数を数える。isChangeFlag なら駒のフラグも立てる
    int numMobableCoin = 0;
    for (int cdCoin = 0; cdCoin < this.maxCoin; cdCoin++) {
      int spotCoin = this.aryCoin[idxCoin(cdPlayer, cdCoin)].spot();
      if (spotCoin >= 0) {
        boolean isMovable = false;
        int spotCheck = spotCoin + pipTotal;
        if (spotCheck >= CmnConst.MAX_SHELL) {
          // ゴールの場合・接触有無は問わない
          isMovable = true;
        } else {
          // ゴール以外
          int idxCheckCoin = indexOfCoinAtSpot(spotCheck);
          if (idxCheckCoin <= -1) {
            // 接触駒なし
            isMovable = true;
          } else {
            // 接触駒あり
            if (cdPlayerOfIndexCoin(idxCheckCoin) == cdPlayer) {
              // 味方駒との接触
              if (isOkStack9) {
                // 山駒９枚OK
                isMovable = true;
              } else {
                // 山枚数が9枚未満ならOK
                if (this.aryCoin[idxCoin(cdPlayer, cdCoin) ].numStack()
                  + this.aryCoin[idxCheckCoin ].numStack() < 9) {
                  isMovable = true;
                }
              }
            } else {
              // 敵駒との接触
              // 移動元の山枚数が相手以上ならOK
              if (this.aryCoin[idxCoin(cdPlayer, cdCoin) ].numStack() 
                >= this.aryCoin[idxCheckCoin ].numStack()) {
                isMovable = true;
              }
            }
          }
        }
        // 結果
        if (isMovable) {
          // Every movable coin is flagged movable, but it is made draggable only when thinkWay
          // equals CmnConst.THINK_WAY_IS_HUMAN.
          if (isChangeFlag) {
            this.aryCoin[idxCoin(cdPlayer, cdCoin)].setIsMovable(true);
            if (thinkWay == CmnConst.THINK_WAY_IS_HUMAN) {
              // thinkWay 0 のときのみドラッグ可能にする
              this.aryCoin[idxCoin(cdPlayer, cdCoin)].setIsDragable(true);
            }
          }
          numMobableCoin++;
        }
      }
    }
    return numMobableCoin;
  }
  
  public boolean anmIsInAnm(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmIsInAnm();
  }
  
  public float anmDuration(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmDuration();
  }

  public float anmDelay(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmDelay();
  }

  public long anmReqMilliTime(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmReqMilliTime();
  }
  
  public PointF anmPostCenter(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmPostCenter();
  }
  
  public float anmPostZoom(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmPostZoom();
  }
  
  public int anmPurpose(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmPurpose();
  }
 
  public void clrAnm(int player, int coin) {
    this.aryCoin[idxCoin(player, coin)].clrAnm();
  }

  /**
   * Measures the time since the animation was requested with the wall clock in milliseconds; the
   * delay has passed only once that time is strictly greater than the stored delay.
   */
  public boolean anmDelayPassed(int player, int coin) {
    long crntMilliTime = System.currentTimeMillis();
    float passMilliSec = crntMilliTime - anmReqMilliTime(player, coin);
    return (passMilliSec > anmDelay(player, coin));
  }
  
  public boolean anmIsLast(int player, int coin) {
    return this.aryCoin[idxCoin(player, coin)].anmIsLast();
  }
  
  /**
   * Spreads the start-up over dulation by giving each coin an equal step of delay; with dulation
   * 800, 2 players and 4 coins the step is 100, so the delays are delay, delay + 100, and so on.
   * Each coin is hidden, its animation target is its current centre, and the manager becomes
   * visible at the end.
   */
  public void anmSetStartupCoin(float dulation, float delay) {
    float delayAddEach = dulation / this.maxPlayer / this.maxCoin;
    float delayEach = delay;
    for (int iPlayer = 0; iPlayer < this.maxPlayer; iPlayer++) {
      for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
        int idxCoin = idxCoin(iPlayer, iCoin);
        this.aryCoin[idxCoin].setIsHidden(true);
        this.aryCoin[idxCoin].setAnmPostCenter(this.aryCoin[idxCoin].center());
        // アニメーション目的 1: スタートアップ
        this.aryCoin[idxCoin].setAnm(0.0f, delayEach, CoinInf.ANM_PURPOSE_IS_STARTUP);
        delayEach += delayAddEach;
      }
    }
    setIsHiddenMngr(false);
  }

  /**
   * Uses the same staggered delays as start-up but leaves each coin's hidden state unchanged.
   */
  public void anmSetStopdownCoin(float dulation, float delay) {
    float delayAddEach = dulation / this.maxPlayer / this.maxCoin;
    float delayEach = delay;
    for (int iPlayer = 0; iPlayer < this.maxPlayer; iPlayer++) {
      for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
        int idxCoin = idxCoin(iPlayer, iCoin);
        this.aryCoin[idxCoin].setAnmPostCenter(this.aryCoin[idxCoin].center());
        // アニメーション目的 2: ストップダウン
        this.aryCoin[idxCoin].setAnm(0.0f, delayEach, CoinInf.ANM_PURPOSE_IS_STOPDOWN);
        delayEach += delayAddEach;
      }
    }
  }
  
  public void anmGoToStart(int iPlayer, int iCoin, PointF centerStart, float duration,
                          float delay, boolean isLastAnm) {
    // The zoom is the home size relative to the board size; for example, wHomeCoin 30 and wCoin 40
    // give 0.75.
    float zoomInHome = wHomeCoin /wCoin;
    this.aryCoin[idxCoin(iPlayer, iCoin)].anmSetToStartFromHome(centerStart, zoomInHome,
                                duration, delay, isLastAnm);
  }

  private void anmGoHome(int iPlayer, int iCoin, boolean isKicked, float duration, 
                                                  float delay, boolean isLastAnm) {
    float zoomInHome = wHomeCoin /wCoin;
    this.aryCoin[idxCoin(iPlayer, iCoin)].anmSetToHome(isKicked, zoomInHome,
                                duration, delay, isLastAnm);
  }

  /**
   * Each piece decides for itself whether it compresses; only those returning true are counted.
   */
  public int anmCompress(float duration) {
    // コンプレス動作をおこなったコイン数を返す
    int countCompress = 0;
    for (int idxCoin = 0; idxCoin < this.aryCoin.length; idxCoin++) {
      if (this.aryCoin[idxCoin].anmCompress(duration)) {
        countCompress++;
      }
    }
    return countCompress;
  }
    
  public long anmReqMilliTimeDrag() {
    return this.dragCoin.anmReqMilliTime();
  }
  
  public float anmDurationDrag() {
    return this.dragCoin.anmDuration();
  }
  
  public float anmDelayDrag() {
    return this.dragCoin.anmDelay();
  }
  
  public int anmPurposeDrag() {
    return this.dragCoin.anmPurpose();
  }
  
  public void clrAnmDrag() {
    this.dragCoin.clrAnm();
  }
  
  public PointF anmPostCenterDrag() {
    return this.dragCoin.anmPostCenter();
  }
  
  /**
   * The goal marker takes priority; the drop marker's centre is used only while the goal is
   * hidden.
   */
  public void anmSetDragToDrop(float duration, float delay) {
    PointF centerTarget = this.dropCoin.center();
    if (!this.dropGoal.isHidden()) {
      centerTarget = this.dropGoal.center();
    }
    this.dragCoin.setAnmPostCenter(centerTarget);
    // アニメーション目的 110: ドラッグ駒をドロップ先へ移動
    this.dragCoin.setAnm(duration, delay, CoinInf.ANM_PURPOSE_IS_DRAG_TO_DROP);
  }
  
  public float dCoin() {
    return dCoin;
  }
  
  public float wCoin() {
    return wCoin;
  }
  
  public float wHomeCoin() {
    return wHomeCoin;
  }
  
  public float wGoal() {
    return wGoal;
  }

  public float wDropHoverCoin() {
    return wDropHoverCoin;
  }

  public float wGoalHover() {
    return wGoalHover;
  }

  public int maxCoin() {
    return maxCoin;
  }
  
  public int maxPlayer() {
    return maxPlayer;
  }

  
  /**
   * Sends every coin home and marks every goal-order slot empty, so the next changeInGoal writes
   * from slot 0 again.
   */
  public void resetCoin() {
    // 全駒を自陣に戻す
    for (int iPlayer = 0; iPlayer < this.maxPlayer; iPlayer++) {
      for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
        this.changeInHome(iPlayer, iCoin);
      }
    }
    // コインゴールの順序データを初期化
    for (int iGoaled = 0; iGoaled < this.aryIdxCoinGoaled.length; iGoaled++) {
      this.aryIdxCoinGoaled[iGoaled] = -1;
    }
  }
  
  public void startupCoin(float dulation, float delay) {
    anmSetStartupCoin(dulation, delay);
  }

  public void stopdownCoin(float dulation, float delay) {
    anmSetStopdownCoin(dulation, delay);
  }

  /**
   * All coins of a player take that player's colour from PlayerMngr.
   */
  private void setupCoin(PlayerMngr mngrPlayer) {
    for (int iPlayer = 0; iPlayer < this.maxPlayer; iPlayer++) {
      int cdColor = mngrPlayer.cdColor(iPlayer);
      for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
        this.aryCoin[idxCoin(iPlayer, iCoin)].setCdPlayerColorCoin(iPlayer, cdColor, iCoin);
      }
    }
  }
  
  /**
   * Lines each player's coins up in a column down the face, starting half a home coin in from the
   * top, on the right edge except for player 0, which uses the left edge. For example, wFace 200,
   * wHomeCoin 40 and 5 coins give a step of 40, placing the centres at top + 20, 60, 100, 140 and
   * 180. The step divides by maxCoin - 1, so at least two coins are needed.
   */
  private void setupHomeCenter(PlayerMngr mngrPlayer) {
    // 自陣コインの配置座標
    float wFace = mngrPlayer.wFace();
    float yStep = (wFace - this.wHomeCoin) / (this.maxCoin -1);
    for (int iPlayer = 0; iPlayer < this.maxPlayer; iPlayer++) {
      PointF centerFace = mngrPlayer.centerHome(iPlayer);
      // xは右端、yは上端からはじめる
      float x = (centerFace.x + wFace / 2) - (this.wHomeCoin / 2);
      float y = (centerFace.y - wFace / 2) + (this.wHomeCoin / 2);
      if (iPlayer == 0) {
        // プレイヤー0だけxは左端からはじめる
        x = (centerFace.x - wFace / 2) + (this.wHomeCoin / 2);
      }
      for (int iCoin = 0; iCoin < this.maxCoin; iCoin++) {
        int idxCoin = idxCoin(iPlayer, iCoin);
        this.aryCoin[idxCoin].setCenterHomeXY(x, y);
        y += yStep;
      }
    }
  }
    
  public void setupCenterGoal(PointF cntrGoal) {
    this.dropGoal.setCenter(cntrGoal);
  }
  
  /** コンストラクタ */
  public CoinMngr
  (
  float coinD, float coinW, float homeCoinW, float goalW,
  int coinQty, PlayerMngr playerMngr, boolean isOkStack9New
  ) {
    setIsHiddenMngr(true);
    this.dCoin = coinD;
    this.wCoin = coinW;
    this.wHomeCoin = homeCoinW;
    this.wGoal = goalW;
    // The hover sizes are the coin and goal widths plus 4.
    this.wDropHoverCoin = this.wCoin + 4.0f;
    this.wGoalHover     = this.wGoal + 4.0f;
    this.isOkStack9 = isOkStack9New;
    this.maxCoin = coinQty;
    this.maxPlayer = playerMngr.maxPlayer();
    // Both arrays need maxCoin * maxPlayer slots and must exist before setupHomeCenter and
    // setupCoin below write into aryCoin.
    this.aryIdxCoinGoaled = new int [this.maxCoin * this.maxPlayer];
    this.aryCoin = new CoinPiece[this.maxCoin * this.maxPlayer];
    for (int iCoin = 0; iCoin < this.maxCoin * this.maxPlayer; iCoin++) {
      this.aryCoin[iCoin] = new CoinPiece();
    }
    this.dragCoin = new CoinDrag();
    this.dropCoin = new CoinDrop();
    this.dropGoal = new CoinDrop();
    setupHomeCenter(playerMngr);
    setupCoin(playerMngr);
  }
    
  /** デストラクタ */
  public void closedownCoin() {
  }
}
