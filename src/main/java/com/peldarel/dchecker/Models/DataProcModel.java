/*
 * Switches the communication speed in two steps: an escape string whose reply must contain CMD,
 * then a U command ended by Constant.DELIMITERB whose reply must contain AOK. SpeedSetting returns
 * true only when both replies match, each within 500 ms.
 */
package com.peldarel.dchecker.Models;

import com.peldarel.dchecker.util.Constant;

import java.io.UnsupportedEncodingException;

public class DataProcModel{

	protected static BluetoothCommModel _bluetoothComm = new BluetoothCommModel();
	protected static WifiCommModel _wifiComm = new WifiCommModel();

	/**
	 * 设置通讯速度
	 */
	public final boolean SpeedSetting(String commSpeed) {
		//$$$
		String strCommand1 = "$$$";
		CommModelBase.SendString(strCommand1,true);
		// Reads at least three bytes, up to and including the delimiter byte.
		String recvBytes = CommModelBase.ReceiveString(3,Constant.DELIMITERB,500,true);
		if (recvBytes != null && recvBytes.contains("CMD")) {
			// "T" selects the 2400 form; any other value, null included, keeps 9600.
			String strCommand2 = "U,9600,E";
			if ("T".equals(commSpeed)) {
				strCommand2 = "U,2400,E";
			}
			try {
				byte[] sendBytes = strCommand2.getBytes("utf-8");
				// Built by hand so the raw delimiter byte can follow the text; the transport is
				// chosen as in SendString.
				byte[] outBuffer = new byte[sendBytes.length+1];
				System.arraycopy(sendBytes, 0, outBuffer, 0, sendBytes.length);
				outBuffer[sendBytes.length] = Constant.DELIMITERB;
				if (BluetoothCommModel.getDevice() != null) {
					_bluetoothComm.SendBytes(outBuffer, outBuffer.length, true);
				}else{
					_wifiComm.SendBytes(outBuffer, outBuffer.length, true);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (BluetoothCommModel.getDevice() != null){

			}else{

			}
			recvBytes = CommModelBase.ReceiveString(3,Constant.DELIMITERB,500,true);
			if (recvBytes != null && recvBytes.contains("AOK")) {

			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
