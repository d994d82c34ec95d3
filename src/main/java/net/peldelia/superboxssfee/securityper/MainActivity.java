/*
 * Scans the permissions that installed apps request, sorts each flagged app into a high, middle or
 * low risk tier, and shows the three tiers as pages of a ViewFlipper. initViews must run first,
 * because it binds the buttons and creates the three adapters over highRiskItems, middleRiskItems
 * and lowRiskItems. riskLevel is shared state: classifyPermissions sets it, and addAppToList and
 * scanPackage read it, so classification must come before filing. startScan resets everything and
 * starts a ScanThread. scanInstalledPackages and scanPackage fill the per-tier maps and package
 * names and post messages to the handler. Tapping a row looks up the package name at that position
 * and opens an action dialog.
 */
package net.peldelia.superboxssfee.securityper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amazon.android.Kiwi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxssfee.DebugLog;
import net.peldelia.superboxssfee.R;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Adapters over the three Items lists, created by the setup*List methods that initViews calls.
	 */
	PermissionAdapter highRiskAdapter;
	PermissionAdapter middleRiskAdapter;
	PermissionAdapter lowRiskAdapter;
	PackageInfo currentPackage;
	Handler handler = new MainActivityHandler(this);
	/**
	 * Tier totals that addAppToList increments and startScan zeroes; being static, they are shared
	 * by every instance of the activity.
	 */
	static int highRiskCount;
	static int middleRiskCount;
	static int lowRiskCount;
	/**
	 * Descriptions returned by the latest classifyPermissions call, or null when no listed
	 * permission matched.
	 */
	ArrayList dangerousPermissions;
	/**
	 * The adapters hold these exact lists, so filling or clearing them changes the list views
	 * after notifyDataSetChanged.
	 */
	ArrayList highRiskItems = new ArrayList();
	ArrayList middleRiskItems = new ArrayList();
	ArrayList lowRiskItems = new ArrayList();
	private ListView highRiskList;
	private ListView middleRiskList;
	/**
	 * One map per flagged app, with keys icon, processlabe and permissions, built by addAppToList.
	 */
	ArrayList highRiskMaps = new ArrayList();
	ArrayList middleRiskMaps = new ArrayList();
	ArrayList lowRiskMaps = new ArrayList();
	private ListView lowRiskList;
	/**
	 * Package names added alongside each map; onItemClick reads the name at the tapped row's
	 * position.
	 */
	ArrayList highRiskPackages = new ArrayList();
	ArrayList middleRiskPackages = new ArrayList();
	ArrayList lowRiskPackages = new ArrayList();
	Button scannerButton;
	Button level1Button;
	Button level2Button;
	Button level3Button;
	/**
	 * R.id of the level button currently shown as selected; updateLevelButtons resets from it.
	 */
	int selectedLevel;
	Thread scanThread;
	ImageView iconView;
	TextView contentText;
	ViewFlipper viewFlipper;
	SharedPreferences preferences;
	/**
	 * Tier of the last classified package: 1 high, 2 middle, 3 low, and 0 when scanPackage resets
	 * it before classifying.
	 */
	private int riskLevel;

	/**
	 * Compares each requested permission with the three tier tables in PermissionConstants and
	 * collects the description at the same index j from the matching Descriptions array. A
	 * permission found in several tables adds an entry to each. Returns the highest tier's
	 * descriptions and sets riskLevel, or returns null and leaves riskLevel unchanged. Example:
	 * one middle match and two low matches give riskLevel 2 and a single middle description.
	 */
	public ArrayList classifyPermissions(String[] permissions) {
		// These locals shadow the static counters of the same names, so the static totals are not
		// touched here.
		int highRiskCount = 0;
		ArrayList highRisks = new ArrayList();
		ArrayList middleRisks = new ArrayList();
		ArrayList lowRisks = new ArrayList();
		int middleRiskCount = 0;
		int lowRiskCount = 0;

		for (int i = 0; i < permissions.length; i++) {
			for (int j = 0; j < PermissionConstants.highRiskPermissions.length; j++) {
				if (!PermissionConstants.highRiskPermissions[j]
						.equals(permissions[i]))
					continue;
				highRisks.add(PermissionConstants.highRiskDescriptions[j]);
				highRiskCount++;
			}

			for (int j = 0; j < PermissionConstants.middleRiskPermissions.length; j++) {
				if (!PermissionConstants.middleRiskPermissions[j]
						.equals(permissions[i]))
					continue;
				middleRisks.add(PermissionConstants.middleRiskDescriptions[j]);
				middleRiskCount++;
			}

			for (int j = 0; j < PermissionConstants.lowRiskPermissions.length; j++) {
				if (!PermissionConstants.lowRiskPermissions[j]
						.equals(permissions[i]))
					continue;
				lowRisks.add(PermissionConstants.lowRiskDescriptions[j]);
				lowRiskCount++;
			}
		}

		// Only the highest risk level found is reported
		if (highRiskCount > 0) {
			riskLevel = 1;
		} else if (middleRiskCount > 0) {
			riskLevel = 2;
			highRisks = middleRisks;
		} else if (lowRiskCount > 0) {
			riskLevel = 3;
			highRisks = lowRisks;
		} else {
			// null tells both callers that no listed permission matched, and they then skip
			// addAppToList.
			highRisks = null;
		}
		return highRisks;
	}

	/**
	 * Looks up the views, binds the four click listeners and adds the tier pages to the flipper at
	 * indexes 0, 1 and 2. flipToPage and scanPackage treat those indexes as high, middle and low.
	 */
	public void initViews() {
		// Level 1 starts as selected, matching page 0 shown below.
		selectedLevel = R.id.level1;
		scannerButton = (Button) findViewById(R.id.button_scanner);
		iconView = (ImageView) findViewById(R.id.img_icon);
		contentText = (TextView) findViewById(R.id.text_show_content);
		level1Button = (Button) findViewById(R.id.level1);
		level2Button = (Button) findViewById(R.id.level2);
		level3Button = (Button) findViewById(R.id.level3);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		bindLevel1Click();
		bindLevel2Click();
		bindLevel3Click();
		bindScannerClick();
		contentText.setText(getString(R.string.high_risk_show));
		viewFlipper = ((ViewFlipper) findViewById(R.id.view_flipper));
		LayoutInflater inflater = getLayoutInflater();
		View highRiskView = inflater.inflate(R.layout.high_risk_list, null);
		View middleRiskView = inflater.inflate(R.layout.middle_risk_list, null);
		View lowRiskView = inflater.inflate(R.layout.low_risk_list, null);
		viewFlipper.addView(highRiskView, 0);
		viewFlipper.addView(middleRiskView, 1);
		viewFlipper.addView(lowRiskView, 2);
		viewFlipper.setDisplayedChild(0);
		setupHighRiskList();
		setupLowRiskList();
		setupMiddleRiskList();
	}

	/**
	 * level is expected to be R.id.level1, level2 or level3. Any other value changes nothing.
	 */
	public void updateLevelButtons(int level) {
		// Falls through: resets the given level's button and every button after it
		switch (level) {
		case R.id.level1:
			level1Button.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middlebutton1));
		case R.id.level2:
			level2Button.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middlebutton1));
		case R.id.level3:
			level3Button.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middlebutton1));
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the package's icon and label into the header views.
	 */
	public void showAppInfo(PackageInfo currentPackage) {
		iconView.setBackgroundDrawable(currentPackage.applicationInfo
				.loadIcon(getPackageManager()));
		CharSequence label = currentPackage.applicationInfo
				.loadLabel(getPackageManager());
		contentText.setText(label.toString());
	}

	/**
	 * Builds the row map for one flagged app and files it under the tier in riskLevel, as set by
	 * the preceding classifyPermissions call. With riskLevel 0 the map is dropped. If the icon or
	 * label lookup throws, the default icon or "Unknown" is used instead. Each filed app raises
	 * that tier's static counter and sends message 1002 to the handler.
	 */
	public void addAppToList(PackageInfo packageInfo, ArrayList permissions) {
		HashMap map = new HashMap();
	
		try {
			Drawable icon = packageInfo.applicationInfo
					.loadIcon(getPackageManager());
			map.put("icon", icon);
		} catch (Exception e) {
			map.put("icon", this.getResources().getDrawable(
					R.drawable.icon));
		}
	
		try {
			CharSequence label = packageInfo.applicationInfo
					.loadLabel(this.getPackageManager());
			// PermissionAdapter reads this exact key, so the two must stay the same.
			map.put("processlabe", label.toString());
		} catch (Exception e) {
			map.put("processlabe", "Unknown");
		}
	
		map.put("permissions", permissions);
		if (riskLevel == 1) {
			highRiskPackages.add(packageInfo.packageName);
			highRiskMaps.add(map);
			highRiskCount++;
			handler.sendEmptyMessage(1002);
		} else {
			if (riskLevel == 2) {
				middleRiskPackages.add(packageInfo.packageName);
				middleRiskMaps.add(map);
				middleRiskCount++;
				handler.sendEmptyMessage(1002);
			} else {
				if (riskLevel == 3) {
					lowRiskPackages.add(packageInfo.packageName);
					lowRiskMaps.add(map);
					lowRiskCount++;
					handler.sendEmptyMessage(1002);
				}
			}
		}
	}

	/**
	 * Chooses the slide direction from page order: a higher index uses the left animations and a
	 * lower one the right animations. The same index changes nothing. Example: going from page 0
	 * to 2 loads left_in and left_out.
	 */
	public void flipToPage(ViewFlipper viewFlipper, int nextChild) {
		int displayedChild = viewFlipper.getDisplayedChild();
		if (nextChild > displayedChild) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_out));
			viewFlipper.setDisplayedChild(nextChild);
		} else {
			if (nextChild < displayedChild) {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.right_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.right_out));
				viewFlipper.setDisplayedChild(nextChild);
			}
		}
	}

	/**
	 * Scans one named package and shows it alone, since clearLists removes earlier results first.
	 * The header gets the app's icon and label, with the safe text appended when
	 * classifyPermissions returns null. The maps are then copied into the adapters' lists, and the
	 * found tier's page is shown with its button highlighted.
	 */
	public void scanPackage(String packageName) {
		if (packageName == null)
		{
			return;
		}
			
		clearLists();
		// A safe package leaves riskLevel at 0, so no earlier result's tier is shown for it.
		riskLevel = 0;
		PackageInfo currentPackage = null;
		try {
			currentPackage = getApplicationContext().getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (currentPackage == null)
		{
			return;
		}
			
		String[] permissions = currentPackage.requestedPermissions;
		// A package that requests no permissions has a null array; the header is then left
		// unchanged, riskLevel stays 0 and no page is flipped.
		if (permissions != null) {
			dangerousPermissions = classifyPermissions(permissions);
			if (dangerousPermissions != null) {
				addAppToList(currentPackage, dangerousPermissions);
				iconView.setVisibility(View.VISIBLE);
				iconView.setBackgroundDrawable(currentPackage.applicationInfo.loadIcon(this.getPackageManager()));
				CharSequence label = currentPackage.applicationInfo.loadLabel(getPackageManager());
				contentText.setText(label);
			} else {
				iconView.setVisibility(View.VISIBLE);
				iconView.setBackgroundDrawable(currentPackage.applicationInfo.loadIcon(getPackageManager()));
				CharSequence label = currentPackage.applicationInfo.loadLabel(getPackageManager());
				contentText.setText(label + ":" + getString(R.string.is_safe));
			}
		}

		// Copies each map into the list its adapter holds; these loops have empty bodies and do
		// all their work in the update clause.
		Iterator localIterator = highRiskMaps.iterator();
		for (; localIterator.hasNext(); highRiskItems.add((HashMap) localIterator
				.next()))
				;
		Iterator localIterator2 = lowRiskMaps.iterator();
		for (; localIterator2.hasNext(); lowRiskItems
				.add((HashMap) localIterator2.next()))
				;
		Iterator localIterator3 = middleRiskMaps.iterator();
		for (; localIterator3.hasNext(); middleRiskItems
				.add((HashMap) localIterator3.next()))
				;
		// The previously selected button is reset before the new tier's button gets middlebutton2
		// and is recorded as selected.
		if (riskLevel == 1) {
			updateLevelButtons(selectedLevel);
			flipToPage(viewFlipper, 0);
			highRiskPackages.add(packageName);
			highRiskAdapter.notifyDataSetChanged();
			level1Button.setBackgroundResource(R.drawable.middlebutton2);
			selectedLevel = R.id.level1;
		} else if (riskLevel == 2) {
			updateLevelButtons(selectedLevel);
			flipToPage(viewFlipper, 1);
			middleRiskPackages.add(packageName);
			middleRiskAdapter.notifyDataSetChanged();
			level2Button.setBackgroundResource(R.drawable.middlebutton2);
			selectedLevel = R.id.level2;
		} else if (riskLevel == 3) {
			updateLevelButtons(selectedLevel);
			flipToPage(viewFlipper, 2);
			lowRiskPackages.add(packageName);
			lowRiskAdapter.notifyDataSetChanged();
			level3Button.setBackgroundResource(R.drawable.middlebutton2);
			selectedLevel = R.id.level3;
		}
	}

	/**
	 * Offers the items of R.array.arrays_safe; AppActionDialogListener receives the package name
	 * and row position for the chosen item.
	 */
	public void showActionDialog(String packageName, int position) {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_menu_agenda)
				.setItems(R.array.arrays_safe, new AppActionDialogListener(this,packageName, position)).create().show();
	}

	public void bindLevel1Click() {
		 level1Button.setOnClickListener(new HighRiskClickListener(this));
	}

	public void bindLevel2Click() {
		level2Button.setOnClickListener(new MiddleRiskClickListener(this));
	}

	public void bindLevel3Click() {
		level3Button.setOnClickListener(new LowRiskClickListener(this));
	}

	public void bindScannerClick() {
		scannerButton.setOnClickListener(new StartScanClickListener(this));
	}

	/**
	 * Zeroes the static counters, empties every list and refreshes the adapters so old rows
	 * disappear before a new ScanThread starts. It is synchronized on this activity, so two resets
	 * cannot interleave.
	 */
	public synchronized void startScan() {
		this.highRiskCount = 0;
		this.middleRiskCount = 0;
		this.lowRiskCount = 0;
		clearLists();
		this.highRiskAdapter.notifyDataSetChanged();
		this.middleRiskAdapter.notifyDataSetChanged();
		this.lowRiskAdapter.notifyDataSetChanged();
		scanThread = new ScanThread(this);
		scanThread.start();
	}

	/**
	 * Empties rows, maps and package names for all three tiers without notifying the adapters;
	 * callers refresh them as needed.
	 */
	public void clearLists() {
		this.highRiskItems.clear();
		this.middleRiskItems.clear();
		this.lowRiskItems.clear();
		this.highRiskMaps.clear();
		this.middleRiskMaps.clear();
		this.lowRiskMaps.clear();
		this.highRiskPackages.clear();
		this.middleRiskPackages.clear();
		this.lowRiskPackages.clear();
	}

	/**
	 * Walks every installed package with its permissions and skips packages on the ignore list and
	 * packages with FLAG_SYSTEM. Each remaining package goes through classifyPermissions and, when
	 * flagged, addAppToList. It sends message 1004 once before the loop and 1001 for each package
	 * that is not ignored. The ignore list is read again from preferences for every package.
	 */
	public void scanInstalledPackages() {
		List packages = getPackageManager().getInstalledPackages(
				PackageManager.GET_PERMISSIONS);
		this.handler.sendEmptyMessage(1004);
		Iterator iterator = packages.iterator();
		while (iterator.hasNext()) {
			this.currentPackage = ((PackageInfo) iterator.next());
			int ignored = 0;
			String[] ignoreList = loadIgnoreList();
			if (ignoreList != null) {
				// The loop keeps going after a match. ignored only records whether any entry matched.
				for (int k = 0;; k++) {
					if (k >= ignoreList.length)
						break;
					if (!this.currentPackage.packageName
							.equals(ignoreList[k]))
						continue;
					ignored = 1;
				}
			}
			// Packages on the ignore list are skipped entirely
			if (ignored == 0) {
				this.handler.sendEmptyMessage(1001);
				// Masking keeps only the system bit, so any system app gives a nonzero value and
				// is skipped after 1001 has already been sent.
				int systemFlag = currentPackage.applicationInfo.flags
						& ApplicationInfo.FLAG_SYSTEM;
				if (systemFlag == 0) {
					String[] permissions = this.currentPackage.requestedPermissions;
					if (permissions != null) {
						this.dangerousPermissions = 
								classifyPermissions(permissions);
						if (this.dangerousPermissions != null)
							addAppToList(this.currentPackage,
									this.dangerousPermissions);
					}
				}
			}
		}
	}
	
	
	/**
	 * Each setup*List method sends row taps to this activity's onItemClick and wraps its tier's
	 * Items list in a PermissionAdapter. The subtitle colour marks the tier: red for high, yellow
	 * for middle, green for low.
	 */
	public void setupHighRiskList(){
		highRiskList = (ListView)findViewById(R.id.list_high_risk);
		highRiskList.setOnItemClickListener(this);
		highRiskAdapter = new PermissionAdapter(
				this,highRiskItems, R.color.permission_red);
		highRiskList.setAdapter(highRiskAdapter);
	}
	
	public void setupMiddleRiskList(){
		middleRiskList =(ListView) findViewById(R.id.list_middle_risk);
		middleRiskList.setOnItemClickListener(this);
	
		middleRiskAdapter = new PermissionAdapter(this ,
				middleRiskItems, R.color.permission_yellow);
		middleRiskList.setAdapter(middleRiskAdapter);
	}
	
	public void setupLowRiskList(){
		lowRiskList = (ListView)findViewById(R.id.list_low_risk);
		lowRiskList.setOnItemClickListener(this);
	
		lowRiskAdapter = new PermissionAdapter(this , lowRiskItems ,
				R.color.permission_green);
		lowRiskList.setAdapter(lowRiskAdapter);
	}
	
	/**
	 * Parses the ignorelist preference. A missing or empty value gives null, a value without
	 * commas gives a one-element array, and anything else is split on commas, so "a.b,c.d" gives
	 * {"a.b", "c.d"}.
	 */
	public String[] loadIgnoreList() {
		String[] arrayOfString = null;
		String str = this.preferences.getString("ignorelist", "");
		if (str != null && !str.equals("")) {
			if ((str.contains(",")) || (str.equals("")))
			{
				arrayOfString = str.split(",");
			}
			else
			{
				arrayOfString = new String[1];
				
				arrayOfString[0] =str;
			}
				
		}
		return arrayOfString;
	}


	
	
	/**
	 * Kiwi gets each result first; the superclass handles it only when Kiwi returns false.
	 */
	@Override
	public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
	  {
	    if (Kiwi.onActivityResult(this, paramInt1, paramInt2, paramIntent))
	      return;
	    super.onActivityResult(paramInt1, paramInt2, paramIntent);
	  }

	  /**
	   * The activity's own setup runs before Kiwi.onCreate, and the lifecycle methods below
	   * likewise pair the activity's work with the matching Kiwi call.
	   */
	  @Override
	  public void onCreate(Bundle paramBundle)
	  {
	    onCreateMainActivity(paramBundle);
	    Kiwi.onCreate(this, true);
	  }

	  /**
	   * A non-null dialog from Kiwi takes precedence over the activity's own.
	   */
	  @Override
	  public Dialog onCreateDialog(int paramInt)
	  {
	    Dialog localDialog = Kiwi.onCreateDialog(this, paramInt);
	    if (localDialog != null)
	      return localDialog;
	    return super.onCreateDialog(paramInt);
	  }
	  
	/**
	 * Android requires requestWindowFeature before setContentView, and initViews needs the
	 * inflated layout, so this order is fixed.
	 */
	public void onCreateMainActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_safeguard);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menuforfile_safe, menu);
		return true;
	}
	  
	@Override
	public void onDestroy() {
		onDestroyMainActivity();
		Kiwi.onDestroy(this);
		}	
	
	/**
	 * Empties every tier list before the superclass teardown runs.
	 */
	public void onDestroyMainActivity() {
		DebugLog.logError("onDestroy");
		this.highRiskItems.clear();
		this.middleRiskItems.clear();
		this.lowRiskItems.clear();
		this.highRiskMaps.clear();
		this.middleRiskMaps.clear();
		this.lowRiskMaps.clear();
		this.highRiskPackages.clear();
		this.middleRiskPackages.clear();
		this.lowRiskPackages.clear();
		super.onDestroy();
	}

	/**
	 * All three lists share this listener, so the parent's id picks the tier, and the row position
	 * indexes that tier's package names.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (parent.getId() == highRiskList.getId()) {
			showActionDialog((String) highRiskPackages.get(position), position);
		} else if (parent.getId() == middleRiskList.getId()) {
			showActionDialog((String) middleRiskPackages.get(position),
					position);
		} else if (parent.getId() == lowRiskList.getId()) {
			showActionDialog((String) lowRiskPackages.get(position), position);
		}
	}

	/**
	 * Opens the trust list or the settings screen, then returns the superclass result in both
	 * cases.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_trust:
			intent = new Intent();
			intent.setClass(this, TrustListActivity.class);
			this.startActivity(intent);
		break;
		case R.id.menu_setting:
			this.startActivity(new Intent(this, Preferences.class));
		}
		return super.onOptionsItemSelected(item);
	}
	  
	  @Override
	  public void onPause()
	  {
		super.onPause();
	    Kiwi.onPause(this);
	  }

	  @Override
	  public void onResume()
	  {
	    onResumeMainActivity();
	    Kiwi.onResume(this);
	  }
	  
	/**
	 * GlobalState.text carries a package name for a one-off scan; resetting it to empty after the
	 * scan keeps the next resume from repeating it.
	 */
	public void onResumeMainActivity() {
		  super.onResume();
		  if (!"".equals(GlobalState.text)) {
			  scanPackage(GlobalState.text);
			  GlobalState.text = "";
		  }
	}
	  	
	  @Override
	  public void onStart()
	  {
	    super.onStart();
	    Kiwi.onStart(this);
	  }

	  @Override
	  public void onStop()
	  {
	    super.onStop();
	    Kiwi.onStop(this);
	  }	
}
