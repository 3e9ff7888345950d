/*
 * A game piece built on CoinInf that can be placed at home or at the goal, save and restore its
 * board position, and stage a "compress" position to apply later. Position changes set spot,
 * numStack, distance and center together, and the anm methods queue a move toward a target center
 * and zoom, tagged with a purpose code. The compress fields are filled by
 * copyDistanceAndCenterToCompress, may then be replaced by changeDistaneceCenterCompress, and are
 * applied by anmCompress or changeCenterDistanceToCompress.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class CoinPiece extends CoinInf{
	
	private boolean isDragable;
	private boolean isMovable;
	private boolean anmIsLast = false;

	/**
	 * Updated in place by setCenterHomeXY, so a reference returned by centerHome() sees later
	 * changes.
	 */
	private PointF centerHome = new PointF(0, 0);
	
	
	public boolean isDragable(){
		return this.isDragable;
	}
	
	public void setIsDragable(boolean isOn){
		this.isDragable = isOn;
	}
	
	
	public boolean isMovable(){
		return this.isMovable;
	}
	
	public void setIsMovable(boolean isOn){
		this.isMovable = isOn;
	}
	
	public PointF centerHome(){
		return this.centerHome;
	}
	
	public void setCenterHomeXY(float x, float y){
		this.centerHome.x = x;
		this.centerHome.y = y;
	}

	
	
	
	/**
	 * The piece becomes a stack of one whose cdCoinStack is its own cdCoin, shown at its home
	 * center.
	 */
	public void changeInHome(){
		this.spot = COIN_SPOT_IS_HOME;
		this.numStack = 1;
		this.cdCoinStack = this.cdCoin;
		
		this.setCenter(this.centerHome);
		
		this.setIsHidden(false);
	}
	
	public boolean isInHome(){
		return this.spot == COIN_SPOT_IS_HOME;
	}
	
	public void changeToGoal(PointF centerAtGoal){
		this.spot=COIN_SPOT_IS_GOAL;
		this.numStack = 0;
		this.distance = 0.0f;

		this.setCenter(centerAtGoal);
		
		this.setIsMovable(false);
		this.setIsDragable(false);
		
		this.setIsHidden(false);
	}

	
	public boolean isInGoal(){
		return this.spot==COIN_SPOT_IS_GOAL;
	}


	protected PointF centerBackup = new PointF(0.0f, 0.0f); 
	protected float distanceBackup;

	/**
	 * Copies the coordinates rather than the PointF reference, so later moves of center leave the
	 * backup unchanged.
	 */
	public void backupPositionInf(){
		this.centerBackup.x = this.center.x;
		this.centerBackup.y = this.center.y;
		this.distanceBackup = this.distance;
	}
	
	
	public void restorePositionInf(){
		// Pieces that are stacking, at home or at the goal keep their current center and distance.
		if(this.spot!=COIN_SPOT_IS_STAKKING 
		 && this.spot!=COIN_SPOT_IS_HOME 
		 && this.spot!=COIN_SPOT_IS_GOAL){
			this.setCenter(this.centerBackup);
			this.distance=this.distanceBackup;	
		}
	}


	protected float distanceCompress;
	protected PointF centerCompress = new PointF(0, 0);
	protected boolean isChangedCompress; 
	

	public void copyDistanceAndCenterToCompress(){
		this.distanceCompress = this.distance;
		this.centerCompress.x = this.center.x;
		this.centerCompress.y = this.center.y;
		// Clearing the flag here means anmCompress later animates only pieces whose target was
		// replaced by changeDistaneceCenterCompress.
		this.isChangedCompress = false;
	}
	
	
	public float distanceCompress(){ return this.distanceCompress; }
	
	public void changeDistaneceCenterCompress(float dstnc, PointF cntr){
		this.distanceCompress = dstnc;
		this.centerCompress.x = cntr.x;
		this.centerCompress.y = cntr.y;
		this.isChangedCompress = true;
	}


	public boolean isChangedCompress(){
		return this.isChangedCompress;
	}
	
	public void changeCenterDistanceToCompress(){
		this.center.x = this.centerCompress.x;
		this.center.y = this.centerCompress.y;
		this.distance = this.distanceCompress;
	}

	public PointF centerCompress(){
		return this.centerCompress;
	}
	
	
		
	
	public boolean anmIsLast(){ return this.anmIsLast; }
	
	public void setAnmIsLast(boolean isYes){ this.anmIsLast = isYes; }
	
	public void anmSetToStartFromHome(PointF centerStart, float zoomInHome , float duration, float delay, boolean isLastAnm){
		this.setCenter(this.centerHome);
		this.setZoom(zoomInHome);
		this.spot = 0;
		this.distance = 0.0f;
		
		this.setAnmPostCenter(centerStart);
		this.setAnmPostZoom(1.0f);
		this.setAnmIsLast(isLastAnm);
		this.setAnm(duration, delay, ANM_PURPOSE_IS_PIECE_TO_START);
	} 
	
	
	
	public void anmSetToHome(boolean isKicked, float zoomInHome , float duration, float delay, boolean isLastAnm){
		// Mirrors anmSetToStartFromHome: the piece starts at zoom 1 and ends at zoomInHome, where
		// the start animation goes from zoomInHome to 1.
		this.setZoom(1.0f);
		
		this.setAnmPostCenter(this.centerHome);
		this.setAnmPostZoom(zoomInHome);
		this.setAnmIsLast(isLastAnm);
		
		if(isKicked){
			this.setAnm(duration, delay, ANM_PURPOSE_IS_PIECE_TO_HOME_KICKED);
		}else{
			this.setAnm(duration, delay, ANM_PURPOSE_IS_PIECE_TO_HOME);
		}
		this.setIsHidden(false);
	}

	
	/**
	 * Returns false and queues nothing when the compress target was not changed. Otherwise
	 * distance is set at once, while center reaches centerCompress only through the animation.
	 */
	public boolean anmCompress(float duration){
		boolean isAnimated;
		if(!this.isChangedCompress){
			isAnimated = false;
		}
		else{
			this.setAnmPostCenter(this.centerCompress);
			this.setAnmPostZoom(1.0f);
			
			this.distance = this.distanceCompress;
			
			this.setAnm(duration, 0.0f/*delay*/, ANM_PURPOSE_IS_COMPRESS);
			isAnimated = true;
		}
		return isAnimated;
	}

	

}
