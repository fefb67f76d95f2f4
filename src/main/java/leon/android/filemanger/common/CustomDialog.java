package leon.android.filemanger.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import leon.android.chs_ap_dap612.R;

/**
 * Dialog with its own title, message and two buttons, from R.layout.custom_dialog. A button shows
 * only once its text and listener are set.
 */
public class CustomDialog extends Dialog {
	private TextView TV_Title;
	private TextView TV_Msg;
	private Button B_Positive;
	private Button B_Negative;

	/** anchor is accepted for callers and not used. */
	public CustomDialog(Context context, View anchor) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		TV_Title = (TextView) findViewById(R.id.id_tv_title);
		TV_Msg = (TextView) findViewById(R.id.id_tv_msg);
		B_Positive = (Button) findViewById(R.id.id_b_save);
		B_Negative = (Button) findViewById(R.id.id_b_cancel);
		B_Positive.setVisibility(View.GONE);
		B_Negative.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(CharSequence title) {
		TV_Title.setText(title);
	}

	public void setMessage(String message) {
		TV_Msg.setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		B_Positive.setText(text);
		B_Positive.setOnClickListener(listener);
		B_Positive.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		B_Negative.setText(text);
		B_Negative.setOnClickListener(listener);
		B_Negative.setVisibility(View.VISIBLE);
	}
}
