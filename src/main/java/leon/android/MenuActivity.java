/*
 * Shows a six-row popup menu. Tapping a row either opens the download screen or sends a broadcast
 * with the CHS_Broad_BroadcastReceiver action, whose "msg" extra names the request. The menu
 * closes after any tap. A touch that no row consumes also closes it.
 */
package leon.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import leon.android.chs_ap_dap612.R;
import leon.android.net.Download_Activity;

public class MenuActivity extends Activity{
    
	private LinearLayout layout[];
	private Context mContext;
	/**
	 * Sets both the array size and the loop bound, so it must match the six layout ids looked up
	 * below.
	 */
	private int MAX = 6;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_menu);
        
        layout = new LinearLayout[MAX];
        layout[0] = (LinearLayout) findViewById(R.id.id_menu_ly1);
        layout[1] = (LinearLayout) findViewById(R.id.id_menu_ly2);
        layout[2] = (LinearLayout) findViewById(R.id.id_menu_ly3);
        layout[3] = (LinearLayout) findViewById(R.id.id_menu_ly4);
        layout[4] = (LinearLayout) findViewById(R.id.id_menu_ly5);
        layout[5] = (LinearLayout) findViewById(R.id.id_menu_ly6);

        // The click listeners run later and use this saved context to broadcast and start
        // activities.
        mContext = this;

        for(int i=0;i<MAX;i++){
            
        	// Each row gets its own listener with the same code. The switch on the clicked view's
        	// id chooses the action, so every row id needs a matching case.
        	layout[i].setOnClickListener(new View.OnClickListener() {  
                public void onClick(View v) {
                	switch(v.getId()) {
                		case R.id.id_menu_ly1:
                			  Intent intentu = new Intent();  
                              // The receiver tells requests apart only by the "msg" string, so
                              // these values must match the strings it checks.
                              intentu.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
                              intentu.putExtra("msg", "BoardCast_SHARE_SEFF"); 
                              mContext.sendBroadcast(intentu);
                              break;
                		case R.id.id_menu_ly2:
                				// Only the second row starts an activity directly instead of
                				// sending a broadcast.
                				Intent intent = new Intent();
                				intent.setClass(mContext, Download_Activity.class);
                				mContext.startActivity(intent);
                				break;
                		case R.id.id_menu_ly3:
                				Intent intenta = new Intent();  
                				intenta.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
                				intenta.putExtra("msg", "BoardCast_SHOW_ABOUT"); 
                				mContext.sendBroadcast(intenta);
                				break;	
                		case R.id.id_menu_ly4:
                				Intent intente = new Intent();  
                				intente.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
                				intente.putExtra("msg", "BoardCast_EXIT"); 
                				mContext.sendBroadcast(intente);
                				break;  
                		case R.id.id_menu_ly5:
                				Intent intentmac = new Intent();  
		                		intentmac.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
		                		intentmac.putExtra("msg", "BoardCast_SHARE_MAC_SEFF"); 
		                		mContext.sendBroadcast(intentmac);
		                		break;
                		case R.id.id_menu_ly6:
	            				Intent intentmacss = new Intent();  
	                			intentmacss.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
	                			intentmacss.putExtra("msg", "BoardCast_SAVE_SINGLE_MAC_SEFF"); 
	                			mContext.sendBroadcast(intentmacss);
	                			break;
                		
                	}

                 // Runs after every case, and also for an id that matches no case, so any tap on a
                 // row dismisses the menu.
                 MenuActivity.this.finish();
                        
                }  
            });
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		
		// Touches that no row consumes reach this method, so tapping anywhere else closes the menu
		// and consumes the event.
		finish();
		return true;
	}

}
