/*
 * Derives a CPU usage percentage from the aggregate counters in /proc/stat by comparing each
 * sample with the one before it. refreshUsage reads the first line that starts with "cpu", splits
 * it and passes the fields to updateFromStats. updateFromStats compares them with the previous
 * sample held in the prev fields and stores the result for getCpuUsage. Each result depends on the
 * call before it, so the first one covers the time since the counters started.
 */
package net.peldelia.superboxssfee.memorymonitor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class CpuMonitor {
	private long prevTotal;
	private long prevBusy;
	private long prevIdle;
	private long cpuPercent;
	private final String statPath = "/proc/stat";
	private final DecimalFormat percentFormat = new DecimalFormat("#0.0");
	
	public void updateFromStats(String[] info) {
		long total, busy, idle;
		long deltaTotal, deltaBusy, deltaIdle;

		// Index 0 is the "cpu" label and fields 1 to 7 are cumulative counters, so the line must
		// split into at least eight fields.
		busy = Long.parseLong(info[1]) + Long.parseLong(info[2]);
		idle = Long.parseLong(info[3]) + Long.parseLong(info[6])
				+ Long.parseLong(info[7]);
		total = busy + idle + Long.parseLong(info[4]) + Long.parseLong(info[5]);

		if ((prevTotal != 0) || (total >= prevTotal)) {
			deltaTotal = total - prevTotal;
			deltaBusy = busy - prevBusy;
			deltaIdle = idle - prevIdle;
			try {
				// For example, deltas of busy 30, idle 20 and total 100 give (20 + 30) * 100 / 100
				// = 50; long division truncates any fraction.
				cpuPercent = ((deltaIdle + deltaBusy) * 100)
						/ deltaTotal;
			} catch (Exception e) {
				// 两次采样之间总时间未变化时保留上次的值
			}
		}

		prevBusy = busy;
		prevIdle = idle;
		prevTotal = total;
	}

	public boolean refreshUsage() {
		String line = null;
		boolean isStatFound = false;
		FileReader statFile = null;
		try {
			statFile = new FileReader(statPath);
		} catch (FileNotFoundException e) {
			Log.e("MonNet", "Could not read " + statPath);
			return isStatFound;
		}
		BufferedReader statReader = new BufferedReader(statFile, 500);
		try {
			while ((line = statReader.readLine()) != null) {
				if (line.startsWith("cpu")) {
					isStatFound = true;
					// Trimming and splitting on runs of spaces keeps the double space after "cpu"
					// from producing an empty field.
					String[] sections = line.trim().split("[ ]+");
					updateFromStats(sections);
					break;
				}
			}
		} catch (IOException e) {
			Log.e("MonNet", e.toString());
			return isStatFound;
		} finally {
			try {
				statReader.close();
			} catch (IOException e) {
			}
		}
		return isStatFound;
	}
	
	public long getCpuUsage(){
		return cpuPercent;
	}
}
