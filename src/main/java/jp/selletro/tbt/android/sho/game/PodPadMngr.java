/*
 * Tracks the position, zoom and visibility of the dice cup, the smaller bara cup and the game pad,
 * plus one pending cup animation at a time. The constructor fixes the widths and the device
 * centre, then precomputes four target points per player from each player's home position. Each
 * setAnm... method puts center and zoom into a start state, stores an end state in anmPostCenter
 * and anmPostZoom, and then calls setAnm, which records the purpose and the request time. An
 * animation counts as running while anmPurpose is nonzero, and clrAnm ends it by copying the
 * stored end state into center and zoom.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class PodPadMngr {
	public static final int ANM_PURPOSE_IS_SHAKE_ROBOT = 10;	//ロボットが振るのアニメーション
	public static final int ANM_PURPOSE_IS_SHAKE_HUMAN = 11;	//自分が振るのアニメーション
	public static final int ANM_PURPOSE_IS_TO_CENTER = 20;		//登場アニメーション。画面横から画面全体に広がるように中央まで移動する
	public static final int ANM_PURPOSE_IS_TO_DOWN = 21;		//カップをダウンさせるアニメーション
	public static final int ANM_PURPOSE_IS_TO_OUT = 22;			//退場アニメーション。画面横外に移動する
	
	public static final int ANM_PURPOSE_IS_BARA_APPEAR = 100;	//ばらの登場アニメーション
	
	public static final int ANM_PURPOSE_POD_IS_BARA_WAITER = 110;	//ばらサイの登場を待つ時間
	
	
	private float wPad = 0f;			//ゲームパッドの幅
	private boolean isHiddenPad;		//ゲームパットは観えない
	private float wPod = 0f;			//サイカップの幅
	private boolean isHiddenPod;		//サイカップは観えない
	private float wPodBara = 0f;		//ばらサイカップの幅
	private boolean isHiddenBaraPod;	//ばらsaiカップは観えない
	/**
	 * There is a single instance, changed in place by setCenter and clrAnm; center() hands out
	 * this same object, so a holder sees later moves and any write to it changes this state
	 * directly.
	 */
	private PointF center;			//サイカップの中心位置
	private PointF centerDevice;	//端末自体の中心位置
	private float zoom;				//拡大率
	private float anmDuration = 0f;		//動作時間
	private float anmDelay = 0f;		//遅延してアクション開始する。単位は秒
	private long anmReqMilliTime;		//アクション開始を要求した時刻(ミリ秒）数
	/**
	 * Zero means no animation, which is what anmIsInAnm tests; otherwise it holds one of the
	 * ANM_PURPOSE constants above.
	 */
	private int anmPurpose;				//アニメーション目的
	private int anmShakeMax;			//サイカップが振る最大回数
	private int anmShakeCount;			//サイカップが振る回数カウント
	private PointF anmPostCenter;		//終了後サイカップの中心位置
	/**
	 * Starts at 0f and is written into zoom by clrAnm, so the setAnm... methods set it before
	 * starting an animation.
	 */
	private float anmPostZoom;			//終了後、拡大率
	/**
	 * Each of these four arrays has one entry per player code from 0 to maxPlayer-1 and is filled
	 * by setupPodCenter; a code outside that range throws ArrayIndexOutOfBoundsException.
	 */
	protected PointF aryCenterPodAppear[];		//登場時中心位置
	protected PointF aryCenterPodDisappear[];	//退場時中心位置
	protected PointF aryCenterBaraPod[];		//ばらでの正常時の中心位置
	protected PointF aryCenterBaraPodAppear[];		//ばらの登場時の中心位置
	
	
	public PodPadMngr(
			float wDevice,		//全画面の幅
			float hDevice,		//全画面の高さ
			float podW,			//サイカップの幅
			float padW,			//ゲームパッドの幅
			PlayerMngr mngrPlayer	//プレイヤー管理
			){
		wPod = podW;							//サイカップ幅を保持
		// For example, podW 200 gives a bara cup width of 150.
		wPodBara = podW * 0.75f;				//ばらサイカップの幅
		wPad = padW;							//パッド幅を保持
		this.centerDevice = new PointF(wDevice/2f , hDevice/ 2f);	//サイカップの中心座標は端末の中央
		this.center = new PointF(0f, 0f);		//ゲーム開始時は、サイカップは画面の左上に存在
		this.anmPostCenter = new PointF(0, 0);	//クリア
		isHiddenPod = true;						//最初はサイカップは見えない
		isHiddenBaraPod = true;					//最初はばらサイカップは見えない
		isHiddenPad = true;						//ゲームパットも観えない
		zoom = 1f;								//拡大率100%
		// This must run after centerDevice and wPodBara are set, because setupPodCenter compares
		// against the device centre and offsets the bara appear point by half the bara width.
		setupPodCenter(mngrPlayer);				//各プレイヤー毎のサイカッップ登場・退場時の中心座標
	}

	public void closedownPodPad(){
	}
	
	/*----------------------------
	 * ゲームパッド幅の取得
	 --------------------------*/
	public float wPad(){
		return wPad;
	}
	
	/*----------------------------
	 * ゲームパットが観えるかどうか
	 --------------------------*/
	public boolean isHiddenPad(){
		return isHiddenPad;
	}
	
	/*----------------------------
	 * サイカップの幅の取得
	 --------------------------*/
	public float wPod(){
		return wPod;
	}
	
	/*----------------------------
	 * サイカップが見えるかどうか
	 --------------------------*/
	public boolean isHiddenPod(){
		return isHiddenPod;
	}
	
	/*----------------------------
	 * サイカップの表示情報を変更する
	 * ただし見える状態にする場合は、同時にばらサイカップを見えない状態にする
	 --------------------------*/
	public void changeIsHiddenPod(boolean isHidden){
		// Showing the cup (isHidden false) also hides the bara cup, so these setters never leave both
		// visible. Hiding the cup leaves the bara cup as it was.
		if (isHidden == false){
			isHiddenBaraPod = true;
		}
		isHiddenPod = isHidden;
	}
	
	/*----------------------------
	 * ばらサイカップの幅の取得
	 --------------------------*/
	public float wPodBara(){
		return wPodBara;
	}
	/*----------------------------
	 * ばらサイカップが見えるかどうか
	 --------------------------*/
	public boolean isHiddenBaraPod(){
		return isHiddenBaraPod;
	}
	
	/*----------------------------
	 * ばらサイカップの表示情報を変更する
	 * ただし見える状態にする場合は、同時にサイカップを見えない状態にする。
	 --------------------------*/
	public void changeIsHiddenBaraPod(boolean isHidden){
		// Mirrors changeIsHiddenPod: showing the bara cup hides the main cup, and hiding it leaves
		// the main cup unchanged.
		if (isHidden == false){
			isHiddenPod = true;
		}
		isHiddenBaraPod = isHidden;
	}
	
	/*----------------------------
	 * 中心座標の取得
	 --------------------------*/
	public PointF center(){
		return center;
	}
	
	/*----------------------------
	 * 中心座標のセット
	 --------------------------*/
	public void setCenter(PointF cdnt){
		// Coordinates are copied rather than the reference stored, so passing centerDevice or an
		// array entry never lets later moves of center alter those stored points.
		center.x = cdnt.x;
		center.y = cdnt.y;
	}
	
	/*----------------------------
	 * 拡大率の取得
	 --------------------------*/
	public float zoom(){
		return zoom;
	}
	
	/*----------------------------
	 * 拡大率の設定
	 --------------------------*/
	public void setZoom(float val){
		zoom = val;
	}
	
	/*----------------------------
	 * 指定プレイヤーの中心座標にばらサイカップをセットする。
	 --------------------------*/
	public void setCenterForBara(int cdPlayer){
		// Only the position changes here; zoom and visibility stay as they were.
		this.setCenter(aryCenterBaraPod[cdPlayer]);
	}
	
	/*----------------------------
	 * 指定プレイヤーへサイカップを登場させる
	 * ・中心座標を登場時の位置へセット
	 * ・拡大率を１００％
	 * ・サイカップを見える状態にする
	 --------------------------*/
	public void appearPod(int cdPlayer){
		this.setCenter(aryCenterPodAppear[cdPlayer]);
		zoom = 1f;
		// Unlike setAnmPodToCenter, this places the cup at once with no animation and also makes
		// it visible.
		this.changeIsHiddenPod(false);
	}
	
	/*----------------------------
	 * アニメーション中かどうか
	 --------------------------*/
	public boolean anmIsInAnm(){
		return anmPurpose != 0;
	}
	
	/*----------------------------
	 * アニメーション時間の取得
	 --------------------------*/
	public float anmDuration(){
		return anmDuration;
	}
	
	/*----------------------------
	 * アニメーション遅延時間の取得
	 --------------------------*/
	public float anmDelay(){
		return anmDelay;
	}
	
	/*----------------------------
	 * アニメーションの起動指示
	 * を行った時刻（数）を取得する
	 --------------------------*/
	public long anmReqMilliTime(){
		return anmReqMilliTime;
	}
	
	/*----------------------------
	 * アニメーション終了後の中心位置
	 * を取得する
	 --------------------------*/
	public PointF anmPostCenter(){
		return anmPostCenter;
	}
	
	/*----------------------------
	 * アニメーション終了後の中心位置
	 * を設定する
	 --------------------------*/
	public void setAnmPostCenter(PointF cdnt){
		anmPostCenter.x = cdnt.x;
		anmPostCenter.y = cdnt.y;
	}
	
	/*----------------------------
	 * アニメーション終了後の拡大率
	 * を取得する
	 --------------------------*/
	public float anmPostZoom(){
		return anmPostZoom;
	}
	
	/*----------------------------
	 * アニメーション終了後の拡大率
	 * を設定する
	 --------------------------*/
	public void setAnmPostZoom(float val){
		anmPostZoom = val;
	}
	
	/*----------------------------
	 * アニメーション起動指示を行う
	 --------------------------*/
	public void setAnm(
			float duration,		//アニメーション処理時間（秒）
			float delay,		//アニメーション実施遅れ時間（秒）
			int purpose			//アニメーション目的
			){
		anmDuration = duration;
		anmDelay = delay;
		anmPurpose = purpose;
		// This is wall-clock milliseconds; clrAnm resets it to 0.
		anmReqMilliTime = System.currentTimeMillis();
	}
	
	/*----------------------------
	 * アニメーション目的の取得
	 --------------------------*/
	public int anmPurpose(){
		return anmPurpose;
	}
	
	/*----------------------------
	 * アニメーションのクリア
	 --------------------------*/
	public void clrAnm(){
		// The purpose is cleared first and the end state is then applied, so after this call
		// center and zoom hold exactly the values last given to setAnmPostCenter and
		// setAnmPostZoom.
		anmPurpose = 0;
		center.x  = anmPostCenter.x;	//完了後座標の設定
		center.y  = anmPostCenter.y;	//完了後座標の設定
		zoom = anmPostZoom;		//完了後の拡大率を反映
		anmDuration = 0;
		anmDelay = 0;
		anmReqMilliTime = 0;
	}

	/*----------------------------
	 * アニメーション目的：
	 * 指定プレイヤーからアウトアニメーションを指示
	 * ＜中心点の変更＞
	 * 【開始時】画面中央
	 * 【終了時】退場位置へ移動
	 * ＜拡大率の変更＞
	 * なし
	 * 
	 --------------------------*/
	public void setAnmPodToOut(
			int cdPlayer,	//プレイヤー
			float duration,	//アニメーション時間(秒)
			float delay		//アニメーション実施遅れ時間（秒）
			){
		// The cup starts at the device centre whatever its current position. The end point is the
		// disappear point stored for cdPlayer, which setupPodCenter derives from the next player's
		// home.
		this.setCenter(centerDevice);				//現在値変更
		this.setZoom(1f);
		this.setAnmPostCenter(aryCenterPodDisappear[cdPlayer]);			//完了後座標の設定
		this.setAnmPostZoom(1f);					//完了後拡大率の設定
		this.setAnm(duration, delay, ANM_PURPOSE_IS_TO_OUT);      //サイカップ退場アニメーション
	}
	
	
	/*----------------------------
	 * アニメーション目的：
	 * カップを下ろすアニメーションを指示
	 * ＜中心点の変更＞
	 * 【開始時】画面中央へ移動
	 * 【終了時】画面中央へ移動
	 * ＜拡大率の変更＞
	 * 【初　期】２倍
	 * 【終　了】１倍
	 *
	 --------------------------*/
	public void setAnmPodToDown(
			float duration,	//アニメーション時間(秒）
			float delay		//アニメーション実施遅れ時間（秒）
			){
		// The start and end centres are the same, so only the zoom moves, from 2 down to 1.
		this.setCenter(centerDevice);						//現在値変更(中心座標をセット）
		this.setZoom(2f);									//現在の拡大率は２倍
		this.setAnmPostCenter(centerDevice);				//完了後座標の設定（中心座標にセット）
		this.setAnmPostZoom(1f);							//完了後拡大率の設定
		this.setAnm(duration, delay, ANM_PURPOSE_IS_TO_DOWN);	//サイカップ下降アニメーション
	}
	
	/*----------------------------
	 * アニメーション目的：
	 * 指定プレイヤーから登場アニメーションを指示
	 * ＜中心点の変更＞
	 * 【開始時】端末側面へ移動
	 * 【終了時】画面中央へ移動
	 * ＜拡大率の変更＞
	 * 【初　期】１倍
	 * 【終　了】２倍
	 *
	 --------------------------*/
	public void setAnmPodToCenter(
			int cdPlayer,	//アニメーション対象のプレイヤー
			float duration,	//アニメーション時間(秒）
			float delay		//アニメーション実施遅れ時間（秒）
			){
		// This moves the cup from the player's appear point to the device centre with zoom rising
		// from 1 to 2, which is the zoom that setAnmPodToDown starts from. Visibility is not
		// changed here.
		this.setCenter(aryCenterPodAppear[cdPlayer]);				//現在値変更(中心座標位置に移動）
		this.setZoom(1f);											//現在の拡大率は１倍
		this.setAnmPostCenter(centerDevice);						//完了後座標の設定（中心座標にセット）
		this.setAnmPostZoom(2f);									//完了後拡大率の設定
		this.setAnm(duration, delay, ANM_PURPOSE_IS_TO_CENTER);		//サイカップ登場アニメーション
	}
	
	/*----------------------------
	 * shake最大回数と
	 * アニメーション済のshakeカウント
	 --------------------------*/
	public int anmShakeMax(){
		return anmShakeMax;
	}
	public int anmShakeCount(){
		return anmShakeCount;
	}
	/*----------------------------
	 * shake回数をプラスする
	 --------------------------*/
	public void addAnmShakeCount(){
		anmShakeCount += 1;
	}
	
	/*----------------------------
	 * アニメーション目的：
	 * カップを振るアニメーション
	 * ＜中心点の変更＞
	 * なし
	 * ＜拡大率の変更＞
	 * 終了後は１倍
	 *
	 --------------------------*/
	public void setAnmPodShake(
			int shakeMax,		//振る最大回数
			float duration,	//アニメーション時間(秒）
			boolean isByRobot	//ロボットによる動作かどうか
			){
		this.setAnmPostZoom(1f);						//完了後拡大率の設定
		// The current centre is copied, so the cup ends where the shake began, and clrAnm then
		// forces the zoom to 1. The shake counter restarts at 0, and a shake never has a delay.
		this.setAnmPostCenter(center);					//完了後座標の設定（現在座標）
		anmShakeMax = shakeMax;		//振る最大回数
		anmShakeCount = 0;			//振る回数0
		if (isByRobot){
			this.setAnm(duration, 0f, ANM_PURPOSE_IS_SHAKE_ROBOT);	//ロボットが振るアニメーション
		}else{
			this.setAnm(duration, 0f, ANM_PURPOSE_IS_SHAKE_HUMAN);	//自分が振るアニメーション
		}
	}
	
	/*----------------------------
	 * アニメーション目的：
	 * ばらサイカップの登場アニメーション
	 * ＜中心点の変更＞
	 * 【開始時】ばらサイカップの登場位置へ移動
	 * 【終　   了】ばらサイカップの通常位置へ移動
	 * ＜拡大率の変更＞
	 * 【初　期】１倍
	 * 【終　了】１倍
	 * 
	 * <完了後処理>
	 * ばらサイカップの通常位置
	 *
	 --------------------------*/
	public void setAnmBaraPodAppear(
			int cdPlayer,	//アニメーション対象のプレイヤー
			float duration,	//アニメーション時間(秒）
			float delay		//アニメーション実施遅れ時間（秒）
			){
		this.setCenter(aryCenterBaraPodAppear[cdPlayer]);		//現在値変更(ばらサイカップの登場位置)
		this.setAnmPostCenter(aryCenterBaraPod[cdPlayer]);		//完了後座標の設定（ばらサイカップの通常位置）
		this.setZoom(1f);										//現在の拡大率１
		this.setAnmPostZoom(1f);								//完了後拡大率の設定
		// Showing the bara cup here also hides the main cup through changeIsHiddenBaraPod.
		this.changeIsHiddenBaraPod(false);						//ばらサイカップを見える状態にする
		this.setAnm(duration, delay, ANM_PURPOSE_IS_BARA_APPEAR);//サイカップ登場アニメーション
	}
	
	/*----------------------------
	 * ばらサイカップの登場アニメーションの待ち時間の設定
	 --------------------------*/
	public void setAnmBaraPodWaiterDelay(float delay){
		// Only the duration, delay and purpose change; the post centre and zoom keep their earlier
		// values, so clrAnm after this wait applies whatever end state the previous animation
		// left.
		this.setAnm(0f, delay, ANM_PURPOSE_POD_IS_BARA_WAITER);//サイカップの移動完了待ち時間をセットする
	}
	
	
	/*----------------------------
	 * プレイヤー毎のカップ登場・退場時の中心位置の登録
	 --------------------------*/
	private void setupPodCenter(PlayerMngr ply){
		final int maxPlayer = ply.maxPlayer();
		float wFace = ply.wFace();
		// Both appear shifts are negative, so the tests below pull the appear point toward the
		// device centre. The bara x shift also pulls toward the centre, its y shift pushes away
		// from it, and both disappear shifts push outward.
		float xShiftAppear = - wFace * 0.9f;			//登場時としてホームポジションから左右に移す。
		float yShiftAppear = - wFace * 0.1f;			//登場時としてホームポジションから上下に移す。
		float xShiftBara = -wFace * 0.7f;				//ばらを降りに移動する
		float yShiftBara = wFace * 0.4f;
		float xShiftDisappear = wFace * 2.0f;			//退場時は画面外にする。
		float yShiftDisAppear = wFace * 2.0f;
		float xPod;										//座標計算用
		float yPod;
		PointF centerPlayer;

		aryCenterPodAppear = new PointF[maxPlayer];	//登場座標
		aryCenterPodDisappear = new PointF[maxPlayer];//退場座標
		aryCenterBaraPod = new PointF[maxPlayer];		//ばらのセット位置
		aryCenterBaraPodAppear = new PointF[maxPlayer];		//ばらの登場位置
		
		
		for (int iPlayer = 0; iPlayer < maxPlayer; iPlayer++){
			//**********************
			//登場時
			//***********************
			centerPlayer = ply.centerHome(iPlayer);		//登場位置xyをプレイヤーのホームポジションを基に計算する
			xPod = centerPlayer.x;
			yPod = centerPlayer.y;

			// Example: device centre (500,400), wFace 100, home (800,700). x goes 800-90=710 and y
			// goes 700-10=690, so the appear point is (710,690). A home at (200,100) gives
			// (290,110). A coordinate equal to the centre takes the else branch.
			if (xPod > centerDevice.x)
				xPod = xPod + xShiftAppear;
			else
				xPod = xPod - xShiftAppear;

			if (yPod > centerDevice.y)
				yPod = yPod + yShiftAppear;
			else
				yPod = yPod - yShiftAppear;
			
			aryCenterPodAppear[iPlayer] = new PointF(xPod, yPod);
			
			//**********************
			//ばらサイカップ出現
			//***********************
			xPod = centerPlayer.x;
			yPod = centerPlayer.y;

			// With the same home (800,700), the bara rest point is (800-70, 700+40) = (730,740).
			if (xPod > centerDevice.x)
				xPod = xPod + xShiftBara;
			else
				xPod = xPod - xShiftBara;

			if (yPod > centerDevice.y)
				yPod = yPod + yShiftBara;
			else
				yPod = yPod - yShiftBara;
			
			aryCenterBaraPod[iPlayer] = new PointF(xPod, yPod);
			
			//---ばらの登場位置は端っこであり、通常位置から離す
			if (yPod > centerDevice.y)
				yPod = yPod + wPodBara / 2f;
			else
				yPod = yPod - wPodBara / 2f;
			aryCenterBaraPodAppear[iPlayer] = new PointF(xPod, yPod);
			

			
			//**********************************
			//退場時pod中心座標を設定する
			//**********************************
			int nextPlayer = iPlayer + 1;	//次プレイヤー
			// The last player wraps to player 0, so each player's exit target is based on the
			// following player's home.
			if (nextPlayer >= maxPlayer) nextPlayer = 0;
			
			centerPlayer = ply.centerHome(nextPlayer);		//アウト位置xyを次プレイヤーのホームポジションを基に計算する
			xPod = centerPlayer.x;
			yPod = centerPlayer.y;

			// Both axes move outward by 2·wFace. Example: a next-player home at (800,700) with
			// wFace 100 gives (1000,900).
			if (xPod > centerDevice.x)
				xPod = xPod + xShiftDisappear;
			else
				xPod = xPod - xShiftDisappear;

			if (yPod > centerDevice.y)
				yPod = yPod + yShiftDisAppear;      
			else
				yPod = yPod - yShiftDisAppear;
			
			aryCenterPodDisappear[iPlayer] = new PointF(xPod, yPod);

		}

	}
	
	
}
