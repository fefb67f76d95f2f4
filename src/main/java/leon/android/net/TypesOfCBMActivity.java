/*
 * Shows a one-page pick list of car brands, car types or machine-type agent names, chosen by the
 * CCM_TYPE extra, and returns the picked record's cid to the caller. Records come from the table
 * objects on ControlPCActivity and become ImageText_Data rows in SEff_List_Name, which a
 * ListImageTextViewAdapter shows in the pager's only ListView. Typing in the search box rebuilds
 * the rows and the adapter. Tapping a row stores its cid and calls toBackFinish, which writes the
 * record's name and id into DataStruct.user and finishes with RESULT_OK. onCreate must set up the
 * pager before the list, and the list before the click listener.
 */
package leon.android.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import leon.android.CHS_PageAdapter;
import leon.android.ControlPCActivity;
import leon.android.DataStruct.DataStruct;
import leon.android.chs_ap_dap612.R;
import leon.android.net.bean.CarBrands;
import leon.android.net.bean.CarTypes;
import leon.android.net.bean.ImageText_Data;
import leon.android.net.bean.MacTypes;
import leon.android.net.bean.MacsAgentName;
import leon.tools.MVP_ViewPage;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class TypesOfCBMActivity extends Activity {

	// Only one page exists, so every array sized by this constant is used at index 0 alone.
	private static final int PAGE_NUM = 1;
	private static final int Title_NUM = 4;

	private Context mContext;
	private TextView TV_PageName;
	private LinearLayout lLY_Back;
	private Button B_Search;
	private EditText ET_Search;

	// searchString holds the search box text. It starts empty and is passed as the keyword until
	// the user types.
	private String searchString = "";
	private String searchKeyword = "";
	// 数据库
	private List<CarBrands> ListCarBrands = new ArrayList<CarBrands>();
	private List<CarTypes> ListCarTypes = new ArrayList<CarTypes>();
	private List<MacTypes> ListMacTypes = new ArrayList<MacTypes>();
	private List<MacsAgentName> ListMacsAgentName = new ArrayList<MacsAgentName>();

	private CarBrands carBrands = new CarBrands();
	private CarTypes carTypes = new CarTypes();
	private MacTypes macTypes = new MacTypes();
	private MacsAgentName macsAgentName = new MacsAgentName();

	private MVP_ViewPage VP_CHS_Pager;
	private View[] LY_VIEW = new View[PAGE_NUM];

	// 列表
	private ListView[] mListViewSF = new ListView[PAGE_NUM];

	private ListImageTextViewAdapter[] SEffAdapterSF = new ListImageTextViewAdapter[PAGE_NUM];
	private List<ImageText_Data> SEff_List_Name = new ArrayList<ImageText_Data>();

	// INTENT 传递参数
	private int CCM_TYPE = 0;
	private String CarBrandCid = "";// 汽车品牌CID
	private String CarTypeCid = "";
	private String MacTypeCid = "";
	// cid is set only when a row is tapped. The back bar calls toBackFinish with whatever it
	// holds, so it may still be the initial value.
	private String cid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_types_cbm_set);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, so the caller must pass extras that include
		// CCM_TYPE.
		CCM_TYPE = bundle.getInt("CCM_TYPE");
		CarBrandCid = bundle.getString("CarBrandCid", "");
		CarTypeCid = bundle.getString("CarTypeCid", "");
		MacTypeCid = bundle.getString("MacTypeCid", "");

		// The order matters: InitViewPager creates mListViewSF[0], initDataListView sets an
		// adapter on it, and initSEffAdapterClickListen needs that adapter to exist.
		InitViewPager();
		initHeadBar();
		initDataListView();
		initSEffAdapterClickListen();
	}

	// Fills SEff_List_Name from the table chosen by CCM_TYPE. Each record becomes an
	// ImageText_Data with id, image path, name, cid and three empty fields, and a last flag of "1"
	// for brands and "0" otherwise. If CCM_TYPE matches none of the three, the adapter is still
	// built over the cleared or initial list.
	private void initDataListView() {
		if (CCM_TYPE == SEFF_UpLoad_Activity.CCM_CAR_BRAND) {
			SEff_List_Name.clear();
			// Brands are loaded unfiltered here; filtering by name happens only in the text
			// watcher.
			ListCarBrands = ControlPCActivity.dbCarBrands_Table.getTableList();
			for (int i = 0; i < ListCarBrands.size(); i++) {
				carBrands = ListCarBrands.get(i);
				SEff_List_Name.add(new ImageText_Data(carBrands.Get_id(),
						carBrands.Get_img_path(), carBrands.Get_name(),
						carBrands.Get_cid(), "", "", "", "1"));
			}
		} else if (CCM_TYPE == SEFF_UpLoad_Activity.CCM_CAR_TYPES) {
			ListCarTypes.clear();
			SEff_List_Name.clear();
			// Car types are limited to the brand whose cid is stored on DataStruct.user and then
			// matched by name against searchString.
			ListCarTypes = ControlPCActivity.dbCarTypes_Table
					.findByBaseForKeyword("brand_id",
							DataStruct.user.Get_carBrand_Cid(), "name",
							searchString);
			for (int i = 0; i < ListCarTypes.size(); i++) {
				carTypes = ListCarTypes.get(i);
				SEff_List_Name.add(new ImageText_Data(carTypes.Get_id(),
						carTypes.Get_img_path(), carTypes.Get_name(), carTypes
								.Get_cid(), "", "", "", "0"));
			}
		} else if (CCM_TYPE == SEFF_UpLoad_Activity.CCM_MAC_TYPES) {
			ListMacsAgentName.clear();
			SEff_List_Name.clear();
			// With search text, agent names under AgentID "2" are matched on cname; without it,
			// every row under that AgentID is listed.
			if (searchString.length() > 0) {
				ListMacsAgentName = ControlPCActivity.dbMacsAgentName_Table
						.findByBaseForKeyword("AgentID", "2", "cname",
								searchString);
			} else {
				ListMacsAgentName = ControlPCActivity.dbMacsAgentName_Table
						.findByKeyword("AgentID", "2");
			}
			System.out.println("BUG --ListMacsAgentName.size s="
					+ ListMacsAgentName.size());
			for (int i = 0; i < ListMacsAgentName.size(); i++) {
				macsAgentName = ListMacsAgentName.get(i);
				SEff_List_Name.add(new ImageText_Data(macsAgentName.Get_id(),
						"", macsAgentName.Get_cname(), macsAgentName.Get_cid(),
						"", "", "", "0"));
				System.out.println("BUG --macsAgentName.Get_cname(" + i + ")="
						+ macsAgentName.Get_cname());
			}
		}
		// A new adapter is made over the shared list each time, rather than the old one being
		// notified.
		SEffAdapterSF[0] = new ListImageTextViewAdapter(mContext,
				SEff_List_Name);
		mListViewSF[0].setAdapter(SEffAdapterSF[0]);
	}

	// Returns true only if the path exists. Any exception while building or checking the File,
	// such as from a null path, also gives false.
	public boolean fileIsExists(String path) {
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	private void initHeadBar() {
		lLY_Back = (LinearLayout) findViewById(R.id.id_llyout_net_back);
		TV_PageName = (TextView) findViewById(R.id.di_tv_net_pagedown_name);
		TV_PageName.setText(getResources().getString(R.string.net_downed));
		ET_Search = (EditText) findViewById(R.id.id_et_download_search_edit);
		B_Search = (Button) findViewById(R.id.id_b_search);
		searchKeyword = "file_name";

		lLY_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toBackFinish();
			}
		});

		B_Search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search button opens a fresh copy of this activity with the same extras; it
				// runs no query itself.
				Intent intent = new Intent();
				intent.setClass(mContext, TypesOfCBMActivity.class);
				intent.putExtras(getIntent().getExtras());
				mContext.startActivity(intent);
			}
		});

		ET_Search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// On each change, reads the box's full text and rebuilds the rows for CCM_TYPE as
				// initDataListView does. The difference is that brands are also filtered by name
				// when text is present.
				searchString = String.valueOf(ET_Search.getText());
				if (CCM_TYPE == SEFF_UpLoad_Activity.CCM_CAR_BRAND) {
					ListCarBrands.clear();
					SEff_List_Name.clear();
					if (searchString.length() > 0) {
						ListCarBrands = ControlPCActivity.dbCarBrands_Table
								.findByKeyword("name", searchString);
					} else {
						ListCarBrands = ControlPCActivity.dbCarBrands_Table
								.getTableList();
					}
					for (int i = 0; i < ListCarBrands.size(); i++) {
						carBrands = ListCarBrands.get(i);
						SEff_List_Name.add(new ImageText_Data(carBrands.Get_id(), carBrands.Get_img_path(), carBrands.Get_name(), carBrands.Get_cid(), "", "",
								"", "1"));
					}
				} else if (CCM_TYPE == SEFF_UpLoad_Activity.CCM_CAR_TYPES) {
					ListCarTypes.clear();
					SEff_List_Name.clear();
					ListCarTypes = ControlPCActivity.dbCarTypes_Table
							.findByBaseForKeyword("brand_id",
									DataStruct.user.Get_carBrand_Cid(), "name",
									searchString);
					for (int i = 0; i < ListCarTypes.size(); i++) {
						carTypes = ListCarTypes.get(i);
						SEff_List_Name.add(new ImageText_Data(carTypes.Get_id(),
								carTypes.Get_img_path(), carTypes.Get_name(),
								carTypes.Get_cid(), "", "", "", "0"));
					}
				} else if (CCM_TYPE == SEFF_UpLoad_Activity.CCM_MAC_TYPES) {
					ListMacsAgentName.clear();
					SEff_List_Name.clear();
					if (searchString.length() > 0) {
						ListMacsAgentName = ControlPCActivity.dbMacsAgentName_Table
								.findByBaseForKeyword("AgentID", "2", "cname",
										searchString);
					} else {
						ListMacsAgentName = ControlPCActivity.dbMacsAgentName_Table
								.findByKeyword("AgentID", "2");
					}
					System.out
							.println("BUG --ListMacsAgentName.size s="
									+ ListMacsAgentName.size());
					for (int i = 0; i < ListMacsAgentName.size(); i++) {
						macsAgentName = ListMacsAgentName.get(i);
						SEff_List_Name.add(new ImageText_Data(macsAgentName
								.Get_id(), "", macsAgentName.Get_cname(),
								macsAgentName.Get_cid(), "", "", "", "0"));

					}
				}
				// Because a new adapter replaces the old one, the item click listener must be
				// attached again, or taps on the refreshed list would do nothing.
				SEffAdapterSF[0] = new ListImageTextViewAdapter(mContext,
						SEff_List_Name);
				mListViewSF[0].setAdapter(SEffAdapterSF[0]);
				initSEffAdapterClickListen();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// Looks up cid in the table chosen by CCM_TYPE and copies the record's name and id into
	// DataStruct.user only when a record is found. The result is always RESULT_OK, with
	// KEY_CID_TYPE naming the kind picked and KEY_CID the cid. The default case returns an intent
	// with no extras.
	private void toBackFinish() {
		Intent intent = new Intent();
		CarBrands carBrand;
		CarTypes carType;
		MacsAgentName macName;
		switch (CCM_TYPE) {
		case SEFF_UpLoad_Activity.CCM_CAR_BRAND:
			carBrand = ControlPCActivity.dbCarBrands_Table.find("cid", cid);
			if (carBrand != null) {
				DataStruct.user.Set_carBrand(carBrand.Get_name());
				DataStruct.user.Set_carBrand_Cid(cid);
			}
			intent.putExtra("KEY_CID_TYPE", "CarBrand");
			intent.putExtra("KEY_CID", cid);
			break;
		case SEFF_UpLoad_Activity.CCM_CAR_TYPES:
			carType = ControlPCActivity.dbCarTypes_Table.find("cid", cid);
			if (carType != null) {
				DataStruct.user.Set_carType(carType.Get_name());
				DataStruct.user.Set_carType_Cid(cid);
			}
			intent.putExtra("KEY_CID_TYPE", "CarType");
			intent.putExtra("KEY_CID", cid);
			break;
		case SEFF_UpLoad_Activity.CCM_MAC_TYPES:
			macName = ControlPCActivity.dbMacsAgentName_Table
					.find("cid", cid);

			if (macName != null) {
				DataStruct.user.Set_macType(macName.Get_cname());
				// For machine types the id saved on the user is the record's mid, while KEY_CID
				// below still carries the tapped cid.
				DataStruct.user.Set_macType_Cid(macName.Get_mid());
			}
			intent.putExtra("KEY_CID_TYPE", "MacType");
			intent.putExtra("KEY_CID", cid);
			break;

		default:
			break;
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 初始化VIEWPAGE */
	@SuppressLint("InflateParams")
	public void InitViewPager() {
		// Inflates the single list page, hands it to CHS_PageAdapter for the pager, and keeps its
		// ListView in mListViewSF[0] for the list methods to fill.
		VP_CHS_Pager = (MVP_ViewPage) findViewById(R.id.vPager);
		LayoutInflater LV_CHS_LI = LayoutInflater.from(this);
		ArrayList<View> LV_CHS_list = new ArrayList<View>();
		LY_VIEW[0] = LV_CHS_LI.inflate(R.layout.imagetextviewl, null);
		LV_CHS_list.add(LY_VIEW[0]);

		CHS_PageAdapter myPageAdapter = new CHS_PageAdapter(LV_CHS_list);
		VP_CHS_Pager.setAdapter(myPageAdapter);
		VP_CHS_Pager.setOnPageChangeListener(new MyOnPageChangeListener());

		mListViewSF[0] = (ListView) LY_VIEW[0]
				.findViewById(R.id.id_listview_imagetextviewl);

	}

	/**
	 * 监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			VP_CHS_Pager.setNoScrollOnIntercept(false);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {

		}

	}

	/**
	 * 点击列表项时执行操作
	 */
	private void initSEffAdapterClickListen() {
		// Reacts only to taps reported on R.id.id_ly_item. The row's data is fetched by position
		// from the list view's current adapter, its cid is saved, and the screen closes with that
		// choice.
		SEffAdapterSF[0]
				.setOnListImageTextAdpterOnItemClick(new ListImageTextViewAdapter.setListImageTextAdpterOnItemClick() {

					@Override
					public void onAdpterClick(int which, int postion, View v) {
						// 得到点击item的数据
						BaseAdapter adapter = (BaseAdapter) mListViewSF[0]
								.getAdapter();
						ImageText_Data item = (ImageText_Data) adapter
								.getItem(postion);
						switch (which) {
						case R.id.id_ly_item:
							cid = item.get_cid();
							toBackFinish();
							break;
						}
					}
				});

	}

}
