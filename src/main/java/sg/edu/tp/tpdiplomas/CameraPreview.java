package sg.edu.tp.tpdiplomas;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview that looks for QR codes. Preview frames are decoded with ZXing away from the UI
 * thread, one at a time, and each code found is handed to the listener on the UI thread.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public interface OnQrDecodedListener {
		void onQrDecoded(String source);
	}

	private Camera camera;
	private OnQrDecodedListener listener;
	private boolean decoding;
	private final ExecutorService decoder = Executors.newSingleThreadExecutor();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnQrDecodedListener(OnQrDecodedListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the back camera, turned to match the display rotation (a Surface.ROTATION_ value), and
	 * starts the preview. False when there is no camera to open.
	 */
	public boolean acquireCamera(int rotation) {
		releaseCamera();
		try {
			camera = Camera.open();
			if (camera == null)
				return false;
			int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
					: rotation == Surface.ROTATION_270 ? 270 : 0;
			// The back camera's sensor is mounted landscape, 90 degrees from a portrait display.
			camera.setDisplayOrientation((90 - degrees + 360) % 360);
			camera.setPreviewDisplay(getHolder());
			camera.setPreviewCallback(this);
			camera.startPreview();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			releaseCamera();
			return false;
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoding || listener == null || data == null)
			return;
		decoding = true;
		Camera.Size size = cam.getParameters().getPreviewSize();
		final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data.clone(), size.width, size.height,
				0, 0, size.width, size.height, false);
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
				} catch (ReaderException notFound) {
					// no QR code in this frame
				}
				final String decoded = text;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						decoding = false;
						// a frame decoded after the camera was released is dropped
						if (decoded != null && camera != null)
							listener.onQrDecoded(decoded);
					}
				});
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
}
