/*
 * Collects a feedback message and submits it. initView finds the top bar, the send button and the
 * text field, and colours the bar. initViewListener then makes the back area close the page. It
 * makes the send button store the typed text in DataStruct.user, call Operaton.Feedback with this
 * activity's context, then finish.
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;
import leon.android.net.operation.Operaton;

public class MineFeedBack_Activity extends Activity
{
	private RelativeLayout LY_TOPBar;
	private LinearLayout LY_Back;
	private TextView TV_PageName;
	private Button B_Back, B_OK;
	private EditText ET_FeedBack;
	private Toast mToast;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		setContentView(R.layout.layout_mine_feedback);
		initView();
	}

	private void initView()
	{
		LY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		B_Back = (Button) findViewById(R.id.id_b_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);

		LY_TOPBar = (RelativeLayout) findViewById(R.id.id_ly_mine_userinfo);

		B_OK = (Button) findViewById(R.id.id_b_send);
		ET_FeedBack = (EditText) findViewById(R.id.id_ed_say);

		LY_TOPBar.setBackgroundColor(getResources().getColor(R.color.mine_topbar_color));
		B_Back.setBackgroundResource(R.drawable.mine_topbar_back);
		TV_PageName.setTextColor(getResources().getColor(R.color.mine_topbar_pagename_color));

		initViewListener();

	}

	private void initViewListener()
	{
		TV_PageName.setText(getResources().getString(R.string.Mine_Feedback));
		LY_Back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

		B_OK.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Logs the current text to standard output on every tap, before the length check.
				System.out.println("BUG Feedback ET_FeedBack.getText().toString()0=" + ET_FeedBack.getText().toString());
				// Only an empty field is rejected; a message of spaces still has a length above
				// zero and is sent. On empty input the tap does nothing and the page stays open.
				if (ET_FeedBack.getText().toString().length() > 0)
				{
					System.out.println("BUG Feedback ET_FeedBack.getText().toString()=" + ET_FeedBack.getText().toString());
					// The text is stored in the shared user object first, because the Feedback
					// call that follows is passed only the context.
					DataStruct.user.Set_feedback(ET_FeedBack.getText().toString());
					Operaton operaton = new Operaton();
					operaton.Feedback(mContext);
					// The page closes as soon as the Feedback call returns.
					finish();
				}
			}

		});

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
