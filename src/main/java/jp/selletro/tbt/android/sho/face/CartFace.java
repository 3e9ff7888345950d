/*
 * Holds one cart slot's screen center, color code, robot-capable flag and think-way, plus face and
 * photo codes. Setting either code stamps birthTime with the current clock time, and construction
 * ends by clearing the face code.
 */
package jp.selletro.tbt.android.sho.face;

import android.graphics.PointF;

public class CartFace {

	private PointF centerFace;
	private long birthTime;
	private int cdFace;
	private int cdPhoto;

	private int cdColor;
	private boolean isRobotAble;
	private int thinkWay;

	public CartFace (float x, float y, int clrCd, boolean canRobot, int thiWay){
		centerFace = new PointF(0,0);
		centerFace.x = x;
		centerFace.y = y;
		cdColor = clrCd;
		isRobotAble = canRobot;
		thinkWay = thiWay;
		resetCartFace ();
	}
	public int cdColor() { return cdColor; }
	public PointF centerFace() { return centerFace; }
	public boolean isRobotAble() { return isRobotAble; }
	public int thinkWay() { return thinkWay; }
	public void setThinkWay(int thinkWay) { this.thinkWay = thinkWay; }

	public long birthTime() { return birthTime; }
	public int cdFace() { return cdFace; }
	public void setCdFace(int cdFace) {
		this.cdFace = cdFace;
		// birthTime tracks the latest set of either code; removals leave it unchanged.
		birthTime = System.currentTimeMillis();
	}
	public void removeCdFace() {
		this.cdFace = 0;
	}
	public int cdPhoto() { return cdPhoto; }
	public void setCdPhoto(int cdPhoto) {
		this.cdPhoto = cdPhoto;
		birthTime = System.currentTimeMillis();
	}
	public void removeCdPhoto() {
		this.cdPhoto = 0;
	}

	/**
	 * Clears only the face code; the photo code and birthTime keep their values.
	 */
	public void resetCartFace() {
		removeCdFace();
	}
	public void closedownCartFace() {
		return;
	}
}
