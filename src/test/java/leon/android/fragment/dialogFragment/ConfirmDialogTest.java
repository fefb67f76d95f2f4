/*
 * Shows each of the three confirm dialog fragments on a bare host activity, using argument keys
 * from AlertDialogFragment for all of them. Their buttons are then pressed and every answer the
 * listener receives is recorded as opt:ok. A second test leaves out the message and button texts
 * to see which views hide.
 */
package leon.android.fragment.dialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import leon.android.TestSupport;
import leon.android.chs_ap_dap612.R;

/** Job 22: the confirm dialogs show their arguments and answer OK and Cancel with their DataOPT. */
public class ConfirmDialogTest extends TestSupport {
	/**
	 * Filled in order by the listeners, so its string form checks both the values and their order.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Test
	public void eachDialogAnswersOkAndCancelWithItsDataOPT() {
		// opt picks the fragment type and is also its DataOPT argument, so each answer's first
		// part shows which dialog replied.
		for (int opt = 0; opt < 3; opt++) {
			for (int button : new int[] { R.id.id_b_save, R.id.id_b_cancel }) {
				DialogFragment dialog = dialog(opt);
				View view = show(dialog, opt, "Save?", "OK");
				assertEquals("Title " + opt, ((TextView) view.findViewById(R.id.id_tv_title)).getText().toString());
				assertEquals("Save?", ((TextView) view.findViewById(R.id.id_tv_msg)).getText().toString());
				view.findViewById(button).performClick();
				// Either button closes the dialog.
				assertFalse(dialog.getDialog().isShowing());
			}
		}
		// Save answers true and cancel false for each DataOPT from 0 to 2.
		assertEquals("[0:true, 0:false, 1:true, 1:false, 2:true, 2:false]", answers.toString());
	}

	@Test
	public void absentTextsHideTheirViews() {
		// Without message or button texts the alert hides its message but keeps save; the other
		// alert, given a message but no button texts, hides save.
		View alert = show(new AlertDialogFragment(), 3, null, null);
		assertEquals(View.GONE, alert.findViewById(R.id.id_tv_msg).getVisibility());
		assertEquals(View.VISIBLE, alert.findViewById(R.id.id_b_save).getVisibility());
		View alertI = show(new AlertIDialogFragment(), 3, "Sure?", null);
		assertEquals(View.VISIBLE, alertI.findViewById(R.id.id_tv_msg).getVisibility());
		assertEquals(View.GONE, alertI.findViewById(R.id.id_b_save).getVisibility());
	}

	private DialogFragment dialog(int kind) {
		if (kind == 0) {
			AlertDialogFragment alert = new AlertDialogFragment();
			alert.OnSetOnClickDialogListener((opt, ok) -> answers.add(opt + ":" + ok));
			return alert;
		} else if (kind == 1) {
			AlertIDialogFragment alertI = new AlertIDialogFragment();
			alertI.OnSetOnClickDialogListener((opt, ok) -> answers.add(opt + ":" + ok));
			return alertI;
		}
		SetPGEQDialogFragment pgeq = new SetPGEQDialogFragment();
		pgeq.OnSetOnClickDialogListener((opt, ok) -> answers.add(opt + ":" + ok));
		return pgeq;
	}

	/**
	 * Each call makes its own host; executePendingTransactions makes the fragment create its view
	 * before getView is read. The cancel text is set only together with the OK text.
	 */
	private View show(DialogFragment dialog, int opt, String message, String ok) {
		Bundle args = new Bundle();
		args.putInt(AlertDialogFragment.ST_DataOPT, opt);
		args.putString(AlertDialogFragment.ST_SetTitle, "Title " + opt);
		if (message != null) {
			args.putString(AlertDialogFragment.ST_SetMessage, message);
		}
		if (ok != null) {
			args.putString(AlertDialogFragment.ST_SetTextOK, ok);
			args.putString(AlertDialogFragment.ST_SetTextCancel, "Cancel");
		}
		dialog.setArguments(args);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		dialog.show(host.getFragmentManager(), "dialog");
		host.getFragmentManager().executePendingTransactions();
		return dialog.getView();
	}
}
