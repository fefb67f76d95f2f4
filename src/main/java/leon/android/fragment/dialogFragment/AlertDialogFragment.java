/*
 * Shows a borderless two-button confirm dialog whose title, message and button labels come from
 * the arguments Bundle under the ST_ keys. onCreateView reads the arguments, strips the window
 * background and title bar, inflates the layout and then fills and wires the views in initView.
 * Either button closes the dialog and then reports to the registered listener with the DataOPT
 * value, true for OK and false for Cancel. That number lets one listener serve several dialogs.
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

public class AlertDialogFragment extends DialogFragment {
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
	 * Only the latest listener is kept; without one, the buttons just close the dialog.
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

		// getArguments() must be set before the dialog is shown, or this throws; a missing
		// ST_DataOPT key gives 0, replacing the field's initial 1.
		DataOPT = getArguments().getInt(ST_DataOPT);
		// The string "null" marks an absent key, so passing that literal text behaves as if
		// nothing was given.
		SetMessage = getArguments().getString(ST_SetMessage, "null");
		SetTitle = getArguments().getString(ST_SetTitle, "null");

		SetTextOK = getArguments().getString(ST_SetTextOK, "null");
		SetTextCancel = getArguments().getString(ST_SetTextCancel, "null");
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View V_AboutDialog = inflater.inflate(R.layout.chs_dialog_alter,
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
		// An absent title or message hides its view, while an absent button label leaves the label
		// from the layout in place.
		if (SetTitle.equals("null"))
			TVTitle.setVisibility(View.GONE);
		if (SetMessage.equals("null"))
			TVMsg.setVisibility(View.GONE);
		if (!SetTextOK.equals("null"))
			BtnOK.setText(SetTextOK);
		if (!SetTextCancel.equals("null"))
			BtnCancel.setText(SetTextCancel);

		BtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the listener runs, so the callback always comes
				// after the close has been requested.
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

	public interface SetOnClickDialogListener {
		void onClickDialogListener(int DataOPT, boolean Result);
	}
}
