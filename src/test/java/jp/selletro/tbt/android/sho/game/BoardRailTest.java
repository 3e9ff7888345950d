package jp.selletro.tbt.android.sho.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rail the coins and shells walk on: its stations on the 480x320 design grid are
 * stretched to the board, and the goal sits above the rail's last station. Checked on a 3:2 and a
 * 16:9 board, as ShellCoinMngr builds the rail from the device size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BoardRailTest {

	/** The rail's stations in design units, as BoardRail lays them out. */
	private static final float[][] STATIONS = {
		{40, 290}, {60, 160}, {120, 85}, {240, 30}, {370, 75},
		{450, 160}, {360, 250}, {240, 300}, {160, 270}, {130, 200}};
	private static final int JOINTS_PER_STATION = 5;
	private static final float[][] BOARDS = {{480, 320}, {960, 540}};

	@Test
	public void railPassesEveryStationScaledToTheBoardAndRunsForward() {
		for (float[] board : BOARDS) {
			BoardRail rail = new BoardRail(board[0], board[1]);
			float wFactor = board[0] / 480f, hFactor = board[1] / 320f;
			String size = (int) board[0] + "x" + (int) board[1];
			// Stations 0..8 start a run of joints each; station 9 only ends the last run.
			for (int station = 0; station < STATIONS.length - 1; station++) {
				float distance = rail.railArray[station * JOINTS_PER_STATION].distance;
				PointF at = rail.pointOnRailFromDistance(distance);
				assertEquals(size + " station " + station + " x", STATIONS[station][0] * wFactor, at.x, 0.5f);
				assertEquals(size + " station " + station + " y", STATIONS[station][1] * hFactor, at.y, 0.5f);
			}
			// Distances grow along the rail, and a point between two joints lies between them.
			for (int joint = 1; joint < rail.railArray.length; joint++) {
				StructRailJoint before = rail.railArray[joint - 1], after = rail.railArray[joint];
				assertTrue(size + " joint " + joint, after.distance > before.distance);
				PointF half = rail.pointOnRailFromDistance((before.distance + after.distance) / 2);
				PointF a = rail.pointOnRailFromDistance(before.distance);
				PointF b = rail.pointOnRailFromDistance(after.distance);
				assertEquals(size + " half x " + joint, (a.x + b.x) / 2, half.x, 0.01f);
				assertEquals(size + " half y " + joint, (a.y + b.y) / 2, half.y, 0.01f);
			}
			// Before the start and past the end the rail holds its end points.
			PointF start = rail.pointOnRailFromDistance(-10);
			assertEquals(size, STATIONS[0][0] * wFactor, start.x, 0.5f);
			assertEquals(size, STATIONS[0][1] * hFactor, start.y, 0.5f);
			PointF end = rail.pointOnRailFromDistance(rail.lastDistanceOnRail());
			PointF beyond = rail.pointOnRailFromDistance(rail.lastDistanceOnRail() + 100);
			assertEquals(size, end.x, beyond.x, 0.001f);
			assertEquals(size, end.y, beyond.y, 0.001f);
		}
	}

	@Test
	public void goalSitsAboveTheLastStationOnEveryBoardShape() {
		for (float[] board : BOARDS) {
			BoardRail rail = new BoardRail(board[0], board[1]);
			float wFactor = board[0] / 480f, hFactor = board[1] / 320f;
			String size = (int) board[0] + "x" + (int) board[1];
			float[] last = STATIONS[STATIONS.length - 1];
			PointF goal = rail.centerForGoal();
			PointF railEnd = rail.pointOnRailFromDistance(rail.lastDistanceOnRail());
			assertTrue(size + " goal y " + goal.y + " above last station " + last[1] * hFactor,
					goal.y < last[1] * hFactor);
			assertTrue(size + " goal y " + goal.y + " above rail end " + railEnd.y, goal.y < railEnd.y);
			// Above it, not beside it: within one coin (24 design units) of the station's column.
			assertEquals(size + " goal x", last[0] * wFactor, goal.x, 24 * Math.min(wFactor, hFactor));
		}
	}
}
