/*
 * Holds the position and animation state of a no-moveable-coin message. setAnmNoMoveavleCoin shows
 * the message at screen centre and aims it at a point just beyond the given player's home corner.
 * clrAnm snaps the centre to that target when the animation ends. The targets are computed once in
 * the constructor from PlayerMngr.centerHome, so the player count there fixes which player codes
 * are valid.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class MessageMngr {
	public static final int ANM_PURPOSE_IS_NO_MOVEABLE_COIN=10;
	
	private float wNoMoveavleCoin;

	/**
	 * One disappear target per player code, indexed by cdPlayer.
	 */
	private PointF[] aryCenterNoMoveableCoinDisappear;
	private PointF centerDevice;
	private boolean isHiddenNoMoveavleCoin=true;
	private PointF center=new PointF(0,0);
	public PointF center() {return center;}
	public void setCenter(PointF c) {center.x=c.x;center.y=c.y;}
	public float wNoMoveavleCoin() {return wNoMoveavleCoin;}
	public boolean isHiddenNoMoveavleCoin() {	return isHiddenNoMoveavleCoin;	}

	/**
	 * anmIsInAnm tests this against 0.
	 */
	private int anmPurpose;//0はアニメーションしていない状態、記号定数は1から振る
	private float anmDuration=0;
	private float anmDelay;
	/**
	 * Wall-clock milliseconds at the time setAnm was called; with the duration and delay it gives
	 * an animation's timeline.
	 */
	private long anmReqMilliTime;
	private PointF anmPostCenter=new PointF(0,0);
	
	public void setIsHiddenNoMoveavleCoin(boolean isHidden) {isHiddenNoMoveavleCoin=isHidden;}
	public boolean anmIsInAnm(){return (anmPurpose!=0)?true:false;}
	public float anmDuration(){return anmDuration;}
	public float anmDelay(){return anmDelay;}
	public long anmReqMilliTime(){return anmReqMilliTime;}
	public PointF anmPostCenter(){return anmPostCenter;}
	
	public void setAnmPostCenter(PointF c){anmPostCenter.x=c.x;anmPostCenter.y=c.y;}
	
	public void setAnm(float duration,float delay,int purpose){
		anmDuration=duration;
		anmDelay=delay;
		anmPurpose=purpose;
		anmReqMilliTime=System.currentTimeMillis();
	}
	public int anmPurpose(){return anmPurpose;}
	/**
	 * Ends the animation by moving the centre to the post centre, then zeroing the timings.
	 */
	public void clrAnm(){
		anmPurpose=0;
		center.x=anmPostCenter.x;
		center.y=anmPostCenter.y;
		anmDuration=0;
		anmDelay=0;
		anmReqMilliTime=0;
	}
	
	public void setAnmNoMoveavleCoin(int cdPlayer,float duration,float delay){
		setCenter(centerDevice);
		setAnmPostCenter(aryCenterNoMoveableCoinDisappear[cdPlayer]);
		setAnm(duration,delay,ANM_PURPOSE_IS_NO_MOVEABLE_COIN);
		setIsHiddenNoMoveavleCoin(false);
		
	}

	/**
	 * wPod serves both as the message width and as the distance each target is pushed out.
	 */
	public MessageMngr(float wDevice,float hDevice,float wPod,PlayerMngr mngrPlayer){
		wNoMoveavleCoin=wPod;
		
		centerDevice=new PointF(wDevice/2,hDevice/2);
		
		setupMessageCenter(mngrPlayer);
	}
	/**
	 * Each target is pushed one message width away from the screen centre on both axes. Example:
	 * on a 480x800 screen the centre is (240,400); a home at (40,40) with width 100 gives
	 * (-60,-60), which is off screen.
	 */
	private void setupMessageCenter(PlayerMngr mngrPlayer){
		int maxPlayer=mngrPlayer.maxPlayer();
		
		aryCenterNoMoveableCoinDisappear=new PointF[maxPlayer];
		for (int iPlayer =0; iPlayer <maxPlayer; iPlayer++) {
			PointF centerPlayer=mngrPlayer.centerHome(iPlayer);
			
			float xNMCD=centerPlayer.x;
			float yNMCD=centerPlayer.y;
			if(xNMCD>centerDevice.x){xNMCD+=wNoMoveavleCoin;}else{xNMCD-=wNoMoveavleCoin;}
			if(yNMCD>centerDevice.y){yNMCD+=wNoMoveavleCoin;}else{yNMCD-=wNoMoveavleCoin;}
			
			aryCenterNoMoveableCoinDisappear[iPlayer]=new PointF(xNMCD,yNMCD);
		}
	}

	public void closedownMessage(){
		//nothing to do
	}
}
