/*
 * Checks CpuMonitor's usage arithmetic on /proc/stat-style lines, and checks that repeated
 * refreshes do not leak file descriptors.
 */
package net.peldelia.superboxssfee.memorymonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpuMonitorTest {
	@Test
	public void usageIsBusyShareOfTheIntervalAndKeptWhenNoTimePassed() {
		CpuMonitor c = new CpuMonitor();
		// First sample: busy 100+50=150 of 1000 gives 15. Second: busy rises by 50 of 200 elapsed,
		// giving 25. An identical third sample has zero elapsed time, so 25 is kept.
		c.updateFromStats("cpu 100 0 50 800 50 0 0".split(" "));
		assertEquals(15, c.getCpuUsage());
		c.updateFromStats("cpu 130 0 70 950 50 0 0".split(" "));
		assertEquals(25, c.getCpuUsage());
		c.updateFromStats("cpu 130 0 70 950 50 0 0".split(" "));
		assertEquals(25, c.getCpuUsage());
	}

	@Test
	public void refreshClosesTheStatFile() {
		CpuMonitor c = new CpuMonitor();
		int open = new java.io.File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) assertTrue(c.refreshUsage());
		// Leaves slack for descriptors the runtime opens itself; 50 reads left unclosed would
		// exceed it.
		assertTrue(new java.io.File("/proc/self/fd").list().length < open + 10);
	}
}
