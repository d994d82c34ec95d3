/*
 * Runs the memory monitor activity with faked memory info, disk stats and process lists, then
 * checks the texts, progress bars and pie charts it shows. setUp reads the host's real MemTotal,
 * since the activity's total is expected to match it. It also registers block stats for the data
 * directory and reports a quarter of the total as free. waitFor() repeatedly idles the main looper
 * until background work has produced its visible result, such as the CPU pie or the re-enabled
 * kill button. setAvail() can be called between steps to change what the next memory query
 * returns.
 */
package net.peldelia.superboxssfee.memorymonitor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import net.peldelia.superboxssfee.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorTest {
	MemoryMonitor m;
	ActivityManager am;
	long total;

	@Before
	public void setUp() throws Exception {
		for (String l : Files.readAllLines(Paths.get("/proc/meminfo")))
			if (l.startsWith("MemTotal:")) total = Long.parseLong(l.replaceAll("\\D", "")) * 1024;
		// 200 total, 60 free and 50 available blocks. The tests expect the 4096-byte available
		// figure and the bar to use 50, that is 25 of 100.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 60, 50);
		am = (ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService("activity");
		setAvail(total / 4);
	}

	void setAvail(long avail) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = avail;
		shadowOf(am).setMemoryInfo(mi);
	}

	MemoryMonitor start() {
		m = Robolectric.buildActivity(MemoryMonitor.class).setup().get();
		return m;
	}

	String text(int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	int progress(int id) {
		return ((ProgressBar) m.findViewById(id)).getProgress();
	}

	PieChartView pie(int id) {
		LinearLayout l = (LinearLayout) m.findViewById(id);
		// Returns the chart only when the layout holds exactly one child, so null means no chart
		// has been added yet.
		return l.getChildCount() == 1 ? (PieChartView) l.getChildAt(0) : null;
	}

	void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 200 tries at 50 ms each, about ten seconds, before failing.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	String size(long bytes) {
		return Formatter.formatFileSize(m, bytes);
	}

	@Test
	public void screenShowsMemoryCpuStorageAndBattery() throws Exception {
		start();
		waitFor(() -> pie(R.id.layout_monitor_cpu) != null);
		assertEquals("Free memory: " + size(total / 4), text(R.id.memory_free));
		assertEquals("Total memory: " + size(total), text(R.id.memory_total));
		// A quarter free maps to 90 of 360 degrees and the remainder to 270.
		assertArrayEquals(new int[] {90, 270}, pie(R.id.layout_monitor_memory).degreesArray);
		String cpu = text(R.id.cpu_used);
		assertTrue(cpu, cpu.matches("CPU used: \\d+%"));
		int pct = Integer.parseInt(cpu.replaceAll("\\D", ""));
		// The CPU pie's first slice is the percentage scaled to 360 with integer division; for
		// example, 25% gives 90.
		assertEquals(pct * 360 / 100, pie(R.id.layout_monitor_cpu).degreesArray[0]);
		// External storage is not mounted unless a test sets its state.
		assertEquals("No SD Card", text(R.id.text_sdcard));
		assertEquals("Available: " + size(50 * 4096L) + "\nTotal: " + size(200 * 4096L), text(R.id.text_phonestorage));
		assertEquals(25, progress(R.id.phoneProgressBar));

		// Level 30 out of scale 60 should show as 50% on both the bar and the text.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60);
		m.sendBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, progress(R.id.progressBar_battery));
		assertEquals("50%", text(R.id.text_battery));
	}

	@Test
	public void leavingStopsTheRefreshTicks() throws Exception {
		// Runs the whole lifecycle through destroy, waits, and then expects the handler to hold no
		// message 1001.
		m = Robolectric.buildActivity(MemoryMonitor.class).setup().pause().stop().destroy().get();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1700);
		assertFalse(m.monitorHandler.hasMessages(1001));
	}

	@Test
	public void mountedSdCardShowsFreeAndTotal() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 30);
		start();
		// 30 of 100 available blocks gives a bar value of 30.
		assertEquals("Available: " + size(30 * 4096L) + "\nTotal: " + size(100 * 4096L), text(R.id.text_sdcard));
		assertEquals(30, progress(R.id.sdCardProgressBar));
	}

	@Test
	public void cleanKillsUnprotectedProcessesButNotThisApp() throws Exception {
		List<ActivityManager.RunningAppProcessInfo> ps = new ArrayList<>();
		for (String n : new String[] {"com.example.victim", "com.example.victim:remote", "system",
				"com.android.launcher2", "com.google.android.inputmethod.latin", "com.sec.android.app.clock",
				"net.peldelia.superboxssfee"}) {
			ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
			p.processName = n;
			ps.add(p);
		}
		start();
		// The processes are set after start, so only the kill click sees them.
		shadowOf(am).setProcesses(ps);
		PieChartView before = pie(R.id.layout_monitor_memory);
		m.findViewById(R.id.button_kill).performClick();
		// The button stays disabled while the clean runs and is re-enabled when it finishes.
		assertFalse(m.killButton.isEnabled());
		// Raising free memory to half before the clean completes makes the new pie 180/180 and the
		// toast report total/2.
		setAvail(total / 2);
		waitFor(() -> m.killButton.isEnabled());
		// The kill order puts every spared name after the victim, so any of them killed would be last.
		assertEquals("com.example.victim", shadowOf(am).getBackgroundPackage());
		// A new chart replaces the old one instead of the old one being updated.
		assertNotSame(before, pie(R.id.layout_monitor_memory));
		assertArrayEquals(new int[] {180, 180}, pie(R.id.layout_monitor_memory).degreesArray);
		assertEquals("Available memory:" + size(total / 2), ShadowToast.getTextOfLatestToast());
	}
}
