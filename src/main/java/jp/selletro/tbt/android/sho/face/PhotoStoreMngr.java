/*
 * Tracks up to six photo slots shown in a pop-up store, along with each slot's position, whether
 * its JPEG file exists, and where the dust box, camera and cancel buttons sit. Setup checks for a
 * camera first; without one no slots are built and the counts stay zero. Selecting a slot,
 * deleting a photo or taking one runs photoCheck. photoCheck rescans the photo directory, recounts
 * photos, finds the first free slot code and raises a redraw flag that stays up until
 * onPhotoIconRedrawn clears it.
 */
package jp.selletro.tbt.android.sho.face;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.util.Log;

import java.io.File;

import jp.selletro.tbt.android.sho.PhotoImageStocker;

public class PhotoStoreMngr {

	private boolean hasCamera;
	/**
	 * Results of the last photoCheck: countPhoto counts slots whose file exists,
	 * countDeletablePhoto those of them not selected, and cdPhotoForNextSet is the lowest code
	 * without a file, or 0 when every slot has one.
	 */
	private int countPhoto;
	private int countDeletablePhoto;
	private int cdPhotoForNextSet;
	/**
	 * Raised by each photoCheck run that has a camera, and cleared only by onPhotoIconRedrawn.
	 */
	private boolean isNeedRedrawPhotoIcon;
	public int countPhoto() {
		return countPhoto;
	}
	public int countDeletablePhoto() {
		return countDeletablePhoto;
	}
	public int cdPhotoForNextSet() {
		return cdPhotoForNextSet;
	}
	public boolean isNeedRedrawPhotoIcon() {
		return this.isNeedRedrawPhotoIcon;
	}
	public void onPhotoIconRedrawn() {
		this.isNeedRedrawPhotoIcon = false;
	}

	public float wStore() {
		return this.wStore;
	}
	private float wStore;
	public float wFace() {
		return this.wFace;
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
	 * Only six of the nine grid cells hold slots; the third row carries the dust box, camera and
	 * cancel buttons instead.
	 */
	protected static final int PHOTO_MAX_FACE = 6;
	public int cdFaceFromIdxFace(int idxFace) {
		return this.aryFace[idxFace].cdFace();
	}
	/**
	 * Linear search that returns 0 when no slot has the code.
	 */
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
	/**
	 * Selection changes the deletable count, so the directory is rescanned right away.
	 */
	public void setIsSelected(int idxFace, boolean isSelected) {
		this.aryFace[idxFace].setIsSelected(isSelected);
		// 選択されたら、枚数のチェック
		photoCheck();
	}

	private boolean isHidden;
	public boolean isHidden() {
		return this.isHidden;
	}
	public void setIsHidden(boolean isHidded) {
		this.isHidden = isHidded;
	}

	public boolean hasPhoto(int idxFace) {
		return this.aryFace[idxFace].photoHasPhoto();
	}
	/**
	 * The flag lasts only until the next photoCheck, which sets it from the file on disk.
	 */
	public void setHasPhoto(int idxFace, boolean hasPhoto) {
		this.aryFace[idxFace].setPhotoHasPhoto(hasPhoto);
	}

	private PointF centerDustBox = new PointF(0 , 0);
	private PointF centerCamera = new PointF(0 , 0);
	private PointF centerCancel = new PointF(0 , 0);
	public PointF centerDustBox() {
		return this.centerDustBox;
	}
	public PointF centerCamera() {
		return this.centerCamera;
	}
	public PointF centerCancel() {
		return this.centerCancel;
	}

	Context theContext;


	private boolean isInDustBoxState;
	public void switchStateDustBox() {
		isInDustBoxState = !isInDustBoxState;
	}
	public boolean isInDustBoxState () {
		return isInDustBoxState;
	}
	/**
	 * The stocker is closed before the result is checked, so it is released on failure too; a
	 * failed delete returns false and leaves the counts unchanged.
	 */
	public boolean deletePhotoWithIdxPhoto(int idxFace) {
		int cdFace = this.cdFaceFromIdxFace(idxFace);
		PhotoImageStocker photoImageStocker
		= new PhotoImageStocker(this.theContext);
		boolean isSuccess = photoImageStocker
				.deletePhotoWithCdFace(cdFace);
		photoImageStocker.closedown();
		if(!isSuccess) {
			return false;
		}
		photoCheck();
		return true;

	}
	public void onPhotoTakeByCamera() {
		photoCheck();
	}
	public boolean hasCamera() {
		return this.hasCamera;
	}
	/**
	 * Either a back or a front camera is enough.
	 */
	private boolean hasCameraCheck() {
		PackageManager pm =this.theContext.getPackageManager();

		if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			return true;
		}
		return false;
	}
	/**
	 * Zeroes the counts without touching the slots; later photoCheck calls find hasCamera false,
	 * only log, and leave the counts at zero.
	 */
	public void onHasNoEnableCamera() {
		// 使用不可能にする
		this.hasCamera = false;
		// 全ての情報をクリア
		this.countPhoto = 0;
		this.countDeletablePhoto = 0;
		this.cdPhotoForNextSet = 0;
	}

	// コンストラクタ
	public PhotoStoreMngr (float wBoard, float hBoard, float wStore, float wFace, float marginFaceInStore, Context context) {
		this.wStore = wStore;
		this.wFace = wFace;
		this.theContext = context;
		this.setupStore(wBoard, hBoard, marginFaceInStore);
	}
	/**
	 * Slot idxFace maps to the file named idxFace+1 followed by .jpg in the photo directory; with
	 * files 1.jpg and 3.jpg and slot 0 selected, the result is countPhoto 2, countDeletablePhoto
	 * 1, cdPhotoForNextSet 2.
	 */
	private void photoCheck() {
		this.countPhoto = 0;
		this.countDeletablePhoto = 0;
		this.cdPhotoForNextSet = 0;
		if (this.hasCamera) {
			// 写真ファイルの有無を確認
			PhotoImageStocker photoImageStocker = new PhotoImageStocker(theContext);
			File dirPath = photoImageStocker.getPhotoDir();

			int photoMaxFace = this.aryFace.length;

			for(int idxFace=0; idxFace < photoMaxFace; idxFace++) {
				int cdFace = idxFace + 1;
				String fileNamePhoto = cdFace + ".jpg" ;
				File filePhoto = new File(dirPath, fileNamePhoto);

				boolean hasPhoto = filePhoto.exists();
				this.aryFace[idxFace].setPhotoHasPhoto(hasPhoto);

				if (hasPhoto) {
					this.countPhoto ++;
					if (!this.aryFace[idxFace].isSelected()) {
						this.countDeletablePhoto ++;
					}
				} else {
					// Only the first missing file sets the code, so the lowest free slot wins.
					if (this.cdPhotoForNextSet == 0) {
						this.cdPhotoForNextSet = cdFace;
					}
				}
			}
			photoImageStocker.closedown();
			this.isNeedRedrawPhotoIcon = true;
		} else {
			// カメラ無いのになんでここにくんだよ
			Log.d(
					this.getClass().getName(),
					"dbg ★ERR:カメラが無いのにココに来た★"
					);
		}
	}
	private void setupStore (float wBoard, float hBoard, float marginFaceInStore) {
		// カメラがあるか否かのチェック
		this.hasCamera = hasCameraCheck();

		// 初期化
		this.countPhoto = 0;
		this.countDeletablePhoto = 0;
		this.cdPhotoForNextSet = 0;
		this.isNeedRedrawPhotoIcon = false;

		// setup
		this.centerOriginStore.x = wBoard / 2;
		this.centerOriginStore.y = hBoard / 2;
		// The store starts centered on the board and hidden.
		this.centerStore.x = wBoard / 2;
		this.centerStore.y = hBoard / 2;
		this.isHidden = true; // 初期時は隠ぺい
		this.isInDustBoxState = false;
		// One grid step is a face width plus the margin; with wFace 100 and margin 10 the button
		// row sits at y +110, with the dust box at x -110, the camera at 0 and cancel at +110.
		float shiftFace = this.wFace + marginFaceInStore;
		this.centerDustBox = new PointF(-shiftFace , shiftFace);
		this.centerCamera = new PointF(0f, shiftFace);
		this.centerCancel = new PointF(shiftFace, shiftFace);
		this.aryFace = null;
		// カメラがある場合のみ面を作る
		if (this.hasCamera) {
			// The index is x + 3y, so rows 0 and 1 fill slots 0 to 5 and row 2 breaks at once,
			// leaving that row to the buttons; column 0 sits at -shiftFace, column 1 at 0 and
			// column 2 at +shiftFace, and rows likewise.
			this.aryFace = new StoreFace[PHOTO_MAX_FACE];
			int yFace;
			for (yFace=0; yFace<3; yFace++) {
				int xFace;
				for (xFace=0; xFace<3; xFace++) {
					int idxFace = xFace + (yFace*3);
					if (idxFace >= PHOTO_MAX_FACE) {
						break;
					}
					int cdFace = idxFace + 1;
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
			// カメラがある場合には調べる
			photoCheck();
		}
	}
	public void closedownStore() {
		// Slots exist only when a camera was found, hence the null checks.
		if(this.aryFace != null) {
			for (int idxFace=0; idxFace < this.aryFace.length; idxFace++) {
				if(this.aryFace[idxFace] != null) {
					this.aryFace[idxFace].closedownStoreFace();
					this.aryFace[idxFace] = null;
				}
			}
			this.aryFace = null;
		}
		this.theContext = null;
		this.centerDustBox = null;
		this.centerCamera = null;
		this.centerCancel = null;
		this.centerStore = null;
		this.centerOriginStore = null;
	}
}
