/*
 * Runs SoftwareCheckActivity against an AdapterStandIn server on a local port, reached through
 * WifiCommModel, and waits for its results on screen. Each test connects, opens the screen, then
 * polls: it sleeps to let the background check run and idles the main looper so posted UI updates
 * land. The finally blocks close the stream, clear the IP and close the server, so every test
 * starts unconnected.
 */
package com.peldarel.dchecker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.CommModule.CommMain;
import com.peldarel.dchecker.CommModule.CommProtocolBase;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.R;
import com.peldarel.dchecker.device.AdapterStandIn;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoftwareCheckActivityTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void overALinkedAtUnitReadsTheFourMemoryValuesAndShowsThem() throws Exception {
        Activity menu = AppStart.launch();
        // listen(0) lets the system pick a free port, which is read back for the connect address.
        ServerSocket server = new AdapterStandIn('@', new byte[] {1}, new byte[0], 9600).listen(0);
        try {
            // The connect address is given as host and port joined by a colon.
            WifiCommModel.setConnectIp("127.0.0.1:" + server.getLocalPort());
            WifiCommModel.connect();
            // The "@" protocol must be detected and its sampling prepared before the screen opens,
            // since the check talks through that protocol object.
            assertEquals("@", new CommMain().detectProtocol("@MSI"));
            assertTrue(CommMain.getCommProtocolBase().PrepareSampling(new SamplingInfo("")));

            Intent intent = new Intent(menu, SoftwareCheckActivity.class).putExtra("chkFlag", "1")
                    .putExtra("LCommandResult", "76,4,65,1,23");
            Activity screen = Robolectric.buildActivity(SoftwareCheckActivity.class, intent).setup().get();
            // A 30-second limit makes a stalled check fail the asserts below rather than hang the
            // test run.
            long end = System.currentTimeMillis() + 30000;
            // x30_x_result stays empty until the check writes its results, so it serves as the
            // done marker.
            while (text(screen, R.id.x30_x_result).isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("1", text(screen, R.id.check_flag));
            assertEquals("76,4,65,1,23", text(screen, R.id.l_command_result));
            // The stand-in answers address 0x2DCA with 72.2 plus a tenth of the clock's seconds.
            float tli = Float.parseFloat(text(screen, R.id.tli_x_result));
            // Clock seconds 0 to 59 add 0 to 5.9, giving 72.2 to 78.1, inside this range.
            assertTrue(tli >= 72.2f && tli < 78.2f);
            // The second field holds the shown value times ten, cast to short, which truncates
            // toward zero: 75.5 gives 755.
            assertEquals(String.valueOf((short) (tli * 10)), text(screen, R.id.tli_y_result));
            assertEquals(4, text(screen, R.id.tli_command_result).split(",").length);
            assertTrue(!text(screen, R.id.tgi_x_result).isEmpty() && !text(screen, R.id.x10_x_result).isEmpty());
        } finally {
            WifiCommModel.streamClose();
            WifiCommModel.setConnectIp(null);
            server.close();
        }
    }

    @Test
    public void runsWithNoSamplingInfoYetAndAScreenClosedMidCheckIsLeftAlone() throws Exception {
        Activity menu = AppStart.launch();
        ServerSocket server = new AdapterStandIn('@', new byte[] {1}, new byte[0], 9600).listen(0);
        try {
            WifiCommModel.setConnectIp("127.0.0.1:" + server.getLocalPort());
            WifiCommModel.connect();
            // Clearing the sampling info checks that the screen still runs when none has been
            // prepared.
            CommProtocolBase.setRe_sampInfo(null);
            Intent intent = new Intent(menu, SoftwareCheckActivity.class);

            // Closed while its check runs: the dialog goes and the finished check writes nothing.
            ActivityController<SoftwareCheckActivity> closed = Robolectric.buildActivity(SoftwareCheckActivity.class, intent).setup();
            // A dialog is already showing once setup returns, while the check is still under way.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Tearing the screen down mid-check must also dismiss its dialog.
            closed.pause().stop().destroy();
            assertFalse(dialog.isShowing());

            // A second screen built from the same intent must still finish its check over the same
            // connection.
            Activity screen = Robolectric.buildActivity(SoftwareCheckActivity.class, intent).setup().get();
            long end = System.currentTimeMillis() + 30000;
            while (text(screen, R.id.x30_x_result).isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(text(screen, R.id.tli_x_result).isEmpty());
            // The destroyed screen's fields stay empty, so results from a check still running are
            // not written to a closed screen.
            assertTrue(text(closed.get(), R.id.tli_x_result).isEmpty());
        } finally {
            WifiCommModel.streamClose();
            WifiCommModel.setConnectIp(null);
            server.close();
        }
    }
}
