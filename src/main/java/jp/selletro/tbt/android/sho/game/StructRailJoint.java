/*
 * Plain rail-joint record with public position, radius, radian angle and distance fields. The
 * five-argument constructor sets all of them, and the empty one leaves zeros.
 */
package jp.selletro.tbt.android.sho.game;

/**
 * レール情報構造体
 *
 */
public class StructRailJoint {

	/** x座標 */
	public float x;

	/** y座標 */
	public float y;

	/** 半径 */
	public float radius;

	/** 角度（ラジアン） */
	public float radian;

	/** 距離 */
	public float distance;

	public StructRailJoint() { }
	public StructRailJoint(float _x, float _y, float _radius, float _radian, float _distance) {
		x = _x; y = _y; radius = _radius; radian = _radian; distance = _distance;
	}


}
