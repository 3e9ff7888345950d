/*
 * Turns touch-downs on the board into listener callbacks by hit-testing the touch point against
 * squares laid out by three managers. StoreMngr supplies the store faces and the photo icon.
 * PhotoStoreMngr supplies the photo slots and the dust box, camera and cancel buttons. CartMngr
 * supplies a delete button and a switch per slot. A master flag plus one flag per area decide
 * which areas are tested, in the order store, photo store, cart, and the first square hit fires
 * one callback and ends the event.
 */
package jp.selletro.tbt.android.sho.face;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/*
 * タッチへのリアクションを担当
 */
public class FaceBoardTouchView extends View {

	// タッチイベントを受け付けるかのフラグ
	private boolean isAcceptTouch;
	/**
	 * Per-area flags; an area is tested only while both its own flag and isAcceptTouch are true.
	 */
	private boolean isAcceptDownStore;
	private boolean isAcceptDownPhotoStore;
	private boolean isAcceptDownCart;
	public boolean isAccept() {
		return isAcceptTouch;
	}
	public void setIsAccept(boolean isOn) {
		isAcceptTouch = isOn;
	}
	/**
	 * Clears the master flag and all three area flags, so every touch is ignored until an area is
	 * turned on again.
	 */
	public void removeAllAccept() {
		setIsAccept(false);
		isAcceptDownStore = false;
		isAcceptDownCart = false;
		isAcceptDownPhotoStore = false;
	}
	/**
	 * Turning an area on also raises the master flag, but turning it off leaves the master flag as
	 * it is, so other areas keep working.
	 */
	public void changeIsAcceptDownStore(boolean isOk) {
		this.isAcceptDownStore = isOk;
		if (isOk) setIsAccept(true);
	}
	public void changeIsAcceptDownPhotoStore(boolean isOk) {
		isAcceptDownPhotoStore = isOk;
		if (isOk) setIsAccept(true);
	}
	public void changeIsAscceptDownCart(boolean isOk) {
		isAcceptDownCart = isOk;
		if (isOk) setIsAccept(true);
	}

	// タッチイベント
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed by returning true, even when ignored, so Android keeps sending
		// this view the rest of each gesture; only ACTION_DOWN is acted on.
		if (isAcceptTouch) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				PointF touchPoint = new PointF(event.getX(),event.getY());

				if (isAcceptDownStore) {
					//ーーーーー  引出  ーーーーー

					float wFace = mngrStore.wFace();
					// Face centers are offsets from the store center, so adding the two gives view
					// coordinates, e.g. store center (240,400) plus face offset (-110,-110) gives
					// (130,290).
					PointF centerStore = mngrStore.centerStore();

					for (int idxFace = 0; idxFace < mngrStore.maxFace(); idxFace++) {
						// 選択済みの面はタッチできないように
						if (mngrStore.isSelected(idxFace)) {
							continue;
						}

						PointF centerFace = mngrStore.centerFace(idxFace);

						PointF center = new PointF(
								centerFace.x + centerStore.x, centerFace.y
								+ centerStore.y);

						if (isInSquare(touchPoint, center, wFace)) {
							listenerTouched.onTouchStoreFaceDowned(idxFace);
							return true;
						}
					}
					// The photo icon uses the face size as its hit square and is tested only when
					// the photo manager reports a camera, so mngrPhotoStore must be set before the
					// store area is enabled.
					if (mngrPhotoStore.hasCamera()) {
						PointF centerPhoto = mngrStore.centerPhotoFace();
						PointF centerPhotoAbs = new PointF(
								centerPhoto.x + centerStore.x, centerPhoto.y
								+ centerStore.y);
						if (isInSquare(touchPoint, centerPhotoAbs, wFace)) {
							listenerTouched.onTouchStorePhotoDowned();
							return true;
						}
					}
				}

				// Reached only when no store target was hit; slots without a photo file, or
				// already selected, are skipped.
				if (isAcceptDownPhotoStore) {
					//ーーーーー  フォトストア  ーーーーー

					float wFace = mngrPhotoStore.wFace();
					PointF centerStore = mngrPhotoStore.centerStore();

					for (int idxFace = 0; idxFace < mngrPhotoStore.maxFace(); idxFace++) {
						// 写真ないとこはタッチできないように
						// あと選択してるところも
						if (!mngrPhotoStore.hasPhoto(idxFace)
								|| mngrPhotoStore.isSelected(idxFace)) {
							continue;
						}

						PointF centerFace = mngrPhotoStore.centerFace(idxFace);

						PointF center = new PointF(
								centerFace.x + centerStore.x, centerFace.y
								+ centerStore.y);

						if (isInSquare(touchPoint, center, wFace)) {
							listenerTouched.onTouchPhotoStoreFaceDowned(idxFace);
							return true;
						}
					}

					// The three buttons are tested in a fixed order, dust box, camera, cancel,
					// each with the face-sized square and the same store-center shift.
					PointF centerEach = mngrPhotoStore.centerDustBox();
					PointF centerAbs = new PointF(
							centerEach.x + centerStore.x, centerEach.y
							+ centerStore.y);
					if (isInSquare(touchPoint, centerAbs, wFace)) {
						listenerTouched.onTouchPhotoStoreDustBoxDowned();
						return true;
					}
					centerEach = mngrPhotoStore.centerCamera();
					centerAbs = new PointF(
							centerEach.x + centerStore.x, centerEach.y
							+ centerStore.y);
					if (isInSquare(touchPoint, centerAbs, wFace)) {
						listenerTouched.onTouchPhotoStoreCameraDowned();
						return true;
					}
					centerEach = mngrPhotoStore.centerCancel();
					centerAbs = new PointF(
							centerEach.x + centerStore.x, centerEach.y
							+ centerStore.y);
					if (isInSquare(touchPoint, centerAbs, wFace)) {
						listenerTouched.onTouchPhotoStoreCancelDowned();
						return true;
					}
				}

				if (isAcceptDownCart) {
					//ーーーーー  買出  ーーーーー

					float wBtnDelW = mngrCart.wBtnDel() * 1.6f;
					float wSwitch = mngrCart.wSwitch() * 0.9f;

					for (int idxFace = 0; idxFace < mngrCart.maxFace(); idxFace++) {
						// 面も写真も無い枠は飛ばす
						if (mngrCart.cdFace(idxFace) < 1
								&& mngrCart.cdPhoto(idxFace) < 1) {
							continue;
						}

						PointF centerBtnDel = mngrCart.centerBtnDel(idxFace);

						if (isInSquare(touchPoint, centerBtnDel, wBtnDelW)) {
							listenerTouched.onTouchCartBtnDelDowned(idxFace);
							return true;
						}
						// ロボ対応の場合はスイッチも判定
						if (mngrCart.isRobotAble(idxFace)) {
							PointF centerSwitch = mngrCart
									.centerSwitch(idxFace);
							if (isInSquare(touchPoint, centerSwitch, wSwitch)) {
								listenerTouched.onTouchCartSwitchDowned(idxFace);
								return true;
							}
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
			}
		}
		return true;
	}

	/**
	 * Axis-aligned square test with inclusive edges: with side 100 centered at (200,300), a touch
	 * at (250,300) gives diffX 50, not above the half-side 50, so it is inside, while (251,300) is
	 * outside.
	 */
	private boolean isInSquare(PointF touchPoint, PointF center,
			float sqBaseLength) {
		float length = sqBaseLength / 2;

		float diffX = touchPoint.x - center.x;
		float diffY = touchPoint.y - center.y;
		if (Math.abs(diffX) > length || Math.abs(diffY) > length) {
			return false;
		}
		return true;
	}

	// リスナ
	public interface touchedListener {
		public void onTouchStoreFaceDowned(int idxFace);
		public void onTouchStorePhotoDowned();
		public void onTouchPhotoStoreFaceDowned(int idxFace);
		public void onTouchPhotoStoreDustBoxDowned();
		public void onTouchPhotoStoreCameraDowned();
		public void onTouchPhotoStoreCancelDowned();
		public void onTouchCartBtnDelDowned(int idxFace);
		public void onTouchCartSwitchDowned(int idxFace);
	}
	/**
	 * Must be set before any area is enabled, since a hit calls it without a null check.
	 */
	private touchedListener listenerTouched = null;
	public void setTouchedListener(touchedListener listener) {
		this.listenerTouched = listener;
	}

	// マネージャー
	private StoreMngr mngrStore;
	private CartMngr mngrCart;
	private PhotoStoreMngr mngrPhotoStore;
	public void setPhotoStoreMngr(PhotoStoreMngr mngrPhotoStoreNew) {
		this.mngrPhotoStore = mngrPhotoStoreNew;
	}

	// コンストラクタ
	public FaceBoardTouchView (Context context, StoreMngr storeMngr, CartMngr cartMngr) {
		super(context);
		this.mngrStore = storeMngr;
		this.mngrCart = cartMngr;
	}

	// クローズダウン
	public void closedownFaceBoardTouchView() {
		this.mngrStore = null;
		this.mngrCart = null;
		this.mngrPhotoStore = null;
	}
}
