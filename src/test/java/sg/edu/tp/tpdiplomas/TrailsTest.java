/*
 * Drives the trail screens end to end. From home, the Trails button opens the list in
 * TrailFragment_01. Picking Campus Trail opens TrailFragment_02, which has one table row per
 * point, and its scan button opens TrailFragment_Scan, whose CameraPreview is fed NV21 frames
 * built here. frame draws a ZXing QR matrix into the frame's luminance bytes, and show passes the
 * frame to the shadow camera's preview callback, so decoding runs as it would on a device. Results
 * are read back through dialogs, toasts, the vibrator shadow, the completion text and each row's
 * check icon. The file campus_trail.txt links scanning, unlocking and reset.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrailsTest {

    MainActivity activity;

    /** A preview frame (NV21) of the camera's preview size that shows the QR code of text, or nothing. */
    static byte[] frame(Camera camera, String text) throws Exception {
        // The frame is sized from the camera's own preview parameters, so it has the dimensions
        // the preview callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by chroma data half that size. For
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A null text gives an all-clear matrix, that is, a white frame with no code in it.
        BitMatrix code = text == null ? new BitMatrix(size.width, size.height)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        return frame;
    }

    /** Shows a frame to the camera that preview holds, as a real camera would. */
    static void show(CameraPreview preview, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        // invokePreviewCallback delivers the bytes to the preview callback that CameraPreview
        // registered on this camera.
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The check image of each point's row, in order. */
    private List<Integer> checks() {
        List<Integer> checks = new ArrayList<Integer>();
        TableLayout table = (TableLayout) activity.findViewById(R.id.trails_table);
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only TableRow children count, and each row's first child is its check image. Rows
            // sit at child indexes 0, 2 and 4 with other children between them, which the row taps
            // in the tests rely on.
            if (table.getChildAt(i) instanceof TableRow)
                checks.add(shadowOf(((ImageView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getDrawable()).getCreatedFromResId());
        }
        return checks;
    }

    private TrailFragment_02 openCampusTrail() throws Exception {
        activity = Screens.startApp();
        Screens.open(activity, R.id.btn_trails, TrailFragment_01.class);
        ListView trails = (ListView) activity.findViewById(R.id.trails_list);
        // The list's adapter is set after the page resumes, so the test waits for it.
        Screens.waitUntil(() -> trails.getAdapter() != null);
        // Opening the trails page shows an intro dialog, and the latest dialog's message is
        // checked.
        assertEquals("Explore the campus along our trails and find every QR code.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, trails.getAdapter().getCount());
        assertEquals("Green Trail", trails.getAdapter().getItem(1));

        // A null view at position 0 selects the first trail, Campus Trail, which shows its own
        // start dialog.
        trails.performItemClick(null, 0, 0);
        assertEquals("Start at the Library and find the three QR codes of this trail.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return Screens.shown(activity, TrailFragment_02.class);
    }

    @Test
    public void scanningAPointsCodeShowsItAndMarksItFound() throws Exception {
        openCampusTrail();
        assertEquals("Campus Trail", text(R.id.POI_title));
        int grey = R.drawable.ic_graycheck, green = R.drawable.ic_greencheck;
        // All three rows start grey because this test's trail file has no scans yet.
        assertEquals(List.of(grey, grey, grey), checks());
        assertEquals(activity.getString(R.string.no_qrcode_found), text(R.id.completionTView));

        Screens.open(activity, R.id.trails_scanButton, TrailFragment_Scan.class);
        CameraPreview preview = (CameraPreview) activity.findViewById(R.id.surface);
        // This code is not on this trail.
        show(preview, "NOT-ON-THIS-TRAIL");
        // Waits for both the invalid-code dialog and the camera field being set back to null, so
        // scanning has stopped before the dialog is checked.
        Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ReflectionHelpers.getField(preview, "camera") == null);
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dlg_alert_invalid_qrcode), shadowOf(invalid).getMessage().toString());
        // The next show reads the camera field again, so this positive button must bring a camera
        // back before the next frame.
        invalid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        // This is the code of the second point, Main Atrium.
        show(preview, "TPTRAIL-ATR");
        Screens.waitUntil(() -> activity.findViewById(R.id.generic_popup_1).getVisibility() == View.VISIBLE);
        assertEquals("Main Atrium", text(R.id.pop_title));
        assertEquals(activity.getString(R.string.toast_new_qr_scanned), ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // A new scan vibrates the device for 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        long now = SystemClock.uptimeMillis();
        // The close control reacts to a touch release, not a click, so an ACTION_UP event is
        // dispatched to it.
        activity.findViewById(R.id.pop_close).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.shown(activity, TrailFragment_02.class);
        // Only the scanned point's row turns green, and the completion text counts 1 of 3.
        assertEquals(List.of(grey, green, grey), checks());
        assertEquals("You have found 1 out of 3 QR codes", text(R.id.completionTView));
        TableLayout table = (TableLayout) activity.findViewById(R.id.trails_table);
        // Child 2 is the second point's row, and tapping it reopens that point's popup.
        table.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.generic_popup_1).getVisibility());
        assertEquals("Main Atrium", text(R.id.pop_title));
    }

    private void unlockWith(String password) {
        // A long press on the completion text opens the password dialog, and the typed text is
        // submitted with the positive button.
        activity.findViewById(R.id.completionTView).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's queued work before the toast is read.
        Screens.idle();
    }

    @Test
    public void thePasswordUnlocksEveryCodeAndResetClearsThem() throws Exception {
        openCampusTrail();
        // An empty password and a wrong password each give their own toast.
        unlockWith("");
        assertEquals(activity.getString(R.string.toast_null_pw), ShadowToast.getTextOfLatestToast());
        unlockWith("guess");
        assertEquals(activity.getString(R.string.toast_incorrect_pw), ShadowToast.getTextOfLatestToast());

        // Counting toasts shows that the right password gives exactly one toast, not one toast per
        // unlocked code.
        int toasts = ShadowToast.shownToastCount();
        unlockWith(activity.getString(R.string.cheat_code));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.toast_all_codes_unlocked), ShadowToast.getTextOfLatestToast());
        int grey = R.drawable.ic_graycheck, green = R.drawable.ic_greencheck;
        assertEquals(List.of(green, green, green), checks());
        assertEquals("Well done! You have completed the Campus Trail.", text(R.id.completionTView));
        Button scanButton = (Button) activity.findViewById(R.id.trails_scanButton);
        // Once every code is found, the scan button turns into Reset.
        assertEquals("Reset", scanButton.getText().toString());

        // a point without an image hides the picture, the next point with one shows it again
        TableLayout table = (TableLayout) activity.findViewById(R.id.trails_table);
        // Child 4 is the third point's row. That point has no image, so the popup hides its
        // picture.
        table.getChildAt(4).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.pop_image).getVisibility());
        // Opening the first point, which has an image, must show the picture again, so the popup
        // may not keep the hidden state from the previous point.
        table.getChildAt(0).performClick();
        assertEquals("Library", text(R.id.pop_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pop_image).getVisibility());

        scanButton.performClick();
        // Reset asks for confirmation first, and confirming empties the trail file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // File.length() is 0 for an empty file and for a missing one, so either result passes.
        assertEquals(0, activity.getFileStreamPath("campus_trail.txt").length());
        assertEquals(List.of(grey, grey, grey), checks());
        assertEquals("Scan", scanButton.getText().toString());
    }

    @Test
    public void aTrailWithoutATitleSaysThereIsNothingToScan() throws Exception {
        activity = Screens.startApp();
        TrailFragment_02 trail = new TrailFragment_02();
        // An empty Bundle gives TrailFragment_02 no trail title.
        trail.setArguments(new android.os.Bundle());
        // replaceContent puts the fragment straight into the content frame, skipping the list
        // page.
        activity.replaceContent(trail);
        Screens.shown(activity, TrailFragment_02.class);
        assertEquals(activity.getString(R.string.no_qrcodes_to_scan), text(R.id.completionTView));
    }

    @Test
    public void cameraPreviewHandsOnEachQrCodeItSees() throws Exception {
        activity = Screens.startApp();
        // The preview is built directly with a null attribute set, outside any layout.
        CameraPreview preview = new CameraPreview(activity, null);
        List<String> decoded = new ArrayList<String>();
        preview.setOnQrDecodedListener(decoded::add);
        // acquireCamera(0) must succeed, because show reads the camera that it stores.
        assertTrue(preview.acquireCamera(0));

        // A blank frame should decode to nothing. With no condition to wait on, a fixed pause
        // gives the decoder time before the looper is idled.
        show(preview, null);
        Thread.sleep(300);
        Screens.idle();
        assertEquals(List.of(), decoded);

        show(preview, "TPTRAIL-LIB");
        // Decoding may finish on another thread, so the test waits until the listener has been
        // called.
        Screens.waitUntil(() -> !decoded.isEmpty());
        assertEquals(List.of("TPTRAIL-LIB"), decoded);
    }
}
