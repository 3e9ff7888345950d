/*
 * Holds one slot of a store grid: its code, its center as an offset from the store center, and
 * selection and photo flags, both false on creation and after reset.
 */
package jp.selletro.tbt.android.sho.face;

import android.graphics.PointF;

public class StoreFace {
	private int cdFace;
	public int cdFace() {
		return this.cdFace;
	}

	private PointF centerFace = new PointF(0f, 0f); // ストア中心からの相対位置
	public PointF centerFace() {
		return this.centerFace;
	}

	private boolean isSelected;
	public boolean isSelected() {
		return this.isSelected;
	}
	public void setIsSelected(boolean isOn) {
		this.isSelected = isOn;
	}
	public void resetStoreFace() {
		this.isSelected = false;
		this.photoHasPhoto = false;
	}

	private boolean photoHasPhoto;
	public boolean photoHasPhoto() {
		return this.photoHasPhoto;
	}
	public void setPhotoHasPhoto(boolean hasPhotoNew) {
		this.photoHasPhoto = hasPhotoNew;
	}

	public StoreFace(int faceCd, float xCenter, float yCenter) {
		this.cdFace = faceCd;
		this.centerFace.x = xCenter;
		this.centerFace.y = yCenter;
		this.setupStoreFace();
	}
	private void setupStoreFace() {
		this.isSelected = false;
		this.photoHasPhoto = false;
	}

	/**
	 * Only the center is dropped, so the face must not be asked for its center afterwards.
	 */
	public void closedownStoreFace() {
		this.centerFace = null;
	}
}
