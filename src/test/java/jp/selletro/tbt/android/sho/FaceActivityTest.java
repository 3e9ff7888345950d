/*
 * Robolectric tests for the face screen, opened from the title screen's start button. Taps are
 * dispatched through the activity window, so FaceBoardTouchView gets them where the app would.
 * Helpers read the store, photo shelf and carts through Peek and turn their centre offsets into
 * tap points, and storePhotos writes JPEGs through PhotoImageStocker as the camera screen does.
 * The first group covers picking faces, human/robot switches, deleting, the photo shelf, the dust
 * box and starting the game. The second pins turn order, the choice of the next cart, and the
 * no-camera and full-shelf rules. The board's drawing thread runs only in tests that call
 * runBoard, and teardown stops it only in those.
 */
package jp.selletro.tbt.android.sho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.selletro.tbt.android.sho.face.CartMngr;
import jp.selletro.tbt.android.sho.face.PhotoStoreMngr;
import jp.selletro.tbt.android.sho.face.StoreMngr;

/**
 * Face screen, reached from the title screen's start button; taps go
 * through the window to FaceBoardTouchView as the app receives them. Then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = BoardHost.ShadowBoard.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceActivityTest {

	private FaceActivity face;
	/**
	 * Set once the board's surfaces are created, so teardown destroys only surfaces that exist.
	 */
	private boolean boardRuns;

	@Before
	public void deviceHasCamera() {
		// Every test starts on a device that reports a camera.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	@After
	public void stopBoard() {
		if (boardRuns) BoardHost.destroy(face.getWindow().getDecorView());
	}

	/** Title screen, start, and the face screen built from the intent start sends. */
	private void open(boolean nineStack) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// btn9stackOff turns nine-stack mode on; the game test checks that it arrives as
		// isOkStack9.
		if (nineStack) Peek.<Button>field(main, "btn9stackOff").performClick();
		MainActivityTest.button(main.getWindow().getDecorView(), "start").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FaceActivity.class.getName(), intent.getComponent().getClassName());
		face = Robolectric.buildActivity(FaceActivity.class, intent).setup().get();
	}

	private void open() { open(false); }

	private void runBoard() {
		BoardHost.create(face.getWindow().getDecorView());
		boardRuns = true;
	}

	private StoreMngr store() { return Peek.field(face, "mngrStore"); }
	private PhotoStoreMngr shelf() { return Peek.field(face, "mngrPhotoStore"); }
	private CartMngr cart() { return Peek.field(face, "mngrCart"); }
	private Button game() { return Peek.field(face, "btnNext"); }
	private String message() { return Peek.<TextView>field(face, "textViewNaviMsg").getText().toString(); }
	private Intent started() { return shadowOf(face).getNextStartedActivity(); }

	/** A finger down and up at a point of the board, sent through the window. */
	private void tap(PointF p) {
		View board = Peek.field(face, "touchBoard");
		int[] at = new int[2];
		// Board-local points are shifted by touchBoard's place in the window, because the events
		// go to the activity, not to the view.
		board.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + p.x, at[1] + p.y, 0);
			face.dispatchTouchEvent(event);
			event.recycle();
		}
		// Idling the main looper runs anything the touch posted before the test checks state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PointF plus(PointF a, PointF b) { return new PointF(a.x + b.x, a.y + b.y); }
	private void tapStoreFace(int idx) { tap(plus(store().centerStore(), store().centerFace(idx))); }
	private void tapPhotoIcon() { tap(plus(store().centerStore(), store().centerPhotoFace())); }
	private void tapShelf(PointF offset) { tap(plus(shelf().centerStore(), offset)); }

	/** Faces 1, 2 and 3 into carts 0, 1 and 2. */
	private void pickThree() {
		tapStoreFace(0);
		tapStoreFace(1);
		tapStoreFace(2);
	}

	/** Stored photos, written as the camera screen writes them. */
	private static void storePhotos(int... cdPhotos) {
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xffcc3366);
		PhotoImageStocker stocker = new PhotoImageStocker(RuntimeEnvironment.getApplication());
		// Every save must succeed, which the stocker allows only for codes 1..6.
		for (int cd : cdPhotos) assertTrue(stocker.savePhoto(cd, photo, 40));
	}

	private static File photoFile(int cdPhoto) {
		return new File(new PhotoImageStocker(RuntimeEnvironment.getApplication()).getPhotoDir(), cdPhoto + ".jpg");
	}

	/**
	 * Writes a private field declared on the object's own class. The turn-order test uses it to
	 * plant birth times and clock values.
	 */
	private static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	// ---- what the screen does ----

	@Test
	public void pickingThreeFacesFillsCartsThenGameOpensAndStoreSlidesAway() throws Exception {
		open();
		runBoard();
		// Nothing is picked yet. The player's cart comes first, so the prompt asks for the
		// player's face and the game button is off.
		assertEquals(face.getString(R.string.label_select_you), message());
		assertFalse(game().isEnabled());

		// Store index 2 is face code 3 (index plus one), and it goes to cart 0.
		tapStoreFace(2);
		assertEquals(3, cart().cdFace(0));
		assertTrue(store().isSelected(2));
		assertTrue(Peek.played(face, R.raw.sound_face_select));
		assertEquals(face.getString(R.string.label_select_friends), message());
		tapStoreFace(2); // a picked face stays on its cart
		assertEquals(0, cart().cdFace(1));
		tapStoreFace(0);
		assertEquals(1, cart().cdFace(1));
		assertFalse(game().isEnabled());
		// The third pick fills every cart. That enables the game button, sets the final prompt and
		// sends the store away.
		tapStoreFace(6);
		assertEquals(7, cart().cdFace(2));
		assertEquals(face.getString(R.string.label_select_sho), message());
		assertTrue(game().isEnabled());

		// The store slides away on the board thread, so runUntil waits for it.
		assertTrue(BoardHost.runUntil(() -> store().isHidden(), 10000));
		BoardHost.run(100);
		BoardHost.save(BoardHost.screen(face.getWindow().getDecorView()), "face_three_picked");
	}

	@Test
	public void friendSwitchTogglesHumanAndRobot() {
		open();
		pickThree();
		// Friends start as robot (1). The switch toggles to human (0) and back, with a different
		// sound each way.
		assertEquals(1, cart().thinkWay(1));
		tap(cart().centerSwitch(1));
		assertEquals(0, cart().thinkWay(1));
		assertTrue(Peek.played(face, R.raw.sound_is_human));
		tap(cart().centerSwitch(1));
		assertEquals(1, cart().thinkWay(1));
		assertTrue(Peek.played(face, R.raw.sound_is_robot));
	}

	@Test
	public void deleteButtonEmptiesCartFreesFaceAndBringsStoreBack() {
		open();
		runBoard();
		pickThree();
		assertTrue(BoardHost.runUntil(() -> store().isHidden(), 10000));

		// Deleting cart 1 frees face 2 in the store and disables the game button. The store comes
		// back, and the next tap waits until its animation ends.
		tap(cart().centerBtnDel(1));
		assertEquals(0, cart().cdFace(1));
		assertFalse(store().isSelected(1));
		assertTrue(Peek.played(face, R.raw.sound_face_delete));
		assertFalse(game().isEnabled());
		assertEquals(face.getString(R.string.label_select_friends), message());
		assertTrue(BoardHost.runUntil(() -> !store().isHidden() && !store().anmIsInAnm(), 10000));
		tapStoreFace(1);
		assertEquals(2, cart().cdFace(1));
	}

	@Test
	public void photoShelfOpensPicksCancelsAndOpensCamera() {
		// A stored photo exists, so the icon opens the shelf instead of the camera screen.
		storePhotos(1);
		open();
		tapPhotoIcon();
		assertFalse(shelf().isHidden());
		assertTrue(store().isHidden());
		assertNull(started());

		// The shelf photo goes to cart 0 as photo code 1, and the prompt moves on to friends.
		tapShelf(shelf().centerFace(0));
		assertEquals(1, cart().cdPhoto(0));
		assertTrue(shelf().isSelected(0));
		assertEquals(face.getString(R.string.label_select_friends), message());

		tapShelf(shelf().centerCancel());
		assertTrue(shelf().isHidden());
		assertFalse(store().isHidden());

		tapPhotoIcon();
		// The camera button asks for the next free photo code, 2, and passes the face width and
		// screen size.
		tapShelf(shelf().centerCamera());
		Intent camera = started();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(2, camera.getIntExtra("cdPhoto", 0));
		assertEquals(cart().wFace(), camera.getFloatExtra("wFace", 0f), 0.01f);
		assertEquals(800f, camera.getFloatExtra("wDevice", 0f), 0.5f);
		assertEquals(480f, camera.getFloatExtra("hDevice", 0f), 0.5f);

		storePhotos(2);
		// A result with isTake true makes the shelf read the photos again. Photo 2, saved
		// meanwhile, shows in slot 1 and the shelf stays open.
		shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("isTake", true));
		assertTrue(shelf().hasPhoto(1));
		assertEquals(2, shelf().countPhoto());
		assertFalse(shelf().isHidden());
	}

	@Test
	public void dustBoxDeletesUnusedPhotosAndEndsByItself() {
		storePhotos(1, 2, 3);
		open();
		tapPhotoIcon();
		tapShelf(shelf().centerFace(0));
		// Dust-box mode deletes each tapped photo unless a cart uses it. The mode ends by itself
		// once no deletable photo is left.
		tapShelf(shelf().centerDustBox());
		assertTrue(shelf().isInDustBoxState());

		tapShelf(shelf().centerFace(0)); // in a cart: kept
		tapShelf(shelf().centerFace(1));
		assertFalse(photoFile(2).exists());
		assertTrue(Peek.played(face, R.raw.sound_face_delete));
		assertTrue(shelf().isInDustBoxState());
		tapShelf(shelf().centerFace(2));
		assertFalse(photoFile(3).exists());
		assertTrue(photoFile(1).exists());
		assertFalse(shelf().isInDustBoxState());

		tapShelf(shelf().centerDustBox()); // nothing left to delete
		assertFalse(shelf().isInDustBoxState());
	}

	@Test
	public void backButtonAndBackKeyReturnOk() {
		open();
		MainActivityTest.button(face.getWindow().getDecorView(), "back").performClick();
		assertTrue(face.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());

		open();
		// The back key takes the same path as the back button.
		face.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(face.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
	}

	@Test
	public void gameStartsGameActivityWithEveryExtraItReads() {
		open(true);
		pickThree();
		game().performClick();
		// With all friends as robots hasHumanFriend is false; after cart 2's switch makes a human,
		// the next click sends true.
		assertFalse(started().getBooleanExtra("hasHumanFriend", true));
		tap(cart().centerSwitch(2));
		game().performClick();
		Intent intent = started();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("hasHumanFriend", false));
		assertTrue(intent.getBooleanExtra("isOnSound", false));
		assertTrue(intent.getBooleanExtra("isOkStack9", false));
		assertEquals(800f, intent.getFloatExtra("wDevice", 0f), 0.5f);
		assertEquals(480f, intent.getFloatExtra("hDevice", 0f), 0.5f);
		assertEquals(cart().wFace(), intent.getFloatExtra("wFace", 0f), 0.01f);
		// launch must lie in 0..2; the turn-order test pins which value comes out.
		int launch = intent.getIntExtra("launch", -1);
		assertTrue(launch >= 0 && launch < 3);

		// each turn slot carries one cart's values; the player's cart takes slot 2
		float hNaviBar = Peek.field(face, "hNaviBar");
		Set<Integer> carts = new HashSet<>();
		for (int slot = 0; slot < 3; slot++) {
			int c = intent.getIntExtra("face" + slot, 0) - 1;
			carts.add(c);
			assertEquals(cart().cdPhoto(c), intent.getIntExtra("photo" + slot, -1));
			assertEquals(cart().thinkWay(c), intent.getIntExtra("way" + slot, -1));
			assertEquals(cart().cdColor(c), intent.getIntExtra("clr" + slot, 0));
			assertEquals(cart().centerFace(c).x, intent.getFloatExtra("cntr" + slot + "x", -1f), 0.01f);
			// Each slot's y value is the cart's face centre plus hNaviBar.
			assertEquals(cart().centerFace(c).y + hNaviBar, intent.getFloatExtra("cntr" + slot + "y", -1f), 0.01f);
		}
		assertEquals(Set.of(0, 1, 2), carts);
		// The player's cart 0 holds face 1, and it lands in slot 2.
		assertEquals(1, intent.getIntExtra("face2", 0));
	}

	// ---- rules it rests on ----

	/** Births of carts 0-2 and the sun/moon hour, to the slots' faces (cart n holds face n+1) and launch. */
	@Test
	public void turnOrderFollowsBirthTimesFlippedAtOrBeforeNoon() throws Exception {
		open();
		pickThree();
		// Each case overwrites the birthTime of the three cart entries in aryFace and the clock
		// values of mngrSunMoom.
		Object[] carts = Peek.field(cart(), "aryFace");
		Object clock = Peek.field(face, "mngrSunMoom");
		// Each case lists the births of carts 0 to 2, the launch hour, the faces expected in slots
		// 0 to 2, and the expected launch.
		Object[][] cases = {
				// after noon: later picks play first
				{new long[] {100, 200, 300}, 15f, new int[] {3, 2, 1}, 0},
				{new long[] {100, 300, 200}, 15f, new int[] {2, 3, 1}, 0},
				// at or before noon: flipped
				{new long[] {100, 200, 300}, 9f, new int[] {2, 3, 1}, 2},
				{new long[] {100, 200, 300}, 12f, new int[] {2, 3, 1}, 2},
				{new long[] {100, 300, 200}, 9f, new int[] {3, 2, 1}, 2},
				// the player between the friends
				{new long[] {200, 100, 300}, 15f, new int[] {2, 3, 1}, 1},
				{new long[] {200, 300, 100}, 15f, new int[] {3, 2, 1}, 1},
				// equal spans, and spans of 0
				{new long[] {100, 200, 200}, 15f, new int[] {3, 2, 1}, 0},
				{new long[] {100, 100, 100}, 15f, new int[] {2, 3, 1}, 1},
		};
		for (Object[] c : cases) {
			long[] births = (long[]) c[0];
			for (int i = 0; i < 3; i++) set(carts[i], "birthTime", births[i]);
			set(clock, "houreSunMoon", 0f);
			set(clock, "timeSunMoon24hLaunch", (float) c[1]);
			// Each case plants its values and clicks game once, so every case reads a fresh
			// intent.
			game().performClick();
			Intent intent = started();
			int[] faces = {intent.getIntExtra("face0", 0), intent.getIntExtra("face1", 0), intent.getIntExtra("face2", 0)};
			String label = Arrays.toString(births) + " at " + c[1];
			assertEquals(label, Arrays.toString((int[]) c[2]), Arrays.toString(faces));
			assertEquals(label, (int) c[3], intent.getIntExtra("launch", -1));
		}
	}

	@Test
	public void nextCartIsTheFirstEmptyOne() {
		open();
		pickThree();
		// Emptying cart 2, then cart 0, leaves only cart 1 filled. The next pick goes to cart 0,
		// the lowest empty one, and the one after to cart 2; then no cart is selecting (-1).
		tap(cart().centerBtnDel(2));
		tap(cart().centerBtnDel(0));
		assertEquals(0, cart().idxCartFaceSelecting());
		assertEquals(face.getString(R.string.label_select_you), message());
		tapStoreFace(4);
		assertEquals(5, cart().cdFace(0));
		assertEquals(face.getString(R.string.label_select_friends), message());
		tapStoreFace(5);
		assertEquals(6, cart().cdFace(2));
		assertEquals(-1, cart().idxCartFaceSelecting());
	}

	@Test
	public void withoutPhotosTheIconOpensTheCameraAndNoCameraEndsPhotos() {
		open();
		tapPhotoIcon();
		Intent camera = started();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(1, camera.getIntExtra("cdPhoto", 0));
		// With isTake false the shelf stays hidden and the store comes back.
		shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("isTake", false));
		assertTrue(shelf().isHidden());
		assertFalse(store().isHidden());

		tapPhotoIcon();
		camera = started();
		// hasNoEnableCamera removes the camera option. The icon then starts nothing and the shelf
		// stays shut.
		shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("hasNoEnableCamera", true));
		assertTrue(shelf().isHidden());
		assertFalse(shelf().hasCamera());
		tapPhotoIcon();
		assertNull(started());
		assertTrue(shelf().isHidden());
	}

	@Test
	public void fullShelfKeepsCameraShutAndDustBoxModeBlocksOtherButtons() {
		storePhotos(1, 2, 3, 4, 5, 6);
		open();
		tapPhotoIcon();
		// Six photos fill the shelf, so the camera button starts nothing.
		tapShelf(shelf().centerCamera());
		assertNull(started());

		// In dust-box mode, cancel leaves the shelf open and cart 0's delete button leaves its
		// photo. Pressing the dust box again ends the mode with all six photos kept.
		tapShelf(shelf().centerFace(0));
		tapShelf(shelf().centerDustBox());
		tapShelf(shelf().centerCancel());
		assertFalse(shelf().isHidden());
		tap(cart().centerBtnDel(0));
		assertEquals(1, cart().cdPhoto(0));
		tapShelf(shelf().centerDustBox());
		assertFalse(shelf().isInDustBoxState());
		assertEquals(6, shelf().countPhoto());
	}
}
