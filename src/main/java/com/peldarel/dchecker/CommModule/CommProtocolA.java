/*
 * Carries out the byte-level Aircon protocol. A request frame is length, address and command
 * followed by a BCC, and a reply is '@' (0x40), command, length, data and BCC. sendReceive retries
 * an exchange, reads a three-byte header and then the body, and accepts the reply only if the
 * header echoes the command and the BCC matches. sendReceiveByLR does one exchange of a fixed
 * size. prepareSampling uses sendReceive to fill the shared _sampInfo with unit counts and paged
 * address lists, and the key and address helpers read commands and replies at fixed byte offsets.
 */
package com.peldarel.dchecker.CommModule;

import com.peldarel.dchecker.Models.BluetoothCommModel;
import com.peldarel.dchecker.Models.CommModelBase;
import com.peldarel.dchecker.util.Utils;

import java.util.ArrayList;

public class CommProtocolA extends CommProtocolBase {
	public CommProtocolA() {
	}

	/**
	 * The protocol argument is not read; only this constructor assigns _config, which every
	 * exchange depends on.
	 */
	public CommProtocolA(String protocol) {
		this._config = new CommProtocolConfigA();
	}

	/**
	 * 応答から先頭3バイトと末尾のBCCを除いた部分を返します。
	 */
	@Override
	public byte[] copyResponse(byte[] response) {
		// For example, a 10-byte reply gives a 6-byte body taken from indices 3 to 8; a reply
		// shorter than 4 bytes makes a negative array size and throws.
		byte[] body = new byte[response.length - 4];
		System.arraycopy(response, 3, body, 0, body.length);
		return body;
	}

	@Override
	public boolean isBoostAdrCommand(SamplingCommand smpCmd) {
		// For example, 0x72 counts as a booster address command because its upper nibble is 7.
		return (smpCmd.Command[2] & 0xF0) == 0x70;
	}

	@Override
	public boolean isAdrResponse(byte[] response) {
		byte code = response[1];
		// Index 1 holds the reply's command code; 0x50, 0x60 and every 0x7X code carry a unit
		// address.
		return code == 0x50 || code == 0x60 || ((code & 0xF0) == 0x70);
	}

	@Override
	public int makeKeyByCommand(SamplingCommand smpCmd) {
		// The command byte forms the high part and, for address commands, the unit address forms
		// the low part: Command[2]=0x50 and Command[3]=0x02 give 20482. Bytes are signed, so a
		// value of 0x80 or above gives a negative contribution.
		int key = smpCmd.Command[2] * 256;
		if (isIndoorAdrCommand(smpCmd) || isBoostAdrCommand(smpCmd)) {
			key += smpCmd.Command[3];
		}
		return key;
	}

	@Override
	public void setUnitAdrToCommand(byte[] command, byte adr) {
		command[3] = adr;
	}

	@Override
	public byte[] makeKeyByResponseNew(byte[] response) {
		byte[] newKey = new byte[3];
		// The key is the command code, then the unit address at index 4 (or 0 for replies without
		// an address), then the index 2 length byte converted by Utils.byteToInt minus 2, so a
		// length of 0x0A gives 8.
		newKey[0] = response[1];
		if (isAdrResponse(response)) {
			newKey[1] = response[4];
		} else {
			newKey[1] = 0x00;
		}
		newKey[2] = (byte) (Utils.byteToInt(response[2]) - 2);
		return newKey;
	}

	@Override
	public byte[] makeNextCommand(byte[] command) {
		// The caller's array is changed in place and returned, not copied.
		command[2]++;
		return command;
	}


	/**
	 * Aircon protocol 対応処理
	 */
	@Override
	public boolean prepareSampling() {
		// Sampling is ready only if all three of these flags end up true.
		boolean oksUnitInfo = false;
		boolean oksIdrUnit = false;
		boolean oksBstUnit = false;

		//ユニット情報コマンド（内外機の基本情報）
		byte[] unitCmd = new byte[]{0x03, 0x40, 0x00};
		byte[] recvCmd = sendReceive(unitCmd, 0, false);

		//成功？
		if (recvCmd != null) {
			// The indoor counts at indices 11 and 12 need more than 13 bytes, and the booster
			// counts need more than 15; a 14 or 15 byte reply sets only the indoor counts.
			if (recvCmd[0] == 0x40 && recvCmd.length > 13) {
				oksUnitInfo = true;
				_sampInfo.IndoorUnitMax = recvCmd[11];
				_sampInfo.IndoorUnitNum = recvCmd[12];
			}
			if (recvCmd[0] == 0x40 && recvCmd.length > 15) {
				oksUnitInfo = true;
				_sampInfo.BoostUnitMax = recvCmd[13];
				_sampInfo.BoostUnitNum = recvCmd[14];
			}
		}

		// The lists are rebuilt on every call, and the model and location lists are padded with ""
		// so they stay parallel to the address list.
		_sampInfo.IndoorUnitAdr = new ArrayList<>();
		_sampInfo.IndoorUnitModel = new ArrayList<>();
		_sampInfo.IndoorUnitLoc = new ArrayList<>();
		//IndoorUnitAdr
		if (_sampInfo.IndoorUnitNum > 0) {
			oksIdrUnit = false;

			// Each page holds up to 20 units, plus one extra page: 20 units give 2 pages and 45
			// give 3. Page n is requested with 0x40+n.
			int pages = (_sampInfo.IndoorUnitNum / 20) + 1;
			for (int p = 0; p < pages && _sampInfo.IndoorUnitAdr.size() < _sampInfo.IndoorUnitNum; p++) {
				byte curUnit = (byte) (0x40 + p);
				byte[] idrValue = new byte[]{0x03, 0x40, curUnit};
				byte[] recvIdrValue = sendReceive(idrValue, 0, false);
				if (recvIdrValue != null && recvIdrValue[0] == 0x40 && recvIdrValue.length >= 6) {
					oksIdrUnit = true;
					// The length byte minus 3 gives the number of addresses starting at index 3,
					// so a length of 8 yields 5 addresses.
					for (int i = 0; i < recvIdrValue[2] - 3; i++) {
						_sampInfo.IndoorUnitAdr.add(recvIdrValue[i + 3]);
						_sampInfo.IndoorUnitModel.add("");
						_sampInfo.IndoorUnitLoc.add("");

						// This break leaves only the inner loop; the outer loop's size check then
						// ends paging.
						if (_sampInfo.IndoorUnitAdr.size() == _sampInfo.IndoorUnitNum) {
							break;
						}
					}
				}
			}
		} else {
			// Having no indoor units counts as success.
			oksIdrUnit = true;
		}

		_sampInfo.BoostUnitAdr = new ArrayList<>();
		_sampInfo.BoostUnitModel = new ArrayList<>();
		_sampInfo.BoostUnitLoc = new ArrayList<>();
		if (_sampInfo.BoostUnitNum > 0) {
			oksBstUnit = false;

			int pages = (_sampInfo.BoostUnitNum / 20) + 1;
			for (int p = 0; p < pages && _sampInfo.BoostUnitAdr.size() < _sampInfo.BoostUnitNum; p++) {
				// Booster pages are requested with 0x60+n and follow the same paging rule.
				byte curUnit = (byte) (0x60 + p);
				byte[] boostValue = new byte[]{0x03, 0x40, curUnit};
				byte[] recvBoostValue = sendReceive(boostValue, 0, false);
				if (recvBoostValue != null && recvBoostValue[0] == 0x40 && recvBoostValue.length >= 6) {
					oksBstUnit = true;
					for (int i = 0; i < recvBoostValue[2] - 3; i++) {
						_sampInfo.BoostUnitAdr.add(recvBoostValue[i + 3]);
						_sampInfo.BoostUnitModel.add("");
						_sampInfo.BoostUnitLoc.add("");

						if (_sampInfo.BoostUnitAdr.size() == _sampInfo.BoostUnitNum) {
							break;
						}
					}
				}
			}
		} else {
			oksBstUnit = true;
		}

		// The result is false if the unit-info reply failed, or if every page failed for a nonzero
		// count.
		if (oksUnitInfo && oksIdrUnit && oksBstUnit) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Aircon Protocol
	 * 送信： 長さ + アドレス + コマンド + BCC
	 * 受信： '@' + コマンド + 長さ + データ + BCC
	 *
	 * @param commandBytes 送信用コマンド 3バイト： 長さ+Adr+Command
	 * @param retryNum     送信リトライ回数（未使用）
	 * @param skipCalcBcc  バイト配列 予めBcc計算済みで True, 未計算なら False
	 * @return Bcc 計算済みの EndByte含むバイト配列
	 */
	@Override
	public byte[] sendReceive(byte[] commandBytes, int retryNum, boolean skipCalcBcc) {

		byte[] calcCommBytes = new byte[commandBytes.length];
		// The copy is sent unchanged when skipCalcBcc is true.
		System.arraycopy(commandBytes, 0, calcCommBytes, 0, commandBytes.length);
		BccEntity bccEntity = new BccEntity();
		bccEntity.src = commandBytes;

		//Send 送信範囲：全体が送信範囲
		if (!skipCalcBcc) {
			// The first byte, the frame length, is passed to calcBcc, and its returned src becomes
			// the frame that is sent.
			bccEntity = calcBcc(bccEntity, calcCommBytes[0], true);
			calcCommBytes = bccEntity.src;
		}

		//Receive Text 受信範囲：Length(3rd byte) 〜 BCC
		boolean isFailed = true;
		// At most RecvRetryMax attempts are made; a value of 0 means nothing is sent and null is
		// returned.
		int retry = _config.RecvRetryMax;
		for (int i = 0; i < retry; i++) {
			BluetoothCommModel.getDevice();
			// Pending received bytes are cleared before each send so a stale reply is not read as
			// this one.
			CommModelBase.ReceiveBytes(0, null, 0, false);//Clear Recv Queue

			int sentBytesNum = SendCommand(calcCommBytes, calcCommBytes.length);

			if (sentBytesNum == calcCommBytes.length) {
                byte[] recvText = ReceiveResponse(3, null, _config.RecvTextTimeout);
				// The header must start with 0x40 and echo the command byte, which is at index 2
				// of the sent frame.
				if (recvText != null && recvText[0] == 0x40 && recvText[1] == calcCommBytes[2]) {
					// For example, a length byte of 0x0A means 9 more bytes are read, giving a
					// 12-byte reply.
					int lengthBytes = recvText[2] - 1;
					if (lengthBytes > 0) {
						byte[] recvResponse = ReceiveResponse(lengthBytes, null, _config.RecvTextTimeout);
						if (recvResponse != null) {
							byte[] response = new byte[lengthBytes + 3];
							System.arraycopy(recvText, 0, response, 0, recvText.length);
							System.arraycopy(recvResponse, 0, response, 3, recvResponse.length);
							bccEntity.src = response;

							// The BCC is computed over every byte except the last and compared
							// with that last byte.
							bccEntity = calcBcc(bccEntity, response.length - 1, true);
							if (bccEntity.bcc == bccEntity.src[bccEntity.src.length - 1]) {
								//OK
								isFailed = false;
								break;
							}
						}
					}
				}
			}
			try {
				// The sleep follows every failed attempt, the last one included; an interrupt is
				// only printed, and the loop carries on.
				Thread.sleep(_config.RecvRetryInterval); // 待機
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (isFailed) {
			return null;
		}
		// The whole reply is returned, header and BCC included.
		return bccEntity.src;
	}

	@Override
	public byte[] sendReceiveByLR(byte[] commandBytes, int retryNum, boolean skipCalcBcc, int receiveSize) {
		byte[] calcCommBytes = new byte[commandBytes.length];
		System.arraycopy(commandBytes, 0, calcCommBytes, 0, commandBytes.length);
		BccEntity bccEntity = new BccEntity();
		bccEntity.src = commandBytes;

		//Send ... 送信範囲：全体が送信範囲
		if (!skipCalcBcc) {
			// Unlike sendReceive, this makes a single attempt and ignores retryNum.
			bccEntity = calcBcc(bccEntity, calcCommBytes[0], true);
			calcCommBytes = bccEntity.src;
		}

		boolean isFailed = true;

		BluetoothCommModel.getDevice();
		CommModelBase.ReceiveBytes(0, null, 0, false);//Clear Recv Queue

		int sentBytesNum = SendCommand(calcCommBytes, calcCommBytes.length);
		if (sentBytesNum == calcCommBytes.length) {
			byte[] recvText = ReceiveResponse(receiveSize, null, _config.RecvTextTimeout);
			if (recvText == null)
				return null;
			// A 6-byte read must start with 0x4C and an 18-byte read with 0x52; reads of any other
			// size skip this lead-byte check.
			if (receiveSize == 6 && recvText[0] != 0x4C || receiveSize == 18 && recvText[0] != 0x52)
				return null;
			bccEntity.src = recvText;
			bccEntity = calcBcc(bccEntity, recvText.length - 1, true);
			if (bccEntity.bcc == bccEntity.src[bccEntity.src.length - 1]) {
				//OK
				isFailed = false;
			}
		}
		if (isFailed) {
			return null;
		}
		return bccEntity.src;
	}


	/**
	 * 継続する応答か否かを返します。
	 *
	 * @param sampCmd         サンプリングコマンド
	 * @param responseCommand 応答のバイト配列
	 * @return 継続する応答の場合はTrue
	 */
	@Override
	public boolean isContinuousResponse(SamplingCommand sampCmd, byte[] responseCommand) {
		// For command kinds 1 and 3, a nonzero byte just before the BCC means more responses
		// follow.
		if ((sampCmd.CommandKind == 0x01 || sampCmd.CommandKind == 0x03)
				&& responseCommand[responseCommand.length - 2] != 0) {
			return true;
		}
		return false;
	}

	/**
	 * 室内機アドレス指定のコマンドか否か？
	 */
	@Override
	public boolean isIndoorAdrCommand(SamplingCommand smpCmd) {
		// Indoor address commands are the ones whose third byte is 0x50 or 0x60.
		return smpCmd.Command[2] == 0x50 || smpCmd.Command[2] == 0x60;
	}
}
