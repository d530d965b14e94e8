/*
 * Holds app-wide constants: a carriage-return delimiter, request and message codes, status codes,
 * date patterns, file and folder names, and storage paths. Most values are literals. SDCARD_DIR
 * instead calls FileIO.getExternalSdCardPath() when Constant is first initialized, so it and every
 * SDCARD_ path built from it stay fixed from then on. The relative DATAMODULE_*_CONV_FOLDER paths
 * do not depend on that call.
 */
package com.peldarel.dchecker.util;

import com.peldarel.dchecker.Models.FileIO;

import java.io.File;

public class Constant {
	/**
	 * DELIMITER and DELIMITERB hold the same carriage-return character, one as text and one as a
	 * byte, so changing one requires changing the other.
	 */
	public static final String DELIMITER = "\r";
	public static final byte DELIMITERB = 0x0D;
	
	/**
	 * The two permission request codes differ, so a permission result can be matched to the
	 * request that asked for it.
	 */
	public static final int REQUEST_BLUETOOTH_PERMISSION_CODE = 1000;
	public static final int REQUEST_WIFI_PERMISSION_CODE = 2000;
	/**
	 * Every GUI_*_NOTIFIER code here and further down has its own value: 0x106 to 0x109, 0x110 to
	 * 0x114, and 0x117, 0x118, 0x119 and 0x120. A new code must avoid all of these so that
	 * receivers can still tell the codes apart.
	 */
	public static final int GUI_SEARCH_STOP_NOTIFIER = 0x106;
	public static final int GUI_DETECT_STOP_NOTIFIER = 0x107;
	public static final int GUI_SCAN_STOP_NOTIFIER = 0x108;

	public static final String UTF8_ENCODING = "utf-8";

	public static final int MAX_ROOM = 255;
	/**
	 * BREAK_MEASUREMENT is a prefix of INVALID_DATA, so a startsWith test on "--" also matches
	 * "---"; only an equals test separates them.
	 */
	public static final String BREAK_MEASUREMENT = "--";
	public static final String INVALID_DATA = "---";
	public static final String SPEED_SETTING_AOK = "AOK";
	public static final String SPEED_SETTING_CMD = "CMD";
	public static final String SPEED_SETTING_END = "END";
	public static final String SPEED_SETTING_$$$ = "$$$";
	/**
	 * SPEED_SETTING_BLANK has the same text as INVALID_DATA, so the string alone cannot show which
	 * of the two was meant.
	 */
	public static final String SPEED_SETTING_BLANK = "---";
	public static final String SPEED_SETTING_9600 = "U,9600,E";
	public static final String SPEED_SETTING_2400 = "U,2400,E";
	
	/* DChecker */
	public static final String  DCHECKER_FOLDER = "DChecker";
	
	public static final String DEFAULT_NAME = "DEFAULT";

	/* Time format*/
	// 2012-01-01 12:10:10
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	// 20120101121010
	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	// 20120101
	public static final String YYYYMMDD = "yyyyMMdd";
	// 20120101-121010
	public static final String YYYYMMDDHHHMMSS = "yyyyMMdd-HHmmss";
    // 12:10:10
    public static final String HH_MM_SS = "HH:mm:ss";
	// GMT+8:00
	public static final String GMT_8 = "GMT+8";

	public static final int LMODE_NEW_INSTALL = 1;
	public static final int LMODE_UPDATE = 2;
	public static final int LMODE_AGAIN= 3;

	/**
	 * 0 is CONV_OK but matches no LMODE_ or RETURN_OK_ value, which start at 1. A zero result
	 * therefore means success only in the CONV_ group.
	 */
	public static final int CONV_OK = 0;
	public static final int CONV_BREAK = 1;
	public static final int CONV_INVALID = 2;
	public static final int CONV_DATAINV = 3;

	public static final int RETURN_OK_ONE = 1;
	public static final int RETURN_OK_TWO = 2;
	public static final int RETURN_OK_THREE = 3;
	public static final int RETURN_OK_FOUR = 4;
	public static final int RETURN_OK_FIVE = 5;
	
	/**
	 * Unlike the FILE_EXTENSION_ values, which all start with a dot, this is a bracketed suffix
	 * with no dot.
	 */
	public static final String EXTENSION_ONE = "(1)";
	public static final String FILE_EXTENSION_LOG = ".log";
	public static final String FILE_EXTENSION_TGZ = ".tgz";
	public static final String FILE_EXTENSION_TXT = ".txt";
	public static final String FILE_EXTENSION_TAR = ".tar";

    public static final String FILE_TEMP = "temp.txt";
	public static final String FILE_DETECTING = "detecting";
	public static final String FILE_MAPPING = "mapping.txt";
	public static final String FILE_GRAPH = "graph.txt";
	public static final String FILE_DATALABEL = "datalabel.txt";
	public static final String FILE_BASEINFOSETTING = "baseinfosetting.txt";
	public static final String FILE_CUSTOMER = "customer.txt";
    public static final String FILE_HEADER = "header.txt";
    public static final String FILE_CUSTOMERINFO = "CustomerInfo.dat";
    
    /* Service-Activity */
    public static final String ActivityToSamplingService = "Activity-SamplingService";
    public static final String SamplingServiceToActivity = "SamplingService-Activity";
    public static final String ActivityToTimeService = "Activity-TimeService";
    public static final String TimeServiceToActivity = "TimeService-Activity";
    
    /**
     * Mail status is stored as the strings "0" and "1", so it is compared with equals rather than
     * as a number.
     */
    public static final String MAIL_NO_SENT = "0";
    public static final String MAIL_ALL_SENT = "1";
    public static final String NAME_REC_ONLY = "(REC_ONLY)";
    public static final String NAME_LATEST = "latest";
    
    public static final String RETURN_NEW_LINE = "\n";
    public static final String COMMA = ",";
    /**
     * Same value as FILE_EXTENSION_TXT.
     */
    public static final String TEXT_EXT = ".txt";
	/**
	 * Evaluated once when Constant is loaded, and ends with a separator. Example: with storage
	 * path P and separator "/", the value is P/DChecker/.
	 */
	public static final String SDCARD_DIR = FileIO.getExternalSdCardPath() + File.separator + DCHECKER_FOLDER + File.separator;

	public static final String DATAMODULE_FOLDER = "DataModule" ;
	public static final String ENAUSIMPLE_FOLDER = "EnAuSimple";
	public static final String ENAUFULL_FOLDER = "EnAuFull";
	public static final String GLOBAL_FOLDER = "Global";

	public static final String EN_FOLDER = "en";
	public static final String ZH_FOLDER = "zh";
	public static final String JA_FOLDER = "ja";
	public static final String FOLDER_TMP = "TMP";
	public static final String CONV_FOLDER = "Conv";
	public static final String DATA_FOLDER = "Data";
	public static final String COMMMODULE_FOLDER = "CommModule";

	public static final String PACKAGENAME_SUFFIX_ENAUFULL = "enaufull";  // enaufull
	public static final String PACKAGENAME_SUFFIX_ENAUSIMPLE = "enausimple"; // enausimple

	/**
	 * These three are relative paths with no trailing separator, unlike the absolute SDCARD_ paths
	 * below.
	 */
	public static final String DATAMODULE_ENAUFULL_CONV_FOLDER = DATAMODULE_FOLDER + File.separator + ENAUFULL_FOLDER + File.separator + CONV_FOLDER; // "DataModule/EnAuFull/Conv"
	public static final String DATAMODULE_ENAUSIMPLE_CONV_FOLDER = DATAMODULE_FOLDER + File.separator + ENAUSIMPLE_FOLDER + File.separator + CONV_FOLDER; // "DataModule/EnAuSimple/Conv"
	public static final String DATAMODULE_GLOBAL_CONV_FOLDER = DATAMODULE_FOLDER + File.separator + GLOBAL_FOLDER + File.separator + CONV_FOLDER; // "DataModule/Global/Conv"

	/**
	 * Each SDCARD_ path appends File.separator to a value that already ends with one, so the text
	 * holds doubled separators. With separator "/" and SDCARD_DIR = P/DChecker/, SDCARD_COMMMODULE
	 * is P/DChecker//CommModule/ and SDCARD_COMMMODULE_DATA is P/DChecker//CommModule//Data/.
	 */
	public static final String SDCARD_COMMMODULE = SDCARD_DIR + File.separator + COMMMODULE_FOLDER + File.separator;
	public static final String SDCARD_COMMMODULE_DATA = SDCARD_COMMMODULE + File.separator + DATA_FOLDER + File.separator;

	public static final String SDCARD_DATAMODULE = SDCARD_DIR + File.separator + DATAMODULE_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_ENAUSIMPLE = SDCARD_DATAMODULE + File.separator + ENAUSIMPLE_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_ENAUFULL = SDCARD_DATAMODULE + File.separator + ENAUFULL_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_GLOBAL = SDCARD_DATAMODULE + File.separator + GLOBAL_FOLDER + File.separator;

	public static final String SDCARD_DATAMODULE_ENAUSIMPLE_DATA = SDCARD_DATAMODULE_ENAUSIMPLE + File.separator + DATA_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_ENAUFULL_DATA = SDCARD_DATAMODULE_ENAUFULL + File.separator + DATA_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_GLOBAL_DATA = SDCARD_DATAMODULE_GLOBAL + File.separator + DATA_FOLDER + File.separator;

	/**
	 * The language folders differ by module: both EnAu modules have only en, while Global has zh,
	 * ja and en.
	 */
	public static final String SDCARD_DATAMODULE_ENAUSIMPLE_DATA_EN = SDCARD_DATAMODULE_ENAUSIMPLE_DATA + File.separator + EN_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_ENAUFULL_DATA_EN = SDCARD_DATAMODULE_ENAUFULL_DATA + File.separator + EN_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_GLOBAL_DATA_ZH = SDCARD_DATAMODULE_GLOBAL_DATA + File.separator + ZH_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_GLOBAL_DATA_JA = SDCARD_DATAMODULE_GLOBAL_DATA + File.separator + JA_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_GLOBAL_DATA_EN = SDCARD_DATAMODULE_GLOBAL_DATA + File.separator + EN_FOLDER + File.separator;

	public static final String SDCARD_DATAMODULE_ENAUSIMPLE_CONV = SDCARD_DATAMODULE_ENAUSIMPLE + File.separator + CONV_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_ENAUFULL_CONV = SDCARD_DATAMODULE_ENAUFULL + File.separator + CONV_FOLDER + File.separator;
	public static final String SDCARD_DATAMODULE_GLOBAL_CONV = SDCARD_DATAMODULE_GLOBAL + File.separator + CONV_FOLDER + File.separator;

	public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	public static final String IP_ZERO = "0.0.0.0";

	public static final int GUI_BLUETOOTH_CLOSE_NOTIFIER = 0x112;
	public static final int GUI_CONNECT_FAIL_NOTIFIER = 0x111;
	public static final int GUI_WIFI_CLOSE_NOTIFIER = 0x120;
	public static final int GUI_FINISH_NOTIFIER = 0x110;
	public static final int GUI_ALLRECORD_FINISH_NOTIFIER = 0x114;
	public static final int GUI_ONERECORD_FINISH_NOTIFIER = 0x113;
	public static final int GUI_CONNECT_FAIL_NOTIFIER_RESTART = 0x118;
	public static final int GUI_CONNECT_SUCCESS_NOTIFIER_RESTART = 0x119;
	public static final int GUI_THREAD_INTERRUPT_NOTIFIER = 0x117;
	public static final int GUI_THREADING_GOINGON_NOTIFIER = 0x109;

	/**
	 * The two bounds are 3 apart (0x323 - 0x320), so the range holds four values if both ends
	 * count and three otherwise.
	 */
	public static final int RTYPE_RANGE_FROM= 0x320;
	public static final int RTYPE_RANGE_TO = 0x323;
	public static final int ONE_PAGE_LINE=10;

    /**
     * These have the same text as the "play" and "record" page names that SettingUnitActivity
     * compares its settingPreviewPage extra against.
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_RECORD = "record";
}
