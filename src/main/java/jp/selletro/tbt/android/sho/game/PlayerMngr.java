/*
 * Owns one PlayerInf per player and passes index calls on to it, and separately runs a khata image
 * with its own centre, zoom and animation. Home corners come from the device size and face width.
 * startupPlayer animates every player toward home, stopdownPlayer animates them back to their
 * launch points, and setAnmToCenterVictoryPlayer sends one player to screen centre. For the khata,
 * setAnmKhataAppearCenter grows it at centre, setAnmKhataToPlayer shrinks it onto a player's home,
 * and clrAnmKhata commits the target centre and zoom. Player indexes must lie in 0..maxPlayer-1.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class PlayerMngr {
	protected static final int ANM_PURPOSE_IS_VICTORY_KHATA_TO_CENTER = 10;
	protected static final int ANM_PURPOSE_IS_VICTORY_KHATA_TO_PLAYER = 11;
	
	private float wDevice,hDevice;
	
	private float wFace;
	private int maxPlayer;
	private int launchPlayer;
	protected PlayerInf[] aryPlayer;


	private boolean isHiddenKhata=true;
	private PointF centerKhata=new PointF(0,0);
	protected float zoomKhata=1.0f;
	
	private int anmKhataPurpose;// 0はアニメーションしていない状態、記号定数は1から振る
	private float anmKhataDuration=0;
	private float anmKhataDelay;
	private long anmKhataReqMilliTime;
	private PointF anmKhataPostCenter=new PointF(0,0);
	protected float anmKhataPostZoom=1.0f;
	private float wKhata;
	public float wKhata(){return wKhata;}

	public boolean isHiddenKhata() {
		return isHiddenKhata;
	}
	public void setIsHiddenKhata(boolean isHidden) {
		isHiddenKhata=isHidden;
	}

	public PointF centerKhata(){return centerKhata;}
	public float zoomKhata(){return zoomKhata;}
	
	public PlayerMngr(float deviceW,float deviceH,float faceW,int playerMax,int playerLounch){
		wDevice =deviceW;
		hDevice =deviceH;
		
		wFace=faceW;
		// The khata is twice the face width, which fixes the zoom used when it shrinks onto a
		// face.
		wKhata=wFace*2.0f;
		maxPlayer=playerMax;
		launchPlayer=playerLounch;

		aryPlayer=new PlayerInf[playerMax];
		for (int iPlayer =0; iPlayer <maxPlayer; iPlayer++) {
			aryPlayer[iPlayer]=new PlayerInf();
		}
	}

	public int maxPlayer(){return maxPlayer;}
	public float wFace(){return wFace;}
	public int launchPlayer(){return launchPlayer;}

	public int cdFace(int idPlayer){return aryPlayer[idPlayer].cdFace();}
	public int cdPhoto(int idPlayer){return aryPlayer[idPlayer].cdPhoto();}
	public int cdColor(int idPlayer){return aryPlayer[idPlayer].cdColor();}
	public int thinkWay(int idPlayer){return aryPlayer[idPlayer].thinkWay();}
	public PointF center(int idPlayer){return aryPlayer[idPlayer].center();}

	public boolean isFirstTurnOfPlayer(int idPlayer){return aryPlayer[idPlayer].isFirstTurn();}
	public void setIsFirstTurnOfPlayer(int idPlayer,boolean isFirst){aryPlayer[idPlayer].setIsFirstTurn(isFirst);}
	public boolean isAllCoinKickedOfPlayer(int idPlayer){return aryPlayer[idPlayer].isAllCoinKicked();}
	public void setIsAllCoinKickedOfPlayer(int idPlayer,boolean isAllCoinKicked){aryPlayer[idPlayer].setIsAllCoinKicked(isAllCoinKicked);}

	public int cdFeeling(int idPlayer){return aryPlayer[idPlayer].cdFeeling();}
	public void setFeeling(int idPlayer,int feeling){	aryPlayer[idPlayer].setFeeling(feeling);}
	/**
	 * Resets only the feeling of each player.
	 */
	public void setFeelingAllNornal(){	for (int iPlayer =0; iPlayer <maxPlayer; iPlayer++) {setFeeling(iPlayer,PlayerInf.FEELING_NORMAL);}}

	public boolean anmIsInAnm(int idPlayer){return aryPlayer[idPlayer].anmIsInAnm();}

	public float anmDuration(int idPlayer){return aryPlayer[idPlayer].anmDuration();}
	public float anmDelay(int idPlayer){return aryPlayer[idPlayer].anmDelay();}
	public long anmReqMilliTime(int idPlayer){return aryPlayer[idPlayer].anmReqMilliTime();}
	public PointF anmPostCenter(int idPlayer){return aryPlayer[idPlayer].anmPostCenter();}

	public int anmPurpose(int idPlayer){return aryPlayer[idPlayer].anmPurpose();}
	public void clrAnm(int idPlayer){aryPlayer[idPlayer].clrAnm();}

	/**
	 * Sends one player to screen centre; the current centre moves only when clrAnm is called.
	 */
	public void setAnmToCenterVictoryPlayer(int idPlayer,float duration, float delay) {
		aryPlayer[idPlayer].setAnmPostCenterXY((wDevice/2),(hDevice/2));
		aryPlayer[idPlayer].setAnm(duration,delay,PlayerInf.ANM_PURPOSE_IS_VICTORY_PLAYER_TO_CENTER);
	}

	public boolean anmKhataIsInAnm(){return (anmKhataPurpose!=0)?true:false;}
	public float anmKhataDuration(){return anmKhataDuration;}
	public float anmKhataDelay(){return anmKhataDelay;}
	public long anmKhataReqMilliTime(){return anmKhataReqMilliTime;}
	public PointF anmKhataPostCenter(){return anmKhataPostCenter;}
	public float anmKhataPostZoom(){return anmKhataPostZoom;}
	
	public void setAnmKhataPostCenterXY(float x,float y){anmKhataPostCenter.x=x;anmKhataPostCenter.y=y;}
	
	public void setAnmKhata(float duration,float delay,int purpose){
		anmKhataDuration=duration;
		anmKhataDelay=delay;
		anmKhataReqMilliTime=System.currentTimeMillis();
		anmKhataPurpose=purpose;
	}
	public int anmKhataPurpose(){return anmKhataPurpose;}
	/**
	 * Unlike PlayerInf.clrAnm, this also commits the target zoom along with the centre.
	 */
	public void clrAnmKhata(){
		anmKhataPurpose=0;
		centerKhata.x=anmKhataPostCenter.x;
		centerKhata.y=anmKhataPostCenter.y;
		zoomKhata=anmKhataPostZoom;
		anmKhataDuration=0;
		anmKhataDelay=0;
		anmKhataReqMilliTime=0;
	}
	
	/**
	 * Makes the khata appear at screen centre at zoom 0.2 and moves it up a quarter of its width
	 * while it grows to 1.0. Example: with wFace 80, wKhata is 160, so it ends 40 above centre.
	 */
	public void setAnmKhataAppearCenter(float duration, float delay){
		centerKhata.x=wDevice/2;
		centerKhata.y=hDevice/2;
		anmKhataPostCenter.x=wDevice/2;
		anmKhataPostCenter.y=hDevice/2-0.25f*wKhata;
		zoomKhata=0.2f;
		anmKhataPostZoom=1.0f;
		
		setAnmKhata(duration,delay,ANM_PURPOSE_IS_VICTORY_KHATA_TO_CENTER);
		setIsHiddenKhata(false);
	}
	/**
	 * The start centre and zoom are whatever they currently are. The target zoom of wFace/wKhata
	 * is always 0.5, so the khata ends at face size on the player's home.
	 */
	public void setAnmKhataToPlayer(int cdPlayer, float duration, float delay){
		PointF centerHome=centerHome(cdPlayer);
		anmKhataPostCenter.x=centerHome.x;
		anmKhataPostCenter.y=centerHome.y;
		anmKhataPostZoom=wFace/wKhata;
		setAnmKhata(duration,delay,ANM_PURPOSE_IS_VICTORY_KHATA_TO_PLAYER);
	}

	
	/**
	 * Player 0 gets the top-left corner, player 2 the bottom-right, and every other index the
	 * top-right. Example: on a 480x800 screen with wFace 80, the homes are (40,40), (440,40) and
	 * (440,760).
	 */
	public PointF centerHome(int idPlayer){
		float xCenter=wDevice-(wFace/2);
		float yCenter=wFace/2;
		if(idPlayer==0){
			xCenter=wFace/2;
		}else if(idPlayer==2){
			yCenter=hDevice-(wFace/2);
		}
		
		return new PointF(xCenter,yCenter);
	}
	
	/**
	 * When isForPost is true, this sets the animation target; otherwise it moves the player there
	 * at once.
	 */
	private void setCenterHome(int idPlayer,boolean isForPost){
		PointF centerHome=centerHome(idPlayer);
		if(isForPost){
			aryPlayer[idPlayer].setAnmPostCenterXY(centerHome.x,centerHome.y);
		}else{
			aryPlayer[idPlayer].setCenterXY(centerHome.x,centerHome.y);}
	}
	
	
	// ****************************************************************************
	// リセット 処理
	// ****************************************************************************
	public void resetPlayer(){
		for (int iPlayer =0; iPlayer <maxPlayer; iPlayer++) {
			setIsFirstTurnOfPlayer(iPlayer, true);
			setIsAllCoinKickedOfPlayer(iPlayer, false);
			
			setFeeling(iPlayer, PlayerInf.FEELING_NORMAL);
		}
	}
	
	
	/**
	 * The current centre is not set here, so each player animates from wherever setLounch placed
	 * it.
	 */
	public void startupPlayer(float duration, float delay) {
		for (int iPlayer =0; iPlayer <maxPlayer; iPlayer++) {
			setCenterHome(iPlayer,true);
			aryPlayer[iPlayer].setAnm(duration,delay,PlayerInf.ANM_PURPOSE_IS_STARTUP);
		}
	}

	/**
	 * Sends every player back to the launch point that setLounch recorded.
	 */
	public void stopdownPlayer(float duration, float delay) {
		for (int iPlayer =0; iPlayer <maxPlayer; iPlayer++) {
			PointF centerLaunch=aryPlayer[iPlayer].launchCenter();
			aryPlayer[iPlayer].setAnmPostCenterXY(centerLaunch.x,centerLaunch.y);
			aryPlayer[iPlayer].setAnm(duration,delay,PlayerInf.ANM_PURPOSE_IS_STOPDOWN);
		}
	}
	
	public void setLounch(int idPlayer,int cdFace,int cdPhoto, int thinkWay,int cdColor,float lounchXCenter,float lounchYCenter) {
		aryPlayer[idPlayer].setLounch(cdFace,cdPhoto,thinkWay,cdColor,lounchXCenter,lounchYCenter);
	}

	
	// ****************************************************************************
	// リソース解放 処理
	// ****************************************************************************
	public void closedownPlayer() {
		for(int idx=0;idx<aryPlayer.length;idx++){
			aryPlayer[idx].closedownPlayerInf();
		}
	}
}
