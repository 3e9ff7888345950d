/*
 * Renders the fixed button artwork for the face screens. It decodes drawable resources, scales or
 * crops them onto new bitmaps sized by the manager objects passed in, keeps the results in fields
 * and hands them out through getters. makeStoreImage fills the normal and selected face arrays,
 * makeCartImage makes the coloured frames, the two background squares, the delete button and the
 * HUMAN/ROBOT switch images, and makeSunMoonImage makes the sun and moon icons. Until its make
 * method has run, each single-bitmap getter returns null and each array getter throws.
 * closedownFaceImage recycles everything and reads the array lengths, so makeStoreImage and
 * makeCartImage must both have run before it.
 */
package jp.selletro.tbt.android.sho.face;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.selletro.tbt.android.sho.CmnConst;
import jp.selletro.tbt.android.sho.R;

public class AndroFaceImageStock {
	
	/**
	 * Indexed by face code minus one, and always created and cleared together with
	 * aryImageFaceSelected at the same length.
	 */
	private Bitmap[] aryImageFaceNomal;				//通常状態の顔場ボタン画像
	private Bitmap[] aryImageFaceSelected;			//選択状態の顔場ボタン画像
	/**
	 * Indexed directly by the 0-based position passed to imageFrame, not by face code.
	 */
	private Bitmap[] aryImageFrame;					//顔ボタン周りのフレーム(透明)
	private Bitmap imageBgNonSelect;				//顔ボタンの背景 非選択時の白色
	private Bitmap imageBgNextSelect;				//顔ボタンの背景 選択状態時の薄い色
	private Bitmap imageBtnDel;						//削除ボタン
	private Bitmap imageSwitchHuman;				//HUMAN or ROBOT切り替えボタン
	private Bitmap imageSwitchRobot;				//HUMAN or ROBOT切り替えボタン
	
	private Bitmap imageMoon;						//月のアイコン
	private Bitmap imageSun;						//太陽のアイコン
	
	
	public Bitmap imageSun() {
		// 太陽のアイコン
		return imageSun;
	}
	public Bitmap imageMoon() {
		return imageMoon;
	}

	//---------------------------------------------------------------------
	//! 太陽・月の画像を生成する
	//---------------------------------------------------------------------
	public void makeSunMoonImage(Resources res, SunMoomMngr mngrSunMoom) {
		// Both icons are square: each side of each output bitmap uses this width, truncated to
		// int.
		float wSunMoon = mngrSunMoom.wSunMoon;
		
		// 矩形(出力先)
		Rect rectDst = new Rect(0, 0, (int)wSunMoon, (int)wSunMoon);
		
		// 画像読込み
		Bitmap imageSunSrc = BitmapFactory.decodeResource(res, R.drawable.icon_sun);
		// Only the width is read, because the source is treated as a square; this same source
		// rectangle is reused for the moon image.
		int wSrc = imageSunSrc.getWidth();
		
		// 矩形
		Rect rectSrc = new Rect(0, 0, wSrc, wSrc);
		
		// 太陽・描画
		{
			// drawBitmap scales the source square to fill the whole wSunMoon square.
			imageSun = Bitmap.createBitmap((int)wSunMoon, (int)wSunMoon
							, Config.ARGB_4444);
			Canvas canvasSun = new Canvas(imageSun);
			
			// 太陽の画像
			canvasSun.drawBitmap(imageSunSrc, rectSrc, rectDst, null);
		}

		// 月・読込み
		Bitmap imageMoonSrc = BitmapFactory.decodeResource(res, R.drawable.icon_moon);
		
		// 月・描画
		{
			imageMoon = Bitmap.createBitmap((int)wSunMoon, (int)wSunMoon
							, Config.ARGB_4444);			
			Canvas canvasMoon = new Canvas(imageMoon);
			
			// 月アイコンの画像
			canvasMoon.drawBitmap(imageMoonSrc, rectSrc, rectDst, null);
		}
	}


	//---------------------------------------------------------------------
	//! 顔コードから、配列の添え字を算出する
	//---------------------------------------------------------------------
	private int idxFaceFromCdFace(int cdFace) {
		// "1" -- "7"が渡ってくるので"0"基準にする
		return cdFace - 1;
	}
	
	//---------------------------------------------------------------------
	//! 顔画像を取得する(通常)
	//---------------------------------------------------------------------
	public Bitmap imageFaceByCdFace(int cdFace) {
		// Face codes start at 1, so code 3 reads slot 2; a code of 0 or above maxFace throws
		// ArrayIndexOutOfBoundsException.
		return aryImageFaceNomal[idxFaceFromCdFace(cdFace)];
	}

	//---------------------------------------------------------------------
	//! 顔画像を取得する(選択状態)
	//---------------------------------------------------------------------
	public Bitmap imageFaceSelectedByCdFace(int cdFace) {
		return aryImageFaceSelected[idxFaceFromCdFace(cdFace)];
	}	

	//---------------------------------------------------------------------
	//! 店舗の顔画像(通常・選択状態)を作成する
	//---------------------------------------------------------------------
	public void makeStoreImage(Resources res, StoreMngr mngrStore) {
		// ボタンの幅
		float wFace = mngrStore.wFace();
		

		// 最大値
		int maxFace = mngrStore.maxFace();
		// Sized by the store manager, so slot count can differ from the seven face drawables
		// handled in the switch below.
		aryImageFaceNomal = new Bitmap[maxFace];
		aryImageFaceSelected = new Bitmap[maxFace];

		// 白背景(通常時)
		{
			//-- 通常顔の場合には、外側は白
			// ボタンで、背景白の部分
			float wBg = CmnConst.IPHONE3_FACE_INNER_WIDTH * wFace / CmnConst.IPHONE3_FACE_WIDTH;
			// wBg scales the iPhone 3 inner width to this button width, and wBdrBg is the margin
			// on each side. For example, a 100-pixel button whose inner width works out to 90 gets
			// a margin of 5 and a white square from (5,5) to (95,95).
			float wBdrBg = (wFace - wBg) / 2.0f;

			// 背景白なので等倍でくりぬく
			Rect rectFaceBg = new Rect((int)wBdrBg, (int)wBdrBg
					, (int)(wFace - wBdrBg)
					, (int)(wFace - wBdrBg));
	
			// 白背景
			Paint paintFaceBg = new Paint();
			paintFaceBg.setColor(Color.WHITE);
			
			// 出力先の矩形
			Rect rectFaceDst = new Rect(0,0, (int)wFace, (int)wFace);
	
			// 各ボタン
			for (int idxFace=0; idxFace < maxFace; idxFace++) {
				// 読み込み(場合分け)
				Bitmap imageFaceSrc = BitmapFactory.decodeResource(res, R.drawable.face01);
				// face01 is decoded for every slot and replaced only for indexes 1 to 6, so index
				// 0 and any index of 7 or more keep face01.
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
				// The height is used as the side of one frame: the source is a horizontal strip of
				// square frames, with the first used for the normal look and the fourth for the
				// selected look.
				int wSrc = imageFaceSrc.getHeight();
				
				// 画像の初期化
				Bitmap imageFace = Bitmap.createBitmap((int)wFace, (int)wFace
						, Config.ARGB_4444);
				// The white square is inset by wBdrBg, so the margin around it stays transparent;
				// the face is then scaled over the whole button.
				Canvas canvasFace = new Canvas(imageFace);
				
				// 白背景で埋める
				canvasFace.drawRect(rectFaceBg, paintFaceBg);
	
				// とりあえず原寸でやる
				Rect rectSrc = new Rect(0,0,wSrc,wSrc);
				
				// 顔絵を描き込む
				canvasFace.drawBitmap(imageFaceSrc, rectSrc, rectFaceDst, null);
				
				
				aryImageFaceNomal[idxFace] = imageFace;
				
				// ******* ついでに選択状態の画像を作っておこう
				{
					// 画像の初期化
					Bitmap imageFaceSelected = Bitmap.createBitmap((int)wFace, (int)wFace
							, Config.ARGB_4444);
					Canvas canvasFaceSelected = new Canvas(imageFaceSelected);
					
					// 白背景で埋める
					canvasFaceSelected.drawRect(rectFaceBg, paintFaceBg);
					
					// 元画像の4コマ目が選択状態
					Rect rectSrcSelect = new Rect(wSrc*3,0,wSrc*4,wSrc);
					
					// 顔絵を描き込む
					canvasFaceSelected.drawBitmap(imageFaceSrc, rectSrcSelect, rectFaceDst, null);
					
					aryImageFaceSelected[idxFace] = imageFaceSelected;
				}
			}
		}
		
	}

	//---------------------------------------------------------------------
	//! フレーム画像を取得する(非選択状態)
	//---------------------------------------------------------------------
	public Bitmap imageFrame(int idxFace) {
		// Takes the 0-based index directly, unlike the face getters, which take codes starting at
		// 1.
		return aryImageFrame[idxFace];
	}
	
	//---------------------------------------------------------------------
	// 背景画像を取得する(非選択状態=純白のまま)
	//---------------------------------------------------------------------
	public Bitmap imageBgNonSelect() {
		// 背景の画像
		return imageBgNonSelect;
	}
	
	//---------------------------------------------------------------------
	// 背景画像を取得する(選択状態=選択後の遷移先を表す)
	//---------------------------------------------------------------------
	public Bitmap imageBgNextSelect() {
		// 背景の画像
		return imageBgNextSelect;
	}

	//---------------------------------------------------------------------
	//! 削除ボタンの画像
	//---------------------------------------------------------------------
	public Bitmap imageBtnDel() {
		return imageBtnDel;
	}
	
	//---------------------------------------------------------------------
	//! HUMANボタンの画像
	//---------------------------------------------------------------------
	public Bitmap imageSwitchHuman() {
		return imageSwitchHuman;
	}

	//---------------------------------------------------------------------
	//! ROBOTボタンの画像
	//---------------------------------------------------------------------
	public Bitmap imageSwitchRobot() {
		return imageSwitchRobot;
	}

	//---------------------------------------------------------------------
	//! 顔画像のフレームを作る
	//---------------------------------------------------------------------
	public void makeCartImage(Resources res, CartMngr mngrCart) {

		// 最大値
		int maxFace = mngrCart.maxFace();
		
		// ボタンの幅
		float wFace = mngrCart.wFace();

		// ゴミ箱ボタンの幅
		float wBtnDel = mngrCart.wBtnDel();
		
		// HUMAN ROBOTボタンの幅・高さ
		float wSwitch = mngrCart.wSwitch();	
		float hSwitch = mngrCart.hSwitch();		

		// Only the frames depend on maxFace; everything else made below is a single bitmap.
		aryImageFrame = new Bitmap[maxFace];

		//-- まず非選択状態のフレーム(背景白は透明なので 通常と選択同じ)
			// フレームの幅
			float wBg = CmnConst.IPHONE3_FACE_INNER_WIDTH * wFace / CmnConst.IPHONE3_FACE_WIDTH;
			// The frame stroke is as thick as the margin between the button edge and its inner
			// square, and the corner radius equals that thickness.
			float wBdrFrame = (wFace - wBg) / 2.0f;
			float wFrame = wBdrFrame;

			// 曲線
			float wCirve = wFrame;
			
			float wBorder = wFrame;
			float rBorder = wCirve;
			
			// 内枠のため、線分は少々内側寄りに
			float wBorderShift = 1 + 0.5f * wBorder;
	
			// 枠線用の矩形
			RectF rectBorder = new RectF(wBorderShift, wBorderShift
					, wFace - wBorderShift
					, wFace - wBorderShift
					);

			// ボーダーのペイント
			Paint paintBorder = new Paint();
			// A stroke is centred on its path, so shifting the rectangle in by half the stroke
			// plus one pixel keeps the whole line inside the bitmap. With wFace 100 and wBdrFrame
			// 5, the rectangle runs from 3.5 to 96.5 and the stroke covers 1 to 6 pixels from each
			// edge.
			paintBorder.setStyle(Paint.Style.STROKE);			//!< 周りの縁のみ
			paintBorder.setStrokeWidth(wBorder);				//!< 太さ
			paintBorder.setAntiAlias(true);

			// 各ボタン
			for (int idxFace=0; idxFace < maxFace; idxFace++) {
				// 現在の枠の色
				int cdColor = mngrCart.cdColor(idxFace);
				// Each slot gets its own border colour from the cart manager, set on the shared
				// paint just before that slot is drawn.
				paintBorder.setColor(cdColor);
	
				// 画像の初期化
				Bitmap imageFrame = Bitmap.createBitmap((int)wFace, (int)wFace
						, Config.ARGB_8888);
				// Only the rounded outline is drawn into the new ARGB_8888 bitmap, so the inside
				// and outside of the frame stay transparent and the frame can lie over either
				// background.
				Canvas canvasFrame = new Canvas(imageFrame);
				
				// 全体透明にしたいので
				canvasFrame.drawRoundRect(rectBorder, rBorder, rBorder, paintBorder);
				
				// 枠画像を保存
				aryImageFrame[idxFace] = imageFrame;
			}
		
		
		//-- 背景色(画像) --
		// 非選択状態
		imageBgNonSelect = Bitmap.createBitmap((int)wFace, (int)wFace
				, Config.ARGB_4444);	
		Canvas canvasBgNonSelect = new Canvas(imageBgNonSelect);
		
		// 純白で埋める
		Paint paintBgNonSelect = new Paint();
		paintBgNonSelect.setColor(Color.WHITE);
		
		// Both backgrounds fill the same inset rectangle as the frame path, with square corners,
		// leaving a transparent margin of wBorderShift around them.
		canvasBgNonSelect.drawRect(rectBorder, paintBgNonSelect);

		// 選択時の背景色
		imageBgNextSelect = Bitmap.createBitmap((int)wFace, (int)wFace
					, Config.ARGB_4444);		
		Canvas canvas = new Canvas(imageBgNextSelect);

		// もう、まるっと薄色で塗りつぶすのみ
		Paint paintBgNextSelect = new Paint();
		// Opaque light fill for the selected-state background; unlike the frames, it does not vary
		// by slot.
		paintBgNextSelect.setColor(0xFFFFCCFF);
		
		canvas.drawRect(rectBorder, paintBgNextSelect);


		//-- 削除ボタン --
		{
			// もとの画像
			Bitmap imageBtnDelSrc = BitmapFactory.decodeResource(res, R.drawable.btn_delete);
			// The delete icon is taken as a square of its source width and scaled to wBtnDel on
			// both sides.
			int wBtnDelSrc = imageBtnDelSrc.getWidth();
			
			//-- 短形 --
			Rect rectBtnDelSrc = new Rect(0,0,wBtnDelSrc, wBtnDelSrc);
			
			// 後はそのまま削除ボタン画像と化してしまうわけですか?
			imageBtnDel = Bitmap.createBitmap((int)wBtnDel, (int)wBtnDel
					, Config.ARGB_4444);			
			
			//-- 出力先の短形 --
			Rect rectBtnDelDst = new Rect(0, 0, (int)wBtnDel, (int)wBtnDel);
			
			// 削除ボタンアイコン
			Canvas canvasBtnDel = new Canvas(imageBtnDel);
			canvasBtnDel.drawBitmap(imageBtnDelSrc, rectBtnDelSrc, rectBtnDelDst, null);
		}


		//-- HUMAN ROBOTボタン --
		{
			// もとの画像
			Bitmap imageSwitchSrc = BitmapFactory.decodeResource(res, R.drawable.switch_human_robot);
			
			// 幅・高さ(HUMAN ROBOT2枚分なので半分にして)
			int wSwitchSrc = imageSwitchSrc.getWidth();
			// The source stacks the two switch states vertically, HUMAN in the top half and ROBOT
			// in the bottom half; with an odd height, the integer division leaves the last pixel
			// row unused.
			int hSwitchSrc = imageSwitchSrc.getHeight() / 2;
			
			//-- 出力先の短形 --
			Rect rectSwitchDst = new Rect(0, 0, (int)wSwitch, (int)hSwitch);
			
			//! HUMANボタン画像
			{
				
				//-- 短形 --
				Rect rectSwitchHumanSrc = new Rect(0,0,wSwitchSrc,hSwitchSrc);
				
				// 指定したサイズで画像を保持
				imageSwitchHuman = Bitmap.createBitmap((int)wSwitch, (int)hSwitch
						, Config.ARGB_4444);			
				
				// HUMANボタン
				Canvas canvasSwitch = new Canvas(imageSwitchHuman);
				// Both switch images scale their half of the source into the same wSwitch by
				// hSwitch rectangle.
				canvasSwitch.drawBitmap(imageSwitchSrc, rectSwitchHumanSrc, rectSwitchDst, null);
			}
			
			// ROBOTボタン画像
			{
				//-- 短形 --
				Rect rectSwitchRobotSrc = new Rect(0, hSwitchSrc, wSwitchSrc, hSwitchSrc*2);
				
				// 指定したサイズで画像を保持
				imageSwitchRobot = Bitmap.createBitmap((int)wSwitch, (int)hSwitch
						, Config.ARGB_4444);			
				
				// ROBOTボタン
				Canvas canvasSwitch = new Canvas(imageSwitchRobot);
				canvasSwitch.drawBitmap(imageSwitchSrc, rectSwitchRobotSrc, rectSwitchDst, null);
			}
		}
	}
	
	//-------------------------------------------------
	// 終了処理
	//-------------------------------------------------
	public void closedownFaceImage() {
		// フレーム
		for (int idxFace=0; idxFace < aryImageFrame.length; idxFace++) {
			// Each bitmap is recycled to free its pixels and its reference nulled, so afterwards
			// the single-bitmap getters return null and the array getters throw.
			if (aryImageFrame[idxFace] != null) {
				aryImageFrame[idxFace].recycle();
			}
			aryImageFrame[idxFace] = null;
		}
		aryImageFrame = null;

		// その他背景
		if (imageBgNonSelect != null) {
			imageBgNonSelect.recycle();
		}
		if (imageBgNextSelect != null) {
			imageBgNextSelect.recycle();
		}
		
		// ボタン
		if (imageBtnDel != null) {
			imageBtnDel.recycle();
		}
		
		// HUMAN ROBOT切り替え
		if (imageSwitchHuman != null) {
			imageSwitchHuman.recycle();
		}
		if (imageSwitchRobot != null) {
			imageSwitchRobot.recycle();
		}
		imageBgNonSelect = null;
		imageBgNextSelect = null;
		imageBtnDel = null;
		imageSwitchHuman = null;
		imageSwitchRobot = null;
		
		// ボタン画像
		for (int idxFace=0; idxFace < aryImageFaceNomal.length; idxFace++) {
			if (aryImageFaceNomal[idxFace] != null) {
				aryImageFaceNomal[idxFace].recycle();
			}
			if (aryImageFaceSelected[idxFace] != null) {
				aryImageFaceSelected[idxFace].recycle();
			}
			aryImageFaceNomal[idxFace] = null;
			aryImageFaceSelected[idxFace] = null;
		}
		aryImageFaceNomal = null;
		aryImageFaceSelected = null;
		
		
		// 太陽・月の後始末
		if (imageSun != null) {
			imageSun.recycle();
		}
		if (imageMoon != null) {
			imageMoon.recycle();
		}
		imageSun = null;
		imageMoon = null;
	}
	
}
