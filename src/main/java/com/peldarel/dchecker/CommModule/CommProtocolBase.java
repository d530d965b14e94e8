/*
 * Abstract base for a device protocol that talks over a Bluetooth or Wi-Fi link held in static
 * fields, so every instance shares the same two links and sampling state. PrepareSampling builds a
 * command table from the configuration, runs the subclass hook prepareSampling, then probes each
 * command (sweeping indoor or booster unit addresses) and keeps only the commands that answered.
 * appSampling then sends that table once per call, optionally patches "@" protocol responses with
 * extra parameter reads, and packs each response as a 3-byte key plus saved data. writeSampData
 * appends that packed data as one record to a log file named by start time and writes a one-record
 * latest log once. Subclasses supply keys, framing (sendReceive, sendReceiveByLR) and response
 * copying, and may override the address and continuation predicates.
 */
package com.peldarel.dchecker.CommModule;

import android.annotation.SuppressLint;
import android.util.Log;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.CommModelBase;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.Models.SamplingInfo;
import com.peldarel.dchecker.Models.WifiCommModel;
import com.peldarel.dchecker.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.apache.commons.lang3.time.DateUtils;

@SuppressLint("NewApi")
public abstract class CommProtocolBase extends Thread {
	/**
	 * Static links shared by all instances; SendCommand and ReceiveResponse use Bluetooth whenever
	 * its model reports a device and fall back to Wi-Fi otherwise.
	 */
	protected static BluetoothCommModel _bluetoothComm = new BluetoothCommModel();
	protected static WifiCommModel _wifiComm = new WifiCommModel();

	/**
	 * A limit at or after this initial value turns the timeout off; IsSamplingTimeout builds the
	 * same value with the same deprecated constructor, which adds 1900 to the year and rolls month
	 * 12 into the next year, so the two compare equal.
	 */
	private static Date _sampLimitTime = new Date(9999, 12, 12, 23, 59, 59);

	/**
	 * Changed only through setLogRecordCount and by appSampling, which lowers it by one each time
	 * the limit is pushed forward while LogPeriod is positive.
	 */
	private static long logRecordCount = 0;
	/**
	 * Once writeSampData has written the latest log it sets this to true, and the latest file is
	 * skipped until setLatestFlg(false) is called.
	 */
	private static boolean latestFlg = false;

	// ログファイルへの書き込みを行うかのフラグ。
	private static boolean sampRecordFlg = false;

	/**
	 * Holds the response table from the most recent successful PrepareSampling; the map reference
	 * itself is stored, not a copy.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, SamplingCommand> re_sampCommands =
			new HashMap<Integer, SamplingCommand>();
	private static SamplingInfo re_sampInfo;

	/**
	 * Read by PrepareSampling and TryDetect and must be non-null before either is called.
	 */
	protected CommProtocolConfigBase _config;

	/**
	 * Keyed by makeKeyByCommand; holds the configured commands while PrepareSampling probes them,
	 * then only the commands that answered.
	 */
	protected HashMap<Integer, SamplingCommand> _sampCommands;
	protected String _commType;

	protected SamplingInfo _sampInfo;

	/**
	 * Filled by softVerChkProcess2: slots 0–2 for read 1, 3–5 for read 2, 6–8 for read 3, 9–11 for
	 * read 4, then decoded values in 12–13, 14–15, 16 and 17; slots a failed read would fill keep
	 * their previous content or null.
	 */
	private String[] arrChkResult = new String[18];

	/***
	 * バイト配列を文字列に変換します。
	 *
	 * @param target
	 * @return
	 */
	private String bytesToString(byte[] target) {
		// Signed decimal values joined by commas, e.g. {1, (byte)0xFE} gives "1,-2"; an empty
		// array gives "".
		String str = "";
		for (int i = 0; i < target.length; i++) {
			if (i == 0) {
				str = "" + target[i];
			} else {
				str += "," + target[i];
			}
		}
		return str;
	}

	public static boolean getLatestFlg() {
		return latestFlg;
	}

	/***
	 * 現サンプリングのログレコード数を取得します
	 *
	 * @return ログレコード数
	 */
	public static long getLogRecordCount()
	{
		return logRecordCount;
	}

	public static HashMap<Integer, SamplingCommand> getRe_sampCommands() {
		return re_sampCommands;
	}

	public static SamplingInfo getRe_sampInfo() {
		return re_sampInfo;
	}

	/***
	 * ログファイル書き込みフラグを取得します
	 *
	 * @return
	 */
	public static boolean getSampRecordFlg() {
		return sampRecordFlg;
	}


	/**
	 * Get Sampling Limit Time
	 *
	 * @return
	 */
	public static Date getSampLimitTime()
	{
		return _sampLimitTime;
	}

	/***
	 * 現サンプリングのログレコード数を設定します
	 *
	 * @param logRecordCount
	 */
	public static void setLogRecordCount(long logRecordCount)
	{
		CommProtocolBase.logRecordCount=logRecordCount;
	}


	public static void setRe_sampCommands(
			HashMap<Integer, SamplingCommand> re_sampCommands) {
		CommProtocolBase.re_sampCommands = re_sampCommands;
	}

	public static void setRe_sampInfo(SamplingInfo re_sampInfo) {
		CommProtocolBase.re_sampInfo = re_sampInfo;
	}

	/**
	 * ログファイル書き込みフラグを設定します
	 *
	 * @param sampRecordFlg
	 */
	public static void setSampRecordFlg(boolean sampRecordFlg) {
		CommProtocolBase.sampRecordFlg = sampRecordFlg;
	}


	/**
	 * Set Sampling Limit Time
	 *
	 * @param limitTime
	 */
	public static void setSampLimitTime(Date limitTime){
		_sampLimitTime = limitTime;
	}

	/**
	 * ソフトバージョンチェック
	 * @param cmdFir
	 * @param cmdSecond
	 * @param target
	 * @param num
	 * @return
	 */
	private byte[] softVerChkProcess(String cmdFir, String cmdSecond, byte[] target, int num) {
		// Drops the "0x" prefix and joins the two hex digits into one byte, e.g. "0xca" becomes
		// 0xCA; each argument must have at least four characters.
		String hex = cmdFir.substring(2).toUpperCase();
		char[] hexChars = hex.toCharArray();
		byte firstByte = (byte) (Utils.hexcharToByte(hexChars[0]) << 4 | Utils
				.hexcharToByte(hexChars[1]));
		hex = cmdSecond.substring(2).toUpperCase();
		hexChars = hex.toCharArray();
		byte secondByte = (byte) (Utils.hexcharToByte(hexChars[0]) << 4 | Utils
				.hexcharToByte(hexChars[1]));

		// The 4-byte read request carries the two parsed bytes, and exactly 18 response bytes are
		// required; any other result leaves target unchanged.
		byte[] byCmd = new byte[]{0x04, 0x52, firstByte, secondByte};

		byte[] responseBytes = sendReceiveByLR(byCmd, 0, false, 18);

		if (responseBytes != null && responseBytes.length == 18) {
			if (num == 1) {
				byte[] byHzZone13 = new byte[4];
				System.arraycopy(responseBytes, 1, byHzZone13, 0, 4);
				float hzZone13 = Utils.bytesToFloat(byHzZone13);
				// Response bytes 1–4 are decoded as a float, scaled by 10, truncated to a short
				// and stored low byte first, e.g. 50.0 gives 500 = 0x01F4, so index 14 gets 0xF4
				// and index 15 gets 0x01.
				short val13 = (short) (hzZone13 * 10);
				target[14] = (byte) (val13 & 0xff);
				target[15] = (byte) ((val13 >> 8) & 0xff);
			} else if (2 == num) {
				byte[] byHzZone13 = new byte[4];
				System.arraycopy(responseBytes, 1, byHzZone13, 0, 4);
				float hzZone13 = Utils.bytesToFloat(byHzZone13);
				short val13 = (short) (hzZone13 * 10);
				target[16] = (byte) (val13 & 0xff);
				target[17] = (byte) ((val13 >> 8) & 0xff);
			} else if (3 == num) {
				byte[] byProtection63 = new byte[4];
				System.arraycopy(responseBytes, 1, byProtection63, 0, 4);
				float protection63 = Utils.bytesToFloat(byProtection63);
				// Only the low byte of the doubled value is written, into index 17, e.g. 12.5
				// gives 25.
				short val63 = (short) (protection63 * 2);
				target[17] = (byte) (val63 & 0xff);
			} else if (4 == num) {
				byte[] byVoltageParamA = new byte[2];
				System.arraycopy(responseBytes, 1, byVoltageParamA, 0, 2);
				short voltageParamA = Utils.bytesToShort(byVoltageParamA, true);
				// Bytes 1–2 are decoded as a short and scaled by 0.2 before the byte cast, e.g.
				// 100 gives 20.
				byte valueParamA = (byte) (voltageParamA * 0.2f);

				// Builds a 16-byte copy with the new value inserted at index 13: target[0..12]
				// stay in place, target[13..14] move to 14–15, and input bytes past index 14 are
				// not carried over.
				byte[] byTargetTmp = new byte[16];
				System.arraycopy(target, 0, byTargetTmp, 0, 13);
				System.arraycopy(target, 13, byTargetTmp, 14, 2);
				byTargetTmp[13] = valueParamA;
				// Index 2 is set to 14, and the shorter array replaces target, so appSampling's
				// later length checks see 16 bytes.
				byTargetTmp[2] = (byte) 14;

				target = byTargetTmp;
			}

		}

		return target;

	}

	/**
	 * ソフトバージョンチェック2
	 * @param cmdFir
	 * @param cmdSecond
	 * @param num
	 */
	private void softVerChkProcess2(String cmdFir, String cmdSecond, int num) {

		String hex = cmdFir.substring(2).toUpperCase();
		char[] hexChars = hex.toCharArray();
		byte firstByte = (byte) (Utils.hexcharToByte(hexChars[0]) << 4 | Utils
				.hexcharToByte(hexChars[1]));
		hex = cmdSecond.substring(2).toUpperCase();
		hexChars = hex.toCharArray();
		byte secondByte = (byte) (Utils.hexcharToByte(hexChars[0]) << 4 | Utils
				.hexcharToByte(hexChars[1]));

		byte[] byCmd = new byte[]{0x04, 0x52, firstByte, secondByte};

		byte[] responseBytes = sendReceiveByLR(byCmd, 0, false, 18);

		// Same request as softVerChkProcess, but the raw response, the extracted bytes, the
		// decoded number and the hex bytes that would be patched are recorded as text instead of
		// changing a response.
		if (responseBytes != null && responseBytes.length == 18) {
			int idx = 0;
			if (num == 1) {
				arrChkResult[idx++] = bytesToString(responseBytes);

				byte[] byHzZone13 = new byte[4];
				System.arraycopy(responseBytes, 1, byHzZone13, 0, 4);
				arrChkResult[idx++] = bytesToString(byHzZone13);
				float hzZone13 = Utils.bytesToFloat(byHzZone13);
				short val13 = (short) (hzZone13 * 10);

				idx = 12;
				arrChkResult[idx++] = String.valueOf(hzZone13);
				arrChkResult[idx++] = String.valueOf(val13);

				byte byHz = (byte) (val13 & 0xff);
				byte byMin = (byte) ((val13 >> 8) & 0xff);
				// Hex of the low and high bytes of the scaled value, in the order
				// softVerChkProcess writes them to indices 14 and 15.
				arrChkResult[2] =
						Utils.intToHexString(Utils.byteToInt(byHz)).toUpperCase()
								+ ","+ Utils.intToHexString(Utils.byteToInt(byMin)).toUpperCase();
			} else if (2 == num) {
				arrChkResult[3] = bytesToString(responseBytes);

				byte[] byHzZone13 = new byte[4];
				System.arraycopy(responseBytes, 1, byHzZone13, 0, 4);
				arrChkResult[4] = bytesToString(byHzZone13);
				float hzZone13 = Utils.bytesToFloat(byHzZone13);
				short val13 = (short) (hzZone13 * 10);

				idx = 14;
				arrChkResult[idx++] = String.valueOf(hzZone13);
				arrChkResult[idx++] = String.valueOf(val13);

				byte byHz = (byte) (val13 & 0xff);
				byte byMin = (byte) ((val13 >> 8) & 0xff);
				arrChkResult[5] =
						Utils.intToHexString(Utils.byteToInt(byHz)).toUpperCase()
						+ ","+ Utils.intToHexString(Utils.byteToInt(byMin)).toUpperCase();
			} else if (3 == num) {
				arrChkResult[6] = bytesToString(responseBytes);

				byte[] byProtection63 = new byte[4];
				System.arraycopy(responseBytes, 1, byProtection63, 0, 4);
				arrChkResult[7] = bytesToString(byProtection63);
				float protection63 = Utils.bytesToFloat(byProtection63);

				arrChkResult[16] = String.valueOf(protection63);

				short val63 = (short) (protection63 * 2);
				byte byPit = (byte) (val63 & 0xff);
				arrChkResult[8] = Utils.intToHexString(Utils.byteToInt(byPit)).toUpperCase();
			} else if (4 == num) {
				arrChkResult[9] = bytesToString(responseBytes);

				byte[] byVoltageParamA = new byte[2];
				System.arraycopy(responseBytes, 1, byVoltageParamA, 0, 2);
				arrChkResult[10] = bytesToString(byVoltageParamA);
				short voltageParamA = Utils.bytesToShort(byVoltageParamA, true);

				arrChkResult[17] = String.valueOf(voltageParamA);

				byte valueParamA = (byte) (voltageParamA * 0.2);
				arrChkResult[11] = Utils.intToHexString(Utils.byteToInt(valueParamA)).toUpperCase();
			}

		}
	}

	/**
	 *  この機能はBluetoothの接続を閉じるために使用します。
	 */
	public final void BluetoothSocketClose() {
		// Acts on the shared static Bluetooth model, so closing it affects every instance.
		_bluetoothComm.connectClose();
	}

	/**
	 * この機能はBluetoothの接続を開くために使用します。
	 */
	public final void BluetoothSocketConnect() {
		// A failed connect is only printed; check BluetoothStatus afterwards.
		try {
			_bluetoothComm.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * この機能はBluetoothの接続状態をチェックします。
	 * @return Device's connection status( true : connected , false : not connected )
	 */
	public final boolean  BluetoothStatus() {
		return _bluetoothComm.isConnected();
	}

	/***
	 * サンプリングが時間切れかを調べる
	 *
	 * @return 時間切れであるかのフラグ
	 */
	public final boolean IsSamplingTimeout() {
		// Returns false while the limit is at or after the initial far-future value, and true only
		// once the current time has passed a real limit.
		int comparison = _sampLimitTime.compareTo(new Date(9999, 12, 12, 23, 59, 59));
		if (comparison >= 0) {
			return false;
		}

		comparison = _sampLimitTime.compareTo(new Date());
		if (comparison < 0) {
			// サンプリング時間切れ
			return true;
		}
		return false;
	}


	/***
	 * サンプリングを事前に準備します。
	 *
	 * @param sampInfo
	 *            サンプリング対象情報のクラス
	 * @return Trueであれば、成功
	 */
	@SuppressLint("UseSparseArrays")
	public final boolean PrepareSampling(SamplingInfo sampInfo) {

		// A null argument is replaced by an empty SamplingInfo, so the later reads of
		// IndoorUnitAdr and BoostUnitAdr still have an object to read.
		setSampInfo(sampInfo == null ? new SamplingInfo("") : sampInfo);

		// サンプリングコマンドコレクションを初期化
		if (_sampCommands != null) {
			_sampCommands.clear();
		} else {
			_sampCommands = new HashMap<Integer, SamplingCommand>();
		}

		// Duplicate keys keep the first configured command, so later entries with the same key are
		// ignored.
		for (String command : _config.SampCommands) {
			SamplingCommand sCommand = CommProtocolConfigBase.GetSamplingCommand(command,
					new SamplingCommand());
			sCommand.Key = makeKeyByCommand(sCommand);
			if (!_sampCommands.containsKey(sCommand.Key)) {
				_sampCommands.put(sCommand.Key, sCommand);
			}
		}

		SamplingCommand command, nextCommand;
		byte[] commandBytes;
		byte[] responseBytes;
		byte unitType = 0;

		// High nibbles of command byte 2 for kind 4 or 5 commands that got no response; any later
		// command with the same nibble is skipped without being sent.
		ArrayList<Byte> sampKinds = new ArrayList<Byte>();
		// 室内アドレスリスト
		Queue<Byte> indoorAdrQueue = new LinkedList<Byte>();
		Queue<Byte> boostAdrQueue = new LinkedList<Byte>();

		try {
			// サンプリング前準備
			if (!prepareSampling()) {
				return false;
			}

			HashMap<Integer, SamplingCommand> responses = new HashMap<Integer, SamplingCommand>();

			// 室内アドレスリストを生成
			if (_sampInfo.IndoorUnitAdr.size() > 0) {
				for (Byte adr : _sampInfo.IndoorUnitAdr) {
					indoorAdrQueue.offer(adr.byteValue());
				}
			}
			// ブースタ親機アドレスリストを生成
			if (_sampInfo.BoostUnitAdr.size() > 0) {
				for (Byte adr : _sampInfo.BoostUnitAdr) {
					boostAdrQueue.offer(adr.byteValue());
				}
			}

			for (SamplingCommand topCommand : _sampCommands.values()) {
				nextCommand = null;
				unitType = 0;
				// 種類チェック
				commandBytes = topCommand.Command;

				// Unit type is the high nibble of byte 2, e.g. 0x35 gives 0x30; commands of two
				// bytes or fewer keep type 0.
				if (commandBytes.length > 2) {
					unitType = (byte) (commandBytes[2] & 0xf0);
					if (sampKinds.contains(unitType)) {
						// 応答なしと判定済みの単位種類は処理しない
						continue;
					}
				}
				// Addresses and follow-up commands are written into the clone, so topCommand's
				// kind and bytes drive the address checks.
				command = topCommand.clone();
				LinkedList<Byte> adrQueue;
				adrQueue = new LinkedList<Byte>(indoorAdrQueue);
				LinkedList<Byte> adrBQueue = new LinkedList<Byte>(boostAdrQueue);

				while (true) {
					// With the default predicates both address checks accept kind 2, so the indoor
					// branch always wins and the booster branch is reached only when a subclass
					// tells them apart; an address command with no addresses left ends the loop.
					if (isIndoorAdrCommand(command)) {
						if (adrQueue.size() > 0) {
							commandBytes = command.Command;
							if (commandBytes.length > 3) {
								// Byte 3 carries the unit address; commands of three bytes or
								// fewer are sent without one.
								commandBytes[3] = adrQueue.poll();
							}
						} else {
							break;
						}
					} else if (isBoostAdrCommand(topCommand)) {
						if (adrBQueue.size() > 0) {
							commandBytes = command.Command;
							if (commandBytes.length > 3) {
								commandBytes[3] = adrBQueue.poll();
							}
						} else {
							break;
						}
					}
					responseBytes = sendReceive(command.Command, command.ResponseLength, false);
					// No response ends this command; for kinds 4 and 5 its unit type is recorded
					// so the rest of that type is skipped.
					if (responseBytes == null) {
						// コマンド種別4、5の場合
						if (topCommand.CommandKind == 4 || topCommand.CommandKind == 5) {
							// 応答のなかった単位種類を登録
							if (sampKinds.contains(unitType)) {
								break;
							} else {
								sampKinds.add(unitType);
							}
						}
						break;
					} else {
						// A snapshot of every answered command goes into responses under a key
						// built after the address was written; the first response per key wins.
						nextCommand = command.clone();
						// レスポンスコレクションに対応したコマンドを追加
						nextCommand.Key = makeKeyByCommand(nextCommand);
						if (!responses.containsKey(nextCommand.Key)) {
							responses.put(nextCommand.Key, nextCommand);
						}
						// Kind 3 moves on to the next address before any continuation check; with
						// the default predicates, which accept only kind 2, this branch needs a
						// subclass override to ever apply.
						if (command.CommandKind == 3
								&& ((isIndoorAdrCommand(command) && adrQueue.size() > 0) || (isBoostAdrCommand(topCommand) && adrBQueue
										.size() > 0))) {
							// コマンド種別3は、アドレスを変えてループ送信します。
							continue;
						}

						// プロトコルの種類に合わせて次のコマンドを作成
						if (isContinuousResponse(command, responseBytes)) {
							// 連続レスポンスの場合、次のコマンドを生成
							command.Command = makeNextCommand(command.Command);
							// The continuation comes from makeNextCommand, whose base version
							// returns null; for kind 3 the queues are refilled so the new command
							// sweeps every address again.
							if (command.CommandKind == 3) {
								// コマンド種別3の場合はアドレスQueue初期化
								adrQueue = new LinkedList<Byte>(indoorAdrQueue);
								adrBQueue = new LinkedList<Byte>(boostAdrQueue);

							}
							continue;
						} else if (isAdrResponse(responseBytes)) {
							// アドレス応答の場合は継続
							continue;
						}
						// Neither a continuation nor an address response, so this top command is
						// done.
						break;
					}
				}
			}
			// From here on the table holds only commands that answered, which is what appSampling
			// will send.
			_sampCommands = responses;

		} catch (RuntimeException ex) {
			throw ex;
		}

		// 現サンプリング情報とレスポンスコレクションを保存
		setRe_sampInfo(_sampInfo);
		// Kept in static fields so another instance can read the prepared table through
		// getRe_sampCommands and getRe_sampInfo.
		setRe_sampCommands(_sampCommands);

		return true;
	}
		
	/***
	 * 指定サイズのレスポンスを受信
	 * @param responseLength レスポンス長さ
	 * @param locker 受信時の同期オブジェクト
	 * @param timeout タイムアウト
	 * @return 受信したデータ
	 */
	public final byte[] ReceiveResponse(int responseLength, Object locker, int timeout) {
		// Bluetoothの場合
		if (_bluetoothComm.getDevice() != null) {
			// Bluetooth is chosen by the presence of a device, not by connection state.
			return _bluetoothComm.ReceiveBytes(responseLength, locker, timeout, false);
		} else {
			// Wifi接続の場合
			return _wifiComm.ReceiveBytes(responseLength, locker, timeout, false);
		}
	}

	/***
	 * コマンドを送信
	 * @param commandBytes 送信するコマンド
	 * @return Send result (Failure, Success, No Response).
	 */
	public final int SendCommand(byte[] commandBytes, int sendMode) {
		// Bluetoothの場合
		if (_bluetoothComm.getDevice() != null) {
			return _bluetoothComm.SendBytes(commandBytes, sendMode, false);
		} else {
			// Wifi接続の場合
			return _wifiComm.SendBytes(commandBytes, sendMode, false);
		}
	}

	/**
	 * Sends the configured detect command and returns true only when the response passes
	 * CheckResponse against DetectResponse.
	 */
	public final boolean TryDetect(String cmdmode, SamplingInfo sampInfo) {

		setSampInfo(sampInfo);

		SamplingCommand command = new SamplingCommand();
		byte[] commandBytes = CommProtocolConfigBase.GetCommand(_config.DetectCommand, command);
		command = CommProtocolConfigBase.GetSamplingCommand(_config.DetectCommand, command);

		boolean result = false;

		_bluetoothComm.getDevice();
		CommModelBase.ReceiveBytes(0, null, 0, false);

		// The third argument is the inverse of the command's AddBcc flag.
		byte[] responseBytes = sendReceive(commandBytes, command.ResponseLength, !command.AddBcc);
		if(responseBytes != null && CommProtocolConfigBase.CheckResponse(_config.DetectResponse, responseBytes)) {
			// 応答があった場合、Trueを返す
			result = true;

			if ("@".equals(cmdmode)) {
				// In "@" mode a 2-byte query expecting 6 bytes decides support: only when its
				// first five bytes match the fixed pattern is BlnSoftVerChk set, and that flag
				// later turns on response patching in appSampling.
				byte[] receiver = sendReceiveByLR(new byte[]{0x02, 0x4c}, 0, false, 6);
				if (receiver != null && receiver.length >= 5) {
					if (receiver[0] == 0x4c && receiver[1] == 0x04 && receiver[2] == 0x41
							&& receiver[3] == 0x01 && receiver[4] == 0x17) {
						_sampInfo.BlnSoftVerChk = true;
					}
				}
			}
		}

		return result;
	}

	/***
	 * この機能はWifiの接続を閉じるために使用します。
	 */
	public final void WifiSocketClose() {
		_wifiComm.connectClose();
	}

	/***
	 * Wifi接続をオープンします
	 */
	public final void WifiSocketConnect() {
		try {
			_wifiComm.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * Wifi接続状態を確認する
	 * @return 接続状態
	 */
	public final boolean WifiStatus() {
		return _wifiComm.isConnected();
	}

	/***
	 * サンプリングを実行し、結果データを返します。
	 *
	 * @param samInfo
	 *            サンプリング対象情報のクラス
	 * @param samplimit サンプリングタイムリミット
	 * @return サンプリング結果データ（エラー時は空配列）
	 */
	public final byte[] appSampling(SamplingInfo samInfo, Date samplimit) {
		// Fixed 2048-byte staging buffer; results that would overflow it throw inside the try and
		// end in an empty result.
		byte[] save_datas = new byte[2048];
		int data_len = 0;

		setSampLimitTime(samplimit);
		try {
			// Requires a table from PrepareSampling or setSampCommands; if the table is null, the
			// NullPointerException is caught and an empty array is returned.
			for (SamplingCommand command : _sampCommands.values()) {
				// サンプリングタイムリミットを過ぎたとき、次のリミットを設定する。
				if (IsSamplingTimeout()) {
					// Checked before every command, and each expired check moves the limit forward
					// by one LogInterval in seconds, e.g. 60 adds 60000 ms, so a limit far in the
					// past catches up one interval at a time.
					Date endDate = DateUtils.addMilliseconds(_sampLimitTime, samInfo.LogInterval * 1000);
					setSampLimitTime(endDate);
					if (samInfo.LogPeriod > 0)
					{
						setLogRecordCount(getLogRecordCount() - 1);
					}
				}
				// 受信データ
				byte[] responseBytes = sendReceive(command.Command, command.ResponseLength, false);
				if (responseBytes != null) {

					if ("@".equals(samInfo.Protocol)) {
						if (samInfo.BlnSoftVerChk) {
							if (responseBytes.length > 16 && responseBytes[1] == 0x50) {
								// The checks run in sequence on the updated array, so a 0x50
								// response of at least 19 bytes gets both reads 1 and 2, and read
								// 4 shrinks a 0x30 response to 16 bytes.
								responseBytes = softVerChkProcess("0xca", "0x2d", responseBytes, 1);
							}
							if (responseBytes.length > 18 && responseBytes[1] == 0x50) {
								responseBytes = softVerChkProcess("0xee", "0x2d", responseBytes, 2);
							}
							if (responseBytes.length > 18 && responseBytes[1] == 0x10) {
								responseBytes = softVerChkProcess("0x88", "0x2c", responseBytes, 3);
							}
							if (responseBytes.length > 14 && responseBytes[1] == 0x30) {
								responseBytes = softVerChkProcess("0x8a", "0x26", responseBytes, 4);
							}
						}
					}

					// レスポンス保存
					byte[] result_byte = appSaveResult(command, responseBytes);

					// The third key byte is taken as the length of the saved data, so 3 + that
					// byte is copied, e.g. 0x10 copies 19 bytes.
					int resByteLen = Utils.byteToInt(result_byte[2]);
					System.arraycopy(result_byte, 0, save_datas, data_len, 3+ resByteLen);
					data_len += 3 + resByteLen;

				}
			}

			// Trimmed to the bytes actually written; if no command answered, the result is an
			// empty array.
			byte[] save_datas2 = new byte[data_len];
			System.arraycopy(save_datas, 0, save_datas2, 0, data_len);
			save_datas = save_datas2;

		} catch (RuntimeException ex) {
			Log.d("testsampling", "");
			// Any runtime failure during sampling, including a short response or a buffer
			// overflow, is reported as an empty array.
			return new byte[0];
		}

		return save_datas;
	}

	/***
	 * サンプリング結果を保存用データに変換します
	 * @param command Command
	 * @param responseBytes Result of command execution
	 * @return キー（3バイト）とレスポンスデータを連結したデータ
	 */
	public final byte[] appSaveResult(SamplingCommand command, byte[] responseBytes) {

		// レスポンスのデータ部を取り出す
		byte[] responseData = new byte[responseBytes.length - 4];
		System.arraycopy(responseBytes, 3, responseData, 0, responseData.length);

		byte[] responseSave = copyResponse(responseBytes);

		byte[] commandBytes = command.Command;
		byte[] byFileName = new byte[commandBytes.length];
		System.arraycopy(commandBytes, 0, byFileName, 0, commandBytes.length);

		// データ保存
		byte[] resultByte = new byte[3 + responseSave.length];
		// Result is the 3-byte key from makeKeyByResponseNew followed by the subclass's
		// copyResponse output; a response under 4 bytes fails on the first array size.
		System.arraycopy(makeKeyByResponseNew(responseBytes), 0, resultByte, 0, 3);
		System.arraycopy(responseSave, 0, resultByte, 3, responseSave.length);

		return resultByte;
	}

	/**
	 * BCCを計算します。
	 * @param target 対象データ
	 * @param length 計算対象の長さ
	 * @param blnAddBcc BCCを対象データに設定するかのフラグ
	 * @return BCC
	 */
	public final byte calcBcc(byte[] target, int length, boolean blnAddBcc) {
		// The byte sum wraps around and is then inverted, e.g. {0x01, 0x02} sums to 0x03 and gives
		// 0xFC; length must not exceed the array size.
		byte bcc = 0;
		for (int i = 0; i < length; i++) {
			bcc += target[i];
		}
		bcc = (byte) ~bcc;
		if (blnAddBcc) {
			// When length equals the array size, a copy one byte longer is made so index length
			// exists; that copy stays local, and only the returned BCC reaches the caller.
			if (target.length <= length) {
				target = Arrays.copyOf(target, target.length + 1);
			}
			target[length] = bcc;
		}
		return bcc;
	}

	/**
	 * BCCを計算し、計算結果と対象データを返します。
	 * @param bccEntity 対象データと初期BCC
	 * @param length 計算対象の長さ
	 * @param blnAddBcc BCCを対象データに設定するかのフラグ
	 * @return BCCと対象データ
	 */
	@SuppressLint("NewApi")
	public final BccEntity calcBcc(BccEntity bccEntity, int length, boolean blnAddBcc) {
		// Unlike the array overload, the sum starts from the entity's bcc, and the possibly grown
		// array is returned in the result, so a caller sees the appended BCC.
		byte[] src = bccEntity.src;
		byte bcc = bccEntity.bcc;
		BccEntity result = new BccEntity();
		for (int i = 0; i < length; i++) {
			bcc += src[i];
		}
		bcc = (byte) ~bcc;
		if (blnAddBcc) {
			if (src.length <= length) {
				src = Arrays.copyOf(src, src.length + 1);
			}
			src[length] = bcc;
		}
		result.bcc = bcc;
		result.src = src;
		return result;
	}

	/**
	 * サンプリングデータをログファイルに追記し、最新ログファイルを作成します。
	 * @param samInfo サンプリング情報
	 * @param target サンプリング結果データ
	 * @return 最新ログファイルを作成した場合はtrue
	 */
	public final boolean writeSampData(SamplingInfo samInfo, byte[] target){
		// Header text is start time, end time and protocol; only its first 29 bytes are used.
		byte[] header = (samInfo.LogStartTime + samInfo.LogEndTime + samInfo.Protocol)
				.getBytes();

		// ヘッダの作成
		byte[] newHeader = new byte[48];
		// 結果データ長
		byte[] samplengthBytes = Utils.shortToBytes((short) (target.length + 14 + 2), false);
		// レコード数
		byte[] recordCountBytes = Utils.intToBytes(1, false);

		// データ本体の作成
		byte[] newData = new byte[14 + target.length + 2];
		// Each record is the 14-byte end time, the packed sampling data, and this two-byte
		// terminator.
		byte[] endMark = {(byte) 0xff, (byte) 0xff};

		FileInputStream readFile = null;
		if ( sampRecordFlg )
		{
			// Log folder comes from the customer id and map name; the log file name is that folder
			// plus LogStartTime and ".log".
			String extraInfo = samInfo.CustomerInfo.Id;
			String extraDir = FileIO.getSampDataFolder(extraInfo, samInfo.MapName);

			// フォルダバスのディレクトリを作成
			File path = new File(extraDir);
			if (!(path.exists() && path.isDirectory())) {
				path.mkdirs();
			}

			/**
			 * ロギングデータ
			 * ---------------------------------------------------------------------------------------------
			 * ヘッダ情報          | :ヘッダ情報は48bytesを固定にする。
			 * 　                | 　開始日時、終了日時、プロトコル、結果データ長とレコード数
			 * ---------------------------------------------------------------------------------------------
			 * レコードデータ        | 　終了日時(14) + 結果データ本体 + 終端(0xFF 0xFF)
			 * ---------------------------------------------------------------------------------------------
			 */

			////////////////////////////////////////////////////////////////
			// ヘッダの作成
			////////////////////////////////////////////////////////////////
			// 先頭29バイトにヘッダ文字列を設定
			for (int i = 0; i < 29; i++)
			{
				// Header layout: bytes 0–28 text, 29–30 record length (target length + 16), 31–34
				// record count starting at 1, and 35–47 left zero.
				if(i<header.length)
				{
					newHeader[i] = header[i];
				}
			}
			// 結果データ長
			newHeader[29] = samplengthBytes[0];
			newHeader[30] = samplengthBytes[1];
			// レコード数
			newHeader[31] = recordCountBytes[0];
			newHeader[32] = recordCountBytes[1];
			newHeader[33] = recordCountBytes[2];
			newHeader[34] = recordCountBytes[3];
			////////////////////////////////////////////////////////////////
			// データ本体の作成
			////////////////////////////////////////////////////////////////
			System.arraycopy(samInfo.LogEndTime.getBytes(), 0, newData, 0, 14);
			// LogEndTime must encode to at least 14 bytes, or this copy throws.
			System.arraycopy(target, 0, newData, 14, target.length);
			System.arraycopy(endMark, 0, newData, 14 + target.length, 2);

			String fileName = extraDir + samInfo.LogStartTime + ".log";
			String tempFileName = extraDir + "temp.txt";

			FileOutputStream outStream = null;
			try {
				File file = new File(fileName);
				// A new file gets the header and first record; an existing one is rebuilt through
				// temp.txt with an updated header and the new record appended.
				if (!file.exists()) {
					// まだファイルが存在しなければ、新規作成
					file.createNewFile();

					// 上書きモード
					outStream = new FileOutputStream(file, false);

					outStream.write(newHeader);
					outStream.write(newData);
					outStream.flush();
				} else {
					// ファイル読込用のインスタンス
					readFile = new FileInputStream(fileName);
					byte[] readData = new byte[14];
					// ログ出力用
					byte[] recordLength = new byte[3];
					byte[] recordNum = new byte[4];
					byte[] copyBuffer = new byte[256];

					// ・ヘッダ部分のファイルバフを読込する。
					if (readFile.read(readData, 0, 14) != -1) {

						// The temp file is opened only after the first 14 header bytes were read,
						// so these are the original start time.
						file = new File(tempFileName);
						file.createNewFile();
						outStream = new FileOutputStream(file, false);

						// 開始日時
						outStream.write(readData);
						outStream.flush();
					}

					// 終了日時
					if (readFile.read(readData, 0, 14) != -1)
					{
						// The end time in the header is replaced with the current one; the layout
						// stays aligned only when LogEndTime encodes to exactly 14 bytes.
						outStream.write(samInfo.LogEndTime.getBytes(), 0, samInfo.LogEndTime.getBytes().length);
						outStream.flush();
					}

					// 結果データ長
					if (readFile.read(recordLength, 0, 3) != -1) {
						// These 3 bytes are header byte 28 and the length field at 29–30, copied
						// unchanged, so the header keeps the first record's length.
						outStream.write(recordLength);
						outStream.flush();
					}

					// レコード数
					if (readFile.read(recordNum, 0, 4) != -1) {
						// レコード数を加算する
						byte[] newByte = Utils.intToBytes((Utils.bytesToInt(recordNum, true) + 1), false);
						// Record count at bytes 31–34 is parsed, increased by one and re-encoded,
						// e.g. 1 becomes 2.
						outStream.write(newByte, 0, 4);
						outStream.flush();
					}

					// 既存レコードをコピー
					int readLen;
					// Copies the rest of the header and all existing records before the new record
					// is appended.
					while ((readLen = readFile.read(copyBuffer)) != -1) {
						outStream.write(copyBuffer, 0, readLen);
						outStream.flush();
					}

					outStream.write(newData);
					outStream.flush();

					// 元ファイルを削除し、一時ファイルをリネーム
					boolean deleted = Utils.deleteFile(fileName);

					// The temp file replaces the log only if the delete succeeded; otherwise the
					// original stays as it was.
					if( deleted )
					{
						Utils.renameFile(tempFileName, fileName);
					}
				}

				// 終わり処理
				outStream.close();
				if (readFile != null) {
					readFile.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 最新ログデータ格納
		boolean result = !latestFlg;
		// The result reflects the flag on entry, so it is true whenever the latest file is
		// attempted, even if writing fails.
		try {
			////////////////////////////////////////////////////////////////
			// as最新ログファイル
			////////////////////////////////////////////////////////////////
			if( !latestFlg )
			{
				// フォルダバスのディレクトリを作成
				String latestFileFolder = FileIO.getSampDataFolder("latest", "");
				// The latest log always goes to latest/latest.log and is overwritten, holding a
				// single record.
				File path = new File(latestFileFolder);
				if (!(path.exists() && path.isDirectory())) {
					path.mkdirs();
				}

				latestFileFolder += "latest" + ".log";
				FileOutputStream  outStream = null;

				// Here the end time fills both the start and end slots of the header text.
				header = (samInfo.LogEndTime + samInfo.LogEndTime + samInfo.Protocol)
						.getBytes();
				////////////////////////////////////////////////////////////////
				// ヘッダの作成
				////////////////////////////////////////////////////////////////
				// 先頭29バイトにヘッダ文字列を設定
				for (int i = 0; i < 29; i++)
				{
					if(i<header.length)
					{
						newHeader[i] = header[i];
					}
				}
				// 結果データ長
				newHeader[29] = samplengthBytes[0];
				newHeader[30] = samplengthBytes[1];
				// レコード数
				newHeader[31] = recordCountBytes[0];
				newHeader[32] = recordCountBytes[1];
				newHeader[33] = recordCountBytes[2];
				newHeader[34] = recordCountBytes[3];
				////////////////////////////////////////////////////////////////
				// データ本体の作成
				////////////////////////////////////////////////////////////////
				System.arraycopy(samInfo.LogEndTime.getBytes(), 0, newData, 0, 14);
				System.arraycopy(target, 0, newData, 14, target.length);
				System.arraycopy(endMark, 0, newData, 14 + target.length, 2);

				File file = new File(latestFileFolder);

				if (!file.exists()) {
					// まだファイルが存在しなければ、新規作成
					file.createNewFile();
				}

				// 上書きモード
				outStream = new FileOutputStream(file, false);

				outStream.write(newHeader);
				outStream.write(newData);
				outStream.flush();

				// The flag is set only after the write succeeded, so a failed write is retried on
				// the next call.
				setLatestFlg(true);
				// 終わり処理
				outStream.close();
				if (readFile != null) {
					readFile.close();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * コマンドのkeyを生成します。
	 * @param command コマンド
	 * @return キーAs.integer
	 */
	public abstract int makeKeyByCommand(SamplingCommand command);

	/**
	 * レスポンスのkeyを生成します。
	 * @param responseBytes レスポンスバイト
	 * @return キーバイト
	 */
	public abstract byte[] makeKeyByResponseNew(byte[] responseBytes);

	/**
	 * サンプリング準備処理を実施します。
	 * @return true:準備処理を終了(サンプリングを継続実行) false:処理を中止(サンプリングを中断する)
	 */
	public abstract boolean prepareSampling();

	/**
	 * コマンドを送信します
	 * @param commandBytes コマンド
	 * @param responseLength レスポンス長さ
	 * @param blnReservedData 受信データ保持フラグ
	 * @return レスポンス
	 */
	public abstract byte[] sendReceive(byte[] commandBytes, int responseLength,
			boolean blnReservedData);
	/***
	 * 受信長を指定してコマンドを送受信します
	 * @param commandBytes 送信バイト
	 * @param retryNum 送信リトライ回数（未使用）
	 * @param blnReservedData 受信データ保持フラグ
	 * @param rcvLength 受信長
	 * @return レスポンス
	 */
	public abstract byte[] sendReceiveByLR(byte[] commandBytes, int retryNum, boolean blnReservedData, int rcvLength);
	/**
	 * サンプリングコマンド対象レスポンスが連続レスポンスかを判断します。
	 * @param command
	 * @param responseBytes
	 * @return
	 */
	public boolean isContinuousResponse(SamplingCommand command, byte[] responseBytes) {
		// 既定では、コマンド種別1を連続レスポンスとする
		return command.CommandKind == 1;
	}

	/**
	 * サンプリングコマンドは室内アドレス問い合わせコマンドかを判断します。
	 * @param command
	 * @return
	 */
	public boolean isIndoorAdrCommand(SamplingCommand command) {
		// 既定では、コマンド種別2を室内アドレスコマンドとする
		return command.CommandKind == 2;
	}

	/**
	 * サンプリングコマンドに対するレスポンスは、アドレスが繰り返しているかを判断します。
	 * @param responseBytes
	 * @return
	 */
	public boolean isAdrResponse(byte[] responseBytes) {
		// 既定では、アドレス対応コマンドなし
		return false;
	}

	/**
	 * 次のサンプリングコマンドを作成します。
	 * @param command
	 * @return
	 */
	public byte[] makeNextCommand(byte[] command) {
		// 既定では、次のサンプリングコマンドを作成しない
		return null;
	}

	/**
	 * サンプリングコマンドはブースタアドレス問い合わせコマンドかを判断します。
	 * @param command
	 * @return
	 */
	public boolean isBoostAdrCommand(SamplingCommand command) {
		// 既定では、コマンド種別2をブースタアドレスコマンドとする
		return command.CommandKind == 2;
	}

	/**
	 * コマンドにユニットアドレスを設定します。
	 * @param command
	 * @param adr
	 */
	public void setUnitAdrToCommand(byte[] command, byte adr) {
		// 既定では、何もしない
	}

	/**
	 * 保存するレスポンスデータを作成します。
	 */
	public abstract byte[] copyResponse(byte[] command);

	/**
	 * Runs only when the collector finalizes an instance, not at any fixed point.
	 */
	@Override
	public void finalize() {
		try {
			// The Bluetooth model is static and shared by all instances, so collecting one
			// leaves the shared receive queue alone.
			_bluetoothComm.dispose(false);
			_sampInfo = null;
		} catch (RuntimeException ex) {
		}
	}

	/***
	 * 現サンプリング情報を取得します
	 * 
	 * @return 現サンプリング情報のクラスを戻り値
	 */
	public final SamplingInfo getSampInfo() {
		return _sampInfo;
	}

	/***
	 * 現サンプリング情報を設定します
	 * 
	 * @param sampInfo
	 *            現サンプリング情報のクラス
	 */
	public final void setSampInfo(SamplingInfo sampInfo) {
		_sampInfo = sampInfo;
	}

	/***
	 * 最新ログファイルフラグを設定します
	 */
	public void setLatestFlg(boolean latestFlg)
	{
		// Static, so resetting it from any instance makes the next writeSampData from any instance
		// write the latest file again.
		CommProtocolBase.latestFlg = latestFlg;
	}

	/**
	 * Replaces the table appSampling sends, bypassing PrepareSampling's probing.
	 */
	public void setSampCommands(HashMap<Integer, SamplingCommand> sampCommands) {
		_sampCommands = sampCommands;
	}

	/**
	 * ソフトバージョンチェックサンプリング
	 */
	public final String[] softChkAppSampling(SamplingInfo samInfo, Date samplimit) {

		// The limit is stored, but none of these reads check it.
		setSampLimitTime(samplimit);

		try {
			// Runs the four parameter reads in a fixed order only for the "@" protocol; for any
			// other protocol the array is returned with whatever it already held.
			if ("@".equals(samInfo.Protocol)) {
				softVerChkProcess2("0xca", "0x2d", 1);
				softVerChkProcess2("0xee", "0x2d", 2);
				softVerChkProcess2("0x88", "0x2c", 3);
				softVerChkProcess2("0x8a", "0x26", 4);
			}
		} catch (RuntimeException ex) {
			Log.d("testsampling", "");
			return arrChkResult;
		}

		return arrChkResult;
	}
}
