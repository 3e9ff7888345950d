/*
 * Builds the start screen entirely in code. It measures the display and scales most sizes by a
 * factor taken from that measurement against the CmnConst reference sizes. It stacks a gray bar
 * holding a start button above a board with the logo, version text, sound toggle, rule button and
 * 9stack toggle. setupParts must run first from onCreate, because it creates the SoundStore and
 * fills wDevice, hDevice and hNaviBar, which setupBody and every click handler read. Start and
 * rule launch FaceActivity and AboutActivity with the device size and isOkStack9 as extras, and
 * onDestroy releases the SoundStore.
 */
package jp.selletro.tbt.android.sho;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * エントリーポイント
 */
public class MainActivity extends Activity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult does not inspect them, so a
	 * RESULT_OK return from either activity plays the same tap sound.
	 */
	public static final int REQUEST_CODE_FACE_ACTIVITY = 1 ;			// 別アクティビティ
	public static final int REQUEST_CODE_ABOUT_ACTIVITY = 2 ;
	
	/**
	 * Bar height in pixels, set in setupParts before setupNaviBar and setupBody run; setupBody
	 * also uses it as the upper bound of the rule button height.
	 */
	private float hNaviBar ;
	/**
	 * Display size in pixels filled by setDeviceSize; both values are sent as float extras to the
	 * child activities.
	 */
	protected float wDevice ;
	protected float hDevice ;
	
	/**
	 * The two sound buttons sit in one slot at one position, and exactly one is visible at a time;
	 * clicking the visible one hides it and shows the other.
	 */
	private Button btnSoundOn ;
	private Button btnSoundOff ;
	

	/**
	 * Same paired scheme as the sound buttons, here also driving isOkStack9 and the tvAns9stack
	 * text.
	 */
	private Button btn9stackOn ;
	private Button btn9stackOff ;
	
	private TextView tvAns9stack ;
	
	/**
	 * Reset to false in setupBody and changed only by the 9stack handlers; read when either child
	 * intent is built.
	 */
	private boolean isOkStack9 ;							// 9段詰み カツラモード
	
	private SoundStore storeSound ;
	
	
	/**
	 * 遷移：About
	 */
	private void attachAboutActivity(){

		// The receiving activity must read these extras under the same keys, with the sizes as
		// floats.
		Intent intentAbout = new Intent() ;
		intentAbout.setClass( this, AboutActivity.class ) ;
		intentAbout.putExtra("wDevice", this.wDevice ) ;				// 実デバイスの幅
		intentAbout.putExtra("hDevice", this.hDevice ) ;				// 実デバイスの高さ
		intentAbout.putExtra("isOkStack9", this.isOkStack9 ) ;		// 9段カツラモードか


		// Started for a result so that onActivityResult fires when the about screen closes.
		startActivityForResult(intentAbout, REQUEST_CODE_ABOUT_ACTIVITY ) ;

	}
	
	/**
	 * 遷移：FaceActivity
	 */
	private void attachFaceActivity(){

		// The current sound setting is captured here and passed to FaceActivity, which receives it
		// instead of reading the store itself.
		boolean isOnSound = this.storeSound.isOnSound() ;
		
		// スタートボタンの音を鳴らす
		this.storeSound.playMainBtnTap() ;

		// カットインフェイスアクティビティに移動
		Intent intentFace = new Intent() ;
		intentFace.setClass( this, FaceActivity.class ) ;
		intentFace.putExtra("isOnSound", isOnSound ) ;				// 効果音鳴らすか
		intentFace.putExtra("wDevice", this.wDevice ) ;				// 実デバイスの幅
		intentFace.putExtra("hDevice", this.hDevice ) ;				// 実デバイスの高さ
		intentFace.putExtra("isOkStack9", this.isOkStack9 ) ;		// 9段カツラモードか


		startActivityForResult(intentFace, REQUEST_CODE_FACE_ACTIVITY ) ;

	}

	/*
	 * 他のアクティビティから返ってきたとき
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data ) {

		// Only RESULT_OK plays the tap, so a return by Back, which normally gives RESULT_CANCELED,
		// stays silent.
		if( resCode == RESULT_OK ){


			// 中央ボタンの音を鳴らす
			this.storeSound.playMainBtnTap() ;


		}

	}
	
	/**
	 * デバイスの本当のサイズを取得する
	 */
	@SuppressLint("NewApi")
	private void setDeviceSize(){

		// 画面サイズを取得する（APIレベルに応じて処理を切り替える）
		WindowManager wm = getWindowManager();
		// Below API 13 only getWidth and getHeight exist, and from 13 on getSize fills a Point;
		// either way the result is the area the app may use, which can be smaller than the full
		// panel.
		Display disp = wm.getDefaultDisplay();

		// APIが13未満のとき
		if( Build.VERSION.SDK_INT < 13 ){
			this.wDevice = disp.getWidth() ;
			this.hDevice = disp.getHeight() ;

			// APIが13以上のとき
		}else{
			Point p = new Point() ;
			disp.getSize( p ) ;
			this.wDevice = p.x ;
			this.hDevice = p.y ;

		}


	}


	/**
	 * 本体を組立てる
	 */
	private void setupBody( RelativeLayout viewBoard, float hBoard, float fontSize ){

		// 内部座標移動の数値を計算する
		float xw = this.wDevice / CmnConst.IPHONE3_WIDTH ;			// X座標係数
		// Same factor as in setupParts: the smaller of the width and height ratios, so the layout
		// designed for the reference size fits in both directions. For example, twice the
		// reference width and 1.5 times its height gives xcd = 1.5.
		float xh = this.hDevice / CmnConst.IPHONE3_HEIGHT ;			// Y座標係数
		float xcd ;										// 小さい方を採用
		if( xh < xw ){ xcd = xh ;
		}else{         xcd = xw ; }

		// タイトルロゴの大きさ
		float wLogo = 320F * xcd ;
		// Reference-pixel sizes times xcd; wLogoInner marks where the version text begins within
		// the logo width.
		float wLogoInner = 252F * xcd ;
		float hLogo = 84F * xcd ;
		
		// タイトルロゴの補正分
		float xcdXLogo = -0F * xcd ;
		// Moves the logo up 20 scaled pixels from center; the X shift is zero.
		float xcdYLogo = -20F * xcd ;
		
		// 音のボタン
		float wBtnSound = 72F * xcd ;
		float hBtnSound = 34F * xcd ;
		// The sound button keeps a gap equal to its own height from the right and bottom edges.
		float rBtnSound = hBtnSound * 1F ;			// 右から
		float bBtnSound = hBtnSound * 1F ;			// 下から
		
		// ロゴの基準位置
		float lLogo = ( this.wDevice / 2F ) - ( wLogo / 2F ) + xcdXLogo ;
		// Centered horizontally on the device width but vertically on the board height. For
		// example, with xcd 1.5 wLogo is 480, so on a 480-wide device lLogo is 0.
		float tLogo =  ( hBoard / 2F ) - ( hLogo / 2F ) + xcdYLogo ;

		// The logo resource is redrawn onto an ARGB_8888 bitmap of exactly wLogo by hLogo, so the
		// ImageView shows it at that size whatever the resource's pixel size; the float sizes are
		// truncated to int.
		Bitmap bitmapLogo = Bitmap.createBitmap( (int)wLogo , (int)hLogo , Bitmap.Config.ARGB_8888 ) ;
		Canvas canvasLogo = new Canvas( bitmapLogo ) ;
		Rect rectLogoDst = new Rect() ;
		rectLogoDst.set( 0 , 0 , (int)wLogo , (int)hLogo ) ;
		
		// タイトルロゴ画像を取得する
		Resources resources = getResources();
		Bitmap bitmapLogoSrc = BitmapFactory.decodeResource( resources, R.drawable.logo2 ) ;

		Rect rectLogoSrc = new Rect() ;
		rectLogoSrc.set(  0 , 0 , bitmapLogoSrc.getWidth() , bitmapLogoSrc.getHeight() ) ;

		// 画像から画像に転写
		canvasLogo.drawBitmap( bitmapLogoSrc , rectLogoSrc , rectLogoDst , null ) ;

		// タイトル画像を部品に持たせる
		ImageView imageLogo = new ImageView( this ) ;
		imageLogo.setImageBitmap( bitmapLogo ) ;
		
		RelativeLayout.LayoutParams lpLogo = new RelativeLayout.LayoutParams( (int)wLogo , (int)hLogo ) ;
		lpLogo.leftMargin = (int)lLogo ;
		lpLogo.topMargin  = (int)tLogo ;
		
		// ロゴを配置する
		viewBoard.addView( imageLogo, lpLogo ) ;
		
		// バージョンを配置する
		float lVerName = lLogo + wLogoInner ;
		// The version text spans from the logo's inner edge to the right screen edge, and its
		// bottom lines up with the logo's bottom.
		float wVerName = this.wDevice - lVerName ;
		float hVerName = 1.5F * fontSize * xcd ;
		float tVerName = tLogo + hLogo - hVerName ;
		TextView tvVerName = new TextView( this ) ;
		tvVerName.setText( "ver.2.3.nm" ) ;
		tvVerName.setTextSize( fontSize ) ;
		tvVerName.setGravity( Gravity.LEFT | Gravity.BOTTOM ) ;
		
		// 段組み
 		RelativeLayout.LayoutParams lpVerName = new RelativeLayout.LayoutParams( (int)wVerName, (int)hVerName ) ;
		lpVerName.leftMargin = (int)lVerName ;
		lpVerName.topMargin  = (int)tVerName ;
		
		// バージョンを配置する
		viewBoard.addView( tvVerName, lpVerName ) ;
		
		// 音ボタンを配置する
		float lSound = this.wDevice - wBtnSound - rBtnSound ;
		// Bottom-right corner of the board: with xcd 1.5 the button is 108 by 51 and sits 51
		// pixels from the right and bottom.
		float tSound = hBoard - hBtnSound - bBtnSound ;
		// Both sound buttons are added with this same LayoutParams, so they overlap exactly.
		RelativeLayout.LayoutParams lpBtnSound = new RelativeLayout.LayoutParams( (int)wBtnSound , (int)hBtnSound ) ;
		lpBtnSound.leftMargin = (int)lSound ;
		lpBtnSound.topMargin  = (int)tSound ;

		// 音有効ボタンを作成
		this.btnSoundOff = new Button( this ) ;
		this.btnSoundOff.setBackgroundResource( R.drawable.btn_sound_off ) ;
		// Hidden at start, so the screen opens in the sound-on look without consulting the store's
		// state.
		this.btnSoundOff.setVisibility( View.INVISIBLE ) ;

		viewBoard.addView( this.btnSoundOff, lpBtnSound ) ;

		// 音無効ボタンを作成
		this.btnSoundOn  = new Button( this ) ;
		this.btnSoundOn.setBackgroundResource( R.drawable.btn_sound_on ) ;
		
		viewBoard.addView( this.btnSoundOn , lpBtnSound ) ;
		
		// Bound to the off button; turning sound on plays a confirmation sound, which the off
		// handler does not do.
		OnClickListener listenerSoundOn = new OnClickListener(){
			public void onClick( View view ){

				// 音有効にする
				storeSound.setSoundOn() ;

				// 表示切り替え
				btnSoundOff.setVisibility( View.INVISIBLE ) ;
				btnSoundOn.setVisibility( View.VISIBLE ) ;

				// ボタンサウンドもついでに鳴らす
				storeSound.playMainBtnSoundOn() ;

			}
		} ;

		OnClickListener listenerSoundOff = new OnClickListener(){
			public void onClick( View view ){

				// 音無効にする
				storeSound.setSoundOff() ;

				// 表示切り替え
				btnSoundOn.setVisibility( View.INVISIBLE ) ;
				btnSoundOff.setVisibility( View.VISIBLE ) ;


			}
		} ;

		// Each button gets the listener for the opposite state, so tapping whichever is visible
		// toggles.
		this.btnSoundOff.setOnClickListener( listenerSoundOn ) ;
		this.btnSoundOn.setOnClickListener( listenerSoundOff ) ;
		
		
		
		// 左側のボタンを作成する
		float lBtn = 10F ;
		// 1.2 times the sound button, with the height capped at hNaviBar and then raised to at
		// least 32 pixels, so the 32 floor wins if the bar is shorter.
		float wBtn = wBtnSound * 1.2F ;
		float hBtn = hBtnSound * 1.2F ;
		if( hBtn > hNaviBar ){ hBtn = hNaviBar ; }
		if( hBtn < 32F ){ hBtn = 32F ; }
		// Directly below the logo and 10 unscaled pixels from the left.
		float tBtn = tLogo + hLogo ;

		Button btnAbout = new Button( this ) ;
		btnAbout.setTextSize( fontSize ) ;
		btnAbout.setText( R.string.top_msg_btn_rule ) ;

		RelativeLayout.LayoutParams lpBtn = new RelativeLayout.LayoutParams( (int)wBtn, (int)hBtn ) ;
		lpBtn.leftMargin = (int)lBtn ;
		lpBtn.topMargin = (int)tBtn ;
		viewBoard.addView( btnAbout , lpBtn ) ;
		
		OnClickListener listenerBtnAbout = new OnClickListener() {
			public void onClick( View view ){
				// AboutActivityへ遷移
				attachAboutActivity() ;

			}
		} ;

		btnAbout.setOnClickListener( listenerBtnAbout ) ;
		
		// 9段詰みモードのラベル
		this.isOkStack9 = false ;
		float wSpa9stack = 4F ;
		// Left to right: a label from x 0 of width lBtn + 1.4 × wBtnSound, a 4-pixel gap, the
		// toggle, a gap, then the answer text, all aligned with the sound button's top. With
		// wBtnSound 108 the label is 161.2 wide, the toggle is at 165.2 and the answer is at
		// 277.2.
		float wLbl9stack = lBtn + ( wBtnSound * 1.4F ) ;
		float lLbl9stack = 0F ;
		float tLbl9stack = tSound ;
		float lStack9 = lLbl9stack + wLbl9stack + wSpa9stack ;
		float wAns9stack = wBtnSound * 0.8F ;
		float rAns9stack = lStack9 + wBtnSound + wSpa9stack ;

		TextView tvLbl9stack = new TextView( this ) ;
		tvLbl9stack.setTextSize( fontSize ) ;
		tvLbl9stack.setGravity( Gravity.RIGHT  | Gravity.CENTER_VERTICAL ) ;
		tvLbl9stack.setText( R.string.top_msg_lbl_9stack ) ;

		RelativeLayout.LayoutParams lpLbl9stack = new RelativeLayout.LayoutParams( (int)wLbl9stack, (int)hBtnSound ) ;
		lpLbl9stack.leftMargin = (int)lLbl9stack ;
		lpLbl9stack.topMargin = (int)tLbl9stack ;
		viewBoard.addView( tvLbl9stack , lpLbl9stack  ) ;

		TextView tvAns9stack = new TextView( this ) ;
		tvAns9stack.setTextSize( fontSize ) ;
		tvAns9stack.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL ) ;
		tvAns9stack.setText( R.string.top_msg_lbl_9stack_ans_ng ) ;
		// Kept in a field so that the toggle handlers can rewrite its text.
		this.tvAns9stack = tvAns9stack ;

		RelativeLayout.LayoutParams lpAns9stack = new RelativeLayout.LayoutParams( (int)wAns9stack, (int)hBtnSound ) ;
		lpAns9stack.leftMargin = (int)rAns9stack ;
		lpAns9stack.topMargin = (int)tLbl9stack ;
		viewBoard.addView( this.tvAns9stack  , lpAns9stack ) ;

		RelativeLayout.LayoutParams lpBtnStack9 = new RelativeLayout.LayoutParams( (int)wBtnSound, (int)hBtnSound ) ;
		lpBtnStack9.leftMargin = (int)lStack9 ;
		lpBtnStack9.topMargin = (int)tSound ;

		// OFF
		this.btn9stackOff = new Button( this ) ;
		this.btn9stackOff.setBackgroundResource( R.drawable.btn_9stack_off ) ;
		viewBoard.addView( this.btn9stackOff, lpBtnStack9 ) ;
		
		// ON
		this.btn9stackOn = new Button( this ) ;
		this.btn9stackOn.setBackgroundResource( R.drawable.btn_9stack_on ) ;
		viewBoard.addView( this.btn9stackOn, lpBtnStack9 ) ;
		// The on button is added over the off button and then hidden, so the off state shows
		// first.
		this.btn9stackOn.setVisibility( View.INVISIBLE ) ;
		
		// The flag is set before the sound and view updates; the next start or rule tap sends the
		// new value.
		OnClickListener litBtn9stackOn = new OnClickListener(){
			public void onClick( View view ){

				// 9段 カツラモードにする
				isOkStack9 = true ;
				
				// 9段ボタンの音を鳴らす▼
				storeSound.playMainBtn9stackOk() ;

				// 表示切り替え
				btn9stackOff.setVisibility(View.INVISIBLE) ;
				btn9stackOn.setVisibility( View.VISIBLE) ;
				tvAns9stack.setText( R.string.top_msg_lbl_9stack_ans_ok );

			}
		} ;
		
		OnClickListener litBtn9stackOff = new OnClickListener(){
			public void onClick( View view ){

				// 9段 カツラモードを解除する
				isOkStack9 = false ;
				
				// 9段ボタンの音を鳴らす▼
				storeSound.playMainBtn9stackNg() ;

				// 表示切り替え
				btn9stackOn.setVisibility( View.INVISIBLE ) ;
				btn9stackOff.setVisibility( View.VISIBLE ) ;
				tvAns9stack.setText( R.string.top_msg_lbl_9stack_ans_ng );

			}
		} ;

		// Crossed binding as with the sound buttons: each visible button switches to the other
		// state.
		this.btn9stackOff.setOnClickListener( litBtn9stackOn ) ;
		this.btn9stackOn.setOnClickListener( litBtn9stackOff ) ;
		
	}
	
	/**
	 * ナビバーを組たてる
	 */
	private void setupNaviBar( LinearLayout viewNaviBar ,float wBtn, float fontSize ){

		// ナビバーの右肩に余白をつける
		View viewDumy = new View( this ) ;
		// A zero-width view with weight 1 takes all spare width and pushes the fixed-width start
		// button to the right end of the bar.
		LinearLayout.LayoutParams layoutDumy = new LinearLayout.LayoutParams( 0 , 1 ) ;
		layoutDumy.weight = 1F ;
		viewNaviBar.addView( viewDumy, layoutDumy ) ;


		// スタートボタン
		LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams( (int)wBtn, (int)this.hNaviBar ) ;
		Button btnStart = new Button( this ) ;
		btnStart.setTextSize( fontSize ) ;
		btnStart.setText( "start" ) ;
		viewNaviBar.addView( btnStart , layoutParamsBtn  ) ;

		OnClickListener listenerStart = new OnClickListener() {
			public void onClick( View view ){

				// カットインアクティビティへ遷移
				attachFaceActivity() ;

			}
		} ;

		btnStart.setOnClickListener( listenerStart ) ;

	}
	
	
	
	/**
	 * 部品を初期化する
	 */
	private void setupParts(){

		// デバイスの幅高さ取得
		setDeviceSize() ;

		// 効果音ストア
		this.storeSound  = new SoundStore( this, SoundStore.SOUND_PURPOSE_IS_MAIN , true ) ;

		// The device size must be known first because all sizes below derive from it, and the
		// SoundStore exists before any view so that the handlers can use it.
		LinearLayout linearLayout = new LinearLayout( this ) ;
		linearLayout.setOrientation( LinearLayout.VERTICAL ) ;

		setContentView( linearLayout ) ;

		// 内部座標移動の数値を計算する
		float xw = this.wDevice / CmnConst.IPHONE3_WIDTH ;			// X座標係数
		// Smaller of the two ratios, as in setupBody.
		float xh = this.hDevice / CmnConst.IPHONE3_HEIGHT ;			// Y座標係数
		float xcd ;										// 小さい方を採用
		if( xh < xw ){ xcd = xh ;
		}else{         xcd = xw ; }

		// デバイス依存のフォントサイズを計算する
		float fontSize = 15F * xcd / getResources().getDisplayMetrics().density ;

		// ナビゲーションバーの大きさを計算する
		this.hNaviBar = CmnConst.IPHONE3_NAVIBAR_HEIGHT * xcd ;			// バナーの高さ
		// The scaled 15 is divided by density because setTextSize takes scaled-pixel units, which
		// the system multiplies by density again. hNaviBar, set just above, is needed by both
		// builders below.
		float wBtn = 100F * xcd ;			// ボタンの幅

		// ナビバーを表示する
		LinearLayout viewNaviBar = new LinearLayout( this ) ;
		viewNaviBar.setBackgroundColor( 0xff555555 ) ;

		// The bar takes the full width, and the board gets the remaining hDevice − hNaviBar, so
		// together they fill the measured area.
		LinearLayout.LayoutParams layoutParamsNaviBar = new LinearLayout.LayoutParams( (int)this.wDevice, (int)this.hNaviBar ) ;

		linearLayout.addView( viewNaviBar, layoutParamsNaviBar  ) ;
		setupNaviBar( viewNaviBar, wBtn, fontSize ) ;

		// 本体サイズを計算する
		float hBoard = this.hDevice - this.hNaviBar ;

		RelativeLayout viewBoard = new RelativeLayout( this ) ;
		viewBoard.setBackgroundColor( CmnConst.COLOR_BASE ) ;

		RelativeLayout.LayoutParams layoutParamsWorkBase = new RelativeLayout.LayoutParams( (int)this.wDevice, (int)hBoard  ) ;

		linearLayout.addView( viewBoard , layoutParamsWorkBase ) ;
		// The board is laid out after the bar because it reuses hNaviBar and the board height.
		setupBody( viewBoard, hBoard, fontSize ) ;



	}
	
	
	/**
	 * 部品を解放する
	 */
	private void closedownParts(){

		// 効果音ストアを解放
		this.storeSound.closedownSound() ;
		// Cleared after closedownSound, so any later handler call on storeSound would throw
		// NullPointerException.
		this.storeSound = null ;


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 部品セットアップ
		setupParts() ;


	}

	@Override
	protected void onStart(){
		super.onStart() ;
	}

	@Override
	protected void onResume(){
		super.onResume() ;

	}

	@Override
	protected void onPause (){
		super.onPause() ;

	}

	@Override
	protected void onRestart (){
		super.onRestart() ;

	}


	@Override
	protected void onStop (){
		super.onStop() ;

	}

	@Override
	protected void onDestroy (){
		// 解放
		closedownParts() ;
		// Parts are released before the superclass teardown.
		super.onDestroy() ;
	}

}
