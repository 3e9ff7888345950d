/*
 * Public spot and stack pair for the robot logic; the empty constructor leaves both at 0.
 */
package jp.selletro.tbt.android.sho.game;

/**
 * ロボット用コイン位置構造体
 */
public class StructRobotCoin {
	public int spot;
	public int stack;
	
	public StructRobotCoin() {}
	public StructRobotCoin( int _spot, int _stack) {
		spot = _spot;
		stack = _stack;
	}
}
