/*
 * Activator with no on/off state: it overrides newRow to show a LinkRow, and openSettings,
 * whatever the action, shows the VolumeDialogController built in activate.
 */
package net.peldelia.superboxssfee.toggle;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.c.LinkRow;
import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;
import net.peldelia.superboxssfee.setting.SettingRowBuilder;

/**
 * A link row that opens the volume dialog.
 */
public class VolumeLink extends SettingActivator {
	private VolumeDialogController volumeDialog;

	public VolumeLink(final Setting setting) {
		super(setting);
	}

	@Override
	protected SettingRowBuilder newRow() {
		return new LinkRow();
	}

	@Override
	public void onStateChanged(final int state) {
	}

	@Override
	public void openSettings(final int action) {
		// Needs activate to have run first; before that, volumeDialog is null.
		volumeDialog.show();
	}

	@Override
	public void activate(final MainSettingsActivity activity) {
		this.activity = activity;
		volumeDialog = new VolumeDialogController(activity);
	}

	/**
	 * A link row has no switch, so toggle and state changes do nothing.
	 */
	@Override
	public void toggle(final boolean newState) {
	}
}
