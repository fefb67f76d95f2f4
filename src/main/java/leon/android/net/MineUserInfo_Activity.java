/*
 * Shows the signed-in user's profile and lets the user log out. onCreate attaches an image cache
 * and calls initView, which binds eight rows by index (0 is the head row, 1 to 6 the INFO_
 * constants, 7 the logout row), labels them, fills the values from DataStruct.user and hides the
 * logout row when there is no session. initViewListener then wires the back area and the row taps.
 * Tapping the logout row runs Operaton.Logout on a new thread and posts the outcome to mHandler,
 * which on the UI thread broadcasts success, clears the user, shows a toast and closes the page.
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import leon.android.DataStruct.DataStruct;
import leon.android.cache.ImageCache;
import leon.android.cache.loader.ImageFetcher;
import leon.android.cache.loader.ImageWorker;
import leon.android.chs_ap_dap612.R;
import leon.android.net.operation.ImageUtil;
import leon.android.net.operation.Operaton;

public class MineUserInfo_Activity extends Activity
{
	private ImageView V_NetHead;
	private LinearLayout LY_Back;
	private Button B_Back;
	private TextView TV_PageName;
	private Context mContext;

	/**
	 * Row containers indexed 0 to MaxList-1; each row's index is also stored as its tag, so the
	 * click listeners can tell rows apart from the view alone.
	 */
	private LinearLayout LY_UserInfo[];
	/**
	 * Value text views per row; slot 0 is never assigned because the head row has no value view
	 * looked up.
	 */
	private TextView TV_UserInfoName[];
	private TextView TV_UserInfoKey[];

	/**
	 * Must equal the number of rows bound in initView (head, six INFO_ rows, logout row = 8),
	 * because the tag and listener loops dereference every slot below this bound.
	 */
	private int MaxList = 8;

	private RelativeLayout LY_TOPBar;
	/**
	 * Codes the logout worker thread posts to mHandler so the outcome is handled on the UI thread.
	 */
	private static final int WHAT_IS_LOGOUT_SUCCESS = 1;
	private static final int WHAT_IS_LOGOUT_FAILED = 2;
	private Handler mHandler;
	/**
	 * One toast is reused, so a new message replaces the visible text rather than queueing another
	 * toast.
	 */
	private Toast mToast;

	/**
	 * Row indices into the arrays; INFO_SIGN + 1 (7) is the logout row.
	 */
	public static final int INFO_NAME = 1;
	public static final int INFO_MAILBOX = 2;
	public static final int INFO_TEL = 3;
	public static final int INFO_CARTYPE = 4;
	public static final int INFO_MACTYPE = 5;
	public static final int INFO_SIGN = 6;

	public MineUserInfo_Activity()
	{
		super();
		// Sized here because MaxList is an instance field, already set to 8 before this
		// constructor body runs.
		LY_UserInfo = new LinearLayout[MaxList];
		TV_UserInfoName = new TextView[MaxList];
		TV_UserInfoKey = new TextView[MaxList];
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.layout_mine_userinfo);
		// cache
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		
		initView();
	}

	// 初始化控件
	private void initView()
	{
		LY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		B_Back = (Button) findViewById(R.id.id_b_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);

		LY_TOPBar = (RelativeLayout) findViewById(R.id.id_ly_mine_userinfo);
		LY_TOPBar.setBackgroundColor(getResources().getColor(
				R.color.mine_topbar_color));
		B_Back.setBackgroundResource(R.drawable.mine_topbar_back);
		TV_PageName.setTextColor(getResources().getColor(
				R.color.mine_topbar_pagename_color));

		V_NetHead = (ImageView) findViewById(R.id.id_v_head);
		// ImageUtil turns the file named LoginHeadPic.jpeg into the rounded bitmap shown as the
		// avatar.
		V_NetHead.setImageBitmap(ImageUtil.GetAndSetRoundBitmap(mContext,
				"LoginHeadPic.jpeg"));

		LY_UserInfo[0] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_head);
		LY_UserInfo[INFO_NAME] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_0);
		LY_UserInfo[INFO_MAILBOX] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_1);
		LY_UserInfo[INFO_TEL] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_2);
		LY_UserInfo[INFO_CARTYPE] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_3);
		LY_UserInfo[INFO_MACTYPE] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_4);
		LY_UserInfo[INFO_SIGN] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_5);
		LY_UserInfo[INFO_SIGN + 1] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_6);

		for (int i = 0; i < MaxList; i++)
		{
			// The tag is the row index; the shared click handler reads it back as an Integer.
			LY_UserInfo[i].setTag(i);
		}

		// Looked up from the whole activity, so this is the first view with id_b_key in the
		// layout, taken as the head row's label.
		TV_UserInfoKey[0] = (TextView) findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_NAME] = (TextView) LY_UserInfo[INFO_NAME]
				.findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_MAILBOX] = (TextView) LY_UserInfo[INFO_MAILBOX]
				.findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_TEL] = (TextView) LY_UserInfo[INFO_TEL]
				.findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_CARTYPE] = (TextView) LY_UserInfo[INFO_CARTYPE]
				.findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_MACTYPE] = (TextView) LY_UserInfo[INFO_MACTYPE]
				.findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_SIGN] = (TextView) LY_UserInfo[INFO_SIGN]
				.findViewById(R.id.id_b_key);
		TV_UserInfoKey[INFO_SIGN + 1] = (TextView) LY_UserInfo[INFO_SIGN + 1]
				.findViewById(R.id.id_b_key);

		TV_UserInfoKey[0].setText(R.string.Register_Head);
		TV_UserInfoKey[INFO_NAME].setText(R.string.Register_LName);
		TV_UserInfoKey[INFO_MAILBOX].setText(R.string.Register_Mailbox);
		TV_UserInfoKey[INFO_TEL].setText(R.string.Register_Phone);
		TV_UserInfoKey[INFO_CARTYPE].setText(R.string.Register_CatType);
		TV_UserInfoKey[INFO_MACTYPE].setText(R.string.Register_MAC);
		TV_UserInfoKey[INFO_SIGN].setText(R.string.Register_SIGN);
		TV_UserInfoKey[INFO_SIGN + 1].setText(R.string.Logout);

		TV_UserInfoName[INFO_NAME] = (TextView) LY_UserInfo[INFO_NAME]
				.findViewById(R.id.id_b_name);
		TV_UserInfoName[INFO_MAILBOX] = (TextView) LY_UserInfo[INFO_MAILBOX]
				.findViewById(R.id.id_b_name);
		TV_UserInfoName[INFO_TEL] = (TextView) LY_UserInfo[INFO_TEL]
				.findViewById(R.id.id_b_name);
		TV_UserInfoName[INFO_CARTYPE] = (TextView) LY_UserInfo[INFO_CARTYPE]
				.findViewById(R.id.id_b_name);
		TV_UserInfoName[INFO_MACTYPE] = (TextView) LY_UserInfo[INFO_MACTYPE]
				.findViewById(R.id.id_b_name);
		TV_UserInfoName[INFO_SIGN] = (TextView) LY_UserInfo[INFO_SIGN]
				.findViewById(R.id.id_b_name);
		TV_UserInfoName[INFO_SIGN + 1] = (TextView) LY_UserInfo[INFO_SIGN + 1]
				.findViewById(R.id.id_b_name);

		TV_UserInfoName[INFO_NAME].setText(DataStruct.user.Get_userName());
		TV_UserInfoName[INFO_MAILBOX].setText(DataStruct.user.Get_email());
		TV_UserInfoName[INFO_TEL].setText(DataStruct.user.Get_phone());
		TV_UserInfoName[INFO_CARTYPE].setText(DataStruct.user.Get_carType());
		TV_UserInfoName[INFO_MACTYPE].setText(DataStruct.user.Get_macType());
		TV_UserInfoName[INFO_SIGN].setText(DataStruct.user.Get_sign());
		// The logout row shows only its label, so its value text is blanked.
		TV_UserInfoName[INFO_SIGN + 1].setText("");
		
		// An empty session id is taken to mean nobody is logged in, so the logout row is hidden
		// and cannot be tapped.
		if(DataStruct.user.Get_sessionId().equals(""))
		{
			LY_UserInfo[INFO_SIGN + 1].setVisibility(View.GONE);
		}
		else
		{
			LY_UserInfo[INFO_SIGN + 1].setVisibility(View.VISIBLE);
		}

		initViewListener();
	}

	// 设置监听事件
	private void initViewListener()
	{
		TV_PageName.setText(getResources().getString(
				R.string.Mine_Essential_Information));

		LY_Back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		// Every row gets a listener, but only the row tagged INFO_SIGN + 1 acts; taps on other
		// rows fall through the switch.
		for (int i = 0; i < MaxList; i++)
		{
			LY_UserInfo[i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int ClickItem =(Integer) v.getTag();
					switch(ClickItem)
					{
						case (INFO_SIGN + 1):
						{
							// Logout does network work, which Android does not allow on the main
							// thread, so it runs here and reports back through mHandler, since
							// toasts and finish must run on the UI thread.
							new Thread(new Runnable() 
							{
								@Override
								public void run() 
								{
									Operaton opteraton = new Operaton();
									boolean res = opteraton.Logout();
									if(res)
									{
										Message msg =Message.obtain();
										msg.what =WHAT_IS_LOGOUT_SUCCESS;
										mHandler.sendMessage(msg);
										DataStruct.ManualLogout = true;
									}
									else
									{
										Message msg =Message.obtain();
										msg.what =WHAT_IS_LOGOUT_FAILED;
										mHandler.sendMessage(msg);
									}
								}
							}).start();
						}break;
					}
				}
			});
		}
		
		// A Handler built without a Looper binds to the creating thread, here the UI thread; it is
		// assigned after the click listeners, which is fine because no tap is delivered before
		// onCreate returns.
		mHandler =new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if(msg.what==WHAT_IS_LOGOUT_SUCCESS)
				{
					Intent intent =new Intent();
					// Tells receivers registered for this action that logout succeeded; the msg
					// extra names the event.
					intent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
					intent.putExtra("msg", "BoardCast_LOGOUT_SUCCESS");
					mContext.sendBroadcast(intent);
					// Clears the in-memory user once the broadcast is sent, so later screens see
					// no logged-in user.
					DataStruct.user.clean();
					if (mToast != null)
						mToast.setText(R.string.exited);
					else
						mToast = Toast.makeText(
								mContext,
								R.string.exited,
								Toast.LENGTH_LONG);
					mToast.show();
					// The page closes a second later without holding the UI thread.
					postDelayed(new Runnable()
					{
						public void run()
						{
							finish();
						}
					}, 1000);
				}
				else if(msg.what==WHAT_IS_LOGOUT_FAILED)
				{
					if (mToast != null)
						mToast.setText(R.string.exiterror);
					else
						mToast = Toast.makeText(
								mContext,
								R.string.exiterror,
								Toast.LENGTH_LONG);
					mToast.show();
				}
			}
		};
		
	}
	
	//---------------------- Image cache start ----------------------//
	private ImageWorker mImageLoader = null;

	
	@Override
	public void onDestroy()
	{
		// Drops the loader reference so it is not kept past the activity's life.
		mImageLoader = null;
		super.onDestroy();
	}
	//---------------------- Image cache end ----------------------//
	
}
