package jp.selletro.tbt.android.sho;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper that plays the Android host's part for SurfaceViews, which Robolectric leaves
 * without a surface: each SurfaceView's holder hands out a Bitmap-backed Canvas, and
 * {@link #create} calls the holder callbacks so that a board's own drawing thread runs.
 * Use with {@code @Config(shadows = BoardHost.ShadowBoard.class)}.
 */
public final class BoardHost {

	private BoardHost() {}

	/** SurfaceView shadow whose holder draws into a Bitmap the size of the view. */
	@Implements(SurfaceView.class)
	public static class ShadowBoard extends ShadowSurfaceView {
		private final BitmapHolder holder = new BitmapHolder();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** A holder whose canvas draws into one Bitmap; the last posted frame stays in it. */
	public static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap bitmap;
		private int width = 800, height = 480;

		void size(int w, int h) {
			if (w > 0 && h > 0) { width = w; height = h; }
		}

		@Override
		public synchronized Canvas lockCanvas() {
			if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, width, height);
		}

		public synchronized Bitmap frame() {
			return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** Every SurfaceView under root, in layout order. */
	public static List<SurfaceView> surfaces(View root) {
		List<SurfaceView> found = new ArrayList<>();
		for (View view : Peek.views(root)) {
			if (view instanceof SurfaceView) {
				found.add((SurfaceView) view);
			}
		}
		return found;
	}

	/** Hands each SurfaceView under root its surface: surfaceCreated, then surfaceChanged. */
	public static void create(View root) {
		for (SurfaceView view : surfaces(root)) {
			BitmapHolder holder = (BitmapHolder) view.getHolder();
			holder.size(view.getWidth(), view.getHeight());
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
			}
		}
	}

	/** Takes the surface away again: surfaceDestroyed, which joins a board's drawing thread. */
	public static void destroy(View root) {
		for (SurfaceView view : surfaces(root)) {
			BitmapHolder holder = (BitmapHolder) view.getHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	/** Idles the main looper (for runOnUiThread posts) until the condition holds; false on time-out. */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Lets the boards run for a while, idling the main looper. */
	public static void run(long ms) {
		runUntil(() -> false, ms);
	}

	/** The last frame a board posted. */
	public static Bitmap frame(SurfaceView view) {
		return ((BitmapHolder) view.getHolder()).frame();
	}

	/** The window with every board's last frame drawn at its place, for a screenshot. */
	public static Bitmap screen(View root) {
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		for (SurfaceView view : surfaces(root)) {
			Bitmap frame = frame(view);
			if (frame == null) continue;
			int[] at = new int[2];
			view.getLocationInWindow(at);
			canvas.drawBitmap(frame, at[0], at[1], null);
		}
		// Views stacked over the boards (touch layers, buttons) go on top again.
		for (SurfaceView view : surfaces(root)) {
			View parent = (View) view.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				int[] at = new int[2];
				for (int i = group.indexOfChild(view) + 1; i < group.getChildCount(); i++) {
					View over = group.getChildAt(i);
					if (over.getVisibility() != View.VISIBLE || over instanceof SurfaceView) continue;
					over.getLocationInWindow(at);
					canvas.save();
					canvas.translate(at[0], at[1]);
					over.draw(canvas);
					canvas.restore();
				}
			}
		}
		return shot;
	}

	/** Saves a bitmap as PNG under target/. */
	public static File save(Bitmap bitmap, String name) throws Exception {
		File png = new File("target/screens/" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
