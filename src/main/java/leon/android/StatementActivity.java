/*
 * Shows a statement in a custom font. A toggle row writes the user's choice to the "SP"
 * preferences under "Statement", as "SHOW" or "NULL". An accept button closes the screen. The back
 * key sends the exit broadcast before closing, so backing out here ends the app instead of
 * returning.
 */
package leon.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import leon.android.chs_ap_dap612.R;

public class StatementActivity extends Activity{
	
	private Button B_ACCEPT;
	private Button B_SHOWSEL;
	private TextView TV_Title;
	private TextView TV_Statement;
	private Context mContext;
	private LinearLayout LY_SHOW;
	/**
	 * Tracks the toggle. It starts as true and is not loaded from preferences, so the first tap
	 * always writes "NULL".
	 */
	boolean bool_show = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除应用的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The requestWindowFeature call above must stay before this line, because Android rejects
        // window features requested after the content is set.
        setContentView(R.layout.statement);
        LY_SHOW = (LinearLayout)findViewById(R.id.id_show);
        B_ACCEPT = (Button)findViewById(R.id.id_accapt);
        B_SHOWSEL = (Button)findViewById(R.id.id_show_bg);
        
        TV_Title = (TextView)findViewById(R.id.id_tv_title);
        TV_Statement = (TextView)findViewById(R.id.id_tv_statement);
        // Lets a long statement scroll inside the TextView instead of growing it.
        TV_Statement.setMovementMethod(ScrollingMovementMethod.getInstance());
        
        // The font file has to exist under assets/fonts, or creating the typeface fails while the
        // screen is being built.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/msyh.ttf");
        TV_Title.setTypeface(tf);
        TV_Statement.setTypeface(tf);
        TV_Statement.setMovementMethod(ScrollingMovementMethod.getInstance());
        mContext = this;
        
        final SharedPreferences sp;
        final SharedPreferences.Editor editor;
        // The editor is final so the anonymous listener can use it, and every tap writes through
        // this one editor.
        sp = getSharedPreferences("SP", MODE_PRIVATE);
        editor = sp.edit(); 

        LY_SHOW.setOnClickListener(new View.OnClickListener() {   

        	public void onClick(View v) {

        		// Each tap flips the flag, swaps the button background and commits at once. For
        		// example, the first tap gives false and "NULL", and the second gives true and
        		// "SHOW".
        		if(bool_show) {
        			bool_show = false;
        			B_SHOWSEL.setBackgroundResource(R.drawable.statement_normal);
        			editor.putString("Statement", "NULL");
        			editor.commit();
    
        		}else {
        			bool_show = true;
        			B_SHOWSEL.setBackgroundResource(R.drawable.statement_press);
        			editor.putString("Statement", "SHOW");
        			editor.commit();
        		}
        	
        	}
        	
        }); 
        
        B_ACCEPT.setOnClickListener(new View.OnClickListener() {   

	     	public void onClick(View v) {

	     		// Only closes the screen; the preference keeps whatever the last toggle wrote.
	     		finish();

	     	}
        	
        }); 

	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)   
	{  
	        // Back sends the exit broadcast, finishes and returns false. Other keys get the
	        // default handling.
	        boolean isFinished = false;  
	        if(keyCode == KeyEvent.KEYCODE_BACK){  
	        	Intent intente = new Intent();  
     		    intente.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");  
	            intente.putExtra("msg", "BoardCast_EXIT"); 
	            mContext.sendBroadcast(intente);
	            finish();
	            isFinished = false;
	        } else  
	                isFinished = super.onKeyDown(keyCode,event);  
	        return isFinished;  

	 }
	
	@Override
	protected void onStart() {	
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
				
	}
	
}
