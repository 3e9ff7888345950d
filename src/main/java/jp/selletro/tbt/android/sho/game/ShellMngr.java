/*
 * Owns a fixed array of shells, one ShellInf per index from 0 to maxShell-1, plus the shared shell
 * dimensions and a manager-wide hidden flag. Most methods forward to the shell at the given index,
 * so an index out of range throws ArrayIndexOutOfBoundsException; the rest loop over every shell.
 * The compress flow runs copyAllDistanceAndCenterToCompress first, then
 * changeCpmpressDistanceCenter on the shells that move, and then anmCompress or
 * changeCenterDistanceToCompress to apply only those marked changed. startupShell and
 * stopdownShell queue staggered animations that leave each center where it is.
 */
package jp.selletro.tbt.android.sho.game;

import android.graphics.PointF;

public class ShellMngr {
	// --- メンバ変数積 ---
	private ShellInf[] aryShell;
	private float dShell;
	private float wShell;
	private float hShell;
	private int maxShell;
	/**
	 * Separate from each shell's own hidden flag; startupShell clears this flag while setting
	 * every shell hidden.
	 */
	private boolean isHidden;	//	マネージャ全体の非表示フラグ

	// --- プロパティインターフェイス系 ---
	public int maxShell() { return maxShell; }
	public float hShell() { return hShell; }
	public float wShell() { return wShell; }
	public float dShell() { return dShell; }
	public boolean isHiddenMngr() { return isHidden; }
	public void setIsHiddenMngr(boolean value) { isHidden = value; }

	public boolean isHidden( int idShell) { return aryShell[ idShell].isHidden(); }
	public void setIsHidden( int idShell, boolean value) { aryShell[ idShell].setIsHidden( value); }
	public float distance( int idShell) { return aryShell[ idShell].distance(); }
	/**
	 * Returns the shell's own PointF, so writing to it moves the shell.
	 */
	public PointF center( int idShell) { return aryShell[ idShell].center(); }
	public void setCenter( int idShell, PointF pstNewCntr) {
		aryShell[ idShell].setCenter(pstNewCntr);
	}
	public void setDistanceCenter( int idShell, float newDistance, PointF pstNewCntr) {
	    aryShell[ idShell].setDistanceCenter(newDistance, pstNewCntr);
	}

	public void restorePositionInf() {
		for (int ic = 0; ic < aryShell.length; ic++) {
		    aryShell[ic].restorePositionInf();
		}
	}

	public void backupPositionInf() {
		for (int ic = 0; ic < aryShell.length; ic++) {
		    aryShell[ic].backupPositionInf();
		}
	}

	public PointF centerCompress( int idShell) {
		return aryShell[ idShell].centerCompress();
	}
	public void setCenterCpmpress( int idShell, PointF pstNewCntrCmprss) {
	    aryShell[ idShell].setCenterCompress(pstNewCntrCmprss);
	}
	public void changeCpmpressDistanceCenter( int idShell, float newDistanceCompress, PointF pstNewCntrCmprss) {
		aryShell[idShell].changeCpmpressDistanceCenter( newDistanceCompress, pstNewCntrCmprss);
	}
	public float distanceCompress( int idShell) { return aryShell[idShell].distanceCompress(); }

	public void copyAllDistanceAndCenterToCompress() {
		//	現在値をコンプレス用にコピーする（反映はしない）
		for (int iShell = 0; iShell < maxShell; iShell++) {
			aryShell[iShell].copyDistanceAndCenterToCompress();
		}
	}
	public void changeCenterDistanceToCompress() {
		for (int iShell = 0; iShell < maxShell; iShell++) {
			// Shells whose compress slot was only copied, not changed, keep their current center
			// and distance.
			if (aryShell[iShell].isChangedCompress()) {
				aryShell[iShell].changeCenterDistanceToCompress();
			}
		}
	}
	public void changeDistanceToCompress( int idShell) {
		aryShell[idShell].changeDistanceToCompress();
	}


	///////////////////////////////////////////////////////////////////////////
	// 「アニメーション系」のメンバーメソッド
	// インターフェイスbooleanプロパティなど
	public boolean anmIsInAnm( int idShell) { return aryShell[ idShell].anmIsInAnm(); }
	public float anmDuration( int idShell) { return aryShell[ idShell].anmDuration(); }
	public float anmDelay( int idShell) { return aryShell[ idShell].anmDelay(); }
	public long anmReqMilliTime( int idShell) { return aryShell[ idShell].anmReqMilliTime(); }
	public PointF anmPostCenter( int idShell) { return aryShell[ idShell].anmPostCenter(); }
	public int anmPurpose( int idShell) { return aryShell[ idShell].anmPurpose(); }
	//	便宜上追加　アニメーション終了時に使用
	public void clrAnm( int idShell) {
		aryShell[ idShell].clrAnm();
	}

	/**
	 * コンプレス用アニメーション設定
	 * @param duration アニメ時間
	 * @return アニメーションさせた数
	 */
	public int anmCompress( float duration) {
		int countCompress = 0;
		for (int iShell = 0; iShell < aryShell.length; iShell++) {
			// The returned count tells the caller how many shells got a compress animation; 0
			// means none were staged.
			if (aryShell[iShell].anmCompress( duration)) { countCompress++; }
		}
		return countCompress;
	}


	///////////////////////////////////////////////////////////////////////////
	// 殻の起動停止に関するメソッド
	/**
	 * 殻の「ずらし始め」のアニメアクション実行＆ボード表示
	 * @param duration このアニメーションの時間
	 * @param delay アニメーション開始遅延時間
	 */
	public void startupShell( float duration, float delay) {
		//	アニメーションの時点では認識させないようにhiddenにしておく
		float delayAddEach = duration / maxShell;
		// Each shell starts delayAddEach later than the previous one. For example, duration 1.0,
		// delay 0.5 and 4 shells give delays 0.5, 0.75, 1.0 and 1.25.
		float delayEach = delay;
		for (int iShell = 0; iShell < maxShell; iShell++) {
		    aryShell[ iShell].setIsHidden( true);
			//	ここではcenterは変更しない
			aryShell[ iShell].setAnmPostCenter( aryShell[ iShell].center());
			// Each shell gets an animation length of 0; the duration argument only spreads out the
			// start delays.
			aryShell[ iShell].setAnm( 0.0f, delayEach, ShellInf.ANM_PURPOSE_IS_STARTUP);
			delayEach += delayAddEach;
		}

		// Shells stay individually hidden while the manager as a whole becomes visible.
		setIsHiddenMngr( false);

		return;
	}

	/**
	 * 殻の回収の為の「ずらし」アニメアクション実行
	 * @param duration このアニメーションの時間
	 * @param delay アニメーション開始遅延時間
	 */
	public void stopdownShell( float duration, float delay) {
		float delayAddEach = duration / maxShell;
		float delayEach = delay;
		for (int iShell = 0; iShell < maxShell; iShell++) {
			//	ここではcenterは変更しない
			aryShell[ iShell].setAnmPostCenter( aryShell[ iShell].center());
			// Uses the same stagger as startupShell, but the hidden flags of the shells and of the
			// manager are left as they are.
			aryShell[ iShell].setAnm( 0.0f, delayEach, ShellInf.ANM_PURPOSE_IS_STOPDOWN);
			delayEach += delayAddEach;
		}

		return;
	}


	// --- コンストラクタ／デストラクタ ---

	public ShellMngr( float shellD, float shellW, float shellH, int shellMax) {

		// The manager starts hidden, and startupShell is what makes it visible.
		setIsHiddenMngr( true);

		dShell = shellD; wShell = shellW; hShell = shellH;
		maxShell = shellMax;

		// A negative shellMax makes this allocation throw NegativeArraySizeException. With 0,
		// every loop over the shells does nothing.
		aryShell = new ShellInf[ maxShell];
		for (int ic = 0; ic < maxShell; ic++) {
		    aryShell[ ic] = new ShellInf();
		}
	}

	public void closedownShell() {
		// 各殻の終了処理
		for (int id = 0; id < aryShell.length; id++) {
			aryShell[ id].closedownShellInf();
		}
	}
	
	
	public void dbgShellLog() {
	}
}
