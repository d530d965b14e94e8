/*
 * Chooses the protocol handler used to talk to the device and keeps it for later callers.
 * detectProtocol clears the day's detection log file, then tries each one-character code in turn,
 * builds the matching handler and keeps the first one whose TryDetect succeeds. setProtocolBase
 * installs a handler straight from a known code. The handler sits in a static field, so every
 * instance shares it, and getCommProtocolBase returns whatever was set last, or null if nothing
 * has been set. Terminate calls finalize on that shared handler.
 */
package com.peldarel.dchecker.CommModule;

import android.annotation.SuppressLint;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.util.Constant;
import com.peldarel.dchecker.util.Utils;

public class CommMain {

    public static final CommProtocolBase getCommProtocolBase() {
        return _commAircon;
    }

    private static CommProtocolBase _commAircon;

    public final void Terminate() {
        if (_commAircon != null) {
            _commAircon.finalize();
        }
    }

    @SuppressLint("NewApi")
    public String detectProtocol(String protocolId) {
        CommProtocolBase commAirconTry;
        String protocolsTry;
        if (!protocolId.isEmpty()) {
            protocolsTry = protocolId;
        } else {
            protocolsTry = "@MSI";
        }

        FileIO.clearInfoForFile(Constant.SDCARD_COMMMODULE_DATA,
                "detecting" + "_" + Utils.getCurrentTime("yyyyMMdd") + ".txt");

        for (int i = 0; i < protocolsTry.length(); i++) {
            // Each character is one protocol code, so "MS" tries M first and then S.
            String protocol = protocolsTry.substring(i, i + 1);

            if (protocol.equals("I")) {
                commAirconTry = new CommProtocolI();
            } else if (protocol.equals("M")) {
                commAirconTry = new CommProtocolM();
            } else if (protocol.equals("S")) {
                commAirconTry = new CommProtocolS();
            } else {
                // Any unrecognised character, '@' included, gets the A handler, but that character
                // itself is what is passed to TryDetect and recorded.
                commAirconTry = new CommProtocolA("A");
            }

            if (commAirconTry.TryDetect(protocol, _workingSampInfo)) {
                // The detected code is stored on the working sample info before the handler
                // becomes the shared one.
                _workingSampInfo.Protocol = protocol;
                setCommProtocolBase(commAirconTry);
                return protocol;
            }
        }

        // When no code succeeds, the shared handler is left as it was.
        return "?";
    }

    @Override
    public void finalize() {
        // The protocol object is static and shared by every CommMain, so collecting one leaves it in use.
    }

    public final void setCommProtocolBase(CommProtocolBase aircon) {
        _commAircon = aircon;
    }

    public void setProtocolBase(String protocol) {
        CommProtocolBase aircon;
        if (protocol.equals("I")) {
            aircon = new CommProtocolI();
        } else if (protocol.equals("M")) {
            aircon = new CommProtocolM();
        } else if (protocol.equals("S")) {
            aircon = new CommProtocolS();
        } else {
            // Unknown codes fall back to the A handler, the same mapping that detectProtocol uses.
            aircon = new CommProtocolA("A");
        }
        setCommProtocolBase(aircon);
    }


    protected static BluetoothCommModel _bluetoothComm;

    /**
     * Each instance has its own working sample info, and every TryDetect attempt receives it.
     */
    private SamplingInfo _workingSampInfo = new SamplingInfo("");

}
