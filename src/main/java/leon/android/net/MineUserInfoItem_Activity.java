/*
 * Opens a detail page for one user-profile field, chosen by the INFO_TIEM extra and matched
 * against constants in MineUserInfo_Activity. initView first builds the top bar and gives it a
 * generic title. The switch afterwards replaces that title with the field's own.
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

public class MineUserInfoItem_Activity extends Activity
{
	private RelativeLayout LY_TOPBar;
	private LinearLayout LY_Back;
	private TextView TV_PageName;
	private Button B_Back;
	private Toast mToast;
	private Context mContext;
	private int INFO_TIEM = 0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.layout_mine_userinfo_item);
		initView();
		// The intent must carry an extras bundle. A missing INFO_TIEM key yields 0, which selects
		// whichever constant equals 0, if any does.
		Bundle bData = getIntent().getExtras();
		INFO_TIEM = bData.getInt("INFO_TIEM", 0);
		// Case labels must be compile-time constants, so the INFO_ values in MineUserInfo_Activity
		// are constant ints. A value that matches none of them keeps the title set in
		// initViewListener.
		switch (INFO_TIEM)
		{
			case MineUserInfo_Activity.INFO_NAME:
				TV_PageName.setText(R.string.Register_LName);
			break;
			case MineUserInfo_Activity.INFO_MAILBOX:
				TV_PageName.setText(R.string.Register_Mailbox);
			break;
			case MineUserInfo_Activity.INFO_TEL:
				TV_PageName.setText(R.string.Register_Phone);
			break;
			case MineUserInfo_Activity.INFO_CARTYPE:
				TV_PageName.setText(R.string.Register_CatType);
			break;
			case MineUserInfo_Activity.INFO_MACTYPE:
				TV_PageName.setText(R.string.Register_MAC);
			break;
			case MineUserInfo_Activity.INFO_SIGN:
				TV_PageName.setText(R.string.Register_SIGN);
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
		// Only the back layout has a listener, and tapping it finishes the page.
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
