/*
 * Activity that shows memory and CPU use as pie charts, plus storage and battery bars, with a
 * button that restarts background packages. onCreateMemoryMonitor builds the views and starts a
 * Timer whose RefreshTask posts to monitorHandler every 1500 ms, so updateMemoryChart and
 * updateCpuChart run on the main thread. A click disables the button, shows a progress dialog and
 * runs killBackgroundProcesses on a new thread. That method posts 1001 to killHandler, which
 * restores the UI. onDestroyMemoryMonitor unregisters the battery receiver and cancels the timer.
 */
package net.peldelia.superboxssfee.memorymonitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.android.Kiwi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.peldelia.superboxssfee.R;

public class MemoryMonitor extends Activity implements View.OnClickListener{
	
	/** 已用内存图 */
	PieChartView memoryChart;
	/** CPU使用率图 */
	PieChartView cpuChart;

	/** 存放内存信息 */
	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
	/** ActivityManager变量 */
	private ActivityManager activityManager;
	/** ActivityManager变量 */
	private ActivityManager processManager;
	
	private LinearLayout memoryLayout;
	private LinearLayout cpuLayout;
	private RelativeLayout.LayoutParams chartLayoutParams;
	
	private TextView memoryFreeText;
	private TextView memoryTotalText;
	private TextView cpuUsedText;
	
	private ProgressBar sdCardBar;
	private ProgressBar phoneStorageBar;
	ProgressBar batteryBar;
	
	private TextView sdCardText;
	private TextView phoneStorageText;
	TextView batteryText;
	
	/**
	 * Angles in degrees of the first slice of each chart; cpuAngle keeps its last value whenever
	 * refreshUsage reports no cpu line.
	 */
	private int memoryAngle;
	private int cpuAngle;
	
	/**
	 * Package-private, like progressDialog and memoryInfo, so KillResultHandler can re-enable it
	 * after a cleanup run.
	 */
	Button killButton;
	
	ProgressDialog progressDialog;
	
	private CpuMonitor cpuMonitor = new CpuMonitor();
	
	private PackageManager packageManager;
	private String currentProcess;
	/**
	 * Rebuilt on each cleanup run: protectedProcesses holds the names to skip plus every name
	 * already queued, and killedProcesses holds the names to restart.
	 */
	private List protectedProcesses = new ArrayList<String>();
	private List killedProcesses = new ArrayList<String>();
	
	/**
	 * PieChartView draws the second array of each pair, the darker shades, as the side layers and
	 * the first array as the top face; each array has one colour per slice.
	 */
	int[] memoryUsedColors = {Color.GREEN,Color.YELLOW};
  	int[] memoryFreeColors = {Color.rgb(15, 165, 0), Color.rgb(180, 180, 0)};

	int[] cpuUsedColors = {Color.BLUE,Color.GRAY};
  	int[] cpuFreeColors =  {Color.rgb(3, 23, 163), Color.rgb(105, 105, 105)};
	
  	/**
  	 * Created as a field initializer while the activity is built on the main thread, so its
  	 * messages are handled there.
  	 */
  	Handler monitorHandler = new MonitorHandler(this);
  	/** Posts the refresh ticks; cancelled in onDestroyMemoryMonitor. */
  	private Timer refreshTimer;

	
	private byte[] readBuffer = new byte[512]; 
	/**
	 * 更新SD卡存储容量
	 */
	private void updateSdCardInfo(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File sdcardPath = Environment.getExternalStorageDirectory(); 
			StatFs statfs = new StatFs(sdcardPath.getPath());
			long blockSize = statfs.getBlockSize();
			long blockCount = statfs.getBlockCount();
			long availableBlocks = statfs.getAvailableBlocks();
			long sdcardTotalBytes = blockSize * blockCount;
			long sdcardAvailableBytes = blockSize * availableBlocks;
			// Progress is the available share of the bar's max; for example, max 100 with 4 GB
			// free of 16 GB gives 25.
			long curProgress = sdCardBar.getMax() * sdcardAvailableBytes / sdcardTotalBytes;
			// 修改进度条颜色
			sdCardBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.myprogress_sdcard));
			sdCardBar.setProgress((int)curProgress);
			sdCardText.setText(getString(R.string.sd_avail)+Formatter.formatFileSize(this, sdcardAvailableBytes)+"\n"+getString(R.string.sd_total)+Formatter.formatFileSize(this, sdcardTotalBytes));
		}else if(Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)){
			// Any other state, such as unmounted or shared, leaves the bar and text unchanged.
			sdCardText.setText("No SD Card");
		}
	}
	
	/**
	 * 更新手机内部存储容量
	 */
	private void updatePhoneStorageInfo(){
		phoneStorageBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.myprogress_phone));
		long phoneAvailableBytes = getPhoneAvailableBytes();
		long phoneTotalBytes = getPhoneTotalBytes();
		// Uses the same available-share scale as the SD card bar, computed for the data partition.
		long curProgress = phoneStorageBar.getMax() * phoneAvailableBytes / phoneTotalBytes;
		phoneStorageBar.setProgress((int)curProgress);
		phoneStorageText.setText(getString(R.string.sd_avail)+Formatter.formatFileSize(this, phoneAvailableBytes)+"\n"+getString(R.string.sd_total)+Formatter.formatFileSize(this, phoneTotalBytes));
		
	}
	
	/**
	 * 初始化各个显示内容的控件
	 */
	public void initViews() {
		memoryLayout = (LinearLayout)findViewById(R.id.layout_monitor_memory);
		cpuLayout = (LinearLayout)findViewById(R.id.layout_monitor_cpu);
		chartLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		memoryFreeText = (TextView)findViewById(R.id.memory_free);
		memoryFreeText.setTextColor(Color.GREEN);
		memoryTotalText = (TextView)findViewById(R.id.memory_total);
		memoryTotalText.setTextColor(Color.GRAY);
		cpuUsedText = (TextView)findViewById(R.id.cpu_used);
		
		sdCardBar = (ProgressBar)findViewById(R.id.sdCardProgressBar);
		phoneStorageBar = (ProgressBar)findViewById(R.id.phoneProgressBar);
		batteryBar = (ProgressBar)findViewById(R.id.progressBar_battery);
		
		sdCardText = (TextView)findViewById(R.id.text_sdcard);
		phoneStorageText = (TextView)findViewById(R.id.text_phonestorage);
		batteryText = (TextView)findViewById(R.id.text_battery);
		
		//初始化"清理"按钮,并设置点击事件
		killButton = (Button)findViewById(R.id.button_kill);
		killButton.setOnClickListener(this);
		
		processManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		// These run only once, at creation; the timer refreshes only the two charts, and the
		// battery bar follows its broadcasts.
		updateSdCardInfo();
		updatePhoneStorageInfo();
		registerBatteryReceiver();
	}

	/**
	 * 更新内存消息饼状图
	 */
	public void updateMemoryChart() {
		// 读取当前系统内存信息
		activityManager.getMemoryInfo(memoryInfo);
		// 获取总内存
		long totalMemory = getTotalMemory();
		// 计算可用内存角度
		memoryAngle = (int) (360 * memoryInfo.availMem / totalMemory);
		// 定义已用和未用的进度信息
    	int[] angles = {memoryAngle,360-memoryAngle};

		// 创建饼状图
    	memoryChart = new PieChartView(this, memoryUsedColors, memoryFreeColors, angles);
		// 添加饼状图
    	memoryLayout.removeAllViews();
		// The chart is rebuilt on every tick and replaces the previous one. memoryAngle is the
		// available share of the total; for example, 256 MB free of 1024 MB gives 90 degrees and
		// slices {90, 270}.
		memoryLayout.addView(memoryChart,chartLayoutParams);
		memoryFreeText.setText(getString(R.string.memory_free)+Formatter.formatFileSize(this, memoryInfo.availMem));
		memoryTotalText.setText(getString(R.string.memory_total)+Formatter.formatFileSize(this, totalMemory));
	}
	
	/**
   * 更新CPU使用率饼状图
   */
  public void updateCpuChart() {
  	// 刷新一次数据
  	if(cpuMonitor.refreshUsage()){
  		// 获得CPU使用率
      cpuAngle = (int) cpuMonitor.getCpuUsage() * 360 / 100;
  	}
  	
  	// 定义百分比信息
  	int[] angles = {cpuAngle,360-cpuAngle};
  	// 创建饼状图
  	cpuChart = new PieChartView(this, cpuUsedColors, cpuFreeColors, angles);
  	// cpuAngle scales the percentage to degrees, so 25% gives 25 * 360 / 100 = 90; the (int) cast
  	// applies to getCpuUsage before the multiply.
  	cpuLayout.removeAllViews();
  	cpuLayout.addView(cpuChart,chartLayoutParams);
  	// 显示CPU使用率百分比
  	cpuUsedText.setText(getString(R.string.cpu_used)+cpuMonitor.getCpuUsage()+"%");
  }
  
  
  
  /**
   * 获得系统总内存
   * 
   * @return 系统总内存
   */
	public long getTotalMemory() {
		// Reads all of /proc/meminfo, then parses its first field. In the standard layout, the
		// text after the first 'l' (the end of "MemTotal") up to the first 'k' (of "kB") is ":
		// 2048000 ". After trimming and dropping the ':', that parses as 2048000 kB.
		InputStream inputStream = null;
		ByteArrayOutputStream arrayOutputStream = null;
		int length = -1;
		int totalMemorySize = 0;
		String fieldName = "l";
		try {
			inputStream = new FileInputStream(
					"/proc//meminfo");
			arrayOutputStream = new ByteArrayOutputStream();
			while ((length = inputStream.read(readBuffer)) != -1) {
				arrayOutputStream.write(readBuffer, 0, length);
			}
			arrayOutputStream.close();
			String content = arrayOutputStream.toString();
			totalMemorySize = Integer.parseInt(content.substring(
					(content.indexOf(fieldName) + fieldName.length()),
					content.indexOf("k")).trim().replace(":", "").trim());
		} catch (Exception e) {
			// Any read or parse failure leaves the size at 0, so the method returns 0.
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(MemoryMonitor.class.getName(), e.getLocalizedMessage(), e);
				}
			}
		}
		// Converts kB to bytes; the long literal keeps the product from overflowing int.
		return totalMemorySize * 1024L;
	}
	
	public long getPhoneAvailableBytes(){
		File dataDir = Environment.getDataDirectory();
		// Available bytes on the data partition, computed as block size times the blocks available
		// to applications.
		StatFs statfs = new StatFs(dataDir.getPath());
		long blockSize = statfs.getBlockSize();
		long availableBlocks = statfs.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
	
	public long getPhoneTotalBytes(){
		File dataDir = Environment.getDataDirectory();
		StatFs statfs = new StatFs(dataDir.getPath());
		long blockSize = statfs.getBlockSize();
		long blockCount = statfs.getBlockCount();
		return blockSize * blockCount;
	}
	
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	public void registerBatteryReceiver(){
		batteryBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.myprogress_battery));
		IntentFilter batteryfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state as soon
		// as it is registered.
		registerReceiver(batteryReceiver,batteryfilter);
	}
	
	/**
	 * Like monitorHandler, it is bound to the main thread, so killBackgroundProcesses can post to
	 * it from its worker thread.
	 */
	private Handler killHandler  = new KillResultHandler(this);
	
	public void killBackgroundProcesses() {
		// Runs on the KillTask thread; both lists are cleared first because the fields outlive
		// each run.
		protectedProcesses.clear();
		killedProcesses.clear();
		packageManager = this.getApplicationContext().getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> list = processManager.getRunningAppProcesses();
		
		protectedProcesses.add("system");
		protectedProcesses.add("com.android.launcher2");
		protectedProcesses.add("com.android.phone");
		protectedProcesses.add("com.android.wallpaper");
		protectedProcesses.add("com.google.process.gapps");
		protectedProcesses.add("android.process.acore");
		protectedProcesses.add("android.process.media");
		protectedProcesses.add("com.google.android.inputmethod.pinyin");

		for (ActivityManager.RunningAppProcessInfo appProcess : list) {

			// Drops any ":suffix" so sub-processes map to their package; for example,
			// "com.example:remote" becomes "com.example".
			currentProcess = (appProcess.processName.split(":"))[0];
			if (protectedProcesses.contains(currentProcess)
					|| currentProcess.contains("com.google.android.inputmethod")
					|| currentProcess.contains("com.android.inputmethod")
					|| currentProcess.contains("launcher")
					|| currentProcess.startsWith("com.sec.android")) {
				continue;
			}

			// Adding the kept name to protectedProcesses makes the check above skip later
			// processes of the same package, so each package is queued only once.
			protectedProcesses.add(currentProcess);
			killedProcesses.add(currentProcess);
		}

		for (int i = 0; i < killedProcesses.size(); i++) {
			String processName = (String) killedProcesses.get(i);
			// The app's own package is never restarted.
			if (!processName.equals(getPackageName())) {
				processManager.restartPackage(processName);
			}

		}
		
		try{
			// Pauses one second on the worker thread before posting, so KillResultHandler reads
			// memory and CPU a second after the restarts.
			Thread.sleep(1000);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		killHandler.sendEmptyMessage(1001);
	}

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreateMemoryMonitor calls super.onCreate itself, so Kiwi is notified only after the
		// layout and timer are set up.
		onCreateMemoryMonitor(savedInstanceState);
		// Notify the Kiwi SDK.
		Kiwi.onCreate(this, true);
	}

	@Override
	public android.app.Dialog onCreateDialog(int id) {
		// Let the Kiwi SDK create its own dialogs first.
		Dialog dialog = Kiwi.onCreateDialog(this, id);

		// Kiwi gets the first chance to build the dialog; a null result falls back to the default.
		if (null != dialog) {
			return dialog;
		} else {
			return super.onCreateDialog(id);
		}
	};

	/** Called when the activity is destroyed. */
	@Override
	public void onDestroy() {
		onDestroyMemoryMonitor();
		Kiwi.onDestroy(this);
	}

	/** Called when the activity is paused. */
	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}

	/** Called when the activity is resumed. */
	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
	}

	/** Called when the activity is started. */
	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}

	/** Called when the activity is stopped. */
	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}

	/** Called when an activity you launched exits. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Kiwi returns true when it handled the result; only otherwise does the superclass see it.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreateMemoryMonitor(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and initViews needs the inflated
		// layout, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_memory);
		
		initViews();

		// 获取内存使用情况
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// 定时刷新数据
		refreshTimer = new Timer();
		// Ticks start at once and repeat every 1500 ms; each redraw relies on activityManager,
		// which is assigned just above.
		refreshTimer.schedule(new RefreshTask(this), 0, 1500);
	}
  
  	
  /**
     * 清除
     */
    @Override
    public void onClick(View v) 
    {
    	// The indeterminate dialog and the disabled button keep a second cleanup from starting
    	// while one runs; KillResultHandler undoes both.
    	progressDialog = ProgressDialog.show(this, null, "Waiting...", true);
    	killButton.setEnabled(false);
    	new Thread(new KillTask(this)).start();
    }

  public void onDestroyMemoryMonitor(){
  	// 注销电池广播接收器
  	unregisterReceiver(batteryReceiver);
  	// Cancelling the timer stops further ticks, but messages already posted to monitorHandler are
  	// not removed.
  	refreshTimer.cancel();
  	super.onDestroy();
  }
}
