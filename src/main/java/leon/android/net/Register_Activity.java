/*
 * Collects registration details, checks them locally and, only when every field passes, submits
 * them on a background thread. onCreate inflates the layout and calls initView, which binds the
 * six edit fields, resets the cached strings and calls initViewListener. initViewListener wires
 * the back area and a touch listener on the register button. That listener switches the button's
 * pressed look and, on finger lift, runs CheckUserInfo. CheckUserInfo copies the field text into
 * the St* fields that the worker thread later passes to Operaton.Register, and reports every
 * failing field in one toast. Static helpers check phone numbers and e-mail addresses with regular
 * expressions or probe the network.
 */
package leon.android.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import leon.android.chs_ap_dap612.R;
import leon.android.net.operation.Operaton;

public class Register_Activity extends Activity
{
	private LinearLayout lLY_Back;
	private TextView TV_PageName;
	private Context mContext;
	private Button B_Register;

	private EditText ET_UserName;
	private EditText ET_PassWD;
	private EditText ET_Phone;
	private EditText ET_Email;
	private EditText ET_CarType;
	private EditText ET_MACType;

	/**
	 * Snapshot of the form taken by CheckUserInfo on the UI thread; the registration thread reads
	 * these strings instead of touching the views.
	 */
	private String StUserName;
	private String StPassWD;
	private String StPhone;
	private String StEmail;
	private String StCarType;
	private String StMACType;

	private Toast mToast;

	private String phone = "your hp userName";
	private String password = "your hp passwd";

	/**
	 * Relative request path, passed unchanged to Operaton.Register.
	 */
	private String connectUrl = "index.php?m=Public&a=doRegister";

	private String TAG ="BUG_NET";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_register);
		mContext = this;
		initView();
	}

	// 初始化控件
	private void initView()
	{
		lLY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_page_name);
		B_Register = (Button) findViewById(R.id.id_b_regnow);

		ET_UserName = (EditText) findViewById(R.id.id_et_username_edit);
		ET_PassWD = (EditText) findViewById(R.id.id_et_reg_passwd_edit);
		ET_Phone = (EditText) findViewById(R.id.id_et_reg_phone_edit);
		ET_Email = (EditText) findViewById(R.id.id_et_reg_mailbox_edit);
		ET_CarType = (EditText) findViewById(R.id.id_et_reg_cartype_edit);
		ET_MACType = (EditText) findViewById(R.id.id_et_reg_mactype_edit);

		StUserName ="";
		StPassWD ="";
		StPhone ="";
		StEmail ="";
		StCarType ="";
		StMACType ="";
		initViewListener();
	}

	// 设置监听事件
	private void initViewListener()
	{
		TV_PageName.setText(getResources().getString(R.string.Register));

		lLY_Back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Register_Activity.this.finish();
			}
		});

		// Uses a touch listener so the button can show a pressed drawable on DOWN and MOVE and
		// restore it on UP; returning false leaves the event to the button's own handling.
		B_Register.setOnTouchListener(new Button.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						B_Register.setBackgroundResource(R.drawable.reg_press);
						B_Register.setTextColor(getResources().getColor(R.color.color_netregister_b_press));
					}
						break;

					case MotionEvent.ACTION_MOVE:
					{
						B_Register.setBackgroundResource(R.drawable.reg_press);
						B_Register.setTextColor(getResources().getColor(R.color.color_netregister_b_press));
					}
						break;

					case MotionEvent.ACTION_UP:
					{
						B_Register.setBackgroundResource(R.drawable.reg_normal);
						B_Register.setTextColor(getResources().getColor(R.color.color_netregister_b_normal));
						System.out.println("BUG_NET onClick");
						// Validation runs on the UI thread because it reads the edit fields and
						// may show a toast.
						boolean res = CheckUserInfo();
						if(res == true)
						{
							// regis
							new Thread(new Runnable()
							{
								@Override
								public void run() 
								{
									Operaton operaton =new Operaton();
									boolean result = operaton.Register(connectUrl,
											StUserName, StPassWD,
											StPhone, StEmail,
											StCarType, StMACType);
									System.out.println("BUG_NET onClick+operaton.Register:"+result);
								}
							}).start();
						}
					}
						break;
					// Any other action, such as a cancel, restores the normal look without
					// submitting.
					default:
					{
						B_Register.setBackgroundResource(R.drawable.reg_normal);
						B_Register.setTextColor(getResources().getColor(R.color.color_netregister_b_normal));
					}
						break;
				}
				return false;
			}
		});

	}
	
	// judge network available
	private boolean isNetworkAvailable()
	{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which yields false.
		if (manager.getActiveNetworkInfo() != null)
		{
			return manager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	
	/**
	 * Blocks until the ping process exits, so it must not be called on the UI thread; returns true
	 * only when ping exits with status 0.
	 */
	public static final boolean ping()
	{
		String result = null;
		try
		{
			String ip = "www.baidu.com";
			// ping -c 3 -w 100 中 ，-c 是指ping的次数 3是指ping 3次 ，-w 100
			// 以秒为单位指定超时间隔，是指超时时间为100秒
			Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			// The output is read to the end before waitFor, so the process does not stall on a
			// full output pipe.
			while ((content = in.readLine()) != null)
			{
				stringBuffer.append(content);
			}
			Log.d("------ping-----", "result content : "
					+ stringBuffer.toString());
			// ping的状态
			int status = p.waitFor();
			if (status == 0)
			{
				result = "success";
				return true;
			}
			else
			{
				result = "failed";
			}
		}
		catch (IOException e)
		{
			result = "IOException";
		}
		catch (InterruptedException e)
		{
			result = "InterruptedException";
		}
		finally
		{
			Log.d("----result---", "result = " + result);
		}
		return false;
	}

	// check user info
	private boolean CheckUserInfo()
	{
		// res counts failed checks. rString starts with the Register_Sinfo prefix and collects the
		// failing field names; a field gets a leading comma unless rString still equals the bare
		// prefix. Example: an empty name and a 4-character password give prefix + Name + "," +
		// SPassword.
		int res =0;
		StUserName = String.valueOf(ET_UserName.getText());
		StPassWD = String.valueOf(ET_PassWD.getText());
		StPhone = String.valueOf(ET_Phone.getText());
		StEmail = String.valueOf(ET_Email.getText());
		StCarType = String.valueOf(ET_CarType.getText());
		StMACType = String.valueOf(ET_MACType.getText());
		
		String rString =getResources().getString(R.string.Register_Sinfo);
		boolean isMobile =false;
		boolean isEmail =false;
		if(StUserName.equals(""))
		{
			res++;
			rString +=getResources().getString(R.string.Register_Name);
		}
		// Accepts 6 to 12 characters inclusive, so 5 or 13 fails.
		if(StPassWD.length()<6 || StPassWD.length() >12)
		{
			res++;
			if(rString.equals(getResources().getString(R.string.Register_Sinfo))==true)
				rString+=getResources().getString(R.string.Register_SPassword);
			else
				rString += ","
						+ getResources().getString(R.string.Register_SPassword);
		}
		isMobile =isMobile(StPhone);
		if(isMobile == false)
		{
			res++;
			if(rString.equals(getResources().getString(R.string.Register_Sinfo)) == true)
				rString+=getResources().getString(R.string.Register_Phone);
			else
				rString += ","
					+ getResources().getString(R.string.Register_Phone);
		}
		isEmail =checkEmail(StEmail);
		if(isEmail == false)
		{
			res++;
			if(rString.equals(getResources().getString(R.string.Register_Sinfo)) == true)
				rString+=getResources().getString(R.string.Register_Mailbox);
			else
				rString += ","
					+ getResources().getString(R.string.Register_Mailbox);
		}
		if(StCarType.equals(""))
		{
			res++;
			if(rString.equals(getResources().getString(R.string.Register_Sinfo)) == true)
				rString+=getResources().getString(R.string.Register_CatType);
			else
				rString += ","
					+ getResources().getString(R.string.Register_CatType);
		}
		if(StMACType.equals(""))
		{
			res++;
			if(rString.equals(getResources().getString(R.string.Register_Sinfo)) == true)
				rString+=getResources().getString(R.string.Register_MacType);
			else
				rString += ","
					+ getResources().getString(R.string.Register_MacType);
		}
		// Any failure shows the collected list and blocks submission.
		if(res!=0)
		{
			if (mToast != null)
				mToast.setText(rString);
			else
				mToast = Toast.makeText(mContext,rString, Toast.LENGTH_LONG);
			mToast.show();
			return false;
		}
		return true;
	}
	
	public static boolean checkEmail(String email)
	{
		boolean flag = false;
		try
		{
			String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e)
		{
			flag = false;
		}
		return flag;
	}
	
	/**
     * 验证手机号码 
     * @param str 手机号码
     * @return 是否匹配
     */
    public static boolean isMobile(String str)
    {
    	Pattern p1 = null;
        Matcher m = null;
        boolean b = false; 
        // Requires exactly 11 characters: 1, then one character from the class, then 9 digits.
        // "13812345678" matches; "12812345678" does not.
        p1 = Pattern.compile("^[1][3,4,5,8][0-9]{9}$"); // 验证手机号
        m = p1.matcher(str);
        b = m.matches();
        return b;
    }  
      
	/**
     * 验证固定电话号码
     * @param str 电话号码
     * @return 是否匹配
     */
    public static boolean  isPhone(String str)
    {
        Pattern p1 = null,p2 = null;
        Matcher m = null;
        boolean b = false;  
        p1 = Pattern.compile("^[0][1-9]{2,3}-[0-9]{5,10}$");  // 验证带区号的
        p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");         // 验证没有区号的
        // Strings longer than 9 characters must use the area-code form (0, two or three digits 1
        // to 9, a hyphen, 5 to 10 digits, such as "021-12345678"). Shorter strings must be 6 to 9
        // digits that do not start with 0, such as "8123456".
        if(str.length() >9)
        {   m = p1.matcher(str); b = m.matches();   }
        else
        {   m=p2.matcher(str); b = m.matches();   }  
        return b;
    } 
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
