/*
 * Shows a borderless confirm dialog with the chs_dialog_alteri layout, taking its title, message
 * and button labels from the arguments Bundle under the ST_ keys. Here a button whose label is
 * absent is hidden, so the dialog can show one button or none. onCreateView reads the arguments,
 * makes the window borderless and untitled, and initView fills and wires the views. Each button
 * closes the dialog and then passes DataOPT and its result, true for OK and false for Cancel, to
 * the listener if one is registered.
 */
package leon.android.fragment.dialogFragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import leon.android.chs_ap_dap612.R;

public class AlertIDialogFragment extends DialogFragment {
	public static final String ST_DataOPT = "ST_DataOPT";// 用于对话框区分
	public static final String ST_SetMessage = "ST_SetMessage";
	public static final String ST_SetTitle = "ST_SetTitle";
	public static final String ST_SetTextOK = "ST_SetTextOK";
	public static final String ST_SetTextCancel = "ST_SetTextCancel";

	private Button BtnOK = null;
	private Button BtnCancel = null;
	private TextView TVTitle = null;
	private TextView TVMsg = null;

	private int DataOPT = 1;// 用于对话框区分
	private String SetTitle = "";
	private String SetMessage = "";
	private String SetTextOK = "";
	private String SetTextCancel = "";
	private SetOnClickDialogListener mSetOnClickDialogListener;

	/**
	 * Only the latest listener is kept; with none set, a button press only closes the dialog.
	 */
	public void OnSetOnClickDialogListener(
			SetOnClickDialogListener SetOnClickDialogListener) {
		mSetOnClickDialogListener = SetOnClickDialogListener;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A missing ST_DataOPT gives 0; a missing string key gives the marker text "null".
		DataOPT = getArguments().getInt(ST_DataOPT);
		SetMessage = getArguments().getString(ST_SetMessage, "null");
		SetTitle = getArguments().getString(ST_SetTitle, "null");

		SetTextOK = getArguments().getString(ST_SetTextOK, "null");
		SetTextCancel = getArguments().getString(ST_SetTextCancel, "null");
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View V_AboutDialog = inflater.inflate(R.layout.chs_dialog_alteri,
				container, false);
		initView(V_AboutDialog);
		initData();
		initClick();
		return V_AboutDialog;
	}

	private void initView(View V_AboutDialog) {
		BtnOK = (Button) V_AboutDialog.findViewById(R.id.id_b_save);
		BtnCancel = (Button) V_AboutDialog.findViewById(R.id.id_b_cancel);
		TVTitle = (TextView) V_AboutDialog.findViewById(R.id.id_tv_title);
		TVMsg = (TextView) V_AboutDialog.findViewById(R.id.id_tv_msg);
		TVTitle.setText(SetTitle);
		TVMsg.setText(SetMessage);
		// Labels are set first and then hidden below, so an absent label never shows. For example,
		// with only ST_SetTextOK given, Cancel is GONE and OK is the sole button.
		BtnOK.setText(SetTextOK);
		BtnCancel.setText(SetTextCancel);

		if (SetTitle.equals("null"))
			TVTitle.setVisibility(View.GONE);
		if (SetMessage.equals("null"))
			TVMsg.setVisibility(View.GONE);
		if (SetTextOK.equals("null"))
			BtnOK.setVisibility(View.GONE);
		if (SetTextCancel.equals("null"))
			BtnCancel.setVisibility(View.GONE);

		BtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(DataOPT,
							true);
			}
		});
		BtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().cancel();
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener(DataOPT,
							false);
			}
		});
	}

	private void initData() {

	}

	private void initClick() {

	}

	/**
	 * The caller implements this: DataOPT echoes the value passed in the arguments, and Result is
	 * true only for the OK button.
	 */
	public interface SetOnClickDialogListener {
		void onClickDialogListener(int DataOPT, boolean Result);
	}
}
