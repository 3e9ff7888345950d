/*
 * Robolectric tests for the camera screen, reached by the same taps a user makes from the title
 * screen through the face screen's store, with a shadowed camera that plays the device. BoardHost
 * gives every SurfaceView a bitmap-backed holder, so the preview and the face screen's board draw
 * real frames that the tests read pixels from. The tests follow a shot from the button to the
 * saved JPEG and khata file, then back through the activity result to the face screen's photo
 * shelf and a cart. They then pin the rules underneath: the front/back fallback, the preview-size
 * search, khata clamping, crop geometry and the photo codes the stocker accepts. Teardown takes
 * the surfaces away again, which ends each board's drawing thread.
 */
package jp.selletro.tbt.android.sho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import jp.selletro.tbt.android.sho.face.CameraSurfaceView;
import jp.selletro.tbt.android.sho.face.CartMngr;
import jp.selletro.tbt.android.sho.face.PhotoStoreMngr;
import jp.selletro.tbt.android.sho.face.StoreMngr;
import jp.selletro.tbt.android.sho.face.VerticalSliderView;

/** Camera screen, reached from the title screen as the app chains it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi",
		shadows = {BoardHost.ShadowBoard.class, CameraActivityTest.DeviceCamera.class})
public class CameraActivityTest {

	/** The picture the device takes: red, with a green centre square (52,12)-(268,228). */
	static final int W_PICTURE = 320, H_PICTURE = 240;

	/**
	 * Plays the device's camera: only declared ids open, getParameters hands out a copy (so only
	 * setParameters changes the camera), the preview paints the surface, and takePicture hands the
	 * JPEG callback a real picture, posted to the main looper.
	 */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * The Camera this shadow stands for; it is needed to build Parameters bound to it and to
		 * pass as the camera argument of the JPEG callback.
		 */
		@RealObject private Camera real;
		/**
		 * The id the camera was opened with. declare() registers each info under its facing
		 * constant as the id, so this holds CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
		 */
		int facing;

		@Implementation
		protected static Camera open(int id) {
			// An id with no registered info makes getCameraInfo throw. Rethrowing it as a
			// RuntimeException makes open fail for undeclared facings, and the fallback and
			// no-camera tests rely on that failure.
			try {
				Camera.getCameraInfo(id, new Camera.CameraInfo());
			} catch (RuntimeException e) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			Camera camera = ShadowCamera.open(id);
			((DeviceCamera) Shadow.extract(camera)).facing = id;
			return camera;
		}

		@Override
		@Implementation
		protected Camera.Parameters getParameters() {
			// Parameters is built by reflection against the real camera and then filled from the
			// shadow's flattened parameters. Edits to this copy reach the camera only through
			// setParameters, which search() depends on when it replaces the size lists.
			Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
					ClassParameter.from(Camera.class, real));
			copy.unflatten(super.getParameters().flatten());
			return copy;
		}

		@Override
		@Implementation
		protected void startPreview() {
			// The super call records the previewing state that isPreviewing reports. The paint
			// that follows gives the surface a frame whose background colour differs with facing,
			// so a screenshot shows which camera runs.
			super.startPreview();
			SurfaceHolder holder = getPreviewDisplay();
			// When no preview display is attached, or the holder yields no canvas, the paint is
			// skipped.
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(facing == 0 ? 0xff446688 : 0xff886644);
				Paint paint = new Paint();
				paint.setColor(0xffe0c0a0);
				canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getHeight() / 3f, paint);
				holder.unlockCanvasAndPost(canvas);
			}
		}

		@Override
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// The preview is stopped first, as takePicture does on a device. The JPEG is posted
			// rather than delivered at once, so a test must idle the main looper
			// (BoardHost.runUntil) before the activity receives it.
			super.stopPreview();
			byte[] data = picture();
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(data, real));
		}

		/**
		 * Robolectric runs this between tests, so camera infos added by declare() do not carry
		 * into the next test.
		 */
		@Resetter
		public static void reset() {
			ShadowCamera.clearCameraInfo();
		}
	}

	// Builds the fixed picture described at W_PICTURE and encodes it as JPEG at quality 100, so
	// green() can still tell the square from the red border after decoding.
	static byte[] picture() {
		Bitmap bitmap = Bitmap.createBitmap(W_PICTURE, H_PICTURE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		Paint green = new Paint();
		green.setColor(Color.GREEN);
		canvas.drawRect(52, 12, 268, 228, green);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	// Per-test state: the face screen, the intent that started the camera screen (needed to hand
	// its result back), the camera screen itself, and its controller for pause and resume.
	private FaceActivity face;
	private Intent cameraIntent;
	private CameraActivity camera;
	private ActivityController<CameraActivity> cameraController;

	@After
	public void takeSurfacesAway() {
		// direct() builds no face screen, so face can be null. The guards let one teardown serve
		// both paths.
		if (camera != null) BoardHost.destroy(camera.getWindow().getDecorView());
		if (face != null) BoardHost.destroy(face.getWindow().getDecorView());
	}

	// Both camera features are reported present, but infos are added only for the requested
	// facings. A facing without an info then fails in DeviceCamera.open.
	private void declare(boolean back, boolean front) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		if (back) info(Camera.CameraInfo.CAMERA_FACING_BACK);
		if (front) info(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	private static void info(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		// The facing constant doubles as the camera id, so the back camera is id 0 and the front
		// camera id 1.
		ShadowCamera.addCameraInfo(facing, info);
	}

	/** Title screen -> start -> face screen -> the store's photo icon -> the camera screen. */
	private CameraActivity openFromTitle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.button(main.getWindow().getDecorView(), "start").performClick();
		face = Robolectric.buildActivity(FaceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		StoreMngr store = Peek.field(face, "mngrStore");
		// The tap lands on the store's photo icon. With no stored photos the face screen starts
		// the camera screen directly, and the next lines check that it did.
		touchFace(store.centerStore(), store.centerPhotoFace());
		cameraIntent = shadowOf(face).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
		cameraController = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
		camera = cameraController.get();
		// Surfaces are created after setup, so the preview's surfaceCreated starts the camera
		// preview on a bitmap-backed holder.
		BoardHost.create(camera.getWindow().getDecorView());
		return camera;
	}

	private void touchFace(PointF center, PointF at) {
		View touchBoard = Peek.field(face, "touchBoard");
		// The point is view-local (store centre plus offset) and goes straight to touchBoard, not
		// through the window.
		touchBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				center.x + at.x, center.y + at.y, 0));
	}

	private void handBack() {
		// Hands the camera screen's result code and intent to the face screen's result handler, as
		// the system would when the camera screen finishes.
		shadowOf(face).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
	}

	private Camera device() {
		// Reads the activity's current Camera field. It changes on switch and resume, so tests
		// fetch it again after each.
		return Peek.field(camera, "aCamera");
	}

	private static DeviceCamera shadow(Camera c) {
		return (DeviceCamera) Shadow.extract(c);
	}

	private static <T extends View> T find(View view, Class<T> type) {
		for (View each : Peek.views(view)) {
			if (type.isInstance(each)) return type.cast(each);
		}
		return null;
	}

	/** The board's button that is not the front/back switch. */
	private Button shotButton() {
		// The shot button is found as the Button among the preview's siblings that is not
		// btnCameraSwitch.
		ViewGroup board = (ViewGroup) ((View) Peek.field(camera, "cameraPreview")).getParent();
		for (int i = 0; i < board.getChildCount(); i++) {
			View v = board.getChildAt(i);
			if (v instanceof Button && v != Peek.field(camera, "btnCameraSwitch")) return (Button) v;
		}
		return null;
	}

	private static int khataRes(CameraActivity activity) {
		ImageView khata = Peek.field(activity, "imgViewKhata");
		// The resource id the drawable was created from tells which khata step image is on screen.
		return shadowOf(khata.getDrawable()).getCreatedFromResId();
	}

	private static boolean green(int pixel) {
		// Loose thresholds absorb JPEG and scaling drift: a pixel counts as green when its green
		// channel is above 150 and its red channel below 100.
		return Color.green(pixel) > 150 && Color.red(pixel) < 100;
	}

	/** Whether the board's last frame (none yet: no) is green at x, y. */
	private static boolean greenAt(SurfaceView board, int x, int y) {
		Bitmap frame = BoardHost.frame(board);
		return frame != null && green(frame.getPixel(x, y));
	}

	private static File photoDir(Activity activity) {
		// Uses the same stocker directory that CameraActivity writes to, so tests can look at the
		// saved files.
		return new PhotoImageStocker(activity).getPhotoDir();
	}

	// --- what the screen does ---

	@Test
	public void opensBackCameraPreviewBetweenFrameWithShotSwitchAndSlider() throws Exception {
		declare(true, true);
		openFromTitle();

		Camera back = device();
		CameraSurfaceView preview = Peek.field(camera, "cameraPreview");
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, shadow(back).facing);
		assertSame(preview.getHolder(), shadow(back).getPreviewDisplay());
		assertTrue(shadow(back).isPreviewing());
		// The 320x240 preview size and the 456-pixel preview width are the values CameraActivity
		// settles on for this 800x480 mdpi configuration.
		Camera.Size size = back.getParameters().getPreviewSize();
		assertEquals(320, size.width);
		assertEquals(240, size.height);
		assertEquals(456, preview.getWidth());

		Button sw = Peek.field(camera, "btnCameraSwitch");
		assertEquals(View.VISIBLE, sw.getVisibility());
		assertEquals(View.VISIBLE, shotButton().getVisibility());
		assertNotNull(find(camera.getWindow().getDecorView(), VerticalSliderView.class));
		// Step image 3 matches the starting cdKhata of 30, which a shot writes into the khata
		// file.
		assertEquals(R.drawable.photo_khata_3, khataRes(camera));

		// Saves a composed screenshot under target/screens; nothing is asserted on it.
		BoardHost.save(BoardHost.screen(camera.getWindow().getDecorView()), "camera");
	}

	@Test
	public void sliderDraggedToTopShowsKhataStepNine() {
		declare(true, true);
		openFromTitle();
		VerticalSliderView slider = find(camera.getWindow().getDecorView(), VerticalSliderView.class);
		// The drag starts on the button's centre. The MOVE to y=0 takes the button to the top,
		// which maps to the slider's upper value, 90.
		float y = Peek.field(slider, "centerBtnY");
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 0, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, 0, 0));

		// cdKhata 90 shows photo_khata_9; the image step is the value divided by ten.
		assertEquals(90, (int) Peek.field(camera, "cdKhata"));
		assertEquals(R.drawable.photo_khata_9, khataRes(camera));
		// a later layout pass keeps the button at the top
		slider.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Peek.<View>field(slider, "viewBtnTouch").getTop());

		// a slider that no one listens to is dragged all the same
		VerticalSliderView lone = new VerticalSliderView(camera, 40, 200, 40, 0, 90, 30);
		lone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, Peek.field(lone, "centerBtnY"), 0));
		lone.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 0, 0));
		assertEquals(90, (int) Peek.field(lone, "crntVal"));
	}

	@Test
	public void shotSavesPhotoThatTheShelfShowsAndACartTakes() throws Exception {
		declare(true, true);
		openFromTitle();
		// The face screen needs its surface too, because the shelf and the cart are checked on its
		// board's frames.
		BoardHost.create(face.getWindow().getDecorView());

		shotButton().performClick();
		// The JPEG callback is posted to the main looper, so runUntil keeps idling it until the
		// activity finishes after saving.
		assertTrue(BoardHost.runUntil(() -> camera.isFinishing(), 10000));

		assertTrue(shadowOf(camera).getResultIntent().getBooleanExtra("isTake", false));
		File dir = photoDir(camera);
		assertTrue(new File(dir, "1.jpg").exists());
		// cdPhoto 1 gives the files 1.jpg and 1.khata.txt. The khata file holds cdKhata as it was
		// at shot time, still 30.
		assertEquals("30", new String(Files.readAllBytes(new File(dir, "1.khata.txt").toPath())));

		handBack();
		PhotoStoreMngr shelf = Peek.field(face, "mngrPhotoStore");
		assertFalse(shelf.isHidden());
		assertTrue(shelf.hasPhoto(0));
		SurfaceView surface = Peek.field(face, "surfaceBoard");
		PointF at = shelf.centerFace(0);
		// Shelf positions are offsets from the shelf centre. Their sum is the board pixel that
		// should show the saved photo's green centre.
		int sx = (int) (shelf.centerStore().x + at.x), sy = (int) (shelf.centerStore().y + at.y);
		assertTrue("photo on shelf", BoardHost.runUntil(
				() -> greenAt(surface, sx, sy), 10000));

		// Tapping the shelf photo puts photo code 1 into cart 0, the first empty cart, and the
		// cart then draws it.
		touchFace(shelf.centerStore(), at);
		CartMngr cart = Peek.field(face, "mngrCart");
		assertEquals(1, cart.cdPhoto(0));
		PointF c = cart.centerFace(0);
		assertTrue("photo in cart", BoardHost.runUntil(
				() -> greenAt(surface, (int) c.x, (int) c.y), 10000));
		BoardHost.save(BoardHost.screen(face.getWindow().getDecorView()), "camera_photo_in_cart");
	}

	@Test
	public void switchSwapsFrontAndBackInThePreview() {
		declare(true, true);
		openFromTitle();
		CameraSurfaceView preview = Peek.field(camera, "cameraPreview");
		Button sw = Peek.field(camera, "btnCameraSwitch");
		Camera back = device();

		// Each switch releases the running camera before opening the other facing. The new camera
		// gets the same preview holder and starts previewing.
		sw.performClick();
		Camera front = device();
		assertTrue(shadow(back).isReleased());
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, shadow(front).facing);
		assertSame(preview.getHolder(), shadow(front).getPreviewDisplay());
		assertTrue(shadow(front).isPreviewing());
		assertEquals(320, front.getParameters().getPreviewSize().width);

		sw.performClick();
		assertTrue(shadow(front).isReleased());
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, shadow(device()).facing);
		assertTrue(shadow(device()).isPreviewing());
	}

	@Test
	public void pauseReleasesTheCameraAndResumeOpensItAgain() {
		declare(true, true);
		openFromTitle();
		Camera back = device();
		// Pausing releases the camera and clears the field. Resuming opens the back camera again
		// with the same preview size.
		cameraController.pause();
		assertTrue(shadow(back).isReleased());
		assertNull(device());

		cameraController.resume();
		assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, shadow(device()).facing);
		assertTrue(shadow(device()).isPreviewing());
		assertEquals(320, device().getParameters().getPreviewSize().width);
	}

	@Test
	public void backReturnsWithoutPhoto() {
		declare(true, true);
		openFromTitle();
		Camera back = device();
		// Back finishes with RESULT_OK and isTake false. The face screen therefore keeps its
		// camera option and leaves the shelf hidden, and no photo file is written.
		MainActivityTest.button(camera.getWindow().getDecorView(), "back").performClick();

		assertTrue(camera.isFinishing());
		assertTrue(shadow(back).isReleased());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertFalse(shadowOf(camera).getResultIntent().getBooleanExtra("isTake", true));
		assertFalse(shadowOf(camera).getResultIntent().getBooleanExtra("hasNoEnableCamera", true));
		assertEquals(0, photoDir(camera).list().length);

		handBack();
		PhotoStoreMngr shelf = Peek.field(face, "mngrPhotoStore");
		assertTrue(shelf.hasCamera());
		assertTrue(shelf.isHidden());
	}

	@Test
	public void noUsableCameraReturnsAndFaceStopsOfferingPhotos() {
		// With no infos, both facings fail to open, so the activity finishes during setup with
		// hasNoEnableCamera set.
		declare(false, false);
		openFromTitle();

		assertTrue(camera.isFinishing());
		assertTrue(shadowOf(camera).getResultIntent().getBooleanExtra("hasNoEnableCamera", false));
		assertFalse(shadowOf(camera).getResultIntent().getBooleanExtra("isTake", true));

		handBack();
		PhotoStoreMngr shelf = Peek.field(face, "mngrPhotoStore");
		assertFalse(shelf.hasCamera());
		StoreMngr store = Peek.field(face, "mngrStore");
		// After that result the photo icon starts nothing.
		touchFace(store.centerStore(), store.centerPhotoFace());
		assertNull(shadowOf(face).getNextStartedActivity());
	}

	// --- rules it rests on ---

	@Test
	public void backFailingFallsBackToFrontWithoutSwitch() {
		// Only the front camera is declared. The back camera fails to open, the front camera is
		// used, and btnCameraSwitch is left null.
		declare(false, true);
		openFromTitle();

		assertFalse(camera.isFinishing());
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, shadow(device()).facing);
		assertTrue(shadow(device()).isPreviewing());
		assertTrue((boolean) Peek.field(camera, "isCameraFront"));
		assertNull(Peek.field(camera, "btnCameraSwitch"));
	}

	@Test
	public void frontOnlyDeviceOpensTheFrontCamera() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// FEATURE_CAMERA is reported absent while a front camera exists. The front camera still
		// opens, and the preview keeps its 456-pixel width.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		info(Camera.CameraInfo.CAMERA_FACING_FRONT);
		openFromTitle();

		assertFalse(camera.isFinishing());
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, shadow(device()).facing);
		assertTrue(shadow(device()).isPreviewing());
		assertEquals(456, Peek.<View>field(camera, "cameraPreview").getWidth());
	}

	// Starts the camera screen with hand-made extras of the kind the face screen sends, skipping
	// the title-screen chain. It serves the rule tests that call private methods.
	private CameraActivity direct() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
		intent.putExtra("wDevice", 800f);
		intent.putExtra("hDevice", 480f);
		intent.putExtra("wFace", 114f);
		intent.putExtra("cdPhoto", 1);
		camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		return camera;
	}

	// Replaces the camera's supported picture and preview size lists and sets a 100x100 preview as
	// a marker. It then calls wPreviewI_afterSetPreview(342, true) by reflection and returns the
	// preview width it derives, or -1.
	private int search(String pictures, String previews) throws Exception {
		Camera c = device();
		Camera.Parameters p = c.getParameters();
		p.set("picture-size-values", pictures);
		p.set("preview-size-values", previews);
		// 100x100 appears in neither list, so a preview size still at 100x100 shows that the
		// search set nothing.
		p.setPreviewSize(100, 100);
		c.setParameters(p);
		Method m = CameraActivity.class.getDeclaredMethod("wPreviewI_afterSetPreview", int.class, boolean.class);
		m.setAccessible(true);
		return (int) m.invoke(camera, 342, true);
	}

	private String previewSize() {
		Camera.Size s = device().getParameters().getPreviewSize();
		return s.width + "x" + s.height;
	}

	@Test
	public void sizeSearchTakesSameSizeThenSameRatioElseNone() throws Exception {
		declare(true, true);
		direct();
		// same size: the smallest picture size (>= 152 both ways) that a preview size equals
		assertEquals(342 * 640 / 480, search("1280x960,640x480,176x144", "176x144,1280x720,640x480"));
		assertEquals("640x480", previewSize());
		// no equal size: a preview of the same integer ratio (720/480 == 1600/1200 == 1)
		assertEquals(342 * 720 / 480, search("1600x1200", "640x240,720x480"));
		assertEquals("720x480", previewSize());
		// nothing large enough: -1, and the preview size is left alone
		assertEquals(-1, search("176x144", "176x144"));
		assertEquals("100x100", previewSize());
	}

	@Test
	public void khataStepsOfTenAreClamped() throws Exception {
		declare(true, true);
		direct();
		// changeCdKhata snaps to a step of ten and clamps to 0..90: 37 gives 30, -5 gives 0 and
		// 250 gives 90. The image step follows each time.
		Method m = CameraActivity.class.getDeclaredMethod("changeCdKhata", int.class);
		m.setAccessible(true);
		m.invoke(camera, 37);
		assertEquals(30, (int) Peek.field(camera, "cdKhata"));
		assertEquals(R.drawable.photo_khata_3, khataRes(camera));
		m.invoke(camera, -5);
		assertEquals(0, (int) Peek.field(camera, "cdKhata"));
		assertEquals(R.drawable.photo_khata_0, khataRes(camera));
		m.invoke(camera, 250);
		assertEquals(90, (int) Peek.field(camera, "cdKhata"));
		assertEquals(R.drawable.photo_khata_9, khataRes(camera));
	}

	@Test
	public void shotKeepsTheCentreSquareInsideTheFrame() throws Exception {
		declare(true, true);
		direct();
		// The shot is taken without a face screen, so only the saved file is checked.
		shotButton().performClick();
		assertTrue(BoardHost.runUntil(() -> camera.isFinishing(), 10000));

		byte[] jpg = Files.readAllBytes(new File(photoDir(camera), "1.jpg").toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
		// whPhotoOuterI 152 * 17/19 = 136; source square (52,12)-(268,228) of the 320x240 picture
		assertEquals(136, saved.getWidth());
		assertEquals(136, saved.getHeight());
		for (int[] p : new int[][] {{3, 3}, {132, 3}, {3, 132}, {132, 132}, {68, 68}}) {
			assertTrue(p[0] + "," + p[1], green(saved.getPixel(p[0], p[1])));
		}
	}

	@Test
	public void stockerSavesOnlyCodesOneToSix() {
		// Photo codes outside 1..6 are refused and write nothing; 6 is accepted and written as
		// 6.jpg.
		PhotoImageStocker stocker = new PhotoImageStocker(RuntimeEnvironment.getApplication());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		assertFalse(stocker.savePhoto(0, photo, 30));
		assertFalse(stocker.savePhoto(7, photo, 30));
		assertEquals(0, stocker.getPhotoDir().list().length);
		assertTrue(stocker.savePhoto(6, photo, 30));
		assertTrue(new File(stocker.getPhotoDir(), "6.jpg").exists());
	}
}
