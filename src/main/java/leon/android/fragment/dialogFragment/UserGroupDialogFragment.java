/*
 * Validates and converts user-group names between the edit field ET_UGNane and row UserID of the
 * shared table ControlPCActivity.RcvDeviceData.UserGroup, which holds one byte value per slot.
 * SetUserGroupName encodes the typed name as GBK and writes at most 13 bytes into the row.
 * getGBKString turns such byte slots back into a String. ToastMsg reuses a single Toast for
 * messages.
 */
package leon.android.fragment.dialogFragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import leon.android.ControlPCActivity;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class UserGroupDialogFragment extends DialogFragment{	
	private Button B_Recall,B_Store,B_Delete;
	private LinearLayout LLyout_UserGroupName;
	private LinearLayout LLyout_UserGroupName_del;
	private boolean b_EditGN = false,b_DelGN = false;
    private EditText ET_UGNane;
    private Toast mToast;
    private static Context mContext;
	
    // Reuses one Toast so that a new message replaces the shown text instead of queuing another
    // toast. The static mContext must be set before the first call.
    private void ToastMsg(String Msg){
    	if (mToast != null) {
			mToast.setText(Msg);
		} else
			mToast = Toast.makeText(mContext, Msg ,Toast.LENGTH_SHORT);
		mToast.show();
    }
    // Returns true only when check is 0 and the field holds at least one character at or above
    // '!'. For example "  a" gives true and "   " gives false. Any other check value leaves gname
    // empty, so the result is false.
    boolean CheckGroupName(int check){
    	boolean b_ret = false;
    	String gname = "";
    	if(check == 0)
    		gname = String.valueOf(ET_UGNane.getText());
    	if(gname.length() >= 1){  //名称不能空
    		for(int i = 0;i<gname.length();i++)
    			if(gname.charAt(i) >= '!') //合理范围
    				b_ret = true;
    		
    	}
    	return b_ret;
    }
 
    // Counts the nonzero entries among the first 13 of nameC, narrowing each to a byte. It then
    // decodes that many leading bytes as GBK. It returns null only if GBK is unsupported.
    private String getGBKString(int[] nameC){  
    	byte[] GBK = new byte[16]; 
    	int n = 0;
    	String uNameString = null;
    	for(int j = 0;j<16;j++)GBK[j] = 0;
		for(int j = 0;j<13;j++){
			if(nameC[j] != 0) {
				GBK[j] = (byte) nameC[j];
				n++;
			}
		}
		try {
			byte[] GBKN = new byte[n];
			for(int j = 0;j<n;j++)
				GBKN[j] = GBK[j];
			uNameString = new String(GBKN, "GBK");
			return uNameString;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
    }
    //检查所有Byte是否为空
    private boolean checkUserGroupByteNull(int ug[]){
    	// Only the first 15 slots are inspected; the first nonzero one returns true, and all zeros
    	// gives false.
    	for(int i=0;i<15;i++)
    		if(ug[i]!=0)return true;
    	return false;
    }
    void SetUserGroupName(int UserID){
    	String gname = String.valueOf(ET_UGNane.getText());
    	byte strGBK[] = null;
		try {
			strGBK = gname.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	// All 15 slots are cleared first, so bytes from a longer earlier name cannot survive after
    	// a shorter one.
    	for(int i = 0;i < 15;i++) {
    		ControlPCActivity.RcvDeviceData.UserGroup[UserID][i] = 0;
    	}
    	int bn = 0;//中文算2字
    	// Names longer than 13 GBK bytes are cut to 13. bn counts bytes at or above 0xA0, and each
    	// Chinese character uses two of them. An odd count means the cut split a character. For
    	// example "ab" plus seven Chinese characters is 16 bytes; the first 13 hold 11 high bytes,
    	// so the half character left in slot 12 is zeroed.
    	if(strGBK.length > 13) {
    		for(int i = 0;i< 13;i++){
        		ControlPCActivity.RcvDeviceData.UserGroup[UserID][i] = (char) strGBK[i];
        		if((strGBK[i]&0xff) >= 0xa0) bn++;
        	}
    		if(bn%2==1){// 有中文有破字 
    			if(ControlPCActivity.RcvDeviceData.UserGroup[UserID][12]>=0xa0)ControlPCActivity.RcvDeviceData.UserGroup[UserID][12] = 0;
    		}
    	}else {
    		for(int i = 0;i<strGBK.length;i++)
    			ControlPCActivity.RcvDeviceData.UserGroup[UserID][i] = (char) strGBK[i];
    	}
    }
}
