/*
 * Shows a borderless OK/Cancel dialog with a title and two message lines. All of them are read
 * from the arguments Bundle in onCreateView before the chs_dialog_alter_setpgeq layout is inflated
 * and filled by initView. No view is hidden by this code, whatever the arguments hold. Each button
 * closes the dialog and then gives the registered listener DataOPT, with true for OK or false for
 * Cancel.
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

public class SetPGEQDialogFragment extends DialogFragment {
	public static final String ST_DataOPT = "ST_DataOPT";// 用于对话框区分
	public static final String ST_SetMessage = "ST_SetMessage";
	public static final String ST_SetMessage1 = "ST_SetMessage1";
	public static final String ST_SetTitle = "ST_SetTitle";

	private Button BtnOK = null;
	private Button BtnCancel = null;
	private TextView TVTitle = null;
	private TextView TVMsg = null;
	private TextView TVMsg1 = null;

	private int DataOPT = 1;// 用于对话框区分
	private String SetTitle = "";
	private String SetMessage = "";
	private String SetMessage1 = "";
	private SetOnClickDialogListener mSetOnClickDialogListener;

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

		// Arguments must be supplied before showing; a missing ST_DataOPT reads as 0.
		DataOPT = getArguments().getInt(ST_DataOPT);
		// These reads have no default, so an absent key gives null, which TextView.setText shows
		// as empty text.
		SetMessage = getArguments().getString(ST_SetMessage);
		SetMessage1 = getArguments().getString(ST_SetMessage1);
		SetTitle = getArguments().getString(ST_SetTitle);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View V_AboutDialog = inflater.inflate(
				R.layout.chs_dialog_alter_setpgeq, container, false);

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
		TVMsg1 = (TextView) V_AboutDialog.findViewById(R.id.id_tv_msg1);
		TVTitle.setText(SetTitle);
		TVMsg.setText(SetMessage);
		TVMsg1.setText(SetMessage1);

		// The dialog is cancelled first and only then, if a listener is set, notified; with no
		// listener a press just closes it.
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
	 * The DataOPT argument lets one listener tell apart several dialogs shown with different
	 * ST_DataOPT values.
	 */
	public interface SetOnClickDialogListener {
		void onClickDialogListener(int DataOPT, boolean Result);
	}
}
