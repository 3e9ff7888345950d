/*
 * Builds a vertical slider from a gray track, a colored fill running from the knob down to the
 * bottom, and a round white knob image, and maps vertical drags of the knob to an integer between
 * a minimum and a maximum. The constructor lays out the three children from the initial value.
 * Touch handling then moves the knob and fill by relayout and notifies the registered listener
 * whenever the integer changes.
 */
package jp.selletro.tbt.android.sho.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.selletro.tbt.android.sho.CmnConst;

/**
 * 縦スライダーView
 *
 */
public class VerticalSliderView extends RelativeLayout {
	/////  リスナ
	@SuppressWarnings("UnusedDeclaration")
	public interface OnVerticalSliderListener{
		void onVerticalSliderValueChanged(int val);
	}
	private OnVerticalSliderListener listenerSlider = null;
	/////  コンストラクタ
	@SuppressWarnings("UnusedDeclaration")
	public VerticalSliderView(Context context,int viewW, int viewH, int btnH, int valMin, int valMax,
							  int valCrnt){
		super(context);
		wView = viewW;
		hBtn  = btnH;
		minVal = valMin;
		maxVal = valMax;
		crntVal = valCrnt;
		wBar = 4;
		// スライダ個別要素
		setupParts(viewH);
	}
	public void setOnVerticalSliderListener(OnVerticalSliderListener listener){
		listenerSlider = listener;
	}
	/////  タッチパネルイベント処理メソッド
	@SuppressWarnings("UnusedDeclaration")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A drag starts only when the press lands within hBtn above or below the knob center; the
		// offset is kept so the knob does not jump to the finger.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			float touchPointY = event.getY();
			diffYFromTouchY = centerBtnY - touchPointY;
			if((diffYFromTouchY>-hBtn)&&(diffYFromTouchY<hBtn)){
				isDragging = true;
			}
			else{
				isDragging = false;
			}
		}
		else if((event.getAction()==MotionEvent.ACTION_UP)&&(isDragging)){
			isDragging = false;
		}
		else if((event.getAction()==MotionEvent.ACTION_MOVE)&&(isDragging)) {
			float touchPointY = event.getY();
			float crntY = diffYFromTouchY + touchPointY;
			if(centerBtnY==crntY){
				return true;
			}
			// hBarMax is the travel of the knob center, with the top end giving 1 and the bottom
			// 0. With viewH 200 and hBtn 40, hBarMax is 160, so crntY 100 gives 1-80/160 = 0.5,
			// and a 0..10 range yields 5.
			float factorVal =  1.0f - (crntY - hBtn/2) / hBarMax;
			if(factorVal < 0.0f){
				factorVal = 0.0f;
			}
			if(factorVal > 1.0f){
				factorVal = 1.0f;
			}
			centerBtnY = (1.0f-factorVal) * hBarMax + hBtn/2;
			int tMargin = (int)centerBtnY - hBtn/2;
			viewBtnTouch.layout(0,tMargin,wView,tMargin+hBtn);
			int lBar = (wView - wBar) / 2;
			int bBarVal= hBarMax + hBtn/2;
			viewBarVal.layout(lBar,(int)centerBtnY,lBar+wBar,bBarVal);
			// The layout params follow, so a later layout pass keeps the dragged position.
			((RelativeLayout.LayoutParams)viewBtnTouch.getLayoutParams()).topMargin = tMargin;
			RelativeLayout.LayoutParams lpBarVal = (RelativeLayout.LayoutParams)viewBarVal.getLayoutParams();
			lpBarVal.topMargin = (int)centerBtnY;
			lpBarVal.height = bBarVal - (int)centerBtnY;
			// The listener hears only of integer changes, so a small drag within one step moves
			// the knob without a callback.
			int newVal = (int)((maxVal - minVal)*factorVal) + minVal;
			if(crntVal==newVal){
				return true;
			}

			crntVal = newVal;
			if(listenerSlider != null){
				listenerSlider.onVerticalSliderValueChanged(crntVal);
			}
		}
		// Returning true for every event keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
	/////  プライベートオブジェクト
	private int wView,hBtn,hBarMax,minVal,maxVal,crntVal,wBar;
	private ImageView viewBtnTouch;
	private View viewBarVal;
	private float centerBtnY,diffYFromTouchY;
	private boolean isDragging;
	/////  プライベートメソッド
	private void setupParts(int hView){
		hBarMax = hView - hBtn;
		int lBar = (wView - wBar) / 2;
		int tBar = hBtn/2;
		// バー（未設定）
		View viewBarBg = new View(getContext());
		RelativeLayout.LayoutParams lpBarBg = new RelativeLayout.LayoutParams(wBar,hBarMax);
		lpBarBg.leftMargin = lBar;
		lpBarBg.topMargin = tBar;
		viewBarBg.setBackgroundColor(Color.LTGRAY);
		addView(viewBarBg, lpBarBg);
		// バー（設定済）
		float factorVal =  (float)(crntVal - minVal) / (maxVal - minVal);
		// This is the drag mapping inverted: the minimum puts the knob center at the bottom of its
		// travel and the maximum puts it hBtn/2 from the top.
		centerBtnY = (1f-factorVal) * hBarMax + hBtn/2;
		int hBarVal = hBarMax - (int)centerBtnY + hBtn/2;
		RelativeLayout.LayoutParams lpBarVal = new RelativeLayout.LayoutParams(wBar,hBarVal);
		lpBarVal.leftMargin = lBar;
		lpBarVal.topMargin = (int)centerBtnY;
		viewBarVal = new View(getContext());
		viewBarVal.setBackgroundColor(CmnConst.COLOR_BASE);
		addView(viewBarVal, lpBarVal);
		// タッチボタン
		viewBtnTouch = new ImageView(getContext());
		RelativeLayout.LayoutParams lpBtn = new RelativeLayout.LayoutParams(wView,hBtn);
		lpBtn.leftMargin = 0;
		lpBtn.topMargin = (int)centerBtnY - hBtn/2;
		Bitmap imageBtn = Bitmap.createBitmap(wView,hBtn, Bitmap.Config.ARGB_4444);
		Canvas canvasBtn = new Canvas(imageBtn);
		Paint paintBtn = new Paint();
		paintBtn.setColor(Color.WHITE);
		canvasBtn.drawCircle(wView/2,hBtn/2, hBtn/2,paintBtn);
		viewBtnTouch.setImageBitmap(imageBtn);
		addView(viewBtnTouch, lpBtn);
	}
}
