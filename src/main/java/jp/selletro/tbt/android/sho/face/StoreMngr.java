/*
 * Lays out seven store faces on a 3x3 grid around the board center and keeps their selection
 * flags, the photo icon position and a slide animation state. Showing and hiding move the store
 * between its home center and a point three times lower. setAnm records the start time and
 * purpose, and clrAnm ends the animation by snapping the center to its target.
 */
package jp.selletro.tbt.android.sho.face;

import android.graphics.PointF;

public class StoreMngr {

	public float wStore() {
		return wStore;
	}
	private float wStore;
	public float wFace() {
		return wFace;
	}
	private float wFace;
	public PointF centerStore() {
		return this.centerStore;
	}
	private PointF centerOriginStore = new PointF(0f , 0f);
	private PointF centerStore = new PointF(0f , 0f);
	protected StoreFace[] aryFace;
	public int maxFace() {
		return this.aryFace.length;
	}
	/**
	 * Seven faces fill rows 0 and 1 and the first cell of row 2, so index 6 sits at (-shiftFace,
	 * +shiftFace) and centerPhotoFace takes the next cell at (0, +shiftFace).
	 */
	protected static final int MAX_FACE = 7;
	public int cdFaceFromIdxFace(int idxFace) {
		return this.aryFace[idxFace].cdFace();
	}
	public int idxFaceFromCdFace(int cdFace) {
		for (int idxFace=0; idxFace<this.aryFace.length; idxFace++) {
			if (this.aryFace[idxFace].cdFace() == cdFace) {
				return idxFace;
			}
		}
		// 無かった
		return 0;
	}
	public PointF centerFace(int idxFace) {
		return this.aryFace[idxFace].centerFace();
	}
	public boolean isSelected(int idxFace) {
		return this.aryFace[idxFace].isSelected();
	}
	public void setIsSelected(int idxFace, boolean isSelected) {
		this.aryFace[idxFace].setIsSelected(isSelected);
	}

	private boolean isHidden;
	public boolean isHidden() {
		return this.isHidden;
	}
	public void setIsHidden(boolean isHidded) {
		this.isHidden = isHidded;
	}

	private float anmDuration = 0.0f;
	private PointF anmPostCenter = new PointF(0f, 0f); // 絶対単位でのセンター
	private long anmReqMilliTime;
	/**
	 * Both purpose constants are nonzero, so a purpose of 0 alone means no animation is running.
	 */
	public boolean anmIsInAnm() {
		return this.anmPurpose != 0;
	}
	public float anmDuration() {
		return this.anmDuration;
	}
	public long anmReqMilliTime() {
		return this.anmReqMilliTime;
	}
	public PointF anmPostCenter() {
		return this.anmPostCenter;
	}
	public void setAnmPostCenter(PointF c) {
		// Copies the coordinates, so the caller's point can change afterwards without moving the
		// target.
		this.anmPostCenter.x = c.x;
		this.anmPostCenter.y = c.y;
	}
	public void setAnm(float duration, int purpose) {
		this.anmDuration = duration;
		this.anmPurpose = purpose;
		// Start time in wall-clock milliseconds, kept for reading alongside anmDuration.
		this.anmReqMilliTime = System.currentTimeMillis();
	}
	private int anmPurpose;
	public int anmPurpose() {
		return anmPurpose;
	}
	public void clrAnm() {
		this.anmPurpose = 0;

		// Jumps straight to the target, so calling this mid-animation ends it at the final
		// position.
		this.centerStore.x = this.anmPostCenter.x;
		this.centerStore.y = this.anmPostCenter.y;

		this.anmDuration = 0.0f;
		this.anmReqMilliTime = 0;
	}
	public static final int ANM_PURPOSE_IS_TO_HIDE = 0xa;
	public static final int ANM_PURPOSE_IS_TO_SHOW = 0xb;
	public void setAnmToHide(float anmDuration) {
		// 元の位置から画面外(y*3)へ
		this.centerStore.x = this.centerOriginStore.x;
		this.centerStore.y = this.centerOriginStore.y;

		this.anmPostCenter.x = this.centerOriginStore.x;
		// With a board height of 800 the origin y is 400 and the hide target 1200, below the
		// board's bottom edge.
		this.anmPostCenter.y = this.centerOriginStore.y * 3;

		this.setAnm(anmDuration, ANM_PURPOSE_IS_TO_HIDE);
	}
	public void setAnmToShow(float anmDuration) {
		// 画面外(y*3)から元の位置へ
		this.centerStore.x = this.centerOriginStore.x;
		// Starts off-board at three times the origin y and slides back to the home center.
		this.centerStore.y = this.centerOriginStore.y * 3;

		this.anmPostCenter.x = this.centerOriginStore.x;
		this.anmPostCenter.y = this.centerOriginStore.y;

		this.setAnm(anmDuration, ANM_PURPOSE_IS_TO_SHOW);
	}

	private PointF centerPhotoFace;
	public PointF centerPhotoFace() {
		return this.centerPhotoFace;
	}

	// コンストラクタ
	public StoreMngr (float wBoard, float hBoard, float wStore, float wFace, float marginFaceInStore) {
		this.wStore = wStore;
		this.wFace = wFace;
		this.setupStore(wBoard, hBoard, marginFaceInStore);
	}
	/**
	 * Clears selection and photo flags on every face; positions stay as they are.
	 */
	public void resetStore() {
		for (int idxFace=0; idxFace < this.aryFace.length; idxFace++) {
			this.aryFace[idxFace].resetStoreFace();
		}
	}
	private void setupStore (float wBoard, float hBoard, float marginFaceInStore) {
		// setup
		this.centerOriginStore.x = wBoard / 2;
		this.centerOriginStore.y = hBoard / 2;
		this.centerStore.x = wBoard / 2;
		this.centerStore.y = hBoard / 2;
		// Unlike the photo store, this store starts visible.
		this.isHidden = false;

		this.aryFace = new StoreFace
				[StoreMngr.MAX_FACE];
		int cdFace;
		// One grid step is a face width plus the margin.
		float shiftFace = this.wFace + marginFaceInStore;
		// 3x3の格子に面を配置
		int yFace;
		for (yFace=0; yFace<3; yFace++) {
			int xFace;
			for (xFace=0; xFace<3; xFace++) {
				int idxFace = xFace + (yFace*3);
				if (idxFace >= StoreMngr.MAX_FACE) {
					break;
				}
				cdFace = idxFace + 1;
				// センターへのポインタを逆算
				float xCenter = 0f;
				if (xFace == 0) {
					xCenter = -shiftFace;
				} else if (xFace == 2) {
					xCenter = shiftFace;
				}
				float yCenter = 0f;
				if (yFace == 0) {
					yCenter = -shiftFace;
				} else if (yFace == 2) {
					yCenter = shiftFace;
				}
				this.aryFace[idxFace]
						= new StoreFace(cdFace, xCenter, yCenter);

			}
		}
		this.centerPhotoFace = new PointF(0f, shiftFace);
	}
	/**
	 * Expects every slot to be filled, which setup does for all seven faces.
	 */
	public void closedownStore() {
		for (int idxFace=0; idxFace < this.aryFace.length; idxFace++) {
			this.aryFace[idxFace].closedownStoreFace();
			this.aryFace[idxFace] = null;
		}
		this.aryFace = null;
	}
}
