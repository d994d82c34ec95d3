/*
 * Per-slider fields of VolumeDialogController, grouping an index, a label, the maximum volume and
 * the SeekBar.
 */
package net.peldelia.superboxssfee.toggle;

import android.widget.SeekBar;
import android.widget.TextView;

class SliderHolder {
	final VolumeDialogController owner;
	int index;
	TextView text;
	int maxVolume;
	SeekBar slider;

	SliderHolder(final VolumeDialogController owner) {
		this.owner = owner;
	}
}
