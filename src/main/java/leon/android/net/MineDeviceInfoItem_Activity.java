/*
 * Opens a detail page for one device-information row, chosen by the integer extra INFO_TIEM.
 * onCreate first builds the top bar through initView and initViewListener, and only then reads the
 * extra. That order lets the title chosen by the switch replace the generic one that
 * initViewListener sets.
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import leon.android.chs_ap_dap612.R;

public class MineDeviceInfoItem_Activity extends Activity
{
	private RelativeLayout LY_TOPBar;
	private LinearLayout LY_Back;
	private TextView TV_PageName;
	private Button B_Back;
	private Toast mToast;
	private Context mContext;
	/**
	 * Row index received from the caller; it is 0 when the extra is absent.
	 */
	private int INFO_TIEM = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.layout_mine_userinfo_item);
		initView();
		// Precondition: the starting intent must carry an extras bundle, because getInt is called
		// on it directly. A missing key yields 0.
		Bundle bData = getIntent().getExtras();
		INFO_TIEM = bData.getInt("INFO_TIEM", 0);
		// Values 0 to 11 follow the same row order as the key labels in the device information
		// list, so 3 titles the page with DM_MVolume. Any other value leaves the title that
		// initViewListener set.
		switch (INFO_TIEM)
		{
			case 0:
				TV_PageName.setText(R.string.DM_CHead);
			break;
			case 1:
				TV_PageName.setText(R.string.DM_ID);
			break;
			case 2:
				TV_PageName.setText(R.string.DM_Version);
			break;
			case 3:
				TV_PageName.setText(R.string.DM_MVolume);
			break;
			case 4:
				TV_PageName.setText(R.string.DM_OutputV);
			break;
			case 5:
				TV_PageName.setText(R.string.DM_MVCT);
			break;
			case 6:
				TV_PageName.setText(R.string.DM_MaxIn);
			break;
			case 7:
				TV_PageName.setText(R.string.DM_MaxOut);
			break;
			case 8:
				TV_PageName.setText(R.string.DM_OCT);
			break;
			case 9:
				TV_PageName.setText(R.string.DM_MaxDelay);
			break;
			case 10:
				TV_PageName.setText(R.string.DM_MAXEQ);
			break;
			case 11:
				TV_PageName.setText(R.string.DM_MAXEQGain);
			break;
		}
	}

	private void initView()
	{
		LY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		B_Back = (Button) findViewById(R.id.id_b_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);
		LY_TOPBar = (RelativeLayout) findViewById(R.id.id_ly_mine_userinfo);
		LY_TOPBar.setBackgroundColor(getResources().getColor(R.color.mine_topbar_color));
		B_Back.setBackgroundResource(R.drawable.mine_topbar_back);
		TV_PageName.setTextColor(getResources().getColor(R.color.mine_topbar_pagename_color));

		initViewListener();
	}

	private void initViewListener()
	{
		TV_PageName.setText(getResources().getString(R.string.Mine_Feedback));
		// Only the surrounding back layout gets a listener, and tapping it finishes this page.
		LY_Back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
