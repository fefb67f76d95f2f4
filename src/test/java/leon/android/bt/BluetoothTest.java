/*
 * Drives the app's Bluetooth path with the default adapter switched on, collecting every status
 * the Mediator singleton publishes under BTController.EVENT into a list in arrival order. Sessions
 * are opened and closed through the Mediator. The socket its controller holds is read back by
 * reflection, so the shadow's output sink shows exactly the bytes that went out. Other tests go
 * through the main screen, whose save and load broadcasts turn stored channel levels into packets.
 * Others go through the splash screen, which sees connected A2DP or HEADSET devices only through
 * profile proxies built here that each report one chosen device.
 */
package leon.android.bt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import leon.android.ControlPCActivity;
import leon.android.Mediator;
import leon.android.TestSupport;
import leon.android.WelcomeActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.DataStruct.DeviceData;
import leon.android.chs_ap_dap612.R;

public class BluetoothTest extends TestSupport {
	/**
	 * Used both as the address a session opens to and as the address of every device the proxies
	 * report, so checks on DataStruct.BT_ConnectedID compare against it.
	 */
	private static final String ADDRESS = "00:11:22:33:AA:BB";
	private BluetoothAdapter adapter;
	/**
	 * A thread-safe list, since statuses can arrive while waitFor is reading it during an open
	 * that completes later.
	 */
	private final List<Object> statuses = new CopyOnWriteArrayList<Object>();

	@Before
	public void bluetoothOn() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// Only the status entry of each notification's info map is kept, so tests compare plain
		// sequences such as [4, 1].
		Mediator.getInstance().attach(n -> statuses.add(((Map<?, ?>) n.get("info")).get("status")), BTController.EVENT);
	}

	/**
	 * Reads Mediator's private btController and then that controller's private socket field; the
	 * no-device test relies on this giving null when no socket was made.
	 */
	private static BluetoothSocket socket() throws Exception {
		Field controller = Mediator.class.getDeclaredField("btController");
		controller.setAccessible(true);
		Field socket = BTController.class.getDeclaredField("socket");
		socket.setAccessible(true);
		return (BluetoothSocket) socket.get(controller.get(Mediator.getInstance()));
	}

	/**
	 * Sizes the array by available() at call time, which fits the shadow sink where sent bytes are
	 * already buffered; an empty sink gives an empty array.
	 */
	private static byte[] drain(InputStream in) throws Exception {
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		return bytes;
	}

	/** Job 23: open connects an SPP socket to the device and reports 4; sendData reaches it; close reports 1. */
	@Test
	public void sessionOpensSendsAndCloses() throws Exception {
		Mediator mediator = Mediator.getInstance();
		// The open completes later, so status 4 is waited for rather than checked at once.
		mediator.openBTSession(1, ADDRESS);
		waitFor(() -> statuses.contains(4));
		BluetoothSocket socket = socket();
		assertTrue(socket.isConnected());
		mediator.sendData(new byte[] { 7, 8, 9 });
		// The bytes reach the socket unchanged with no framing, since the whole sink equals them.
		assertArrayEquals(new byte[] { 7, 8, 9 }, drain(shadowOf(socket).getOutputStreamSink()));
		mediator.closeBTSession(1);
		// The close reports without waiting: status 1 is present right after closeBTSession,
		// following exactly one 4.
		assertEquals(Arrays.asList(4, 1), statuses);
		assertEquals(1, mediator.getBtConnectStatus());
		assertFalse(socket.isConnected());
	}

	/** Job 23: a session to no device ("NULL", as DataStruct holds it) fails with status 1, and sending then does nothing. */
	@Test
	public void sessionToNoDeviceFailsWithStatusOne() throws Exception {
		// After startApp, BT_ConnectedID is the string "NULL", so the session is opened to that
		// address.
		Mediator.getInstance().openBTSession(1, DataStruct.BT_ConnectedID);
		waitFor(() -> !statuses.isEmpty());
		assertEquals(Collections.singletonList(1), statuses);
		assertEquals(1, Mediator.getInstance().getBtConnectStatus());
		Mediator.getInstance().sendData(new byte[] { 1 });
		// Sending after the failed open creates no socket; the controller's field stays null.
		assertNull(socket());
	}

	/** Jobs 2 and 6: the main screen opens the connected unit's session and shows it; a loaded file goes out as twelve packets, and none once the session is closed. */
	@Test
	public void mainScreenSendsLoadedSoundEffectWhileConnected() throws Exception {
		// The connected flag, address and unit-style name are what the main screen starts from
		// when it opens the session and fills its status line.
		DataStruct.CHS_BT_CONNECTED = true;
		DataStruct.BT_ConnectedID = ADDRESS;
		DataStruct.BT_ConnectedName = DataStruct.BT_Paired_Name + "-612";
		ControlPCActivity main = mainScreen();
		TextView status = main.findViewById(R.id.id_tv_bt_status);
		// The status line becomes the connected string, a space and the device name once the
		// session is up.
		waitFor(() -> status.getText().toString().equals(app.getString(R.string.main_bt_connected) + " " + DataStruct.BT_ConnectedName));
		// Expected bytes are one four-byte packet per output: HEAD_DATA, channel index, high
		// level, low level; channel 0 gives HEAD_DATA, 0, 1, 4 and channel 5 gives HEAD_DATA, 5,
		// 6, 0, since (5 + 4) % 9 is 0.
		byte[] packets = new byte[4 * DeviceData.OUTPUTS];
		for (int ch = 0; ch < DeviceData.OUTPUTS; ch++) {
			ControlPCActivity.RcvDeviceData.OUT_CH[ch].h_level = (ch + 1) % 9;
			ControlPCActivity.RcvDeviceData.OUT_CH[ch].l_level = (ch + 4) % 9;
			packets[4 * ch] = (byte) DataStruct.HEAD_DATA;
			packets[4 * ch + 1] = (byte) ch;
			packets[4 * ch + 2] = (byte) ((ch + 1) % 9);
			packets[4 * ch + 3] = (byte) ((ch + 4) % 9);
		}
		DataStruct.user.Set_fileName("bt");
		sendToMain("BoardCast_SAVE_LOCAL_SEFF");
		// Replacing RcvDeviceData after the save means the packets can only come from loading the
		// file back.
		ControlPCActivity.RcvDeviceData = new DeviceData();
		// The load names the file by its full path under the app's SoundEff folder on external
		// storage, where the save of bt is expected to have written it.
		Intent load = new Intent("android.intent.action.CHS_Broad_BroadcastReceiver").putExtra("msg", "BoardCast_Load_LocalJson")
				.putExtra("filePath", Environment.getExternalStorageDirectory() + "/CHS/" + app.getPackageName() + "/SoundEff/bt.jssh");
		app.sendBroadcast(load);
		idle();
		// The same sink is kept so the load after the close can be checked for added bytes.
		InputStream sink = shadowOf(socket()).getOutputStreamSink();
		assertArrayEquals(packets, drain(sink));
		Mediator.getInstance().closeBTSession(1);
		idle();
		// After the close the status line shows the disconnected string.
		assertEquals(app.getString(R.string.main_bt_disconnected), status.getText().toString());
		app.sendBroadcast(load);
		idle();
		// With no session, a second load adds no bytes, yet the loaded toast still appears.
		assertEquals(0, sink.available());
		assertEquals(app.getString(R.string.SEff_Loaded), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The proxy's getConnectedDevices returns one device at ADDRESS with the given name, equals
	 * compares by identity, and every other method returns null.
	 */
	private void connectedDevice(int profile, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
		shadowOf(device).setName(name);
		shadowOf(adapter).setProfileProxy(profile, (BluetoothProfile) Proxy.newProxyInstance(
				BluetoothProfile.class.getClassLoader(), new Class<?>[] { BluetoothProfile.class },
				(proxy, method, args) -> method.getName().equals("getConnectedDevices") ? Arrays.asList(device)
						: method.getName().equals("equals") ? proxy == args[0] : null));
	}

	/** Job 1: the splash takes a connected A2DP device named after the unit into DataStruct, and not one of another name or none yet. */
	@Test
	public void welcomeTakesConnectedUnitOnly() {
		// A2DP is marked connected but the first device has no name, so nothing may be taken.
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
		connectedDevice(BluetoothProfile.A2DP, null);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertFalse(DataStruct.CHS_BT_CONNECTED);
		// A name that contains the unit name with a leading character is also rejected, so
		// containing it is not enough.
		connectedDevice(BluetoothProfile.A2DP, "X" + DataStruct.BT_Paired_Name + "-612");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertFalse(DataStruct.CHS_BT_CONNECTED);
		assertEquals("NULL", DataStruct.BT_ConnectedID);
		// The unit's own name is accepted, filling the flag, address and name together.
		connectedDevice(BluetoothProfile.A2DP, DataStruct.BT_Paired_Name + "-612");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(DataStruct.CHS_BT_CONNECTED);
		assertEquals(ADDRESS, DataStruct.BT_ConnectedID);
		assertEquals(DataStruct.BT_Paired_Name + "-612", DataStruct.BT_ConnectedName);
	}

	/** Job 1: a unit connected on HEADSET only is found through the HEADSET proxy, not A2DP's. */
	@Test
	public void welcomeFindsUnitOnHeadset() {
		// Only HEADSET is marked connected; the A2DP proxy still reports a device named Speaker,
		// which must be ignored, and the -DAP612 suffix is accepted.
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
		connectedDevice(BluetoothProfile.A2DP, "Speaker");
		connectedDevice(BluetoothProfile.HEADSET, DataStruct.BT_Paired_Name + "-DAP612");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(DataStruct.CHS_BT_CONNECTED);
		assertEquals(DataStruct.BT_Paired_Name + "-DAP612", DataStruct.BT_ConnectedName);
	}
}
