/*
 * Application subclass that keeps one process-wide instance, tracks a Bluetooth connection status
 * code and relays notifications. It subscribes to a BTController it creates on first use. It
 * copies the status out of "EventBTConnectStatusChanged" notifications, then passes every
 * notification on to its own observers through an internal Subject. Opening and closing a session
 * each depend on the stored status code.
 */
package leon.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;

import java.util.HashMap;

import leon.android.bt.BTController;
import leon.android.util.IObserver;
import leon.android.util.ISubject;
import leon.android.util.Subject;

public class Mediator extends Application implements IObserver, ISubject{
	
	/**
	 * Assigned in onCreate, so getInstance returns null until Android has created the application
	 * object.
	 */
	private static Mediator instance = null;  
	private int btConnectStatus;
	private Subject currentSubject = new Subject();
	BTController btController;
	private Activity currentActivity;
	
	public static Mediator getInstance(){
		return instance;
	}
	
	@SuppressLint("NewApi")
	public void onCreate(){
		super.onCreate();
		instance = this;
		// Starting status; openBTSession only opens a session while the status equals 1.
		btConnectStatus = 1; 
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

    public int getBtConnectStatus() {
		return btConnectStatus;
	}

	public void setBtConnectStatus(int btConnectStatus) {
		this.btConnectStatus = btConnectStatus;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}


	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * The first call creates the controller and subscribes to all its events (null event); later
	 * calls reuse it, and sendData uses the same controller.
	 */
	public void openBTSession(int openbt,String btid) {
		if(btController == null){
			btController = new BTController();
			observe(btController,null);
		}
		if(btConnectStatus == 1){
			btController.openSession(openbt,btid);
		}
	}
	
	public void closeBTSession(int closebt) {
		// Closes only at status 4, which is reached through update or setBtConnectStatus.
		if(btConnectStatus == 4){
			btController.closeSession(closebt);
		}
	}
	
	public void sendData(byte[] data){
		btController.sendData(data);
	}
	
	@SuppressWarnings("rawtypes")
	public void update(HashMap<String, Object> notification) {
		HashMap notifyInfo = (HashMap) notification.get("info");
		if(notification.get("name").equals("EventBTConnectStatusChanged")){
			btConnectStatus = (Integer)notifyInfo.get("status");
		}
		notify(notification);
	}

	public void observe(ISubject subject, String event) {
		subject.attach(this, event);
	}

	public void unobserve(ISubject subject, String event) {
		subject.detach(this, event);
	}

	/**
	 * Observers of this object are kept in currentSubject and receive what notify forwards.
	 */
	public void attach(IObserver observer, String event) {
		currentSubject.attach(observer, event);

	}

	public void detach(IObserver observer, String event) {
		currentSubject.detach(observer, event);
	}

	public void notify(HashMap<String, Object> notification) {
		currentSubject.notify(notification);
	}

}
