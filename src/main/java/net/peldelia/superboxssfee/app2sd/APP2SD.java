/*
 * Shows the non-system apps in three swipeable tabs (on phone, on SD card, phone only), opens an
 * app's system details page on tap and an action menu on long press, and reports free and total
 * storage. initViews finds and wires the tab and refresh buttons, stacks three inflated list
 * layouts in the flipper, and starts a scan on a LoadThread. loadInstalledApps puts each
 * non-system package into sdCardApps, movableApps or ignoredApps and sends a progress message to
 * the handler for each package. The list fields are shared by the scan, the adapters, the click
 * handlers and the sort menu, and each list is cleared in place rather than replaced before a
 * rescan or on destroy. Each lifecycle callback also forwards to Kiwi.
 */
package net.peldelia.superboxssfee.app2sd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.text.format.Formatter;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import net.peldelia.superboxssfee.DebugLog;
import net.peldelia.superboxssfee.R;
import net.peldelia.superboxssfee.SafeViewFlipper;

public class APP2SD extends Activity implements AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener {
	
	ListView onPhoneList;
	
	private ListView onSdCardList;
	
	private ListView phoneOnlyList;
	
	Button refreshButton;
	
	TextView tipText;
	
	ImageView tipImage;
	
	SafeViewFlipper viewFlipper;
	
	private TextView memoryText;
	
	Button onPhoneButton;
	
	Button onSdCardButton;
	
	Button phoneOnlyButton;
	
	ProgressDialog progressDialog;
	
 	/**
 	 * Filled by loadInstalledApps. Each entry here and in the other lists is a HashMap with icon
 	 * and processlabe, plus packagename, realsize and size when the label and file size load
 	 * without error.
 	 */
 	ArrayList ignoredApps=new ArrayList();
	
	/**
	 * Apps that may live on external storage and whose APK path AppFileUtils.isOutsideDataApp
	 * accepts.
	 */
	ArrayList sdCardApps=new ArrayList();
	
	/**
	 * Apps that may live on external storage but whose APK path isOutsideDataApp did not accept.
	 */
	ArrayList movableApps=new ArrayList();
	
	/**
	 * The package loadInstalledApps is examining. Because it is a field, it still holds the last
	 * package visited after the loop ends.
	 */
	PackageInfo currentPackage; 
	
	AppListAdapter onPhoneAdapter;
	
	AppListAdapter onSdCardAdapter;
	
	AppListAdapter phoneOnlyAdapter;
	
	/**
	 * These three lists back the tab adapters and the click handlers. A click position indexes
	 * straight into them, so each list must stay in the order its adapter shows.
	 */
	ArrayList onPhoneApps= new ArrayList();
	
	ArrayList onSdCardApps= new ArrayList();
	
	ArrayList phoneOnlyApps= new ArrayList();
	
	/**
	 * The id of the tab button treated as current, set to the on-phone button in initViews.
	 * onOptionsItemSelected uses it to pick which adapter to refresh after sorting.
	 */
	int checkedButtonId;
	
	/**
	 * Built with a reference to this activity. loadInstalledApps sends message 3 to it once per
	 * installed package.
	 */
	Handler handler=new AppListHandler(this);
	
	
	private Long lastUpdateTime= 0l;
	
	
	/**
	 * Bytes are block size times block count, computed in long arithmetic. For example, 4096-byte
	 * blocks with 262,144 available give 1,073,741,824 bytes before formatting. Any storage state
	 * other than mounted or removed leaves memoryText unchanged.
	 */
	final void showSdCardMemory(){
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			File sdcardDir = Environment.getExternalStorageDirectory(); 
			StatFs sf = new StatFs(sdcardDir.getPath()); 
			long blockSize = sf.getBlockSize(); 
			long blockCount = sf.getBlockCount(); 
			long availCount = sf.getAvailableBlocks();
			memoryText.setText("Sd Card:\n"+android.text.format.Formatter.formatFileSize(this, blockSize*availCount)+"(Avail)"
					+ "\n"+android.text.format.Formatter.formatFileSize(this, blockSize*blockCount)+"(Total)"); 
		}
		else if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_REMOVED)){
			memoryText.setText("No SD Card");
		}
	}
	
	
	/**
	 * Must run after setContentView, because every findViewById here searches the content layout.
	 * The buttons are found before they are bound, and startScan runs only after the flipper pages
	 * exist.
	 */
	public void initViews(){
		refreshButton=(Button) findViewById(R.id.button_refresh);
		
		tipText=(TextView) findViewById(R.id.text_tips);
		
		tipImage=(ImageView) findViewById(R.id.image_tip);
		
		memoryText=(TextView)findViewById(R.id.text_memory);
		
		viewFlipper=(SafeViewFlipper) findViewById(R.id.view_flipper);

		onPhoneButton=(Button) findViewById(R.id.button_bar_onphone);
		
		onSdCardButton=(Button) findViewById(R.id.button_bar_onsdcard);
		
		phoneOnlyButton=(Button) findViewById(R.id.button_bar_phoneonly);
		
		checkedButtonId=R.id.button_bar_onphone;
		
		bindPhoneButton();
		
		bindSdCardButton();
		
		bindPhoneOnlyButton();
		
		bindRefreshButton();
		
		// The three tab layouts are inflated without a parent and attached to the flipper at
		// indexes 0, 1 and 2. Only after that can findViewById reach list_onphone, list_onsdcard
		// and list_phoneonly, which loadInstalledApps and the setup methods look up.
		LayoutInflater inflater= getLayoutInflater();
		
		View tab1View= inflater.inflate(R.layout.onphone_list,null);
		
		View tab2View= inflater.inflate(R.layout.onsdcard_list,null);
		
		View tab3View= inflater.inflate(R.layout.phoneonly_list,null);
		
		viewFlipper.addView(tab1View,0);
		
		viewFlipper.addView(tab2View,1);
		
		viewFlipper.addView(tab3View,2);
		
		viewFlipper.setDisplayedChild(0);	
		
		startScan();
		
     	// Fills memoryText with internal storage figures. showSdCardMemory writes to the same
     	// view.
     	showPhoneMemory();
		
	}
	
	
	/**
	 * The cases have no break, so execution falls through. The on-phone id resets all three
	 * buttons to their unselected backgrounds, the SD-card id resets the middle and right buttons,
	 * the phone-only id resets only the right button, and any other id changes nothing.
	 */
	public void resetTabButton(int id){
		switch(id){
		case R.id.button_bar_onphone:
			onPhoneButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.leftbutton1));
		case R.id.button_bar_onsdcard:
			onSdCardButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.middlebutton1));
		case R.id.button_bar_phoneonly:
			phoneOnlyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rightbutton1));
		}
	}
	
	/**
	 * Loads the icon and label through the package manager into the tip area. packageInfo and its
	 * applicationInfo must be non-null.
	 */
	public void showPackageIcon(PackageInfo packageInfo){
		tipImage.setBackgroundDrawable(packageInfo.applicationInfo.loadIcon(getPackageManager()));
		tipText.setText(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
	}
	
 	/**
 	 * The slide direction follows the index change. Going from page 0 to page 2 uses left_in and
 	 * left_out, going back uses right_in and right_out, and asking for the page already shown
 	 * changes nothing.
 	 */
 	public void switchFlipperPage(  ViewFlipper viewFlipper,int index){
		final int currentIndex = viewFlipper.getDisplayedChild();

		if (index> currentIndex) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
			viewFlipper.setDisplayedChild(index);
		} else if (index< currentIndex) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
			viewFlipper.setDisplayedChild(index);
		}
	}

	
	
	
	/**
	 * Each item of the R.array.arrays dialog goes to a PackageActionListener that was given this
	 * package name.
	 */
	public void showAppActions(String packageName){
		  new AlertDialog.Builder(this)
		  .setIcon(android.R.drawable.ic_menu_agenda)
		  .setItems(R.array.arrays,new PackageActionListener(this,packageName))
		  .create()
		  .show();
	}
	
	public void bindPhoneButton(){
		onPhoneButton.setOnClickListener(new OnPhoneTabClickListener(this));
	}
	
    public void bindSdCardButton(){
    	onSdCardButton.setOnClickListener(new OnSdcardTabClickListener(this));
	}
    
    public void bindPhoneOnlyButton(){
    	phoneOnlyButton.setOnClickListener(new PhoneOnlyClickListener(this));
    }
    
    public void bindRefreshButton(){
    	refreshButton.setOnClickListener(new RefreshClickListener(this));
    }
    
    /**
     * Shows an untitled indeterminate progress dialog and stops the refresh button taking clicks,
     * so a second tap cannot start another load thread. It then routes back-key presses to
     * ProgressBackKeyListener and starts LoadThread.
     */
    public void startScan(){
			progressDialog=ProgressDialog.show(this,null,"Scanning...",true);
			refreshButton.setClickable(false);
			
			progressDialog.setOnKeyListener(new ProgressBackKeyListener(this));
			
	    	new LoadThread(this).start();    	
    }
    
    /**
     * Works like startScan, but it also makes tipImage visible, titles the dialog, uses
     * DialogBackKeyListener and runs ReloadThread.
     */
    public void rescanApps(){
    	
		tipImage.setVisibility(View.VISIBLE);    		
    	
	    progressDialog= ProgressDialog.show(APP2SD.this,"Scanning...","Scanning...",true);
	
	
		refreshButton.setClickable(false);
		
		progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
		
		// All six lists are emptied in place first. loadInstalledApps only appends, so without
		// this a rescan would list each app twice. Clearing also keeps the same list objects the
		// adapters were built with.
		onPhoneApps.clear();
		
		onSdCardApps.clear();
		
		phoneOnlyApps.clear();
		
		movableApps.clear();
		
		sdCardApps.clear();
		
		ignoredApps.clear();
		
		new ReloadThread(this).start();
	
	
    }
    
    /**
     * Puts every non-system package into one bucket by install location. Auto (0) or
     * preferExternal (2) go to sdCardApps when AppFileUtils.isOutsideDataApp is true for the APK path,
     * otherwise to movableApps. Any other value, meaning 1 or the 3 for a missing or unreadable
     * manifest, goes to ignoredApps.
     */
    public void loadInstalledApps(){
    	// Only the on-phone list is found and given its click listeners here; this method sets no
    	// adapter on it.
    	onPhoneList=(ListView) findViewById(R.id.list_onphone);
		
		onPhoneList.setOnItemClickListener(this);
		
	    onPhoneList.setOnItemLongClickListener(this); 

		// getInstalledPackages(0) returns every installed package, system ones included. Message 3
		// is sent for each package before the system check.
		for(Iterator iterator=getPackageManager().getInstalledPackages(0).iterator();iterator.hasNext();){
			currentPackage=(PackageInfo) iterator.next();
			handler.sendEmptyMessage(3);
			// Packages flagged FLAG_SYSTEM go into no list.
			if ((currentPackage.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0){
			
				// install location auto (0) or preferExternal (2): the app can live on the SD card
				if(AppSdStatus.getInstallLocation(this, currentPackage.packageName)==PackageInfo.INSTALL_LOCATION_AUTO||AppSdStatus.getInstallLocation(this, currentPackage.packageName)==PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL){
					if(AppFileUtils.isOutsideDataApp(currentPackage.applicationInfo.sourceDir)){
					// The icon and label load in separate try blocks, so a failing icon falls back
					// to R.drawable.icon while the label still loads. If loadLabel throws,
					// packagename, realsize and size are never put.
					HashMap hashMap=new HashMap();
					try{
					hashMap.put("icon", currentPackage.applicationInfo.loadIcon(getPackageManager()));
					
					}catch(Exception e){
						hashMap.put("icon", getResources().getDrawable(R.drawable.icon));
					}
					
					try{
						hashMap.put("processlabe",currentPackage.applicationInfo.loadLabel(getPackageManager()).toString());
						hashMap.put("packagename", currentPackage.packageName);
						// realsize keeps the raw byte count from AppFileUtils.getFileSize, and
						// size is the same count turned into text by Formatter.
						hashMap.put("realsize", AppFileUtils.getFileSize(new File(currentPackage.applicationInfo.sourceDir)));
						hashMap.put("size", android.text.format.Formatter.formatFileSize(
								this, AppFileUtils.getFileSize(new File(currentPackage.applicationInfo.sourceDir))));
					}catch(Exception e){
						hashMap.put("processlabe","Unknown");
					}
					sdCardApps.add(hashMap);
					}else{
						// Same map layout as the SD-card branch, but the entry goes to
						// movableApps.
						HashMap hashMap=new HashMap();
						try{
						hashMap.put("icon", currentPackage.applicationInfo.loadIcon(getPackageManager()));
						
						}catch(Exception e){
							hashMap.put("icon", getResources().getDrawable(R.drawable.icon));
						}
						
						try{
							hashMap.put("processlabe",currentPackage.applicationInfo.loadLabel(getPackageManager()).toString());
							hashMap.put("packagename", currentPackage.packageName);
							hashMap.put("realsize", AppFileUtils.getFileSize(new File(currentPackage.applicationInfo.sourceDir)));
							hashMap.put("size", android.text.format.Formatter.formatFileSize(
									this, AppFileUtils.getFileSize(new File(currentPackage.applicationInfo.sourceDir))));
							
						}catch(Exception e){
							hashMap.put("processlabe","Unknown");
						}
					movableApps.add(hashMap);
					
					}
				}else{
					
					// Reached for installLocation internalOnly or for the 3 an unreadable manifest
					// yields; same map layout.
					HashMap hashMap=new HashMap();
					try{
					hashMap.put("icon", currentPackage.applicationInfo.loadIcon(getPackageManager()));
					
					}catch(Exception e){
						hashMap.put("icon", getResources().getDrawable(R.drawable.icon));
					}
					
					try{
						hashMap.put("processlabe",currentPackage.applicationInfo.loadLabel(getPackageManager()).toString());
						hashMap.put("packagename", currentPackage.packageName);
						hashMap.put("realsize", AppFileUtils.getFileSize(new File(currentPackage.applicationInfo.sourceDir)));
						hashMap.put("size", android.text.format.Formatter.formatFileSize(
								this, AppFileUtils.getFileSize(new File(currentPackage.applicationInfo.sourceDir))));
						
					}catch(Exception e){
						hashMap.put("processlabe","Unknown");
					}
					ignoredApps.add(hashMap);
				}
				
			}

		}
    }
    
    
    /**
     * The first call finds the list, wires both click listeners and sets a new adapter over
     * onSdCardApps. Every later call only tells that adapter its data changed. Like all view
     * access, it must run on the UI thread.
     */
    public void setupSdCardList(){
    	
		if(onSdCardList==null){
			onSdCardList=(ListView) findViewById(R.id.list_onsdcard);
			
			onSdCardList.setOnItemClickListener(this);
		
			onSdCardList.setOnItemLongClickListener(this);

		
			onSdCardAdapter = new AppListAdapter(this,onSdCardApps);
			
			onSdCardList.setAdapter(onSdCardAdapter);
			
		}else{
			
			onSdCardAdapter.notifyDataSetChanged();
			
		}
    }
    
    
    /**
     * Follows the same first-call setup and later-refresh pattern as setupSdCardList, for
     * phoneOnlyApps.
     */
    public void setupPhoneOnlyList(){
    	if(phoneOnlyList==null){
    		phoneOnlyList=(ListView) findViewById(R.id.list_phoneonly);
    		
    		phoneOnlyList.setOnItemClickListener(this);
    		
    		phoneOnlyList.setOnItemLongClickListener(this);
    		
    		
    		phoneOnlyAdapter=new AppListAdapter(this,phoneOnlyApps);
    		
    		phoneOnlyList.setAdapter(phoneOnlyAdapter);
    		
    	}else{
    		phoneOnlyAdapter.notifyDataSetChanged();
    	}  	
    }
    
    
    /**
     * Reads the internal data partition, so the figures describe phone storage, not the SD card.
     */
    public void showPhoneMemory(){
    	
    		memoryText.setText("Phone:\n"+android.text.format.Formatter.formatFileSize(this, getAvailableDataBytes())+"(Avail)"
				+ "\n"+android.text.format.Formatter.formatFileSize(this, getTotalDataBytes())+"(Total)");
    	
		
    }
    
			
	   /**
	    * Both factors are long, so a partition larger than 2 GB stays in range. For example,
	    * 4096-byte blocks with 250,000 free give 1,024,000,000 bytes.
	    */
	   public long getAvailableDataBytes() { 
		
	       File path = Environment.getDataDirectory(); 
	
	       StatFs stat = new StatFs(path.getPath());
	
	       long blockSize = stat.getBlockSize(); 
			
	       long availableBlocks = stat.getAvailableBlocks(); 
			
	       return availableBlocks * blockSize; 
	
	
	  } 
	   
	   /**
	    * Same calculation over the total block count. For example, 4096 × 1,000,000 =
	    * 4,096,000,000 bytes, a value that only a long can hold.
	    */
	   public long getTotalDataBytes(){
		   File path = Environment.getDataDirectory(); 
			
	       StatFs stat = new StatFs(path.getPath());
	
	       long blockSize = stat.getBlockSize(); 
			
	       long totalBlocks = stat.getBlockCount();
			
	       return totalBlocks * blockSize; 					
		   
	   }
	   
	   
	  /**
	   * Sorts all three tab lists in place, each with its own comparator, whether or not its tab
	   * is showing. Callers must then notify the adapter of the visible tab.
	   */
	  public void sortByName(){
		  Collections.sort(onPhoneApps,new ProcessLabelComparator(this));
		  
		  Collections.sort(onSdCardApps,new SdCardNameComparator(this));
		  
		  Collections.sort(phoneOnlyApps,new PhoneOnlyNameComparator(this));
		  
	  }
	   
	  /**
	   * Same as sortByName, but with the three size comparators.
	   */
	  public void sortBySize(){
		  Collections.sort(onPhoneApps,new RealSizeOrderComparator(this));
		  
		  Collections.sort(onSdCardApps,new RealSizeDescComparator(this));
		  
		  Collections.sort(phoneOnlyApps,new RealSizeComparator(this));
	  }
	   
	 @Override
			public void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				
				// Kiwi gets the result first; the platform default handles it only when Kiwi
				// returns false.
				if (!Kiwi.onActivityResult(this, requestCode, resultCode, data))
				{
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
			
	 @Override
			public void onCreate(Bundle savedInstanceState)
			{
				// onCreateAPP2SD runs super.onCreate and builds the whole screen, including
				// starting the scan, before Kiwi.onCreate is called.
				onCreateAPP2SD(savedInstanceState);
				Kiwi.onCreate(this, true);
			}
	 
	 public void onCreateAPP2SD(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main_app2sd);
			initViews();
		}

	 
	 @Override
			public Dialog onCreateDialog(int id)
			{
				// Kiwi may supply the dialog for this id; a null from it falls back to the
				// platform default.
				Dialog d = Kiwi.onCreateDialog(this, id);
				if (d==null)
				{
					d = super.onCreateDialog(id);
				}
				return d;
			}
	 
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater=getMenuInflater();
		// Returning true lets the inflated menu show.
		menuInflater.inflate(R.menu.menuforfile_app2sd,menu);
		return true;
	}
	
	
	@Override
	public void onDestroy(){
		// The lists are cleared and super.onDestroy runs before Kiwi.onDestroy.
		onDestroyAPP2SD();
		
		Kiwi.onDestroy(this);
	}
	
	public void onDestroyAPP2SD(){
		DebugLog.logError("onDestroy");
		onPhoneApps.clear();
		
		onSdCardApps.clear();
		
		phoneOnlyApps.clear();
		
		movableApps.clear();
		
		sdCardApps.clear();
		
		ignoredApps.clear();
		
		super.onDestroy();
	}
	

  /**
   * The list is identified by its view id, and position indexes the matching backing list. On API
   * 8 the settings app's InstalledAppDetails screen is opened by class name, with the package in
   * the pkg extra. Above 8 the ACTION_APPLICATION_DETAILS_SETTINGS action is used with a URI such
   * as package:com.example.app. Below 8 nothing happens.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
		String packageName;
		switch(parent.getId()){
		case R.id.list_onphone:
			packageName=(String) ((HashMap)onPhoneApps.get(position)).get("packagename");
			
			// Build.VERSION.SDK is a string, so it is parsed before being compared with FROYO,
			// which is 8.
			if(Integer.parseInt(Build.VERSION.SDK)==Build.VERSION_CODES.FROYO){
			Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("pkg", packageName);
			startActivity(intent);
			}else if(Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.FROYO){
				Intent intent =new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", packageName, null);
				intent.setData(uri);
				startActivity(intent);
			}
			break;	
		case R.id.list_onsdcard:
			packageName=(String) ((HashMap)onSdCardApps.get(position)).get("packagename");
			if(Integer.parseInt(Build.VERSION.SDK)==Build.VERSION_CODES.FROYO){
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("pkg", packageName);
				startActivity(intent);
				}else if(Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.FROYO){
					Intent intent =new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", packageName, null);
					intent.setData(uri);
					startActivity(intent);
				}
			break;
		case R.id.list_phoneonly:
			packageName=(String) ((HashMap)phoneOnlyApps.get(position)).get("packagename");
			if(Integer.parseInt(Build.VERSION.SDK)==Build.VERSION_CODES.FROYO){
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("pkg", packageName);
				startActivity(intent);
				}else if(Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.FROYO){
					Intent intent =new Intent();
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", packageName, null);
					intent.setData(uri);
					startActivity(intent);
				}
			break;
		}
		
	}

  /**
   * Opens the action menu for the pressed package. Returning true reports the long press as
   * consumed, so no item click follows it.
   */
  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
	  String packageName;
	  switch(parent.getId()){
	  case R.id.list_onphone:
		  packageName=(String) ((HashMap)onPhoneApps.get(position)).get("packagename");
		  showAppActions(packageName);
		  break;
	  case R.id.list_onsdcard:
		  packageName=(String) ((HashMap)onSdCardApps.get(position)).get("packagename");
		  showAppActions(packageName);		  
		  break;
	  case R.id.list_phoneonly:
		  packageName=(String) ((HashMap)phoneOnlyApps.get(position)).get("packagename");
		  showAppActions(packageName);
		  break;
	  }
		
		return true;
	}
	
  /**
   * Both sort items reorder all three lists but refresh only the adapter of the tab named in
   * checkedButtonId. Every item, handled or not, is then passed to super, and its result is
   * returned.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	  
	  switch(item.getItemId()){
	  
	  case R.id.settings:
		  // Opens the Preferences screen of this package.
		  startActivity(new Intent(this,Preferences.class));
		  break;
	  case R.id.sort_size:
		  sortBySize();
		  if(checkedButtonId==R.id.button_bar_onphone){
			  onPhoneAdapter.notifyDataSetChanged();
		  }
		  else if(checkedButtonId==R.id.button_bar_onsdcard){
			  onSdCardAdapter.notifyDataSetChanged();
		  }else if(checkedButtonId==R.id.button_bar_phoneonly){
			  phoneOnlyAdapter.notifyDataSetChanged();
		  }
		  break;
	  
	  case R.id.sort_name:
		  sortByName();
		  if(checkedButtonId==R.id.button_bar_onphone){
			  onPhoneAdapter.notifyDataSetChanged();
		  }
		  else if(checkedButtonId==R.id.button_bar_onsdcard){
			  onSdCardAdapter.notifyDataSetChanged();
		  }else if(checkedButtonId==R.id.button_bar_phoneonly){
			  phoneOnlyAdapter.notifyDataSetChanged();
		  }
		  break;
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
		super.onResume();
		Kiwi.onResume(this);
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
