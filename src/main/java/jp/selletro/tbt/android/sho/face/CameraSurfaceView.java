package jp.selletro.tbt.android.sho.face;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview. It shows the attached camera's preview on its surface and starts or stops
 * that preview with the surface. The activity owns the camera and releases it.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera aCamera;
	private boolean hasSurface;

	public CameraSurfaceView(Context context, Camera camera) {
		super(context);
		aCamera = camera;
		getHolder().addCallback(this);
	}

	/**
	 * Attaches a camera, and starts its preview at once when the surface already exists.
	 */
	public void setCamera(Camera camera) {
		aCamera = camera;
		if(hasSurface)
			startPreview(getHolder());
	}

	/**
	 * Drops the camera without releasing it; safe to call twice.
	 */
	public void removeCamera() {
		aCamera = null;
	}

	private void startPreview(SurfaceHolder holder) {
		if(aCamera == null)
			return;
		try {
			aCamera.setPreviewDisplay(holder);
			aCamera.startPreview();
		} catch (IOException e) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(aCamera == null)
			return;
		aCamera.stopPreview();
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		if(aCamera != null)
			aCamera.stopPreview();
	}
}
