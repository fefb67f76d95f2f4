/*
 * Lists up to nine saved login users from ControlPCActivity.dbLoginSM_Table. Each row shows a name
 * button, a round head picture and a delete control. onCreate calls initView first, which binds
 * the views, installs listeners and hides every row; initData then reveals and fills one row per
 * stored user, starting from the end of the table list. Tapping a name returns that user's name to
 * the caller as the "name" extra. Deleting hides the row and removes the record, and any touch
 * event reaching the activity closes it with the name "NULL".
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import leon.android.ControlPCActivity;
import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.LoginSM;
import leon.android.net.operation.ImageUtil;

public class LoginUserDialog extends Activity {

	private Context mContext;
	/**
	 * MAX sizes all four view arrays, and initView binds exactly nine ids by hand, so changing MAX
	 * needs matching layout ids.
	 */
	private int MAX = 9;
	private LinearLayout[] layout = new LinearLayout[MAX];
	private ImageView[] Head_view = new ImageView[MAX];
	private Button[] Button_view = new Button[MAX];
	private View[] Del_view = new View[MAX];
	private List<LoginSM> ListLoadNameDB = new ArrayList<LoginSM>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_dialog);
		initView();
		initData();
	}
	private void initView(){
		layout[0] = (LinearLayout)findViewById(R.id.id_ly_0);
		layout[1] = (LinearLayout)findViewById(R.id.id_ly_1);
		layout[2] = (LinearLayout)findViewById(R.id.id_ly_2);
		layout[3] = (LinearLayout)findViewById(R.id.id_ly_3);
		layout[4] = (LinearLayout)findViewById(R.id.id_ly_4);
		layout[5] = (LinearLayout)findViewById(R.id.id_ly_5);
		layout[6] = (LinearLayout)findViewById(R.id.id_ly_6);
		layout[7] = (LinearLayout)findViewById(R.id.id_ly_7);
		layout[8] = (LinearLayout)findViewById(R.id.id_ly_8);
		
		Head_view[0] = (ImageView)findViewById(R.id.id_v_pic_0);
		Head_view[1] = (ImageView)findViewById(R.id.id_v_pic_1);
		Head_view[2] = (ImageView)findViewById(R.id.id_v_pic_2);
		Head_view[3] = (ImageView)findViewById(R.id.id_v_pic_3);
		Head_view[4] = (ImageView)findViewById(R.id.id_v_pic_4);
		Head_view[5] = (ImageView)findViewById(R.id.id_v_pic_5);
		Head_view[6] = (ImageView)findViewById(R.id.id_v_pic_6);
		Head_view[7] = (ImageView)findViewById(R.id.id_v_pic_7);
		Head_view[8] = (ImageView)findViewById(R.id.id_v_pic_8);
		
		Button_view[0] = (Button)findViewById(R.id.id_b_name_0);
		Button_view[1] = (Button)findViewById(R.id.id_b_name_1);
		Button_view[2] = (Button)findViewById(R.id.id_b_name_2);
		Button_view[3] = (Button)findViewById(R.id.id_b_name_3);
		Button_view[4] = (Button)findViewById(R.id.id_b_name_4);
		Button_view[5] = (Button)findViewById(R.id.id_b_name_5);
		Button_view[6] = (Button)findViewById(R.id.id_b_name_6);
		Button_view[7] = (Button)findViewById(R.id.id_b_name_7);
		Button_view[8] = (Button)findViewById(R.id.id_b_name_8);
		
		Del_view[0] = findViewById(R.id.id_v_del_0);
		Del_view[1] = findViewById(R.id.id_v_del_1);
		Del_view[2] = findViewById(R.id.id_v_del_2);
		Del_view[3] = findViewById(R.id.id_v_del_3);
		Del_view[4] = findViewById(R.id.id_v_del_4);
		Del_view[5] = findViewById(R.id.id_v_del_5);
		Del_view[6] = findViewById(R.id.id_v_del_6);
		Del_view[7] = findViewById(R.id.id_v_del_7);
		Del_view[8] = findViewById(R.id.id_v_del_8);
		
		for(int i=0;i<MAX;i++){
			// Each view's tag holds its row index, so the listeners read the row from the clicked
			// view instead of capturing the loop variable.
			Button_view[i].setTag(i);
			Del_view[i].setTag(i);
			Button_view[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					// The record is looked up by the button's displayed text. If no record has
					// that name, the click does nothing.
					LoginSM Lsm = ControlPCActivity.dbLoginSM_Table.find("name",Button_view[i].getText().toString());
					if(Lsm != null)toBackFinish(Lsm);
				}
			});
			Del_view[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					// Only this row is hidden; the other rows keep their places and text.
					layout[i].setVisibility(View.GONE);
					ControlPCActivity.dbLoginSM_Table.delete("name",Button_view[i].getText().toString());
				}
			});
			// Every row starts hidden, and initData makes visible only the rows it fills.
			layout[i].setVisibility(View.GONE);
		}
	}
    private void initData(){
    	ListLoadNameDB.clear();
    	ListLoadNameDB = ControlPCActivity.dbLoginSM_Table.getTableList();
    	int maxlist = ListLoadNameDB.size();
    	// Shows min(size, MAX) rows; for example 12 stored users show all 9 rows and 3 users show
    	// rows 0 to 2.
    	if(maxlist <= MAX){
    		for(int i = 0;i< maxlist;i++){
    		    layout[i].setVisibility(View.VISIBLE);
    		}
    	}else{
    		for(int i = 0;i< MAX;i++){
        		layout[i].setVisibility(View.VISIBLE);
    		}    		
    	}
		if(maxlist > 0){
			// 只显示最近的 MAX 个用户
			for(int i = 0;i< maxlist && i < MAX;i++){
				// Rows are filled from the end of the table list backwards. With 12 users, row 0
				// shows entry 11 and row 8 shows entry 3.
				Button_view[i].setText(ListLoadNameDB.get(maxlist-1-i).Get_name());
				// The head picture is read from a file named after the user plus
				// "LoginHeadPic.jpeg".
				Head_view[i].setImageBitmap(ImageUtil.GetAndSetRoundBitmap(this,ListLoadNameDB.get(maxlist-1-i).Get_name()+"LoginHeadPic.jpeg"));
			}
		}
    }
    /**
     * Returns RESULT_OK with the chosen name in the "name" extra, then closes.
     */
    private void toBackFinish(LoginSM Lsm){
    	Intent intent = new Intent();
		intent.putExtra("name", Lsm.Get_name());
		setResult(RESULT_OK, intent);
		finish();
    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent = new Intent();
		intent.putExtra("name", "NULL");
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}
}
