/*
 * Unit tests of the static helpers in Trail_Methods, which work on the app's private files. Three
 * parallel lists describe the trail points: the code at index i goes with the title, description
 * and image at index i. getQRCode records a new scan in the named trail file and shows a toast.
 * getAllScannedQR reads that file back as one code,time line per scan, and
 * checkIfAllCodesAreScanned compares that text with the code list. JUnit makes a new instance for
 * each test, so the lists are rebuilt every time.
 */
package sg.edu.tp.tpdiplomas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrailMethodsTest {

    Context context = RuntimeEnvironment.getApplication();
    ArrayList<String> codes = new ArrayList<String>(List.of("A1", "B2", "C3"));
    ArrayList<String> titles = new ArrayList<String>(List.of("Library", "Atrium", "Hall"));
    ArrayList<String> descriptions = new ArrayList<String>(List.of("d1", "d2", "d3"));
    ArrayList<String> images = new ArrayList<String>(List.of("i1", "", "i3"));

    @Test
    public void aScannedCodeIsRecordedOnceAndAllScannedCountsEveryCode() throws Exception {
        // The result holds the title, description, code and image at the matching index. B2 is
        // index 1, which gives Atrium, d2, B2 and the empty image.
        assertArrayEquals(new String[] {"Atrium", "d2", "B2", ""},
                Trail_Methods.getQRCode("B2", codes, titles, descriptions, images, context, "t.txt"));
        assertEquals(1, ShadowToast.shownToastCount());
        Trail_Methods.getQRCode("B2", codes, titles, descriptions, images, context, "t.txt");
        // A second scan of B2 shows no new toast, and the read below shows it added no second
        // line.
        assertEquals(1, ShadowToast.shownToastCount());
        String scanned = Trail_Methods.getAllScannedQR(context, "t.txt");
        // The stored line is the code, a comma, then a two-digit, two-digit and four-digit date, a
        // 12-hour time and AM or PM.
        assertTrue(scanned.matches("B2,\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M\n"));
        // One scanned code out of three is not all of them.
        assertFalse(Trail_Methods.checkIfAllCodesAreScanned(context, scanned, codes));

        // An unknown code gives an array whose first element is "invalid".
        assertEquals("invalid", Trail_Methods.getQRCode("Z9", codes, titles, descriptions, images, context, "t.txt")[0]);
        assertTrue(Trail_Methods.addAllQrCode(context, codes, "t.txt"));
        assertTrue(Trail_Methods.checkIfAllCodesAreScanned(context, Trail_Methods.getAllScannedQR(context, "t.txt"), codes));
        assertFalse(Trail_Methods.checkIfAllCodesAreScanned(context, "", codes));
        // A line starting with XA1 must not count as A1: the match has to be on the whole code,
        // and a substring check would accept this text.
        assertFalse(Trail_Methods.checkIfAllCodesAreScanned(context, "XA1,01/01/2026 10:00 AM\nB2,x\nC3,x\n", codes));

        Trail_Methods.resetQrCodes(context, "t.txt");
        // After a reset the file reads back as the empty string.
        assertEquals("", Trail_Methods.getAllScannedQR(context, "t.txt"));
    }

    @Test
    public void detailsAndValidityLeaveTheTrailFileAlone() throws Exception {
        ArrayList<String> twice = new ArrayList<String>(List.of("A1", "A1", "C3"));
        // With A1 at both index 0 and index 1, the title Atrium shows that the later match is the
        // one returned.
        assertEquals("Atrium", Trail_Methods.getQRDetails("A1", twice, titles, descriptions, images, context)[0]);
        assertEquals("invalid", Trail_Methods.getQRDetails("", codes, titles, descriptions, images, context)[0]);
        assertTrue(Trail_Methods.checkIsValidQrCode("C3", codes));
        // Matching is case-sensitive: c3 is not C3.
        assertFalse(Trail_Methods.checkIsValidQrCode("c3", codes));
        // Neither getQRDetails nor checkIsValidQrCode writes the trail file.
        assertFalse(context.getFileStreamPath("t.txt").exists());
    }

    @Test
    public void aRedemptionIsRecordedWithItsTime() throws Exception {
        // Redemption calls take only the trail name, so redeeming one trail leaves another
        // unredeemed.
        assertFalse(Trail_Methods.checkQRRedeemed(context, "Campus Trail"));
        Trail_Methods.addQRRedeemed(context, "Campus Trail");
        assertTrue(Trail_Methods.checkQRRedeemed(context, "Campus Trail"));
        assertFalse(Trail_Methods.checkQRRedeemed(context, "Green Trail"));
        assertTrue(Trail_Methods.getRedeemedTimestamp(context, "Campus Trail").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
        // An unredeemed trail gives an empty timestamp, not null.
        assertEquals("", Trail_Methods.getRedeemedTimestamp(context, "Green Trail"));
    }
}
