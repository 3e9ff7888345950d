/*
 * Runs a camera page that opens a camera and shows its preview through a centred square frame. The
 * user picks a khata step with a vertical slider, and the page takes, crops and stores one square
 * photo before returning to the caller. onCreate reads screen and face sizes from the intent, and
 * setupParts builds the navi bar and the board. setupBody probes the cameras, sizes the preview
 * through wPreviewI_withSetCamera and wPreviewI_afterSetPreview, and stacks the preview, the
 * framed overlay, the khata image, the buttons and the slider. The switch, capture and lifecycle
 * methods share the open camera in aCamera: onPause releases it and onResume reopens the same
 * facing. Each exit this code starts goes through backToPrevPage, which releases the camera and
 * returns RESULT_OK with the isTake and hasNoEnableCamera extras.
 */
package jp.selletro.tbt.android.sho;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import jp.selletro.tbt.android.sho.face.CameraSurfaceView;
import jp.selletro.tbt.android.sho.face.VerticalSliderView;

public class CameraActivity extends Activity {
	
	/**
	 * Created in setupBody only when a usable camera was found, so it stays null when the page
	 * leaves at once; onResume takes a non-null value as the sign that a camera must be opened
	 * again.
	 */
	CameraSurfaceView cameraPreview = null;
	
	/**
	 * The one camera this page holds open, or null after releaseCamera, changeCameraFrontBack or a
	 * failed probe in setupBody has released it.
	 */
	private Camera aCamera = null;
	
	/**
	 * Screen size as passed in the intent; hDevice includes the navi bar, since the board height
	 * is computed as hDevice minus hNaviBar.
	 */
	private float wDevice = 0;
	private float hDevice = 0;
	/**
	 * Face width from the intent; it sets the preview height (three times its value), the button
	 * scale and the icon size.
	 */
	private float wFace = 0;
	/**
	 * Filled in setupParts before setupBody runs; the board layout and changeCameraFrontBack both
	 * subtract it from hDevice.
	 */
	private float hNaviBar = 0;
	/**
	 * Facing of the camera in use; setupBody sets it, changeCameraFrontBack flips it even when the
	 * new camera fails, and onResume reads it to reopen the same facing.
	 */
	private boolean isCameraFront;
	
	/**
	 * Preview height is wFace times this, e.g. wFace 200 gives a 600-pixel preview square.
	 */
	private static final float FACTOR_CAMERA_SHOW = 3.0f;
	
	ImageView imgViewKhata = null;
	/**
	 * Last applied step, a multiple of 10 from 0 to 90; it starts at 0 and is saved with the
	 * photo.
	 */
	int cdKhata;
	
	/**
	 * Photo code from the intent, 1 when absent; passed unchanged to savePhoto.
	 */
	int cdPhoto;
	/**
	 * Smallest side a picture or preview size may have; set in setupBody before any camera is
	 * opened, and the saved photo side is 17/19 of it.
	 */
	int whPhotoOuterI;
	
	/**
	 * Created only when two cameras were counted in setupBody, so btnCameraShotUped checks it for
	 * null before hiding it.
	 */
	Button btnCameraSwitch = null;
	
	/**
	 * Takes the camera from the preview, then stops and releases it. The preview is kept, so
	 * onResume can hand it a camera again.
	 */
	private void releaseCamera() {
		if(cameraPreview != null)
			cameraPreview.removeCamera();
		if(aCamera != null) {
			aCamera.stopPreview();
			aCamera.release();
			aCamera = null;
		}
	}
	
	/**
	 * The result code is RESULT_OK on every path; the caller tells the cases apart only by the two
	 * extras.
	 */
	private void backToPrevPage(final boolean isTake, final boolean hasNoEnableCamera) {
		
		releaseCamera();
					
		Intent intentBack = new Intent();
		intentBack.putExtra("isTake", isTake);
		intentBack.putExtra("hasNoEnableCamera", hasNoEnableCamera);
		
		setResult(RESULT_OK, intentBack);
		finish();
	}
	
	private void backToPrevPageNoEnableCamera() {
		backToPrevPage(false, true);
	}
	private void backToPrevPageWithoutPhoto() {
		backToPrevPage(false, false);
	}
	/**
	 * Sends the same extras as backToPrevPageWithoutPhoto, so the caller sees a failed save like a
	 * plain back press.
	 */
	private void backToPrevPageFailTakePhoto() {
		backToPrevPage(false, false);
	}
	private void backToPrevPageWithPhoto() {
		backToPrevPage(true, false);
	}
	
	/**
	 * Picks a preview size for the open aCamera and returns the width that keeps its aspect at
	 * height hPreviewI, or -1 when parameters or size lists are unavailable or nothing fits. Sizes
	 * below whPhotoOuterI on either side are skipped, and among the rest the smallest wins,
	 * because each accepted size tightens the Check bounds.
	 */
	private int wPreviewI_afterSetPreview(int hPreviewI, boolean isNeedSetCameraParameter) {
		int wPreviewI = -1;
		
		Camera.Parameters paramsCamera = null;
		
		try {
			paramsCamera = aCamera.getParameters();
		} catch (Exception e) {
		}
		
		if(paramsCamera == null) {
			return -1;
		}
		
		// 99999 means nothing chosen yet; once a size is accepted, later candidates must be no
		// taller and strictly narrower.
		int wPreviewCheck = 99999;
		int hPreviewCheck = 99999;
		int wPictureCheck = 99999;
		int hPictureCheck = 99999;
		
		// Three passes in order: exact picture/preview match, then same integer ratio, then a
		// near-ratio pass that does nothing; the outer loop stops after the first pass that chose
		// a size.
		final int cdChecks[] = {0, 1, 2};
		
		List<Camera.Size> supportedPreviewSizes = paramsCamera.getSupportedPreviewSizes();
		List<Camera.Size> supportedPictureSizes = paramsCamera.getSupportedPictureSizes();
		boolean isSupportPreview = false;
		boolean isSupportPicture = false;
		
		if(supportedPreviewSizes == null)
			isSupportPreview = false;
		else if(supportedPreviewSizes.size() < 1)
			isSupportPreview = false;
		else
			isSupportPreview = true;
		
		if(supportedPictureSizes == null)
			isSupportPicture = false;
		else if(supportedPictureSizes.size() < 1)
			isSupportPicture = false;
		else
			isSupportPicture = true;
		
		// Either list being null or empty gives -1, like any other failure.
		if(!isSupportPreview || !isSupportPicture)
			return -1;
		
		boolean hasSameSize = false;
		boolean hasSameRatio = false;
		boolean hasNearRatio = false;
		
		Camera.Size sizePicture;
		Camera.Size sizePreview;
		
		int iPreview;
		int iPicture;
		
		for(int iCheck = 0; iCheck < cdChecks.length; iCheck++) {
			for (iPicture = 0; iPicture < supportedPictureSizes.size(); iPicture++) {
				sizePicture = supportedPictureSizes.get(iPicture);
				if(sizePicture.height < whPhotoOuterI)
					continue;
				if(sizePicture.width < whPhotoOuterI)
					continue;
				if(sizePicture.height > hPictureCheck)			// more bigger is worse
					continue;
				if(sizePicture.width >= wPictureCheck)			// more bigger is worse
					continue;
				
				switch (iCheck) {
				case 0:
					// same size
					for(iPreview = 0; iPreview < supportedPreviewSizes.size(); iPreview++) {
						sizePreview = supportedPreviewSizes.get(iPreview);
						// Accepting a match lowers wPictureCheck and hPictureCheck, so a larger
						// picture later in the list is skipped by the checks above.
						if(sizePreview.width == sizePicture.width
								&& sizePreview.height == sizePicture.height) {
							wPictureCheck = sizePicture.width;
							hPictureCheck = sizePicture.height;
							wPreviewCheck = sizePreview.width;
							hPreviewCheck = sizePreview.height;
							hasSameSize = true;
							break;
						}
					}
					break;
				case 1:
					// same ratio
					int ratePictureI = sizePicture.width / sizePicture.height;
					for(iPreview = 0; iPreview < supportedPreviewSizes.size(); iPreview++) {
						sizePreview = supportedPreviewSizes.get(iPreview);
						// The preview must also be at least whPhotoOuterI on both sides and no
						// larger than the best preview so far.
						if(sizePreview.height < whPhotoOuterI)
							continue;
						if(sizePreview.width < whPhotoOuterI)
							continue;
						if(sizePreview.height > hPreviewCheck)			// more bigger is worse
							continue;
						if(sizePreview.width >= wPreviewCheck)			// more bigger is worse
							continue;
						if(sizePreview.width/sizePreview.height == ratePictureI) {
							wPictureCheck = sizePicture.width;
							hPictureCheck = sizePicture.height;
							wPreviewCheck = sizePreview.width;
							hPreviewCheck = sizePreview.height;
							hasSameRatio = true;
							break;
						}
					}
					break;
				case 2:
					// near ratio
					
					break;

				default:
					break;
				}
			}
			
			if(hasSameSize || hasSameRatio || hasNearRatio)
				break;
		}
		
		// wPreviewCheck drops below 99999 only when a pass accepted a pair.
		if(wPreviewCheck >= 99999)
			return -1;
		
		// Only the preview size is applied; the front probe in setupBody passes false to measure
		// without changing the camera.
		if(isNeedSetCameraParameter) {
			paramsCamera.setPreviewSize(wPreviewCheck, hPreviewCheck);
			aCamera.setParameters(paramsCamera);
		}
		
		// Scales the chosen preview to the wanted height, e.g. hPreviewI 600 with a 640x480
		// preview gives 600 * 640 / 480 = 800.
		wPreviewI = hPreviewI * wPreviewCheck / hPreviewCheck;
		
		return wPreviewI;
	}
	
	/**
	 * Opens a camera into aCamera and sizes its preview. Returns -11 if opening throws, -1 if no
	 * size fits, else the width for hPreviewI; callers treat 0 or less as failure. A camera that
	 * opened but failed sizing stays in aCamera for the caller to release.
	 */
	private int wPreviewI_withSetCamera(int idCamFace, int hPreviewI, boolean isNeedSetCameraParameter) {
		int wPreviewI = -1;
		final int retFailOpenErrCode = -11;
		
		try {
			// Any other id, such as the -1 used below API 9 and in onResume, opens the default
			// camera with Camera.open().
			if(idCamFace == Camera.CameraInfo.CAMERA_FACING_BACK)
				aCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			else if(idCamFace == Camera.CameraInfo.CAMERA_FACING_FRONT)
				aCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			else
				aCamera = Camera.open();
		} catch (Exception e) {
			return retFailOpenErrCode;
		}
		
		wPreviewI = wPreviewI_afterSetPreview(hPreviewI, isNeedSetCameraParameter);
		
		// Folds widths below 1 into -1.
		return wPreviewI < 1 ? -1 : wPreviewI;
	}
	
	/**
	 * Releases the current camera, opens the other facing with its preview size set, and moves the
	 * existing preview view to the new width; if that camera fails, the page leaves without a
	 * photo.
	 */
	private void changeCameraFrontBack() {
		int wPreviewI = -1;
		// Same preview height as in setupBody, so only the width can change with the facing.
		int hPreviewI = (int) (wFace * FACTOR_CAMERA_SHOW);
		
		if(aCamera != null) {
			aCamera.stopPreview();
			cameraPreview.removeCamera();
			aCamera.release();
			aCamera = null;
		}
		
		if(!isCameraFront) {
			wPreviewI = wPreviewI_withSetCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, hPreviewI, true);
		} else {
			wPreviewI = wPreviewI_withSetCamera(Camera.CameraInfo.CAMERA_FACING_BACK, hPreviewI, true);
		}
		
		// Flipped before the result is checked, so it names the facing just requested.
		isCameraFront = !isCameraFront;
		
		if(wPreviewI <= 0) {
			backToPrevPageWithoutPhoto();
		} else {
			cameraPreview.setCamera(aCamera);
			
			// Centres the preview on the board, e.g. hDevice 1280, hNaviBar 96 and hPreviewI 600
			// give a top of (1280 - 96 - 600) / 2 = 292.
			int tPrv = (int) ((hDevice - hNaviBar - hPreviewI) / 2f);
			int lPrv = (int) ((wDevice - wPreviewI) / 2f);
			int bPrv = tPrv + hPreviewI;
			int rPrv = lPrv + wPreviewI;
			// The front camera's frame is made one pixel wider on the right.
			if(isCameraFront) {
				// camera front need shift
				// wPreviewI + 1
				rPrv++;
			}
			
			// Positions the view directly with layout, leaving the layout params set in setupBody
			// as they were.
			cameraPreview.layout(lPrv, tPrv, rPrv, bPrv);
		}
	}
	
	/**
	 * Does nothing without a camera. The JPEG arrives in the callback, which crops a centred
	 * square, saves it and posts the page exit to the UI thread; when data is null nothing is
	 * saved and the page stays as it is.
	 */
	private void takePhoto() {
		if(aCamera != null) {
			final Activity activity = this;
			aCamera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// camera stops preview after take the picture...

					if(data != null) {
						Bitmap bitmapSrc = null;
						Bitmap bitmaClip = null;
						bitmapSrc = BitmapFactory.decodeByteArray(data, 0, data.length, null);
						
						// clip the camera's image
						
						int wSrc = bitmapSrc.getWidth();
						int hSrc = bitmapSrc.getHeight();
						// The same 17/19 factor sizes the green band in setImgOnImgBlindBg, so the
						// saved square matches the unshaded inside of the on-screen frame.
						final float factorToInner = 17f / 19f;
						int whPhotoInnerI = (int)(whPhotoOuterI * factorToInner);
						// Cuts hSrc/19 from top and bottom and centres a square of the same side
						// horizontally; e.g. 1280x960 gives hMarginClip 50, wMarginClip 160 + 50 =
						// 210 and a source rect from 210,50 to 1070,910, 860 by 860.
						int hMarginClip = (int)((1f-factorToInner)/2 * hSrc);
						int wMarginClip = (wSrc - hSrc)/2 + hMarginClip;
						int tClip = hMarginClip;
						int bClip = hSrc - hMarginClip;
						int lClip = wMarginClip;
						int rClip = wSrc - wMarginClip;
						
						Rect rectSrc = new Rect(lClip, tClip, rClip, bClip);
						// The crop is scaled to a whPhotoInnerI square, e.g. whPhotoOuterI 640
						// gives 572.
						Rect rectDst = new Rect(0, 0, whPhotoInnerI, whPhotoInnerI);
						
						bitmaClip = Bitmap.createBitmap(whPhotoInnerI, whPhotoInnerI, Bitmap.Config.ARGB_8888);
						Canvas canvasSave = new Canvas(bitmaClip);
						canvasSave.drawBitmap(bitmapSrc, rectSrc, rectDst, null);
						
						bitmapSrc.recycle();
						
						PhotoImageStocker photoImageStocker = new PhotoImageStocker(activity);
						// savePhoto receives the photo code and the current step; its boolean
						// result alone decides which exit is posted.
						boolean resultSave = photoImageStocker.savePhoto(cdPhoto, bitmaClip, cdKhata);
						if(resultSave) {
							// The exits run on the UI thread because they release the camera, set
							// the result and finish.
							CameraActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									onSuccessTakePhoto();
								}
							});
						} else {
							CameraActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									onFailTakePhoto();
								}
							});
						}
						
						photoImageStocker.closedown();
						photoImageStocker = null;

						// Recycled only after savePhoto has returned and the stocker is closed,
						// since the save reads this bitmap.
						bitmaClip.recycle();
					}
				}
			});
		}
	}
	
	private void onSuccessTakePhoto() {
		backToPrevPageWithPhoto();
	}
	
	private void onFailTakePhoto() {
		backToPrevPageFailTakePhoto();
	}
	
	/**
	 * Hides and disables both buttons before capturing, so no second capture or camera switch can
	 * start while the picture is pending; the page leaves afterwards, so they are not shown again.
	 */
	private void btnCameraShotUped(View btnCameraShot) {
		btnCameraShot.setEnabled(false);
		btnCameraShot.setVisibility(View.INVISIBLE);
		if(btnCameraSwitch != null) {
			btnCameraSwitch.setEnabled(false);
			btnCameraSwitch.setVisibility(View.INVISIBLE);
		}
		
		takePhoto();
	}
	
	private void btnCameraSwitchUped() {
		
		changeCameraFrontBack();
	}
	
	/**
	 * Divides the slider value by 10, clamps it to 0..9 and shows the matching drawable, but only
	 * when the step differs from cdKhata. E.g. 47 and 40 both give step 4, so moving between them
	 * changes nothing; a negative value gives step 0.
	 */
	private void changeCdKhata(final int cdKhataNew) {
		int cdKhataImg = cdKhataNew / 10;
		if(cdKhataImg < 0) cdKhataImg = 0;
		if(cdKhataImg > 9) cdKhataImg = 9;
		int cdKhataSet = cdKhataImg * 10;
		// Because cdKhata starts at 0, a first call below 10 would match and set no image;
		// setupBody starts at 30.
		if(cdKhataSet != cdKhata) {
			Resources res = this.getResources();
			
			switch(cdKhataImg) {
			case 1:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_1));
				break;
			case 2:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_2));
				break;
			case 3:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_3));
				break;
			case 4:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_4));
				break;
			case 5:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_5));
				break;
			case 6:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_6));
				break;
			case 7:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_7));
				break;
			case 8:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_8));
				break;
			case 9:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_9));
				break;
			default:
				imgViewKhata.setImageDrawable(res.getDrawable(R.drawable.photo_khata_0));
				break;
			}
			
			this.cdKhata = cdKhataSet;
		}
	}
	
	private void sliderKhataChanged(int crntVal) {
		changeCdKhata(crntVal);
	}
	
	/**
	 * Builds one board-sized bitmap covering everything outside a centred hPreviewI square: the
	 * background picture fills the four areas around it, a translucent green band lines its inner
	 * edge, and the 9 and 0 icons mark the slider's ends.
	 */
	private void setImgOnImgBlindBg(ImageView imgViewBlindBg, float hBoard, int hPreviewI) {
		// Width of each area left and right of the square; any part of the wider preview outside
		// the square is covered.
		int wBlingHard = (int) ((wDevice - hPreviewI) / 2f);
		int hPreviewInnerI = (int)(hPreviewI * (17f / 19f));
		int tPreview = (int)((hBoard - hPreviewI) / 2f);
		
		// Band width equals the crop margin in takePhoto; e.g. hPreviewI 300 gives an inner side
		// of 268 and mBlind (300 - 268) / 2 = 16.
		final int mBlind = (hPreviewI - hPreviewInnerI) / 2;
		
		Bitmap imageBlindBg = Bitmap.createBitmap((int)wDevice, (int)hBoard, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imageBlindBg);
		
		int lBlind;
		int rBlind;
		int tBlind;
		int bBlind;
		
		Paint paintBlind = new Paint();
		paintBlind.setColor(0x80009051);
		
		// Left and right bands run the full square height and the top and bottom bands fit between
		// them, so no corner gets the translucent paint twice.
		lBlind = wBlingHard;
		tBlind = tPreview;
		rBlind = lBlind + mBlind;
		bBlind = tPreview + hPreviewI;
		canvas.drawRect(new Rect(lBlind, tBlind, rBlind, bBlind), paintBlind);
		
		rBlind = (int) wDevice - wBlingHard;
		lBlind = rBlind - mBlind;
		canvas.drawRect(new Rect(lBlind, tBlind, rBlind, bBlind), paintBlind);
		
		lBlind = wBlingHard + mBlind;
		rBlind = (int) wDevice - wBlingHard - mBlind;
		tBlind = tPreview;
		bBlind = tPreview + mBlind;
		canvas.drawRect(new Rect(lBlind, tBlind, rBlind, bBlind), paintBlind);
		bBlind = tPreview + hPreviewI;
		tBlind = bBlind - mBlind;
		canvas.drawRect(new Rect(lBlind, tBlind, rBlind, bBlind), paintBlind);
		
		Resources res = this.getResources();
		
		Bitmap imageSrc = BitmapFactory.decodeResource(res, R.drawable.bg_potala_iphone5);
		
		float wSrc = imageSrc.getWidth();
		float hSrc = imageSrc.getHeight();
		// Scales the background to cover the board: the larger factor wins, then a centred region
		// of board size / factor is cut out. E.g. 640x1136 on a 720x1184 board gives 1.125 and
		// about 1.042, so a 640x1052 region is taken from cutY 41.
		float factor = wDevice/wSrc;
		float hFactor = hBoard/hSrc;
		if(hFactor > factor)
			factor = hFactor;
		float wTrimSrc = wDevice/factor;
		float hTrimSrc = hBoard/factor;
		
		int cutX = (int) ((wSrc - wTrimSrc)/2f);
		int cutY = (int) ((hSrc - hTrimSrc)/2f);
		
		Rect rectSrc = new Rect(cutX, cutY, cutX + (int)wTrimSrc, cutY + (int)hTrimSrc);
		
		// Config.RGB_565 - no transparent color
		Bitmap imagePotara = Bitmap.createBitmap((int)wDevice, (int)hBoard, Bitmap.Config.RGB_565);
		Rect rectDst = new Rect(0, 0, (int)wDevice, (int)hBoard);
		
		// clip new image
		Canvas canvasPotara = new Canvas(imagePotara);
		// Drawn once into an opaque board-sized copy, so each area below copies the part of the
		// background that lies under it, with equal source and destination rects.
		canvasPotara.drawBitmap(imageSrc, rectSrc, rectDst, null);
		
		// draw potara image on left-blind area
		int lBg  = 0;
		int rBg  = wBlingHard;
		int tBg  = 0;
		int bBg  = (int) hBoard;
		Rect rectCrip;
		rectCrip = new Rect(lBg, tBg, rBg, bBg);
		canvas.drawBitmap(imagePotara, rectCrip, rectCrip, null);
		
		// draw potara image on right-blind area
		rBg  = (int) wDevice;
		lBg  = rBg - wBlingHard;
		rectCrip = new Rect(lBg, tBg, rBg, bBg);
		canvas.drawBitmap(imagePotara, rectCrip, rectCrip, null);

		// draw potara image on top-blind area
		lBg  = wBlingHard;
		rBg  = (int) wDevice - wBlingHard;
		tBg  = 0;
		bBg  = tPreview;
		rectCrip = new Rect(lBg, tBg, rBg, bBg);
		canvas.drawBitmap(imagePotara, rectCrip, rectCrip, null);

		// draw potara image on bottom-blind area
		bBg  = (int) hBoard;
		tBg  = tPreview + hPreviewI;
		rectCrip = new Rect(lBg, tBg, rBg, bBg);
		canvas.drawBitmap(imagePotara, rectCrip, rectCrip, null);
		
		// Repeats the slider position from setupBody: centred in the left area, hDevice/2 long and
		// centred on the board.
		int xSliderKhata = wBlingHard / 2;
		int ySliderKhata = (int) (hBoard / 2f);
		int lengthSliderKhata = (int) (hDevice / 2f);
		
		int wIcon = (int) wFace;;
		int lIcon = xSliderKhata - wIcon / 2;
		int rIcon = xSliderKhata + wIcon / 2;
		// The 9 icon is centred on the slider's top end and raised by a tenth of its width; the 0
		// icon ends at the slider's bottom end.
		int tIcon90 = ySliderKhata - lengthSliderKhata / 2 - wIcon / 2 - wIcon / 10;
		int tIcon00 = ySliderKhata + lengthSliderKhata / 2 - wIcon / 2 - wIcon / 2;
		
		Bitmap imageIconSrc = BitmapFactory.decodeResource(res, R.drawable.photo_khata_9);
		Rect rectIcon = new Rect(lIcon, tIcon90, rIcon, tIcon90 + wIcon);
		int wIconSrc = imageIconSrc.getWidth();
		// Takes the top square of the icon image; the 0 icon reuses this rect.
		Rect rectIconSrc = new Rect(0, 0, wIconSrc, wIconSrc);
		canvas.drawBitmap(imageIconSrc, rectIconSrc, rectIcon, null);
		
		imageIconSrc = BitmapFactory.decodeResource(res, R.drawable.photo_khata_0);
		Rect rectIcon1 = new Rect(lIcon, tIcon00, rIcon, tIcon00 + wIcon);
		canvas.drawBitmap(imageIconSrc, rectIconSrc, rectIcon1, null);
		
		imgViewBlindBg.setImageBitmap(imageBlindBg);
	}
	
	/**
	 * Sizes the photo and preview, chooses and opens a camera, then either leaves with
	 * hasNoEnableCamera set or builds the screen; views are added in drawing order: preview,
	 * overlay, khata image, buttons, slider.
	 */
	private void setupBody(RelativeLayout viewBoard) {
		float hBoard = hDevice - hNaviBar;
		float factorDevice = wFace/CmnConst.IPHONE3_FACE_WIDTH;
		// Twice the reference face width, doubled again when wFace exceeds four times that width.
		whPhotoOuterI = (int) (CmnConst.IPHONE3_FACE_WIDTH * 2.0f);
		if(wFace > whPhotoOuterI * 2)
			whPhotoOuterI *= 2;
		int hPreviewI = (int) (wFace * FACTOR_CAMERA_SHOW);
		
		int wPreviewI = -1;
		
		int countEnableCamera = 0;
		
		// Camera.open(int) exists only from API 9, so older systems open and size the default
		// camera once.
		if(Build.VERSION.SDK_INT < 9) {
			boolean isNeedSetCameraParameter = true;
			
			wPreviewI = wPreviewI_withSetCamera(-1, hPreviewI, isNeedSetCameraParameter);
			if(wPreviewI <= 0) {
				// no enable camera
			} else {
				// use camera
				countEnableCamera++;
			}
		} else {
			boolean hasBackCamera = false;
			boolean hasFrntCamera = false;
			boolean isAbleFrntCamera;
			boolean isAbleBackCamera;
			
			PackageManager pm = getPackageManager();
			hasBackCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
			hasFrntCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
			
			isAbleFrntCamera = hasFrntCamera;
			isAbleBackCamera = hasBackCamera;
			
			// The front camera is probed without setting parameters and released at once; here it
			// only adds to countEnableCamera.
			if(isAbleFrntCamera) {
				// open frnt
				boolean isNeedSetCameraParameter = false;
				final int wPreviewI_frntCheck = wPreviewI_withSetCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, hPreviewI, isNeedSetCameraParameter);
				if(wPreviewI_frntCheck <= 0) {
					// no enable camera
					isAbleFrntCamera = false;
				} else {
					// use camera
					countEnableCamera++;
				}
				if(aCamera != null) {
					aCamera.release();
					aCamera = null;
				}
			}
			
			// A back camera that sizes stays open as the active camera; if it fails, the front one
			// is opened again, with parameters, since isNeedSetCameraParameter is true in this
			// block.
			if(isAbleBackCamera) {
				// open back
				boolean isNeedSetCameraParameter = true;
				wPreviewI = wPreviewI_withSetCamera(Camera.CameraInfo.CAMERA_FACING_BACK, hPreviewI, isNeedSetCameraParameter);
				if(wPreviewI <= 0) {
					// no enable camera
					if(aCamera != null) {
						aCamera.release();
						aCamera = null;
					}
					
					if(isAbleFrntCamera) {
						// open frnt again
						wPreviewI = wPreviewI_withSetCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, hPreviewI, isNeedSetCameraParameter);
						isCameraFront = true;
					}
				} else {
					// use camera
					countEnableCamera++;
					isCameraFront = false;
				}
			}
			
			// Needed because the probe above released the front camera without setting its preview
			// size.
			if(!isAbleBackCamera && isAbleFrntCamera) {
				// front camera only: open it again, now applying its preview size
				wPreviewI = wPreviewI_withSetCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, hPreviewI, true);
				isCameraFront = true;
			}
		}
		
		// The switch button below appears only when both cameras worked (count > 1). A camera
		// that was counted but fails to open again leaves no preview width.
		if(countEnableCamera < 1 || wPreviewI <= 0) {
			backToPrevPageNoEnableCamera();
		} else {

			// The preview gets the camera open at this point, sized wPreviewI by hPreviewI and
			// centred on the board.
			cameraPreview = new CameraSurfaceView(this, aCamera);
			RelativeLayout.LayoutParams lpSurfaceCamera = new RelativeLayout.LayoutParams(wPreviewI, hPreviewI);
			lpSurfaceCamera.leftMargin = (int) ((wDevice - wPreviewI) / 2f);
			lpSurfaceCamera.topMargin = (int) ((hBoard - hPreviewI) / 2f);
			
			viewBoard.addView(cameraPreview, lpSurfaceCamera);
			
			RelativeLayout.LayoutParams lpBlindBg = new RelativeLayout.LayoutParams((int)wDevice, (int)hBoard);
			ImageView imgViewBlindBg = new ImageView(this);
			setImgOnImgBlindBg(imgViewBlindBg, hBoard, hPreviewI);
			viewBoard.addView(imgViewBlindBg, lpBlindBg);
			
			// Also seeds the slider, so the slider and image start on the same step.
			int cdKhataInit = 30;
			
			// Same square as the overlay frame, drawn above it.
			RelativeLayout.LayoutParams lpKhata = new RelativeLayout.LayoutParams(hPreviewI, hPreviewI);
			lpKhata.leftMargin = (int) ((wDevice - hPreviewI) / 2f);
			lpKhata.topMargin = (int) ((hBoard - hPreviewI) / 2f);
			imgViewKhata = new ImageView(this);
			changeCdKhata(cdKhataInit);
			viewBoard.addView(imgViewKhata, lpKhata);
			
			// The shot button is centred in the right area, as wide as the left one, with its
			// bottom on the square's bottom edge.
			int wRightZone = (int) ((wDevice - hPreviewI) / 2f);
			int xRightButn = (int) (wDevice - wRightZone*0.5);
			int wBtnCameraShot = (int) (72 * factorDevice);
			int tBtnCameraShot = (int) ((hBoard - hPreviewI)/2f) + hPreviewI - wBtnCameraShot;
			
			RelativeLayout.LayoutParams lpBtnCameraShot = new RelativeLayout.LayoutParams(wBtnCameraShot, wBtnCameraShot);
			lpBtnCameraShot.leftMargin = xRightButn - wBtnCameraShot / 2;
			lpBtnCameraShot.topMargin = tBtnCameraShot;
			
			Button btnCameraShot = new Button(this);
			btnCameraShot.setBackgroundResource(R.drawable.btn_camera_shot);
			viewBoard.addView(btnCameraShot, lpBtnCameraShot);
			btnCameraShot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View vBtn) {
					btnCameraShotUped(vBtn);
				}
			});
			
			// The switch button shares the shot button's left edge, both being 72 units wide, and
			// sits at the top of the square.
			if(countEnableCamera > 1) {
				int wBtnCameraSwitch = (int) (72 * factorDevice);
				int hBtnCameraSwitch = (int) (34 * factorDevice);
				int tBtnCameraSwitch = (int) ((hBoard - hPreviewI)/2f);
				
				RelativeLayout.LayoutParams lpBtnCameraSwitch = new RelativeLayout.LayoutParams(wBtnCameraSwitch, hBtnCameraSwitch);
				lpBtnCameraSwitch.leftMargin = xRightButn - wBtnCameraShot / 2;
				lpBtnCameraSwitch.topMargin = tBtnCameraSwitch;
				
				btnCameraSwitch = new Button(this);
				btnCameraSwitch.setBackgroundResource(R.drawable.switch_camera_front_back);
				viewBoard.addView(btnCameraSwitch, lpBtnCameraSwitch);
				
				btnCameraSwitch.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						btnCameraSwitchUped();
					}
				});
			}
			
			int wLeftZone = (int) ((wDevice - hPreviewI) / 2f);
			int xSliderKhata = wLeftZone / 2;
			int ySliderKhata = (int) (hBoard / 2f);
			int lengthSliderKhata = (int) (hDevice / 2f);

			// Slider width 44 and its button height 32 are raw pixels, not scaled by factorDevice.
			int widthSliderKhata = 44;
			
			int lSliderKhata = xSliderKhata - widthSliderKhata/2;
			int tSliderKhata = ySliderKhata - lengthSliderKhata / 2;
			int wSliderKhata = widthSliderKhata;
			int hSliderKhata = lengthSliderKhata;
			
			int hSliderBtn = 32;
			int minSliderVal = 0;
			// 0 to 90 covers the ten steps changeCdKhata maps to.
			int maxSliderVal = 90;
			int crntSliderVal = cdKhataInit;
			
			VerticalSliderView sliderKhata = new VerticalSliderView(getApplicationContext(), wSliderKhata, hSliderKhata, hSliderBtn,
					minSliderVal, maxSliderVal, crntSliderVal);
			RelativeLayout.LayoutParams lpSliderKhata = new RelativeLayout.LayoutParams(wSliderKhata, hSliderKhata);
			lpSliderKhata.leftMargin = lSliderKhata;
			lpSliderKhata.topMargin = tSliderKhata;
			
			sliderKhata.setOnVerticalSliderListener(new VerticalSliderView.OnVerticalSliderListener() {
				@Override
				public void onVerticalSliderValueChanged(int crntVal) {
					sliderKhataChanged(crntVal);
				}
			});
			viewBoard.addView(sliderKhata, lpSliderKhata);
		}
	}
	
	/**
	 * Adds one back button of wBtn by the bar height; pressing it leaves without a photo.
	 */
	private void setupNaviBar(LinearLayout viewNaviBar, float hNaviBar, float wBtn, float fontSize) {
		LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams((int)wBtn, (int)hNaviBar);
		
		Button btnPrev = new Button(this);
		btnPrev.setTextSize(fontSize);
		btnPrev.setText("back");
		viewNaviBar.addView(btnPrev, layoutParamsBtn);
		
		btnPrev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToPrevPageWithoutPhoto();
			}
		});
	}
	
	/**
	 * Scales from a reference screen by the smaller of the width and height ratios so the layout
	 * fits both ways. hNaviBar must be stored before setupBody runs, because the board height
	 * comes from it.
	 */
	private void setupParts() {
		float factorW = wDevice / CmnConst.IPHONE3_WIDTH;
		float factorH = hDevice / CmnConst.IPHONE3_HEIGHT;
		float factorDevice = factorW < factorH ? factorW : factorH;
		// setTextSize takes scaled pixels, so the pixel size is divided by the density.
		float fontSize = factorDevice * 15.0f / getResources().getDisplayMetrics().density;
		hNaviBar = CmnConst.IPHONE3_NAVIBAR_HEIGHT * factorDevice;
		float wBtn = 100.0f * factorDevice;
		
		RelativeLayout.LayoutParams layoutParamsWorkBase;
		LinearLayout.LayoutParams layoutParamsNaviBar;
		
		LinearLayout viewWorkBase = new LinearLayout(this);
		viewWorkBase.setOrientation(LinearLayout.VERTICAL);
		// A vertical stack: navi bar on top, the board below taking the rest of hDevice.
		setContentView(viewWorkBase);
		
		// navi bar
		LinearLayout viewNaviBar = new LinearLayout(this);
		viewNaviBar.setBackgroundColor(0xff555555);
		
		layoutParamsNaviBar = new LinearLayout.LayoutParams((int)wDevice, (int)hNaviBar);
		viewWorkBase.addView(viewNaviBar, layoutParamsNaviBar);
		setupNaviBar(viewNaviBar, hNaviBar, wBtn, fontSize);
		
		float hBoard = hDevice - hNaviBar;
		
		RelativeLayout viewBoard = new RelativeLayout(this);
		viewBoard.setBackgroundColor(0xffffffff);
		
		layoutParamsWorkBase = new RelativeLayout.LayoutParams((int)wDevice, (int)hBoard);
		viewWorkBase.addView(viewBoard, layoutParamsWorkBase);
		
		setupBody(viewBoard);
	}
	
	/**
	 * After onPause aCamera is already null, so no camera is released twice.
	 */
	private void closedownParts() {
		releaseCamera();
		cameraPreview = null;
		imgViewKhata = null;
		
		if(btnCameraSwitch != null) {
			btnCameraSwitch = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		wDevice = intent.getFloatExtra("wDevice", 0);
		hDevice = intent.getFloatExtra("hDevice", 0);
		wFace = intent.getFloatExtra("wFace", 0);
		cdPhoto = intent.getIntExtra("cdPhoto", 1);
		
		setupParts();
	}
	
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Opens again, with the same facing, the camera that onPause released.
	 */
	protected void onResume() {
		super.onResume();
		// Skips the first resume, where setupBody left the camera open, and the case where no
		// preview exists because the page is leaving.
		if(aCamera == null && cameraPreview != null) {
			int idCamFace = Build.VERSION.SDK_INT < 9 ? -1
					: isCameraFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
			// Reopens with the preview size applied; the preview view keeps its current layout.
			if(wPreviewI_withSetCamera(idCamFace, (int) (wFace * FACTOR_CAMERA_SHOW), true) <= 0)
				backToPrevPageWithoutPhoto();
			else
				cameraPreview.setCamera(aCamera);
		}
	}
	/**
	 * Releases the camera, so other apps can open it while this page is in the background.
	 */
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}
	protected void onRestart() {
		super.onRestart();
	}
	protected void onStop() {
		super.onStop();
	}
	protected void onDestroy() {
		closedownParts();
		super.onDestroy();
	}
}
