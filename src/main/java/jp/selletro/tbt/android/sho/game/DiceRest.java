package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

/**
 * One of DiceMngr's six rest dice: its position, rotation and pip, and the state of one pending
 * animation. An anmPurpose of 0 means no animation is running, 1 flies the die in and 2 counts
 * its pip down to pipFinal.
 */
public class DiceRest {
	// --- メンバ変数 ---
	protected static final int ANM_PURPOSE_IS_APPEAR = 1;		//	出現（移動）
	protected static final int ANM_PURPOSE_IS_CHANGE_PIP = 2;	//	目の減算

	private boolean isHidden;
	private PointF center;
	private float rotate;
	private int pip;
	private int pipFinal;

	private int anmPurpose;
	private float anmDuration;
	private long anmReqMilliTime;
	private PointF anmPostCenter;

	// --- コンストラクタ ---
	public DiceRest(int idx, float xFinal, float yFinal) {
		setIsHidden( true);
		center = new PointF( xFinal, yFinal);
		// The post centre is the die's final point; it never changes.
		anmPostCenter = new PointF( xFinal, yFinal);
	}

	// --- メンバーメソッド ---
	public boolean isHidden() { return isHidden; }
	public void setIsHidden(boolean value) { isHidden = value; }
	public PointF center() { return center; }
	public float rotate() { return rotate; }
	public int pip() { return pip; }
	public void setPip(int value) { pip = value; }
	public int pipFinal() { return pipFinal; }

	public int anmPurpose() { return anmPurpose; }
	public float anmDuration() { return anmDuration; }
	public long anmReqMilliTime() { return anmReqMilliTime; }
	public PointF anmPostCenter() { return anmPostCenter; }

	/**
	 * 出現アニメーション設定：開始位置・回転・目から最終位置へ
	 */
	public void setAnmAppear(float duration, int pipStart, int pipFinal,
			float rotateStart, float xStart, float yStart) {
		center.x = xStart; center.y = yStart;
		rotate = rotateStart;
		pip = pipStart;
		this.pipFinal = pipFinal;
		anmDuration = duration;
		anmReqMilliTime = System.currentTimeMillis();
		anmPurpose = ANM_PURPOSE_IS_APPEAR;
		setIsHidden( false);
	}
	public void anmAppearFinished() {
		center.x = anmPostCenter.x; center.y = anmPostCenter.y;
		rotate = 0.0f;
		anmPurpose = 0;
	}

	/**
	 * 目の減算アニメーション設定：duration毎に目を一つ減らす
	 */
	public void setAnmChangePip(float duration) {
		anmDuration = duration;
		anmReqMilliTime = System.currentTimeMillis();
		anmPurpose = ANM_PURPOSE_IS_CHANGE_PIP;
	}
	public void resetAnmChangePipReqTime() {
		anmReqMilliTime = System.currentTimeMillis();
	}
	public void anmChangePipFinished() {
		anmPurpose = 0;
	}
}
