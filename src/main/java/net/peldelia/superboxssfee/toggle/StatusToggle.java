/*
 * Adds refreshStatus, which is package-private, so only toggles in this package can implement it
 * and StatusReceiver here can call it.
 */
package net.peldelia.superboxssfee.toggle;

import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

/**
 * A toggle whose StatusReceiver makes it read its state again.
 */
public abstract class StatusToggle extends SettingActivator {
	protected StatusToggle(final Setting setting) {
		super(setting);
	}

	abstract void refreshStatus();
}
