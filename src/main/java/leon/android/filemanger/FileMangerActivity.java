/*
 * Browses the external storage tree in a list and lets the user copy, paste, delete, rename and
 * create files or folders through a context menu and dialogs. The current path is tracked on a
 * stack of directories: entering a folder pushes it and the return button pops back toward the
 * root. Each change of folder goes through searchData, which loads the listing on a background
 * task and hands it to the adapter. Tapping a file either broadcasts its path or opens it,
 * depending on the OpenSend extra read at startup.
 */
package leon.android.filemanger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import leon.android.chs_ap_dap612.R;
import leon.android.filemanger.adapter.LocalFileAdapter;
import leon.android.filemanger.common.AppManager;
import leon.android.filemanger.common.CustomDialog;
import leon.android.filemanger.common.FileUtil;
import leon.android.filemanger.fileview.MyButtion;

/**
 * Handles taps on the return button and the add button itself; list item taps go through
 * DrawerItemClickListener.
 */
public class FileMangerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Written by the background task in searchViewData and passed to the adapter in onPostExecute;
	 * the context menu reads the adapter's copy instead.
	 */
	private List<File> list;
	private LocalFileAdapter adapter;
	private ListView listView;
	private View view;
	private File root;
	private File root_chs;
	private TextView titleView;
	/**
	 * Top element is the folder being shown. Bottom element is the storage root, which the return
	 * button treats as the point at which to close.
	 */
	private Stack<String> pathStack;
	private ImageButton returnBtn;
	private LinearLayout layout;
	private MyButtion addButtion;
	private MyButtion searchButtion;
	private MyButtion menuButtion;
	/**
	 * Choice from the add dialog's radio group: 0 for a file, 1 for a folder. It is a field, so a
	 * new dialog starts with the previous choice.
	 */
	private int check = 0;
	/**
	 * Clipboard for copy and paste, holding the keys "fromPath" and "name". It is empty when
	 * nothing has been copied.
	 */
	private Map<String, String> map = null;
	/**
	 * 0 broadcasts a tapped file's path and 1 opens the file; with any other value a file tap does
	 * nothing.
	 */
	private int OpenSend = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_file_dialog);
		// Without mounted external storage there is no root to browse, so the activity closes
		// before building any views.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {
			finish();
			return;
		}
		// Falls back to 1 (open the file) when the extra is missing from the bundle.
		OpenSend = getIntent().getExtras().getInt("OpenSend",1);
		initView();
	}

	// 搜索数据的异步任务
	public void searchData(String path) {
		searchViewData(path);
		// The title is set at once, before the listing finishes loading. The delete handler later
		// reads this text back as the current path.
		titleView.setText(path);
	}

	public void searchViewData(final String path) {
		putAsyncTask(new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					list = FileUtil.getFileListByPath(path);
				} catch (Exception e) {
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// Clearing the selection stops a highlight from carrying over from the
					// previous folder to the same row in the new one.
					adapter.setFiles(list);
					adapter.setSelectedPosition(-1);
					adapter.notifyDataSetChanged();
				} else
					Toast.makeText(FileMangerActivity.this, "\u951f\u65a4\u62f7\u8be2\u5931\u951f\u65a4\u62f7", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 初始化列表
	 */
	private void initView() {
		layout = (LinearLayout) this.findViewById(R.id.local_File_lin);
		listView = (ListView) this.findViewById(R.id.local_File_drawer);
		adapter = new LocalFileAdapter(this, list);
		listView.setAdapter(adapter);
		map = new HashMap<String, String>();
		listView.setOnItemClickListener(new DrawerItemClickListener());
		registerForContextMenu(listView);
		// 本文件框图标的响应事件
		returnBtn = (ImageButton) findViewById(R.id.local_File_return_btn);
		returnBtn.setOnClickListener(this);
		// 文件框的标题
		titleView = (TextView) findViewById(R.id.local_File_title);
		// 新建文件或文件夹的响应图标
		addButtion = (MyButtion) findViewById(R.id.myButtion1);
		searchButtion = (MyButtion) findViewById(R.id.myButtion2);
		menuButtion = (MyButtion) findViewById(R.id.myButtion3);
		addButtion.setOnClickListener(this);
		searchButtion.setOnClickListener(this);
		menuButtion.setOnClickListener(this);
		// The root must be pushed before any menu action runs, because getLastPath reads the stack
		// top.
		addPath(root.getAbsolutePath());
		searchData(root.getAbsolutePath());
	}

	/**
	 * 复制、粘贴、重命名、删除 动作的实现
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.file_item, menu);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// 获取position
		AdapterView.AdapterContextMenuInfo menuInfo =
		(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Position of the long-pressed row, which indexes the adapter's current list.
		int position = menuInfo.position;

		List<File> list = adapter.getFiles();
		// 选中项的路径
		String path = list.get(position).getPath();
		System.out.println("-----" + path + "-------");
		switch (item.getItemId()) {
		// 把需要粘贴的文件存入map
		case R.id.copy:
			System.out.println("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u76ee\u5f55");
			String fromPath = list.get(position).getPath();
			System.out.println(list.get(position).getPath());
			map.put("fromPath", fromPath);
			System.out.println("\u951f\u65a4\u62f7" + getLastPath());
			System.out.println(map.get("fromPath"));
			// Strips the current folder and its separator from the full path to get the bare name.
			// For example, "/sdcard/Music/a.mp3" in folder "/sdcard/Music" (13 characters) becomes
			// substring(14), which is "a.mp3".
			String name = map.get("fromPath").substring(getLastPath().length() + 1,
			map.get("fromPath").length());
			map.put("name", name);
			System.out.println(name);
			break;
		// 进行map文件的粘贴操作若map中粘贴的文件路径存在，就进行复制操作
		case R.id.stick:
			System.out.println("\u7c98\u951f\u65a4\u62f7");
			if (!map.isEmpty()) {
				File file = new File(map.get("fromPath"));

				if (file.isFile()) {
					// The long-pressed item is the destination folder and the copy keeps the
					// source name. Success is judged by whether the target then exists.
					FileUtil.copyFile(file, map.get("name"), list.get(position));
					File tFile = new File(list.get(position), map.get("name"));

					if (tFile != null && tFile.exists())
						Toast.makeText(this, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7\u951f\u7f34\u7678\u62f7", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(this, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7\u5931\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
				} else {
					FileUtil.copyFolder(file, new File(list.get(position), map.get("name")));
					File dFile = new File(list.get(position), map.get("name"));
					if (dFile != null && dFile.exists())
						Toast.makeText(this, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u76ee\u5f55\u951f\u7f34\u7678\u62f7", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(this, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u76ee\u5f55\u5931\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
				}
				// Clearing after the attempt means each copy can be pasted only once.
				map.clear();
				searchData(getLastPath());
			} else {
				Toast.makeText(this, "\u951f\u65a4\u62f7\u6ca1\u951f\u65a4\u62f7\u9009\u951f\u65a4\u62f7\u8981\u951f\u65a4\u62f7\u951f\u72e1\u7889\u62f7\u951f\u4fa5\u7877\u62f7\u951f\u65a4\u62f7\u76ee\u5f55", Toast.LENGTH_SHORT).show();
			}
			break;
		// 删除菜单的事件实现
		case R.id.del:
			final CustomDialog customDialog = new CustomDialog(this, getCurrentFocus());
			customDialog.setTitle("\u951f\u65a4\u62f7\u793a");
			customDialog.setMessage("\u786e\u951f\u65a4\u62f7\u5220\u951f\u65a4\u62f7?");
			customDialog.setPositiveButton("\u786e\u951f\u65a4\u62f7", new View.OnClickListener() {
				public void onClick(View v) {
					customDialog.dismiss();
					// The deletion is confirmed by checking whether the file still exists
					// afterward. Only on success is the listing reloaded.
					File dir = list.get(position);
					if (dir.isFile()) {
						dir.delete();
					} else {
						FileUtil.deleteDir(list.get(position));
					}

					if (dir != null && dir.exists()) {
						Toast.makeText(FileMangerActivity.this, "\u5220\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FileMangerActivity.this, "\u5220\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7", Toast.LENGTH_SHORT).show();
						searchData(titleView.getText().toString());
					}
				}

			});
			customDialog.setNegativeButton("\u53d6\u951f\u65a4\u62f7",

			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

			customDialog.show();
			break;
		// 文件重命名的菜单
		case R.id.mod:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\u951f\u65a4\u62f7\u793a\u951f\u7686\u4f19\u62f7\u951f\u65a4\u62f7");
			View view = LayoutInflater.from(this).inflate(R.layout.mydialog, null);
			builder.setView(view);
			final EditText toEditText = (EditText) view.findViewById(R.id.rename_edit);
			builder.setPositiveButton("\u786e\u951f\u65a4\u62f7", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// renameFile receives the item, its parent folder (the stack top) and the
					// typed name, and reports success as a boolean. The list is refreshed only
					// when it returns true.
					if (FileUtil.renameFile(list.get(position), getLastPath(), toEditText.getText()
					.toString())) {
						Toast.makeText(FileMangerActivity.this, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7f34\u7678\u62f7", Toast.LENGTH_SHORT).show();
						searchData(getLastPath());
					} else
						Toast.makeText(FileMangerActivity.this, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("\u53d6\u951f\u65a4\u62f7", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		// 清空map里面的数据
		case R.id.cancel:
			if (!map.isEmpty()) {
				map.clear();
				Toast.makeText(this, "\u951f\u65a4\u62f7\u53d6\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(this, "\u6ca1\u951f\u53eb\u9769\u62f7\u951f\u72e1\u7889\u62f7\u76ee\u5f55\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Every branch falls through to the framework so the default menu handling still runs.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 进行返回和下一条操作
	 */
	public void addPath(String path) {
		if (pathStack == null)
			pathStack = new Stack<String>();
		// Duplicate paths are allowed, since the same folder can be entered again after going
		// back.
		pathStack.add(path);
	}

	// 获取path
	public String getLastPath() {
		return pathStack.lastElement();
	}

	// 移除path
	public void removeLastPath() {
		// Removes the element equal to the top path. This is normally the top itself, so the
		// previous folder becomes current.
		pathStack.remove(getLastPath());
	}

	// 监听listView按键，如果是file就进行打开
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			adapter.setSelectedPosition(position);
			selectItem(position);
		}
	}

	/** 进入选中的文件夹，或处理选中的文件 */
	private void selectItem(int position) {
		String filePath = adapter.getFiles().get(position).getAbsolutePath();
		String fileName = adapter.getFiles().get(position).getName();
		// The listing is loaded before the path is pushed. Both happen together, so the stack top
		// and the shown folder stay in step.
		if (adapter.getFiles().get(position).isDirectory()) {// 文件为文件夹时
			searchData(filePath);
			addPath(filePath);
		} else if (adapter.getFiles().get(position).isFile()) {
			if(OpenSend==0){
				// 发送广播
				System.out.println("fileName  -\u951f\u65a4\u62f7"+filePath);
				Intent intent = new Intent();
				// Receivers registered for this action get the tapped file's absolute path under
				// "filePath" and the marker "BoardCast_Load_LocalJson" under "msg".
				intent.setAction("android.intent.action.CHS_Broad_BroadcastReceiver");
				intent.putExtra("msg", "BoardCast_Load_LocalJson");
				intent.putExtra("filePath", filePath);
				sendBroadcast(intent);
			}else if(OpenSend==1){
				// 打开文件
				FileUtil.openFile(this, fileName, adapter.getFiles().get(position));
			}
		}
	}

	/**
	 * view 控件功能实现部分
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_File_return_btn:
			if (getLastPath() == null) {
				finish();
			} else if (getLastPath().equals(root.getAbsolutePath()))
				finish();
			else {
				removeLastPath();
				searchData(getLastPath());
			}
			break;
		// Only the add button has an action here; the other two buttons fall to the default
		// branch.
		case R.id.myButtion1:
			AlertDialog alertDialog = oncreateAlertDialog();
			alertDialog.show();
			break;
		default:
			break;
		}
	}

	public AlertDialog oncreateAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u951f\u65a4\u62f7\u793a\u951f\u7686\u4f19\u62f7\u951f\u65a4\u62f7");
		View dialogView = LayoutInflater.from(this).inflate(R.layout.myadd_dialog, null);
		builder.setView(dialogView);
		final EditText toText = (EditText) dialogView.findViewById(R.id.add_file_dir);
		RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.file:
					// This updates the activity field, which the positive button reads when the
					// dialog is confirmed.
					check = 0;
					System.out.println(check);
					break;
				case R.id.dir:
					check = 1;
					System.out.println(check);
					break;
				}
			}
		});
		builder.setPositiveButton("\u786e\u951f\u65a4\u62f7", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// An empty name skips creation, but the listing is still reloaded either way.
				if (!("".equals(toText.getText().toString())) && toText.getText().toString() != null)
					FileUtil.createDirorFile(getLastPath(), toText.getText().toString(), FileMangerActivity.this, check);
				searchData(getLastPath());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("\u53d6\u951f\u65a4\u62f7", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	protected void onDestroy() {
		// The activity is handed to AppManager.finishActivity before the framework teardown runs.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the activity from any depth without walking the path stack; only
			// the return button steps up one folder at a time.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
