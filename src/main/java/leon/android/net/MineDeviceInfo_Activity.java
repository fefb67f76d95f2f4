/*
 * Shows a fixed table of twelve device properties. initView finds the top bar and, for each row
 * layout, its set area, key label, value label and goto view, and stores them in parallel arrays
 * indexed by row. It fills the keys from string resources and the values from constants or shared
 * state, then calls initViewListener to set the page title and the back action. Only three values
 * come from other classes: the header value and the MCU version from DataStruct, and the octave
 * text that GetOct builds from the first output channel of ControlPCActivity's received device
 * data. The rows are filled once, in onCreate.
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

import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;

public class MineDeviceInfo_Activity extends Activity
{

	private RelativeLayout LY_TOPBar;
	private LinearLayout LY_Back;
	private TextView TV_PageName;
	private Button B_Back;
	private Toast mToast;
	private Context mContext;

	/**
	 * Sets the row count and the size of every per-row array. The index assignments below are
	 * written out for rows 0 to 11, so changing this value needs matching edits there: a smaller
	 * value overflows the arrays, and a larger one leaves null entries that the loops then
	 * dereference.
	 */
	private int MaxList = 12;
	private LinearLayout[] LY_DeviceInfo = new LinearLayout[MaxList];
	private LinearLayout[] LY_DeviceInfoSet = new LinearLayout[MaxList];
	private TextView[] TV_DeviceInfoKey = new TextView[MaxList];
	private TextView[] TV_DeviceInfoName = new TextView[MaxList];
	/**
	 * Per-row goto views, all hidden at the end of initView.
	 */
	private View[] V_Goto= new View[MaxList];

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// setContentView must come before initView, since every lookup there searches this layout.
		setContentView(R.layout.layout_mine_deviceinfo);
		initView();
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

		// Each row layout is found by its own id in the activity. The child views below are then
		// found inside that row, so the shared child ids resolve to that row's own copy.
		LY_DeviceInfo[0] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_0);
		LY_DeviceInfo[1] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_1);
		LY_DeviceInfo[2] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_2);
		LY_DeviceInfo[3] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_3);
		LY_DeviceInfo[4] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_4);
		LY_DeviceInfo[5] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_5);
		LY_DeviceInfo[6] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_6);
		LY_DeviceInfo[7] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_7);
		LY_DeviceInfo[8] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_8);
		LY_DeviceInfo[9] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_9);
		LY_DeviceInfo[10] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_10);
		LY_DeviceInfo[11] = (LinearLayout) findViewById(R.id.id_ly_mine_userinfo_11);

		// Each row, and later its set area, carries its index 0 to 11 as its view tag.
		for (int i = 0; i < MaxList; i++)
			LY_DeviceInfo[i].setTag(i);

		LY_DeviceInfoSet[0] = (LinearLayout) LY_DeviceInfo[0].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[1] = (LinearLayout) LY_DeviceInfo[1].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[2] = (LinearLayout) LY_DeviceInfo[2].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[3] = (LinearLayout) LY_DeviceInfo[3].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[4] = (LinearLayout) LY_DeviceInfo[4].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[5] = (LinearLayout) LY_DeviceInfo[5].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[6] = (LinearLayout) LY_DeviceInfo[6].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[7] = (LinearLayout) LY_DeviceInfo[7].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[8] = (LinearLayout) LY_DeviceInfo[8].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[9] = (LinearLayout) LY_DeviceInfo[9].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[10] = (LinearLayout) LY_DeviceInfo[10].findViewById(R.id.id_ly_item_set);
		LY_DeviceInfoSet[11] = (LinearLayout) LY_DeviceInfo[11].findViewById(R.id.id_ly_item_set);

		for (int i = 0; i < MaxList; i++)
			LY_DeviceInfoSet[i].setTag(i);

		TV_DeviceInfoKey[0] = (TextView) LY_DeviceInfo[0].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[1] = (TextView) LY_DeviceInfo[1].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[2] = (TextView) LY_DeviceInfo[2].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[3] = (TextView) LY_DeviceInfo[3].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[4] = (TextView) LY_DeviceInfo[4].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[5] = (TextView) LY_DeviceInfo[5].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[6] = (TextView) LY_DeviceInfo[6].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[7] = (TextView) LY_DeviceInfo[7].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[8] = (TextView) LY_DeviceInfo[8].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[9] = (TextView) LY_DeviceInfo[9].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[10] = (TextView) LY_DeviceInfo[10].findViewById(R.id.id_b_key);
		TV_DeviceInfoKey[11] = (TextView) LY_DeviceInfo[11].findViewById(R.id.id_b_key);

		// The keys follow the same order as the titles in the item page's switch, so row n and
		// INFO_TIEM n name the same property.
		TV_DeviceInfoKey[0].setText(R.string.DM_CHead);
		TV_DeviceInfoKey[1].setText( R.string.DM_ID);
		TV_DeviceInfoKey[2].setText(R.string.DM_Version);
		TV_DeviceInfoKey[3].setText(R.string.DM_MVolume);
		TV_DeviceInfoKey[4].setText(R.string.DM_OutputV);
		TV_DeviceInfoKey[5].setText(R.string.DM_MVCT);
		TV_DeviceInfoKey[6].setText(R.string.DM_MaxIn);
		TV_DeviceInfoKey[7].setText(R.string.DM_MaxOut);
		TV_DeviceInfoKey[8].setText(R.string.DM_OCT);
		TV_DeviceInfoKey[9].setText(R.string.DM_MaxDelay);
		TV_DeviceInfoKey[10].setText(R.string.DM_MAXEQ);
		TV_DeviceInfoKey[11].setText(R.string.DM_MAXEQGain);

		TV_DeviceInfoName[0] = (TextView) LY_DeviceInfo[0].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[1] = (TextView) LY_DeviceInfo[1].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[2] = (TextView) LY_DeviceInfo[2].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[3] = (TextView) LY_DeviceInfo[3].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[4] = (TextView) LY_DeviceInfo[4].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[5] = (TextView) LY_DeviceInfo[5].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[6] = (TextView) LY_DeviceInfo[6].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[7] = (TextView) LY_DeviceInfo[7].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[8] = (TextView) LY_DeviceInfo[8].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[9] = (TextView) LY_DeviceInfo[9].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[10] = (TextView) LY_DeviceInfo[10].findViewById(R.id.id_b_name);
		TV_DeviceInfoName[11] = (TextView) LY_DeviceInfo[11].findViewById(R.id.id_b_name);

		// toHexString gives lowercase digits with no zero padding, so a value of 26 shows as 0x1a
		// and a value of 5 as 0x5.
		TV_DeviceInfoName[0].setText("0x" + Integer.toHexString(DataStruct.HEAD_DATA));
		// The ID row shows fixed text, not a value read from DataStruct.
		TV_DeviceInfoName[1].setText("0x01");

		TV_DeviceInfoName[2].setText(DataStruct.MCU_Versions);

		// Rows 3 to 7 and 9 to 11 show constant text built from a literal number plus a unit
		// suffix, so they stay the same whatever device is connected.
		TV_DeviceInfoName[3].setText(String.valueOf(0) + "dB");
		TV_DeviceInfoName[4].setText(String.valueOf(540) + "dB");
		TV_DeviceInfoName[5].setText("System");
		TV_DeviceInfoName[6].setText(String.valueOf(16) + "ch");
		TV_DeviceInfoName[7].setText(String.valueOf(12) + "ch");
		// Row 8 is the only value taken from received channel data; see GetOct.
		TV_DeviceInfoName[8].setText(GetOct());
		TV_DeviceInfoName[9].setText(String.valueOf(20) + "ms");
		TV_DeviceInfoName[10].setText(String.valueOf(31) + "EQ");
		TV_DeviceInfoName[11].setText(String.valueOf(12) + "dB");
		
		V_Goto[0]=LY_DeviceInfo[0].findViewById(R.id.id_v_goto);
		V_Goto[1]=LY_DeviceInfo[1].findViewById(R.id.id_v_goto);
		V_Goto[2]=LY_DeviceInfo[2].findViewById(R.id.id_v_goto);
		V_Goto[3]=LY_DeviceInfo[3].findViewById(R.id.id_v_goto);
		V_Goto[4]=LY_DeviceInfo[4].findViewById(R.id.id_v_goto);
		V_Goto[5]=LY_DeviceInfo[5].findViewById(R.id.id_v_goto);
		V_Goto[6]=LY_DeviceInfo[6].findViewById(R.id.id_v_goto);
		V_Goto[7]=LY_DeviceInfo[7].findViewById(R.id.id_v_goto);
		V_Goto[8]=LY_DeviceInfo[8].findViewById(R.id.id_v_goto);
		V_Goto[9]=LY_DeviceInfo[9].findViewById(R.id.id_v_goto);
		V_Goto[10]=LY_DeviceInfo[10].findViewById(R.id.id_v_goto);
		V_Goto[11]=LY_DeviceInfo[11].findViewById(R.id.id_v_goto);
		
		// The views are made INVISIBLE rather than GONE, so each row keeps the space laid out for
		// them.
		for (int i = 0; i < MaxList; i++)
		V_Goto[i].setVisibility(View.INVISIBLE);

		initViewListener();
	}

	/**
	 * Builds the octave text from output channel 0 only. Its h_level and l_level are used as
	 * indexes into ControlPCActivity.Oct_list, so levels 2 and 5 give "H.Oct:" plus item 2, then
	 * "-L.Oct:" plus item 5. The method runs inside initView, during onCreate.
	 */
	private String GetOct()
	{
        String H_Oct= ControlPCActivity.Oct_list.get( ControlPCActivity.RcvDeviceData.OUT_CH[0].h_level);
        String  L_Oct=ControlPCActivity.Oct_list.get( ControlPCActivity.RcvDeviceData.OUT_CH[0].l_level);
		return "H.Oct:" + H_Oct + "-L.Oct:" + L_Oct;
	}

	private void initViewListener()
	{
		// Sets the title after initView has coloured it; the back area then closes the page.
		TV_PageName.setText(getResources().getString(R.string.Mine_Device_management));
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
