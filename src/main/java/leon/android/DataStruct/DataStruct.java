package leon.android.DataStruct;

import leon.android.net.bean.UserInfo;

/**
 * State shared by the screens: the Bluetooth connection, the device's head byte and version,
 * the user and the server setting.
 */
public class DataStruct {
	/** Name prefix of the app's DSP unit; WelcomeActivity matches connected devices against it. */
	public static String BT_Paired_Name = "CHS";
	public static String BT_GetName = "NULL";
	public static String BT_GetID = "NULL";
	public static String BT_ConnectedName = "NULL";
	public static String BT_ConnectedID = "NULL";
	public static String BT_ConnectedID_Old = "NULL";
	public static boolean CHS_BT_CONNECTED = false;

	/** First byte of every packet sent to the device. */
	public static int HEAD_DATA = 0x7b;
	public static String MCU_Versions = "V1.00";

	public static boolean ManualLogout = false;
	/** Soft keyboard height, measured by WebLoadPage_Activity. */
	public static int IMM_Hight = 0;

	public static UserInfo user = new UserInfo();
	public static UserInfo userSeffTemp = new UserInfo();

	/**
	 * Base URL of the web service, ending in "/": the system property chs.server, else the
	 * service's own address.
	 */
	public static String ServerUrl() {
		return System.getProperty("chs.server", "http://203.0.113.10/");
	}
}
