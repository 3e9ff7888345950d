/*
 * Public per-player record for the robot logic holding three int values set together by the
 * constructor; the empty constructor leaves them at 0.
 */
package jp.selletro.tbt.android.sho.game;

/**
 * ロボット用プレイヤー評価情報構造体
 */
public class StructRobotPlayer {
	public int homeCoinNum;
	public int goalCoinNum;
	public int numToVictory;
	
	public StructRobotPlayer() {}
	public StructRobotPlayer( int _homeCoinNum, int _goalCoinNum, int _numToVictory) {
		homeCoinNum = _homeCoinNum;
		goalCoinNum = _goalCoinNum;
		numToVictory = _numToVictory;

	}
	
}
