/*
 * Keeps the state of one shell: a hidden flag, a distance and a center point, plus two parallel
 * copies of those values (a backup slot and a compress slot) and the timing of one pending
 * animation. backupPositionInf and restorePositionInf save and bring back the current values.
 * copyDistanceAndCenterToCompress seeds the compress slot, changeCpmpressDistanceCenter stages new
 * values there and marks them changed, and anmCompress or changeCenterDistanceToCompress applies
 * them. Starting an animation only records its timing and target point; clrAnm is what finally
 * writes anmPostCenter into center.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class ShellInf {
	// --- メンバ変数 ---

	///////////////////////////////////////////////////////////////////////////
	// 「位置系」のメンバ変数
	private boolean isHidden;
	protected float distance;
	protected PointF center; 
	// 以下はバックアップ用
	protected PointF centerBackup; 
	protected float distanceBackup;
	// 以下はコンプレス反映用
	protected float distanceCompress;
	protected PointF centerCompress; 
	/**
	 * Set only by changeCpmpressDistanceCenter and cleared only by
	 * copyDistanceAndCenterToCompress. anmCompress does not clear it, so calling anmCompress again
	 * animates the same staged values again.
	 */
	protected boolean isChangedCompress;

	///////////////////////////////////////////////////////////////////////////
	// 「アニメーション系」のメンバ変数
	protected static final int ANM_PURPOSE_IS_STARTUP = 1;	//	スタートアップ時の「指定ポインにいきなり配置する」が目的のアニメーション指定とする”ずらし”アニメ
	protected static final int ANM_PURPOSE_IS_STOPDOWN = 2;	//	回収
	protected static final int ANM_PURPOSE_IS_COMPRESS = 90;	//	圧縮時にこのコインが出てきた
	private int anmPurpose;							//  アニメーションの展開目的（これでアニメーション開始時のアクション結果を変える。0なら実行していないことになる
	private float anmDuration = 0;							//  アニメーション長
	private float anmDelay;								//  アニメーション遅延時間（開始時に設定）
	private long anmReqMilliTime;							//  アニメーション開始時のミリセカンド
	private PointF	anmPostCenter;							//	アニメーションで移動する時にここに変更後の位置座標をセット。アニメーション終了時にcenterにこの位置を書き込み
	
	// --- コンストラクタ ---
	public ShellInf() {
		// A new shell starts hidden at (0,0) with distance 0 and no animation, and it owns
		// separate PointF objects that the setters copy into.
		setIsHidden( true);
		center = new PointF( 0.0f, 0.0f);
		centerBackup = new PointF( 0.0f, 0.0f);
		centerCompress = new PointF( 0.0f, 0.0f);
		anmPostCenter = new PointF( 0.0f, 0.0f);
	}

	// --- メンバーメソッド ---
	
	///////////////////////////////////////////////////////////////////////////
	// 「位置系」のメンバーメソッド
	public boolean isHidden() { return isHidden; }
	public void setIsHidden(boolean value) { isHidden = value; }
	public float distance() { return distance; }
	public PointF center() { return center; }
	public void setCenter(PointF pstNewCntr) {
		// Copies the coordinates into the shell's own PointF rather than keeping the caller's
		// object, so later changes to the argument do not move the shell. center() hands out the
		// internal object itself, so writes through it do move the shell.
		center.x = pstNewCntr.x; center.y = pstNewCntr.y;
	}
	public void setDistanceCenter(float newDistance, PointF pstNewCntr) {
		distance = newDistance;
		setCenter( pstNewCntr);
	}
	public void backupPositionInf() {
		centerBackup.x = center.x; centerBackup.y = center.y;
		distanceBackup = distance;
	}
	public void restorePositionInf() {
		// Brings back only center and distance; the hidden flag and the animation state are not
		// part of the backup.
		setCenter( centerBackup);
		distance = distanceBackup;

	}

	// コンプレス系メソッド
	public float distanceCompress() { return distanceCompress; }
	public void copyDistanceAndCenterToCompress() { // コピーするのみで実際にシェルに反映はしない。反映するにはchangeCenterDistanceToCompress()を明示的に呼ぶ事
		distanceCompress = distance;
		centerCompress.x = center.x; centerCompress.y = center.y;
		// A fresh copy counts as unchanged until changeCpmpressDistanceCenter runs, so shells that
		// are only copied are skipped when compress values are applied.
		isChangedCompress = false;
	}
	public boolean isChangedCompress() { return isChangedCompress;}
	public PointF centerCompress() { return centerCompress; }
	public void setCenterCompress(PointF pstCrntr) {
		centerCompress.x = pstCrntr.x; centerCompress.y = pstCrntr.y;
	}
	public void changeCpmpressDistanceCenter(float newDistanceCompress, PointF pstNewCntrCmprss) {
		distanceCompress = newDistanceCompress;
		setCenterCompress( pstNewCntrCmprss);
		isChangedCompress = true;
	}
	public void changeCenterDistanceToCompress() {
		setCenter( centerCompress);
		distance = distanceCompress;
	}
	public void changeDistanceToCompress() {
		// Leaves center untouched, unlike changeCenterDistanceToCompress.
		distance = distanceCompress;
	}

	///////////////////////////////////////////////////////////////////////////
	// 「アニメーション系」のメンバーメソッド
	// インターフェイスbooleanプロパティなど
	public boolean anmIsInAnm() { return (anmPurpose != 0); }
	public float anmDuration() { return anmDuration; }
	public float anmDelay() { return anmDelay; }
	public long anmReqMilliTime() { return anmReqMilliTime; }
	public PointF anmPostCenter() { return anmPostCenter; }
	public void setAnmPostCenter(PointF newCntr) { anmPostCenter.x = newCntr.x; anmPostCenter.y = newCntr.y; }
	public void setAnm(float duration, float delay, int purpose) {
		anmDuration = duration;
		anmDelay = delay;
		anmPurpose = purpose;
		// The request time is taken at this call, not when the delay runs out.
		anmReqMilliTime = System.currentTimeMillis();
	}
	public int anmPurpose() { return anmPurpose; }
	//	便宜上追加　アニメーション終了時に使用
	public void clrAnm() {
		anmPurpose = 0;
		// The shell moves to the animation target only here. anmPurpose returning to 0 makes
		// anmIsInAnm false.
		center.x = anmPostCenter.x; center.y = anmPostCenter.y;
		anmDuration = 0.0f; anmDelay = 0.0f; anmReqMilliTime = 0;
	}

	/**
	 * コンプレス用アニメーション設定
	 * @param duration アニメ時間
	 * @return true:設定した
	 */
	public boolean anmCompress( float duration) {
		boolean rslt;
		//	コンプレス登録してあればアニメーションを設定する
		if (! isChangedCompress) { rslt = false; }
		else {
			// Distance switches immediately, while center becomes centerCompress only when clrAnm
			// runs at the end of the animation.
			setAnmPostCenter( centerCompress);
			distance = distanceCompress;
			setAnm( duration, 0.0f, ANM_PURPOSE_IS_COMPRESS);
			rslt = true;
		}

		return rslt;
	}

	/**
	 * 終了処理（現状は何もしない）
	 */
	public void closedownShellInf() {
	}
}
