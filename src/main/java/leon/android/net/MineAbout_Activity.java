/*
 * Shows a static about page. onCreate removes the window title bar before setContentView, then
 * initView finds the top-bar views and colours them. It then calls initViewListener, which sets
 * the page title and makes the back area close the activity.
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

public class MineAbout_Activity extends Activity
{
	private RelativeLayout LY_TOPBar;
	private LinearLayout LY_Back;
	private TextView TV_PageName;
	private Button B_Back;
	private Toast mToast;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.layout_mine_about);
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

		initViewListener();
	}

	private void initViewListener()
	{
		TV_PageName.setText(getResources().getString(R.string.Mine_About));
		// The click target is the back layout around the button, not the button itself, so a tap
		// anywhere in that area finishes the activity and returns to the previous screen.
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
