/*
 * Lays out a fixed set of three cart slots from the board, store and button sizes given at
 * construction. Delete and switch button centers are offsets computed once in setupCart and added
 * to a slot's center on each call. Face and photo codes go only to the slot chosen by
 * setIdxCartFaceSelecting, so that selection must come first.
 */
package jp.selletro.tbt.android.sho.face;

import android.graphics.PointF;

import jp.selletro.tbt.android.sho.CmnConst;

public class CartMngr {

	protected CartFace[] aryFace;
	protected static final int MAX_FACE = 3;
	/**
	 * Starts at -1, meaning none selected; setCdFace and setCdPhoto then ignore their argument.
	 */
	private int idxCartFaceSelecting = -1;

	// board
	private float wFace;
	private float wBtnDel;
	private float wSwitch;
	private float hSwitch;
    // for button
    private float shiftBtnDelX;
    /**
     * Offsets from a slot center, computed once by setupCart.
     */
    private float shiftBtnDelY;
	private float shiftSwitchX;
	private float shiftSwitchY;

	/**
	 * setupCart reads wFace, wBtnDel, wSwitch and hSwitch, so they must be assigned before it
	 * runs.
	 */
	public CartMngr (float wBoard, float hBoard, float wStore, float wF, float wBD, float wS, float hS){
		// board
		wFace = wF;
		wBtnDel = wBD;
		wSwitch = wS;
		hSwitch = hS;
		// cart
		setupCart(wBoard, hBoard, wStore);
	}
	public float wFace() { return wFace; }
	public float wBtnDel() { return wBtnDel; }
	public float wSwitch() { return wSwitch; }
	public float hSwitch() { return hSwitch; }
	public int maxFace() { return aryFace.length; }
	public PointF centerFace(int idxCartFace) { return aryFace[idxCartFace].centerFace(); }
    public PointF centerBtnDel(int idxCartFace) {
    	PointF ptCartFace = aryFace[idxCartFace].centerFace();
    	// Returns a fresh point, but centerFace hands out the slot's stored PointF, so changing
    	// that one moves the slot and both its buttons.
    	return new PointF(ptCartFace.x + shiftBtnDelX, ptCartFace.y + shiftBtnDelY);
    }
	public PointF centerSwitch(int idxCartFace) {
    	PointF ptCartFace = aryFace[idxCartFace].centerFace();
    	return new PointF(ptCartFace.x + shiftSwitchX, ptCartFace.y + shiftSwitchY);
    }
	public int cdFace(int idxCartFace) { return aryFace[idxCartFace].cdFace(); }
	public void removeCdFace(int idxCartFace) {
		aryFace[idxCartFace].removeCdFace();
	}
	public void setCdFace(int cdFace) {
		if (idxCartFaceSelecting>=0) {
			aryFace[idxCartFaceSelecting].setCdFace(cdFace);
		}
	}
	public int cdPhoto(int idxCartFace) { return aryFace[idxCartFace].cdPhoto(); }
	public void removeCdPhoto(int idxCartFace) {
		aryFace[idxCartFace].removeCdPhoto();
	}
	public void setCdPhoto(int cdPhoto) {
		if (idxCartFaceSelecting>=0) {
			aryFace[idxCartFaceSelecting].setCdPhoto(cdPhoto);
		}
	}
	public void setIdxCartFaceSelecting(int idx) {
		idxCartFaceSelecting = idx;
	}
	public int idxCartFaceSelecting() {
		return idxCartFaceSelecting;
	}
	public long birthTime(int idxCartFace) { return aryFace[idxCartFace].birthTime(); }
	public boolean isRobotAble(int idxCartFace) { return aryFace[idxCartFace].isRobotAble(); }
	public int thinkWay(int idxCartFace) { return aryFace[idxCartFace].thinkWay(); }
	public void setThinkWay(int idxCartFace, int way) { aryFace[idxCartFace].setThinkWay(way); }
	public int cdColor(int idxCartFace) { return aryFace[idxCartFace].cdColor(); }

	public void resetCart() {
		for (int i=0; i<aryFace.length; i++) {
			aryFace[i].resetCartFace();
		}
		aryFace[0].resetCartFace();
	}

    private void setupCart(float wBoard, float hBoard, float wStore) {

    	// heigt for label
    	final float hLblStory = wFace*40f/CmnConst.IPHONE3_FACE_WIDTH;

    	// calcurate
    	float hPad = hLblStory;
    	// Width of each strip beside the centered store, e.g. board 320 and store 200 give 60.
    	float wCartLimit = (wBoard-wStore)/2f;
		float wPad = (wBtnDel/2f - wSwitch/4f)/2f;
		float hCart = wFace + wBtnDel/2f + hSwitch/2f;
		// make cart
		aryFace = new CartFace[MAX_FACE];
		// Slot 0 sits in the left strip, is human and uses COIN0; slots 1 and 2 are robots in the
		// right strip with COIN1 and COIN2, slot 2 one cart height below. With a 60 strip, x is 30
		// or 290 before adding wPad.
		for (int i=0;i<MAX_FACE;i++) {
			int clrPaint = CmnConst.COLOR_COIN0;
		    float x = wCartLimit/2f;
		    float y = (hCart)/2f + hPad;
			if (i>0) {
				x = wBoard-wCartLimit/2f;
			    clrPaint = CmnConst.COLOR_COIN1;
			}
			if (i>1) {
				y = y + hCart;
			    clrPaint = CmnConst.COLOR_COIN2;
			}
			x += wPad;
		    boolean canRobot = true;
		    int thinkWay = CmnConst.THINK_WAY_IS_ROBOT;
			if (i==0) { // you
				canRobot = false;
			    thinkWay = CmnConst.THINK_WAY_IS_HUMAN;
			}
			aryFace[i] = new CartFace(x, y, clrPaint, canRobot, thinkWay);
		}
		// button
		float wBtnBg = wFace*CmnConst.IPHONE3_FACE_INNER_WIDTH/CmnConst.IPHONE3_FACE_WIDTH;
		// button : delete
	    shiftBtnDelX = - wBtnBg/2f;
	    shiftBtnDelY = - wBtnBg/2f;
	    // correct if over out of store
	    // ...wPad/2f * 1 indicate gap for button delete
	    float wRest = wCartLimit - wBtnBg - wBtnDel;
	    // A negative rest means the delete button would cross the strip edge; subtracting it moves
	    // the button right, e.g. strip 60, wBtnBg 50, wBtnDel 20 and wPad 0 give rest -6 and
	    // shiftBtnDelX -19.
	    float rest = wRest/2f + wPad/2f - 1f ;
	    if (rest<0) {
	    	shiftBtnDelX -= rest;
	    }
		// button : switching
	    shiftSwitchX = wBtnBg/2f - wSwitch/4f;
	    shiftSwitchY = wBtnBg/2f;
	    // correct if over out of store
	    rest = wCartLimit - wBtnBg - wSwitch/2f;
	    // Same check for the switch button, which sits toward the bottom-right corner; a negative
	    // rest moves it left.
	    rest = rest/2f - wPad/2f - 1f;
	    if (rest<0) {
	    	shiftSwitchX = shiftSwitchX + rest;
	    }
    }
    public void closedownCart () {
		for (int i=0;i<aryFace.length;i++) {
			aryFace[i].closedownCartFace();
		}
    }

}
