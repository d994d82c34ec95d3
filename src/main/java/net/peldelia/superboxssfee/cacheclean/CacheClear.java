package net.peldelia.superboxssfee.cacheclean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.android.Kiwi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxssfee.R;

/**
 * Lists installed apps that have a nonzero cache, sorts them by name or by size, and asks the
 * system to free cache storage.
 */
public class CacheClear extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
        
        Button refreshButton; 
        TextView tipsText;
        Button sortButton; 
        private Button clearAllButton;
        private ListView listView; 
        AppListAdapter appAdapter;
        /**
         * Current list order: 0 means sorted by name (the next toggle sorts by size), 1 means
         * sorted by size.
         */
        int sortMode=0;
        /**
         * Size callbacks still outstanding. ScanThread waits for this to reach zero before it
         * reports the scan as finished.
         */
        volatile int pendingCount; 
	int appCount;
	/**
	 * Sum of cacheSize in bytes over every package reported in the current scan, including
	 * packages with no cache.
	 */
	long totalCacheSize;     
        /**
         * appItems backs the adapter. cacheItems is filled from binder callbacks on other threads,
         * and CacheHandler copies it into appItems. Each item maps "icon", "processlabe" and
         * "packagename", plus "size" (formatted) and "realsize" (Long bytes) for apps with a
         * cache.
         */
        List appItems=Collections.synchronizedList(new ArrayList()); 
	List cacheItems=Collections.synchronizedList(new ArrayList());
        ProgressDialog progressDialog;     
        Handler handler=new CacheHandler(this);
        Thread scanThread;
        private PackageInfo currentPackage; 
        private Long sizeBefore=0L;
        private Long sizeAfter=0L;
        
        
        
	public void onCreate(Bundle savedInstanceState) {
                onCreateCacheClear(savedInstanceState);
                Kiwi.onCreate(this, true);
        }
        
	/**
	 * requestWindowFeature must run before setContentView, or the framework throws.
	 */
	public void onCreateCacheClear(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);              
                requestWindowFeature(Window.FEATURE_NO_TITLE); 
                setContentView(R.layout.main_cacheclear);                                  
                bindViews(); 
        }
        
        /**
         * Views are looked up before initList and the listeners use them. startScan runs last
         * because it disables refreshButton and fills the adapter's list.
         */
        public void bindViews() {         	 
                refreshButton=(Button) findViewById(R.id.button_refresh); 
                tipsText=(TextView) findViewById(R.id.text_tips);            
                sortButton=(Button) findViewById(R.id.button_sort);
                clearAllButton=(Button) findViewById(R.id.button_clearall);
                initList();               
                bindRefreshListener();
                bindSortListener();                                
                bindClearAllListener();                                                                                                                         
                startScan(); 
        }
        
        /**
         * Long-press menu built from R.array.arrays; AppMenuItemListener acts only on the first
         * entry.
         */
        public void showAppMenu(final String packageName) { 
                AlertDialog.Builder builder=new AlertDialog.Builder(this); 
                	builder.setIcon(android.R.drawable.ic_menu_agenda); 
                	builder.setItems(R.array.arrays,new AppMenuItemListener(this,packageName));                	
                	builder.create().show();
        }
	
	/**Load of package size
	 * 
	 * @param map
	 * @param pkg
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public void loadPackageSize(final HashMap map,final String pkg) throws IllegalAccessException,
        NoSuchMethodException,InvocationTargetException {
        	// getPackageSizeInfo is reached through reflection. Its result arrives later on
        	// CacheStatsObserver, which fills map. If the method is absent, the exception goes to
        	// the caller, which still counts the package as done.
        	PackageManager pm=getPackageManager();
        	Method mGetPackageSizeInfo=pm.getClass().getMethod("getPackageSizeInfo",
        		new Class[]{String.class,IPackageStatsObserver.class});
	    mGetPackageSizeInfo.invoke(pm, new Object[]{pkg, new CacheStatsObserver(this,map)});                	
        }         
	
	/**Cleaning All configuration
	 * 
	 */
	public void bindClearAllListener() {
	    clearAllButton.setOnClickListener(new ClearAllClickListener(this));
	}
        
	/**Perform cleanup
	 * 
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
    public void clearCache() throws IllegalAccessException,
	    			  NoSuchMethodException, InvocationTargetException {  
    	// Asking freeStorageAndNotify to leave nearly the whole data partition free makes the
    	// system trim as much cache as it can. Reflection failures propagate to
    	// ClearAllClickListener.
    	PackageManager pm=getPackageManager();    	
    	Method mFreeStorageAndNotify=pm.getClass().getMethod("freeStorageAndNotify",
    			new Class[]{Long.TYPE,IPackageDataObserver.class});
    	mFreeStorageAndNotify.invoke(pm,new Object[]{getTotalStorageBytes()-1,
    			new ClearDataObserver(this)});    	
    }
    
	/**Scan all configuration
	 * 
	 */
    public void bindRefreshListener() {
                refreshButton.setOnClickListener(new ScanClickListener(this)); 
        }
        
    /**Sort configuration
     * 
     */
    public void bindSortListener() {
                sortButton.setOnClickListener(new SortClickListener(this)); 
        }
    
    /**Sort
     * 
     */
    public void toggleSort() {
        // Each press sorts by the other key and updates the button text to match.
        if(sortMode==0) {
        	sortButton.setText(getString(R.string.sort_size));       	
        	Collections.sort(appItems,new SizeComparator(this));
        	appAdapter.notifyDataSetChanged();   
        	sortMode=1;
        }
        else if(sortMode==1) {
        	sortButton.setText(getString(R.string.sort_name));
        	Collections.sort(appItems,new LabelComparator(this));  
        	appAdapter.notifyDataSetChanged();             	
        	sortMode=0;
        }
    }
    
    /**Reset the lists and start a new scan in a background thread
     * 
     */
    public void startScan() {
        // The dialog goes up and the old results are cleared before the thread starts, so
        // callbacks only ever add to empty lists. Refresh stays disabled until CacheHandler
        // re-enables it.
        progressDialog=ProgressDialog.show(this,null,"Scanning...",true);
        progressDialog.setOnKeyListener(new DismissKeyListener(this));
        appItems.clear();
        cacheItems.clear();
        totalCacheSize=0;
        appCount=0;
        refreshButton.setEnabled(false);
        scanThread=new ScanThread(this);
        scanThread.start();
    }
	
	/**Scan on the initial list configuration
         * 
         */
        public void initList() {
                // Binds the list once. The adapter holds appItems itself, so later changes show
                // after notifyDataSetChanged.
                if(listView==null) {
	                listView=(ListView) findViewById(R.id.list_cache);
	                listView.setOnItemClickListener(this);
	                listView.setOnItemLongClickListener(this);
	                appAdapter=new AppListAdapter(this,appItems);
	                listView.setAdapter(appAdapter);                	
                } 
        }
	
	
	
	/**Load the package list and request the size of each package
	 * 
	 */
	public void loadInstalledApps() { 
        	List installedPackages=getPackageManager().getInstalledPackages(0);
        	// Set to the full package count before any request is made, so callbacks and failures
        	// can only count it down.
        	this.pendingCount=installedPackages.size();
        	for(Iterator it=installedPackages.iterator();it.hasNext();) {
        		this.currentPackage=(PackageInfo) it.next();
            	HashMap map=new HashMap();
            	
            	// A package whose icon or label fails to load still gets an entry, with the app
            	// icon or "Unknown" instead.
            	try {
            		map.put("icon",currentPackage.applicationInfo.loadIcon(getPackageManager()));
            	}           	
            	catch(Exception exc) {
            		map.put("icon", getResources().getDrawable(R.drawable.icon));
            	}
    		
            	try {
    			map.put("processlabe",currentPackage.applicationInfo.loadLabel(getPackageManager()).toString());	
    		}
            	catch(Exception exc) {
            		map.put("processlabe","Unknown");
    		}
        		map.put("packagename", currentPackage.packageName);
        		try {
        			loadPackageSize(map,currentPackage.packageName);
        		}
        		catch(Exception exc) {
        			// Callbacks count down on other threads too, under the same lock.
        			synchronized(this) {
        				this.pendingCount--;
        			}
        		}
        	}
        }
	
	

	/**Get the total disk space
	 * 
	 * @return long
	 */
	public long getTotalStorageBytes()
    {
		// Both factors are cast to long before multiplying. For example, 4096 bytes × 1,000,000
		// blocks = 4,096,000,000, which is beyond int range.
		StatFs s=new StatFs(Environment.getDataDirectory().getPath());
		return (long)s.getBlockSize()*(long)s.getBlockCount();    	
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    public Dialog onCreateDialog(int id) {
        Dialog dialog=Kiwi.onCreateDialog(this, id);
        return dialog!=null ? dialog : super.onCreateDialog(id);
    }
    
    public void onDestroy() {
        onDestroyCacheClear();
        Kiwi.onDestroy(this);
    }
    
    public void onDestroyCacheClear() {
        cacheItems.clear();
        appItems.clear();
        super.onDestroy();
    }
    
    /**
     * Back stops a running scan and closes the screen. Repeated key events from a held key are
     * ignored.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {     
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
		if(scanThread!=null) {   			
			scanThread.interrupt();
			scanThread=null;
		}
		finish();
		return true;
	}	
        return super.onKeyDown(keyCode, event);
    }
   
    
    public void onItemClick(AdapterView adapterView,View view,int position,long id) {              
    	// Build.VERSION.SDK is a string. API 8 and earlier open the settings class directly with
    	// different extra names; later levels use the public details action with a package: URI.
    	int sdkVersion=Integer.parseInt(Build.VERSION.SDK);        		
    	if(sdkVersion==Build.VERSION_CODES.FROYO) {          		
        	Intent intent=new Intent(Intent.ACTION_VIEW);        	
        	intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
        	intent.putExtra("pkg",(String)((HashMap)appItems.get(position)).get("packagename"));        		
	        startActivity(intent);  
        }
        else if(sdkVersion<Build.VERSION_CODES.FROYO) {             	
        	Intent intent=new Intent(Intent.ACTION_VIEW);
	        intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");	        
	        intent.putExtra("com.android.settings.ApplicationPkgName",
	        		(String)((HashMap)appItems.get(position)).get("packagename"));
	        startActivity(intent);
        }
        else {      
	        String pkg=(String)((HashMap)appItems.get(position)).get("packagename");       
	        Intent intent=new Intent();
	        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	        intent.setData(Uri.fromParts("package",pkg,null));
	        startActivity(intent);
        }
    }
    
    
    public boolean onItemLongClick(AdapterView adapterView,View view,int position,long id) {          
            showAppMenu((String)((HashMap)appItems.get(position)).get("packagename"));
            return true;
    }
    
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }
    
    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);
    }
    
    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }
    
    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }
	
  }
