/*
 * Counts from 1 up to maxLevel, storing each step in the activity's progress field and posting
 * message 1 every 25 ms so the bar redraws.
 */
package net.peldelia.superboxssfee.batterywidget;

class BatteryAnimThread extends Thread {
	final Mytelinfo activity;
	private final int maxLevel;
	
	BatteryAnimThread(Mytelinfo activity, int maxLevel) {
		this.activity = activity;
		this.maxLevel = maxLevel;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < maxLevel;) {
			i++;
			activity.progress = i;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.progressHandler.sendEmptyMessage(1);
		}
	}
}
