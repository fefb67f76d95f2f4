/*
 * Holds one Bluetooth RFCOMM socket to the device and reports its state to observers. openSession
 * connects on a new thread and stores the socket, sendData writes packets through it, and
 * closeSession closes it; the socket is shared across threads and guarded by the object's lock.
 * Each outcome is announced as a notification named EVENT whose info map holds the status.
 */
package leon.android.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import leon.android.util.IObserver;
import leon.android.util.ISubject;
import leon.android.util.Subject;

/**
 * The RFCOMM session with the DSP unit. Observers get EventBTConnectStatusChanged with status 4
 * once connected and 1 once closed or failed.
 */
public class BTController implements ISubject {
	/**
	 * The standard Serial Port Profile UUID.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static final String EVENT = "EventBTConnectStatusChanged";

	private Subject subject = new Subject();
	private BluetoothSocket socket;

	/** Connects on a worker thread to the device with this address. */
	public void openSession(int openbt, final String address) {
		new Thread(new Runnable() {
			public void run() {
				try {
					BluetoothSocket s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
							.createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
					// The socket is published under the lock that sendData and closeSession use,
					// so they see it only once connected.
					synchronized (BTController.this) {
						socket = s;
					}
					notifyStatus(4);
				} catch (IOException | RuntimeException e) {
					notifyStatus(1);
				}
			}
		}).start();
	}

	public void closeSession(int closebt) {
		synchronized (this) {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
				System.out.println("BUG BTController close: " + e);
			}
			// Cleared even when close failed, so later writes return at once.
			socket = null;
		}
		// Status 1 is sent even when there was no socket, and the notify runs outside the lock.
		notifyStatus(1);
	}

	/** Writes one packet; a failed write ends the session. */
	public void sendData(byte[] data) {
		try {
			synchronized (this) {
				if (socket == null) {
					return;
				}
				socket.getOutputStream().write(data);
				socket.getOutputStream().flush();
			}
		} catch (IOException e) {
			closeSession(0);
		}
	}

	private void notifyStatus(int status) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("status", status);
		HashMap<String, Object> notification = new HashMap<String, Object>();
		notification.put("name", EVENT);
		notification.put("info", info);
		notify(notification);
	}

	public void attach(IObserver observer, String event) {
		subject.attach(observer, event);
	}

	public void detach(IObserver observer, String event) {
		subject.detach(observer, event);
	}

	public void notify(HashMap<String, Object> notification) {
		subject.notify(notification);
	}
}
