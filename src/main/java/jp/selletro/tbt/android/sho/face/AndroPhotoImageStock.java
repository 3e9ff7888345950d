/*
 * Builds and caches the icon bitmaps for the photo screens and the per-slot photo button images.
 * makePhotoStoreImage must run first: it stores the button width wFace that the other drawing
 * methods scale from, makes the camera, dust-box and cancel icons, and sizes the two photo caches.
 * The caches start empty, and each getter fills its slot on first use through a short-lived
 * PhotoImageStocker built from the stored Context; imagePhotoFaceRemoveByCdPhoto empties a slot so
 * the next call reloads it. imageInnerIconPhoto composes a grid icon from the stored photos and
 * the camera icon, and closedownPhotoImage recycles everything and drops the Context.
 */
package jp.selletro.tbt.android.sho.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.selletro.tbt.android.sho.CmnConst;
import jp.selletro.tbt.android.sho.PhotoImageStocker;
import jp.selletro.tbt.android.sho.R;

public class AndroPhotoImageStock {

	// コンテキスト
	Context theContext;
	
	/**
	 * Indexed by photo code minus one; the normal and selected arrays are created together with
	 * the same length and are null until makePhotoStoreImage runs.
	 */
	private Bitmap[]	aryImagePhotoFaceNomal;			// 通常状態の顔場ボタン画像
	private Bitmap[]	aryImagePhotoFaceSelected;		// 選択状態の顔場ボタン画像
	
	/**
	 * Button side in pixels, set by makePhotoStoreImage and zero before that call, so every bitmap
	 * size derived from it depends on that call coming first.
	 */
	float wFace;
	
	//----------------------------------------------------
	// 写真のボタン画像
	//----------------------------------------------------
	public Bitmap imageInnerIconPhoto(boolean isNeedRedraw) {
		// The icon is cached and rebuilt only when the caller asks for a redraw or none exists
		// yet; a rebuild replaces the cached reference.
		if (!isNeedRedraw
				&& imageInnerIconPhoto != null
				) {
			return imageInnerIconPhoto;
		}
		
		//-- 顔の一部) --
		// いろいろ設定する
		float factorToInner = 0.8947368f;
		float wFaceInner = wFace * factorToInner;

		// ボタン画像
		Paint paintPhotoBg;					//!< 背景色
		Paint paintPhotoLight;				//!< 写真がない場合、うすい色でサイズを確保
		
		// The grid is three cells wide inside the inner square, with gaps of mEachFace between
		// cells and a left border of two gaps. If wFaceInner is 85 and mEachFace is 2, each cell
		// is (85 - 4) / 3 - 2 = 25 wide, cells start at x = 4, 31 and 58, and the last ends at 83.
		float mEachFace = 2.0f * wFace / CmnConst.IPHONE3_FACE_WIDTH;			// 背景色との境界
		float wEachFace	= (wFaceInner - mEachFace * 2.0f)/3.0f - mEachFace;
		float shiftFace = wEachFace + mEachFace;

		
		//-- 各ボタン --
		// 背景と写真に関してのペイント
		paintPhotoBg = new Paint();
		// The background fills the whole inner square; the light paint marks cells that have no
		// photo.
		paintPhotoBg.setColor(0xFF009051);
		
		paintPhotoLight = new Paint();
		paintPhotoLight.setColor(0xFFD0E9D0);
		
		// 矩形
		Rect rectFaceInnerOnInner = new Rect(0, 0, (int)wFaceInner, (int)wFaceInner);

		// 背景と写真との境界線のペイントまで作ってしまう
		
		imageInnerIconPhoto = Bitmap.createBitmap((int)wFaceInner, (int)wFaceInner
		        , Config.ARGB_4444);
		Canvas canvas = new Canvas(imageInnerIconPhoto);
		canvas.drawRect(rectFaceInnerOnInner, paintPhotoBg);
		
		// 画像が等倍なので、各矩形に結局一度描画を掛けた後で、枠線を付け足す形で行く
		// あらかじめ、描画時に押し出る幅を計算する
		int wEachFaceOuter = (int)(wEachFace / factorToInner);
			// 取り出し
			PhotoImageStocker photoImageStocker = new PhotoImageStocker(theContext);
			
			// 左隅から設定する
			float tFace = mEachFace + mEachFace;
			// The first two rows hold photo codes 1 to 6, left to right from the top. Each photo
			// is requested at wEachFaceOuter, the cell width divided by the inner factor, and
			// drawn unscaled with its top-left corner one gap up and left of the cell.
			for (int yFace = 0; yFace < 2; yFace++) {
				float lFace = mEachFace + mEachFace;
				for (int xFace=0; xFace < 3; xFace++) {
					int idxPhoto = xFace + yFace * 3;
					if (idxPhoto>=6) break;
					int cdPhoto = idxPhoto + 1;

					Bitmap imagePhoto = photoImageStocker.imageFaceNormal(
							cdPhoto
							, wEachFaceOuter);
					// A null result means no photo is stored for that code, so the cell is filled
					// with the light colour to keep the grid shape.
					if (imagePhoto != null) {
						canvas.drawBitmap(imagePhoto, lFace - mEachFace, tFace - mEachFace, null);
					}
					else {
						// 丁度の箱にうすい色で表示
						Rect rectEachDst = new Rect((int)lFace, (int)tFace
								, (int)(lFace + wEachFace)
								, (int)(tFace + wEachFace)
								);						
						canvas.drawRect(rectEachDst, paintPhotoLight);
					}
					
					// 次の列へ
					lFace += shiftFace;
				}
				tFace += shiftFace;
			}
			
			// もう後始末
			photoImageStocker.closedown();
		
		//-- 最後の行
		float lFace = mEachFace + mEachFace;
		
		// 左下のマス
		{
			// tFace still holds the third row's top from the loop above, and lFace restarts at the
			// left border. This row shows an empty light cell and then the camera cell, and its
			// third cell keeps the background colour.
			Rect rectEachDst = new Rect((int)lFace, (int)tFace
									, (int)(lFace + wEachFace)
									, (int)(tFace + wEachFace)
									);						
			
			canvas.drawRect(rectEachDst, paintPhotoLight);
			
			// 1マス分押し出す
			lFace += shiftFace;
		}
		
		// カメラボタン
		{
			Rect rectEachDst = new Rect((int)lFace, (int)tFace
									, (int)(lFace + wEachFace)
									, (int)(tFace + wEachFace)
									);						
			
			canvas.drawRect(rectEachDst, paintPhotoLight);
			
			// カメラアイコンを描く
			if (imageInnerIconCamera != null) {
				// The camera icon is drawn only if makePhotoStoreImage has built it; its top-left
				// square, sized by its height, is scaled into the cell.
				int wSrc = imageInnerIconCamera.getHeight();
				Rect rectSrcInnerIconCamera = new Rect(0, 0, wSrc, wSrc);
				
				canvas.drawBitmap(imageInnerIconCamera, rectSrcInnerIconCamera, rectEachDst, null);
			}
		}
		
		return imageInnerIconPhoto;
	}
	
	//----------------------------------------------------
	// 顔のボタン画像
	//----------------------------------------------------
	private Bitmap imageInnerIconFace(Resources res) {
		// いろいろ設定する
		float factorToInner = 0.8947368f;
		// Draws the seven face artworks into a three-by-three grid with the same cell layout as
		// imageInnerIconPhoto. The bitmap is the full button size, but only the inner square is
		// filled, so the rest stays transparent.
		float wFaceInner = wFace * factorToInner;

		// ボタン画像
		Paint paintPhotoBg;					//!< 背景色
		Paint paintPhotoLight;				//!< 各マスの白背景
		Bitmap imageInnerIconFace = null;			//!< 顔ボタンの画像
		
		float mEachFace = 2.0f * wFace / CmnConst.IPHONE3_FACE_WIDTH;			// 背景色との境界
		float wEachFace	= (wFaceInner - mEachFace * 2.0f)/3.0f - mEachFace;
		float shiftFace = wEachFace + mEachFace;

		
		//-- 各ボタン --
		// 背景と写真に関してのペイント
		paintPhotoBg = new Paint();
		paintPhotoBg.setColor(CmnConst.COLOR_BASE);
		
		paintPhotoLight = new Paint();
		paintPhotoLight.setColor(0XFFFFFFFF);

		// 放り込み先の栗戸
		Rect rectFaceInnerOnInner = new Rect(0, 0, (int)wFaceInner, (int)wFaceInner);

		imageInnerIconFace = Bitmap.createBitmap((int)wFace, (int)wFace
		        , Config.ARGB_4444);
		Canvas canvas = new Canvas(imageInnerIconFace);
		canvas.drawRect(rectFaceInnerOnInner, paintPhotoBg);
		
		{
			// 取り出し
			PhotoImageStocker photoImageStocker = new PhotoImageStocker(theContext);
			
			// 左隅から設定する
			float tFace = mEachFace + mEachFace;
			for (int yFace = 0; yFace < 3; yFace++) {
				float lFace = mEachFace + mEachFace;						
				
				for (int xFace=0; xFace < 3; xFace++) {
					// Cells fill left to right, top to bottom; the break at index 7 leaves the
					// last two cells of the third row as background.
					int idxFace = yFace * 3 + xFace;
					
					if (idxFace >= 7) break;
					
					// とりあえず読み込み
					// 1マスずつコピー
					Bitmap imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face01);
					// face01 is decoded first and replaced only for indexes 1 to 6, so index 0
					// keeps it.
					switch (idxFace) {					
					case 1: {
						imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face02);
					} break;
					case 2: {
						imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face03);
					} break;
					case 3: {
						imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face04);
					} break;
					case 4: {
						imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face05);
					} break;
					case 5: {
						imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face06);
					} break;
					case 6: {
						imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face07);
					} break;

					}
										
					
					// 出力先の矩形
					Rect rectEachDst = new Rect((int)lFace, (int)tFace
											, (int)(lFace + wEachFace)
											, (int)(tFace + wEachFace)
											);
					
					
					// まず白で埋める
					canvas.drawRect(rectEachDst, paintPhotoLight);

					// あと画像をはめ込む
					{
						// The centre of the source's first square frame is cropped by the inner
						// factor. With a source height of 100, the crop is 89 wide and the margin
						// 5, giving (5,5,95,95), which is then scaled into the cell.
						int wSrc = imageFaceSrc.getHeight();
						
						// 原寸のトリミング矩形を設定
						int wInnerSrc = (int)(wSrc * factorToInner);
						int mInnerSrc = (wSrc - wInnerSrc) / 2;
						Rect rectTrimSrc = new Rect(mInnerSrc, mInnerSrc
								, wSrc - mInnerSrc
								, wSrc - mInnerSrc);
						
						// 出力先
						canvas.drawBitmap(imageFaceSrc, rectTrimSrc, rectEachDst, null);
					}
					
					// 次の列へ
					lFace += shiftFace;
				}
				tFace += shiftFace;
			}
			
			// もう後始末
			photoImageStocker.closedown();
		}
		return imageInnerIconFace;
	}

	
	
	//----------------------------------------------------
	//! 写真コードから、配列の添え字を算出する
	//        (初回となるのは 1)
	//----------------------------------------------------
	private int idxPhotoFromCdPhoto(int cdPhoto) {
		// Photo codes start at 1, so code 1 maps to slot 0.
		return cdPhoto - 1;
	}
	
	//----------------------------------------------------
	//! 写真画像の参照を外す
	//----------------------------------------------------
	public void imagePhotoFaceRemoveByCdPhoto(int cdPhoto) {
		// 対応する添え字を取得
		int idxPhoto = idxPhotoFromCdPhoto(cdPhoto);
		
		// 画像がないなら何もしない
		if (aryImagePhotoFaceNomal[idxPhoto] == null
				&& aryImagePhotoFaceSelected[idxPhoto] == null
				) {
			// none
		}
		else {
			// Both slots are cleared together, so the next getter call reloads them from
			// PhotoImageStocker; the bitmaps are not recycled here.
			aryImagePhotoFaceNomal[idxPhoto] = null;
			aryImagePhotoFaceSelected[idxPhoto] = null;			
		}
	}
	
	//----------------------------------------------------
	//! 写真画像を取得する(通常)
	//----------------------------------------------------
	public Bitmap imagePhotoFaceNormalByCdPhoto(int cdPhoto) {
		// ない場合には読み込み
		// 対応する添え字を取得
		int idxPhoto = idxPhotoFromCdPhoto(cdPhoto);
		
		// Loaded once per code at width wFace and then cached; if the stocker returns null, the
		// slot stays empty and the load is tried again on the next call.
		if (aryImagePhotoFaceNomal[idxPhoto] == null) {
			// 写真用マネージャを生成
			PhotoImageStocker photoImageStocker = new PhotoImageStocker(theContext);
			
			aryImagePhotoFaceNomal[idxPhoto] = photoImageStocker.imageFaceNormal(cdPhoto, wFace);
			
			// 読み込み終わったので後始末
			photoImageStocker.closedown();
		}		
		return aryImagePhotoFaceNomal[idxPhoto];
	}

	//----------------------------------------------------
	//! 写真画像を取得する(選択状態)
	//----------------------------------------------------
	public Bitmap imagePhotoFaceSelectedByCdPhoto(int cdPhoto) {
		// ない場合には読み込み
		// 対応する添え字を取得
		int idxPhoto = idxPhotoFromCdPhoto(cdPhoto);
		
		// The selected look comes from a separate stocker call, imageFaceKhata, and is cached
		// apart from the normal image, so each state loads independently on first request.
		if (aryImagePhotoFaceSelected[idxPhoto] == null) {
			// 写真用マネージャを生成
			PhotoImageStocker photoImageStocker = new PhotoImageStocker(theContext);
			
			// 写真の選択状態画像を生成
			aryImagePhotoFaceSelected[idxPhoto] = photoImageStocker.imageFaceKhata(cdPhoto, wFace);
			
			// 読み込み終わったので後始末
			photoImageStocker.closedown();
		}
		
		return aryImagePhotoFaceSelected[idxPhoto];
	}
	
	
	//----------------------------------------------------
	// 写真のアイコン
	//----------------------------------------------------
	// 内部用アイコン(カメラ)
	private Bitmap imageInnerIconCamera;
	/**
	 * Built in makePhotoStoreImage and drawn into the photo grid icon; null before that call and
	 * after closedownPhotoImage.
	 */
	public Bitmap imageInnerIconCamera() {
		return imageInnerIconCamera;
	}

	
	//! 内部用アイコン(ゴミ箱@破棄)
	private Bitmap imageInnerIconDustBox;
	public Bitmap imageInnerIconDustBox() {
		return imageInnerIconDustBox;
	}

	//! 内部用アイコン(キャンセルボタン)
	private Bitmap imageInnerIconCancel;
	public Bitmap imageInnerIconCancel() {
		return imageInnerIconCancel;
	}
	
	//! 内部用アイコン(写真ボタン)
	private Bitmap imageInnerIconPhoto;
	
	//----------------------------------------------------
	//! 写真のアイコンを生成する
	//----------------------------------------------------
	public void makePhotoStoreImage(android.content.res.Resources res, PhotoStoreMngr mngrPhotoStore) {
		// 顔の幅
		wFace = mngrPhotoStore.wFace();
		
		// 顔の内側
		float factorToInner = 0.8947368f;
		// All three icons share the inner square size; the camera and dust-box sources are taken
		// as squares of their width and scaled to fill it.
		float wFaceInner = wFace * factorToInner;
		
		// 矩形(出力先)
		Rect rectFaceInnerOnInner = new Rect(0, 0, (int)wFaceInner, (int)wFaceInner);

		// 矩形(画像読込側)
		Rect rectIconSrc;

		// ペイント
		Paint paintPhotoLight;				//!< アイコンの背景色

		// 画像読み込み
		Bitmap imageIconSrc;
		
		//---------------------------
		// 内部用カメラアイコン
		//---------------------------
		{
			// アイコン用背景色
			paintPhotoLight = new Paint();
			// Only the camera icon gets an opaque light backing; the dust-box icon is drawn onto a
			// transparent bitmap.
			paintPhotoLight.setColor(0xFFD0E9D0);
			
			// 読み込み
			imageIconSrc = BitmapFactory.decodeResource(res
										, R.drawable.icon_camera
										);
			
			//-- 短形 --
			int wIconSrc = imageIconSrc.getWidth();
			rectIconSrc = new Rect(0,0,wIconSrc,wIconSrc);
			
			// 生成
			imageInnerIconCamera = Bitmap.createBitmap((int)wFaceInner, (int)wFaceInner, Config.ARGB_4444);
			Canvas canvasIcon = new Canvas(imageInnerIconCamera);

			// 背景色で塗っておいてから
			canvasIcon.drawRect(rectFaceInnerOnInner, paintPhotoLight);
			
			// カメラアイコンを描く
			canvasIcon.drawBitmap(imageIconSrc, rectIconSrc, rectFaceInnerOnInner, null);
		}
		
		//---------------------------
		// 内部用破棄アイコン
		//---------------------------
		{
			// 読み込み
			imageIconSrc = BitmapFactory.decodeResource(res
										, R.drawable.icon_dust_box
										);
			
			//-- 短形 --
			int wIconSrc = imageIconSrc.getWidth();
			rectIconSrc = new Rect(0,0,wIconSrc,wIconSrc);
			
			// 生成
			imageInnerIconDustBox = Bitmap.createBitmap((int)wFaceInner, (int)wFaceInner, Config.ARGB_4444);
			Canvas canvasIcon = new Canvas(imageInnerIconDustBox);
			canvasIcon.drawBitmap(imageIconSrc, rectIconSrc, rectFaceInnerOnInner, null);
		}
		
		//---------------------------
		// 内部用キャンセルアイコン
		//   -> 顔アイコンの一覧を描画する
		//---------------------------
		{
			// 内部の顔部分を生成(あくまでアイコンの一部扱い)
			imageInnerIconCancel = imageInnerIconFace(res);
		}
		
		//-- 写真保存先器の器
		{
			// 器を生成(背景透明)
			int maxFace = mngrPhotoStore.maxFace();
			// Each call replaces both caches with empty arrays of maxFace slots; photos are loaded
			// by the getters only when first requested.
			aryImagePhotoFaceNomal = new Bitmap[maxFace];
			aryImagePhotoFaceSelected = new Bitmap[maxFace];

			// 写真画像は取得時に読み込む
			for (int idxFace=0; idxFace < maxFace; idxFace++) {
				aryImagePhotoFaceNomal[idxFace] = null;
				
				// -> 選択バージョンは選択時
				aryImagePhotoFaceSelected[idxFace] = null;
			}
		}
	}


	//---------------------------------------------------------------------
	//! 終了処理
	//---------------------------------------------------------------------
	public void closedownPhotoImage() {
		// 内側アイコン
		if (imageInnerIconDustBox != null) {
			// Each icon is recycled and nulled; the loop below reads the cache lengths, so
			// makePhotoStoreImage must have run before this.
			imageInnerIconDustBox.recycle();
		}
		imageInnerIconDustBox = null;
		
		if (imageInnerIconCancel != null) {
			imageInnerIconCancel.recycle();
		}
		imageInnerIconCancel = null;
		
		if (imageInnerIconCamera != null) {
			imageInnerIconCamera.recycle();
		}
		imageInnerIconCamera = null;

		if (imageInnerIconPhoto != null) {
			imageInnerIconPhoto.recycle();
		}
		imageInnerIconPhoto = null;
		
		
		
		// ボタン画像
		for (int idxFace=0; idxFace < aryImagePhotoFaceNomal.length; idxFace++) {
			// Cached photos are recycled too, so bitmaps handed out earlier by the getters must no
			// longer be drawn after this call.
			if (aryImagePhotoFaceNomal[idxFace] != null) {
				aryImagePhotoFaceNomal[idxFace].recycle();
			}
			aryImagePhotoFaceNomal[idxFace] = null;
			if (aryImagePhotoFaceSelected[idxFace] != null) {
				aryImagePhotoFaceSelected[idxFace].recycle();
			}
			aryImagePhotoFaceSelected[idxFace] = null;
			
		}
		aryImagePhotoFaceNomal = null;
		aryImagePhotoFaceSelected = null;
		

		// あと最後に
		theContext = null;

	}

	//! コンストラクタ
	public AndroPhotoImageStock(Context context) {
		// The Context is kept only to create PhotoImageStocker instances and is cleared by
		// closedownPhotoImage.
		theContext = context;
		
		return;
	}
	
	

}
