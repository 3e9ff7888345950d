/*
 * Holds one player's face, photo, thinking mode and colour codes, feeling, and turn flags, along
 * with a centre and animation state. setLounch places the player at its launch point. setAnm
 * starts a timed move toward anmPostCenter, and clrAnm completes it by copying that target into
 * the centre.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class PlayerInf {
	protected static final int ANM_PURPOSE_IS_STARTUP = 1;
	protected static final int ANM_PURPOSE_IS_STOPDOWN = 2;
	protected static final int ANM_PURPOSE_IS_VICTORY_PLAYER_TO_CENTER = 15;

	public static final int FEELING_MAX=4;
	public static final int FEELING_NORMAL=0;
	public static final int FEELING_ANGER=1;
	public static final int FEELING_JOY=2;
	public static final int FEELING_KHATA=3;
	
	private int cdFeeling;
	
	private int cdFace;
	private int cdPhoto;
	private int thinkWay;
	private int cdColor;
	private boolean isFirstTurn;
	private boolean isAllCoinKicked;
	
	protected float zoom=1.0f;
	
	/**
	 * anmIsInAnm tests this against 0.
	 */
	private int anmPurpose;// 0はアニメーションしていない状態、記号定数は1から振る
	private float anmDuration=0;
	private float anmDelay;
	private long anmReqMilliTime;
	protected float anmPostZoom=1.0f;

	private PointF center=new PointF(0,0);
	private PointF anmPostCenter=new PointF(0,0);

	/**
	 * The launch point is kept apart from the centre, so PlayerMngr.stopdownPlayer can return the
	 * player to it.
	 */
	protected PointF launchCenter=new PointF(0,0);
	
	public PlayerInf(){
		setFeeling(PlayerInf.FEELING_NORMAL);
	}
	
	public PointF center(){return center;}
	
	public void setCenterXY(float cX,float cY){
		center.x=cX;
		center.y=cY;
	}

	public PointF launchCenter() {
		return launchCenter;
	}
	public int cdFeeling(){return cdFeeling;}
	
	/**
	 * An out-of-range code falls back to normal; for example, 4 or -1 becomes 0.
	 */
	public void setFeeling(int feeling){
		if((feeling<0)||(feeling>=FEELING_MAX)){feeling=FEELING_NORMAL;}
		cdFeeling=feeling;
	}
	
	public void setIsFirstTurn(boolean isYes){isFirstTurn=isYes;}
	public boolean isFirstTurn(){return isFirstTurn;}

	public void setIsAllCoinKicked(boolean isYes){isAllCoinKicked=isYes;}
	public boolean isAllCoinKicked(){return isAllCoinKicked;}
	
	public boolean anmIsInAnm(){return (anmPurpose!=0)?true:false;}

	public float anmDuration(){return anmDuration;}
	public float anmDelay(){return anmDelay;}
	public long anmReqMilliTime(){return anmReqMilliTime;}
	public PointF anmPostCenter(){return anmPostCenter;}

	public void setAnmPostCenterXY(float x,float y){anmPostCenter.x=x;anmPostCenter.y=y;}
	
	/**
	 * Only the timing and purpose are set, so the target must be set beforehand with
	 * setAnmPostCenterXY.
	 */
	public void setAnm(float duration,float delay,int purpose){
		anmDuration=duration;
		anmDelay=delay;
		anmReqMilliTime=System.currentTimeMillis();
		anmPurpose=purpose;
	}
	public int anmPurpose(){return anmPurpose;}
	/**
	 * The centre changes only here, when the animation is cleared.
	 */
	public void clrAnm(){
		anmPurpose=0;
		center.x=anmPostCenter.x;
		center.y=anmPostCenter.y;
		anmDuration=0;
		anmDelay=0;
		anmReqMilliTime=0;
	}
	

	public int cdFace(){return cdFace;}
	public int cdPhoto(){return cdPhoto;}
	public int thinkWay(){return thinkWay;}
	public int cdColor(){return cdColor;}
	
	/**
	 * Sets both the launch point and the current centre, so the player is first placed at its
	 * launch point.
	 */
	public void setLounch(int faceCd,int phptoCd, int wayThink,int colorCd,float lounchX,float lounchY) {
		cdFace=faceCd;
		cdPhoto=phptoCd;
		thinkWay=wayThink;
		cdColor=colorCd;
		
		launchCenter.x=lounchX;
		launchCenter.y=lounchY;
		
		center.x=lounchX;
		center.y=lounchY;
	}
	
	public void closedownPlayerInf() {
		
	}
}
