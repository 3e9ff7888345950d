/*
 * Turns raw touches on the game board into game events for a pod, a bara pod, a dice selector and
 * the current player's coins, and reports them through one touchedListener. Callers arm each kind
 * of touch with an accept method. onTouchEvent reads positions and sizes from PodPadMngr, CoinMngr
 * and DiceMngr, and it disarms everything with removeAllAccept once a pod tap or a coin double tap
 * fires. Down events decide which target was hit; move and up events are passed on only for a
 * selector scroll or coin drag that a down event started. A listener must be set before touches
 * are armed, because callbacks are made without a null check.
 */
package jp.selletro.tbt.android.sho.game;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class GameBoardTouchView extends View {
	/**
	 * isAcceptTouch is the master switch: while it is false, onTouchEvent still consumes every
	 * event but reports none.
	 */
	public boolean isAccept(){
		return isAcceptTouch;
	}
	public void setIsAccept(boolean isOn){
		isAcceptTouch=isOn;
	}
	/**
	 * Clears the master switch and every per-target flag, so one touch cannot trigger a second
	 * action until the caller arms targets again.
	 */
	public void removeAllAccept(){
		setIsAccept(false);
		isAcceptDownPod=false;
		isAcceptDownBaraPod=false;
		isAcceptDownCoin=false;
		isAcceptDownSlctDice=false;
	}

	public void	acceptDownPod(){
		isAcceptDownPod=true;
		setIsAccept(true);
	}
	public void	acceptDownBaraPod(){
		isAcceptDownBaraPod=true;
		setIsAccept(true);
	}
	/**
	 * Arms coin touches for a single player and resets the remembered coin to -1, so a double tap
	 * cannot pair with a tap left over from an earlier arming.
	 */
	public void	acceptDownCoin(int playerCd){
		isAcceptDownCoin=true;
		currentPlayer=playerCd;
		acceptedtouchesCdCoin=-1;
		setIsAccept(true);
	}
	/**
	 * Leaves the master switch and the other targets armed.
	 */
	public void removeOnlyDownCoin(){
		isAcceptDownCoin=false;
	}
	public void acceptDownSlctDice(){
		isAcceptDownSlctDice=true;
		setIsAccept(true);
	}
	
	private PodPadMngr mngrPodPad;
	private CoinMngr mngrCoin;
	private DiceMngr mngrDice;
	
	private PointF centerDevice;
	
	// 主にコインをダブルタップした場合のイベントのために使う。
	private int currentPlayer;// 現在アクティベートしているコインのプレイヤー
	private boolean isFirstTouch;
	private final long DOUBLE_TOUCH_TIME_DIF = 900;// 900ms
	/**
	 * Starting 1800 ms below zero means the first tap can never fall within 900 ms of it, so that
	 * tap counts as a first touch.
	 */
	private long lastTouchTime=-1*DOUBLE_TOUCH_TIME_DIF * 2 ;
	

	// タッチを受け付けたコインのコードを保存する。
	protected int acceptedtouchesCdCoin;

	// タッチ動作ON/OFF 関連
	private boolean isAcceptDownPod;// タッチONの場合かつ、POD が表示されている場合のみ、エフェクトが発生する等のタッチへの反応をする
	protected boolean isAcceptDownBaraPod;// タッチONの場合かつ、POD が表示されている場合のみ、エフェクトが発生する等のタッチへの反応をする
	private boolean isAcceptDownCoin;// 他プレイヤーのコインが操作されないようにする
	private boolean isAcceptDownSlctDice;// 不意なタッチにより SlctBase からのイベント発生を抑制する目的
	
	private boolean isAcceptTouch;
	private boolean isScrollingSlctDice;
	
	private touchedListener listenerTouched =null;

	public GameBoardTouchView(Context context, PodPadMngr podPadMngr,CoinMngr coinMngr, DiceMngr diceMngr, float deviceW, float deviceH) {
		super(context);
		mngrPodPad = podPadMngr;
		mngrCoin=coinMngr;
		mngrDice=diceMngr;
		
		centerDevice=new PointF(deviceW/2,deviceH/2);
		
		removeAllAccept();
	}
	
	// ****************************************************************************
	// タッチイベント 処理部
	// ****************************************************************************
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isAcceptTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				PointF touchPoint=new PointF(event.getX(),event.getY());
				// An armed, visible pod takes the whole down event, hit or miss, so the selector
				// and coins below are not checked.
				if (isAcceptDownPod && (!mngrPodPad.isHiddenPod())) {
					if (isInSquare(touchPoint, mngrPodPad.center(), mngrPodPad.wPod())) {
						removeAllAccept();
						listenerTouched.onTouchPadDowned();
					}
					return true;
				} else if (isAcceptDownBaraPod && (!mngrPodPad.isHiddenBaraPod())) {
					if (isInSquare(touchPoint, mngrPodPad.center(), mngrPodPad.wPodBara())) {
						removeAllAccept();
						listenerTouched.onTouchBaraPadDowned();
						return true;
					}
				}
				
				if(isAcceptDownSlctDice && (!mngrDice.slctBaseIsHidden())){
					// The selector's hit area is a square as wide as the pad, centred on the
					// screen.
					float wSlctBase=mngrPodPad.wPad();
					if (isInSquare(touchPoint, centerDevice, wSlctBase)) {
						// Marks a scroll in progress; only then are move and up events passed on
						// for the selector.
						isScrollingSlctDice=true;
						listenerTouched.onTouchSlctDiceDowned(touchPoint.y);
					}

				}

				if(isAcceptDownCoin){
					// The touch area is a square twice the coin width, so it reaches one coin
					// width from the coin centre on each axis.
					float wTouchCoin=mngrCoin.wCoin()*2.0f;
					int cdCoin1st=-1;
					float lenSqr1st= Float.MAX_VALUE;
					float lenSqr2nd= lenSqr1st;
					int maxCoin=mngrCoin.maxCoin();
					// Finds the draggable coin of currentPlayer whose centre is nearest the touch
					// by squared distance, keeping the smallest in lenSqr1st and its code in
					// cdCoin1st.
					for(int cdCoin=0;cdCoin<maxCoin;cdCoin++){
						if(mngrCoin.isDragable(currentPlayer, cdCoin)){
							for (int lenSqr=(int)distanceSquareBetweenPoint(touchPoint,mngrCoin.pieceCenter(currentPlayer, cdCoin));;){
								if(lenSqr<lenSqr1st){
									lenSqr2nd=lenSqr1st;
									cdCoin1st=cdCoin;
									lenSqr1st=lenSqr;
									
								} else if(lenSqr<lenSqr2nd){
									lenSqr2nd=lenSqr;
								}
								break;
							}
						}
						
						
					}
					// Each miss also cancels a pending first tap, so the next hit starts over.
					if (cdCoin1st<0){//タッチした事でアクティベートされるコインが無い場合。
						isFirstTouch=false;
						lastTouchTime=-1*DOUBLE_TOUCH_TIME_DIF * 2 ;
						return true;
					}
					if(!isInSquare(touchPoint, mngrCoin.pieceCenter(currentPlayer,cdCoin1st), wTouchCoin)){//タッチした場所からどのコインも範囲外にある場合
						isFirstTouch=false;
						lastTouchTime=-1*DOUBLE_TOUCH_TIME_DIF * 2 ;
						return true;
					}

					// コインのダブルタップが成立した場合の処理
					if((event.getEventTime()-lastTouchTime<DOUBLE_TOUCH_TIME_DIF)&&(acceptedtouchesCdCoin==cdCoin1st)&&(isFirstTouch)){//前回タッチとの間隔が規定時間内かつ同一のコインかつ２回目のタッチ。
						isFirstTouch=false;
						lastTouchTime=-1*DOUBLE_TOUCH_TIME_DIF * 2 ;
						removeAllAccept();// コインのタッチを受け付けない状態にする
						listenerTouched.onTouchCoinDoubleTouched(cdCoin1st);
					}else{//１回目タッチと判断
						// A first tap records its time and coin and starts a drag that the move
						// and up branches follow.
						isFirstTouch=true;
						lastTouchTime=event.getEventTime();
						acceptedtouchesCdCoin=cdCoin1st;
						listenerTouched.onTouchCoinDowned(cdCoin1st, touchPoint);
					}
				}
			} 
			// Up ends a selector scroll, and reports a coin release while a first tap is recorded.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if( isAcceptDownSlctDice && (!mngrDice.slctBaseIsHidden())){
					if( isScrollingSlctDice ){
						isScrollingSlctDice =false;
						listenerTouched.onTouchSlctDiceUped();
					}
				}
				if( isAcceptDownCoin ){
					if ( isFirstTouch && (acceptedtouchesCdCoin>=0)){
						listenerTouched.onTouchCoinUped();
					}
				}
			}
			// Move passes only the y value for the selector, and the full touch point for a coin
			// drag.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if( isAcceptDownSlctDice && (!mngrDice.slctBaseIsHidden())){
					if( isScrollingSlctDice ){
						listenerTouched.onTouchSlctDiceMoved(event.getY());
					}
				}
				if( isAcceptDownCoin ){
					if ( isFirstTouch && (acceptedtouchesCdCoin>=0)){
						PointF touchPoint=new PointF(event.getX(),event.getY());
						listenerTouched.onTouchCoinMoved(touchPoint);
					}
				}
			}
			if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			}
			if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			}
		}
		
		return true;
	}
	/**
	 * Tests an axis-aligned square of side diameter, with edges counted as inside: with diameter
	 * 100, an offset of 50 is inside and 50.1 is outside.
	 */
	private boolean isInSquare(PointF touchPoint, PointF center, float diameter) {
		
		// 四角の中にあるか算出
		float radius = diameter / 2.0f;
		float xDiff = (touchPoint.x - center.x);
		float yDiff = (touchPoint.y - center.y);
		if (Math.abs(xDiff) > radius) {
			return false;
		} else if (Math.abs(yDiff) > radius) {
			return false;
		}

		return true;
	}
	/**
	 * Squared distance is enough here because it is used only for comparison, so no square root is
	 * taken.
	 */
	private float distanceSquareBetweenPoint(PointF p1,PointF p2){//お互いの座標から距離の平方を戻す
		return ((p1.x-p2.x)*(p1.x-p2.x)+(p1.y-p2.y)*(p1.y-p2.y));
	}
	
	
	

	// ****************************************************************************
	// リソース解放 処理
	// ****************************************************************************
	public void closedownGameBoardTouchView() {
		mngrPodPad = null;
		mngrCoin = null;
		mngrDice = null;
	}

	// ****************************************************************************
	// リスナ 処理
	// ****************************************************************************
	public void setTouchedListener(touchedListener listener){
		listenerTouched=listener;
	}

	/**
	 * Down callbacks carry the hit details: the coin code and touch point, or the selector y. Coin
	 * moves pass the new point and selector moves pass only the y.
	 */
	public interface touchedListener{
		public void onTouchPadDowned();
		public void onTouchBaraPadDowned();
		public void onTouchCoinDowned(int cd,PointF touchPoint);
		public void onTouchCoinMoved(PointF touchPoint);
		public void onTouchCoinDoubleTouched(int cd);
		public void onTouchCoinUped();
		public void onTouchSlctDiceDowned(float y);
		public void onTouchSlctDiceMoved(float y);
		public void onTouchSlctDiceUped();
	}
}
