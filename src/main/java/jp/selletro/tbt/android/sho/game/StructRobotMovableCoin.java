/*
 * Public record of one movable coin for the robot logic, pairing spot and stack with pointMove and
 * three more int fields. The six-argument constructor sets them all, and the empty one leaves
 * zeros.
 */
package jp.selletro.tbt.android.sho.game;

/**
 * ロボット用の移動可能コイン情報構造体
 *
 */
public class StructRobotMovableCoin {
	public int spot;
	public int stack;
	public float pointMove;
	public int numStackAble;
	public int numKickAble;
	public int playerKickAble;

	public StructRobotMovableCoin() {}
	public StructRobotMovableCoin( int _spot, int _stack, float _pointMove, int _numStackAble, int _numKickAble, int _playerKickAble) {
		spot = _spot;
		stack = _stack;
		pointMove = _pointMove;
		numStackAble = _numStackAble;
		numKickAble = _numKickAble;
		playerKickAble = _playerKickAble;
	}

}
