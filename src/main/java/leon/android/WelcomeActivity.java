/*
 * Splash screen. On a fresh launch it registers phone information, shows the background and
 * version text, and copies the current Bluetooth connection into DataStruct static fields. After
 * 2600 ms it opens ControlPCActivity and finishes. When Bluetooth is off, or no A2DP, HEADSET or
 * HEALTH link is up, the fields are reset. Otherwise a profile proxy lists the connected devices
 * asynchronously, and a device counts as connected when its name starts with BT_Paired_Name.
 */
package leon.android;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;
import leon.android.net.operation.mOKhttpUtil;

public class WelcomeActivity extends Activity {

    private RelativeLayout RLyout_Welcome;
    private TextView welcometext = null;

    /**
     * Created on the main thread, so the posted runnable also runs there and may start an
     * activity.
     */
    Handler handler = new Handler();

    /**
     * Finishing after starting the control screen keeps the back key from returning to the splash.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, ControlPCActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);

        System.out.println("##BUG: leon.android.WelcomeActivity");

        // This flag means an existing task is being brought forward. Finishing at once skips the
        // splash, the registration and the Bluetooth check on that path.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            mOKhttpUtil.registerMobilePhoneInformation(this);
            RLyout_Welcome = (RelativeLayout) findViewById(R.id.id_rlyout_welcome);
            RLyout_Welcome.setBackgroundResource(R.drawable.welcome_bg3);

            welcometext = (TextView) findViewById(R.id.welcome_info_textview_id);
            welcometext.setText("APAP-AV1.25");

            CheckBTConnectNaneAnaAdderss();
            // The proxy callback is asynchronous, so the DataStruct fields may be filled before or
            // after this 2600 ms switch.
            handler.postDelayed(runnable, 2600);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinished = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Ends the whole process rather than just this activity, so the pending runnable never
            // runs.
            System.exit(0);
            isFinished = false;
        } else
            isFinished = super.onKeyDown(keyCode, event);
        return isFinished;

    }

    public boolean CheckBTStata() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        return btAdapter.isEnabled();
    }

    public void CheckBTConnectNaneAnaAdderss() {
        // With the adapter off, the shared fields are reset to the "NULL" markers and to not
        // connected.
        if (!CheckBTStata()) {
            DataStruct.BT_ConnectedID = "NULL";
            DataStruct.BT_ConnectedName = "NULL";
            DataStruct.CHS_BT_CONNECTED = false;
        } else {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // Checked in the order A2DP, HEADSET, HEALTH, and the first connected profile wins.
            // For example, if A2DP is down and HEADSET is connected, a2dp_status becomes HEADSET.
            // The value -1 means none is connected.
            int a2dp = btAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = btAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            int a2dp_status = -1;
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                a2dp_status = BluetoothProfile.A2DP;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                a2dp_status = BluetoothProfile.HEADSET;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                a2dp_status = BluetoothProfile.HEALTH;
            }
            if (a2dp_status != -1) {
                // The result arrives later in onServiceConnected, so the DataStruct fields change
                // after this method has returned.
                btAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {

                    @Override
                    public void onServiceDisconnected(int profile) {
                    }

                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        List<BluetoothDevice> mDevices = proxy.getConnectedDevices();

                        if (mDevices != null && mDevices.size() > 0) {
                            // Every connected device overwrites BT_GetName and BT_GetID, so
                            // afterwards they hold the last device. A device that does not match
                            // leaves the Connected fields as they were.
                            for (BluetoothDevice device : mDevices) {

                                DataStruct.BT_GetName = device.getName();
                                DataStruct.BT_GetID = device.getAddress();

                                // prefix of the device name, as long as the paired name
                                String cmps = "";
                                // cmps stays empty when the name is null or shorter than the
                                // paired name. Otherwise it takes that many leading characters;
                                // for a paired name "AB" and a device "ABC1", cmps is "AB" and
                                // matches.
                                if (DataStruct.BT_GetName != null && DataStruct.BT_GetName.length() >= DataStruct.BT_Paired_Name.length()) {
                                    for (int i = 0; i < DataStruct.BT_Paired_Name.length(); i++) {
                                        cmps += DataStruct.BT_GetName.charAt(i);
                                    }
                                }

                                if (cmps.equals(DataStruct.BT_Paired_Name)) {

                                    DataStruct.BT_ConnectedID = device.getAddress();
                                    DataStruct.BT_ConnectedName = device.getName();
                                    DataStruct.CHS_BT_CONNECTED = true;
                                    // Keeps the last matched address in BT_ConnectedID_Old for
                                    // later comparison.
                                    if (!DataStruct.BT_ConnectedID_Old.equals(DataStruct.BT_ConnectedID)) {
                                        DataStruct.BT_ConnectedID_Old = DataStruct.BT_ConnectedID;
                                    }
                                }
                            }

                        } else {
                            // A proxy with no connected devices is treated the same as Bluetooth
                            // being off.
                            DataStruct.BT_ConnectedID = "NULL";
                            DataStruct.BT_ConnectedName = "NULL";
                            DataStruct.CHS_BT_CONNECTED = false;
                        }
                        // Each lookup releases its proxy once the device list has been read.
                        btAdapter.closeProfileProxy(profile, proxy);
                    }
                }, a2dp_status);
            } else if (a2dp_status == -1) {
                DataStruct.BT_ConnectedID = "NULL";
                DataStruct.BT_ConnectedName = "NULL";
                DataStruct.CHS_BT_CONNECTED = false;
            }
        }
    }
}
