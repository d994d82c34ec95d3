/*
 * Runs a dialog with one slider per audio stream: ring, notification, music, alarm, voice call and
 * system. show builds the dialog on first use, and on every call it reloads each slider from the
 * current stream volume and records whether notifications share the ring volume. Dragging a slider
 * only changes labels and, while linked, the notification slider. Nothing reaches the audio system
 * until the first button applies every slider at once. Cancelling hides the dialog without
 * applying anything.
 */
package net.peldelia.superboxssfee.toggle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import net.peldelia.superboxssfee.MainSettingsActivity;
import net.peldelia.superboxssfee.R;

public class VolumeDialogController implements DialogInterface.OnCancelListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * The three arrays are parallel: index i pairs a stream with its label and slider. Index 0
	 * must stay the ring stream and index 1 the notification stream, since show and the linking
	 * logic rely on those positions.
	 */
	private static final int[] streamTypes = new int[] { AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_MUSIC,
			AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM };

	private static final int[] textIds = new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6 };

	private static final int[] sliderIds = new int[] { R.id.slider1, R.id.slider2, R.id.slider3, R.id.slider4, R.id.slider5, R.id.slider6 };

	private Activity activity;
	private AudioManager audioManager;
	/**
	 * Built on the first show and kept afterwards. hide hides it rather than dismissing it, so
	 * later shows reuse the same views.
	 */
	private Dialog dialog;

	private boolean linked;
	private boolean initialState;

	private SliderHolder ringSlider;
	private SliderHolder notificationSlider;

	public VolumeDialogController(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	private void setNotificationsUseRingVolume(final boolean useRingVolume) {
		Settings.System.putInt(activity.getContentResolver(), "notifications_use_ring_volume", useRingVolume ? 1 : 0);
	}

	private boolean getNotificationsUseRingVolume() {
		return Settings.System.getInt(activity.getContentResolver(), "notifications_use_ring_volume", 1) == 1;
	}

	public void show() {
		if (dialog == null) {
			audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.settings_volume_streams);
			dialog.setOnCancelListener(this);
			dialog.findViewById(R.id.button1).setOnClickListener(this);
			dialog.findViewById(R.id.button2).setOnClickListener(this);
		}

		final boolean shareNotificationChannel = getNotificationsUseRingVolume();
		// The stored linking is where this show starts, and what Cancel restores.
		initialState = linked = shareNotificationChannel;

		for (int c = streamTypes.length, i = 0; i < c; ++i) {
			// While linked, the notification slider starts at the ring volume. Ring 5 and
			// notification 3 put the notification slider at 5, while its maximum still comes from
			// its own stream.
			final int volume = shareNotificationChannel && (i == 1) ? audioManager.getStreamVolume(streamTypes[i - 1]) : audioManager
					.getStreamVolume(streamTypes[i]);
			final int max = audioManager.getStreamMaxVolume(streamTypes[i]);

			final TextView text = (TextView) dialog.findViewById(textIds[i]);
			final SeekBar slider = (SeekBar) dialog.findViewById(sliderIds[i]);

			// Fresh holders are made on every show. Each slider's tag points at its holder so
			// onProgressChanged can find the label and maximum.
			final SliderHolder holder = new SliderHolder(this);
			holder.index = i;
			holder.text = text;
			holder.maxVolume = max;
			holder.slider = slider;

			slider.setTag(holder);
			slider.setMax(holder.maxVolume);
			slider.setProgress(volume);
			slider.setOnSeekBarChangeListener(this);

			// The label reads volume over maximum, for example 5/7.
			text.setText(volume + "/" + max);

			// Keeping the first two holders lets onProgressChanged mirror the ring slider onto the
			// notification slider.
			if (i == 0) {
				ringSlider = holder;
			} else if (i == 1) {
				notificationSlider = holder;
			}
		}

		dialog.show();
	}

	public void hide() {
		// Does nothing before the first show, when no dialog exists yet.
		if (dialog != null) {
			dialog.hide();
		}
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// Back or an outside touch only hides the dialog. No volume is written and the linking
		// setting is left as is.
		hide();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.button1: {
			// Walks from the last stream to the first, so the ring volume is written last. Flag 0
			// requests no volume UI or sound from AudioManager.
			for (int i = streamTypes.length - 1; i >= 0; --i) {
				final SeekBar slider = (SeekBar) dialog.findViewById(sliderIds[i]);

				audioManager.setStreamVolume(streamTypes[i], slider.getProgress(), 0);
			}

			// Toast warning
			// At most one warning is shown, checked in this order against the volumes just
			// applied.
			final int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			final int notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			final int ringerMode = audioManager.getRingerMode();
			// Example: ring set to 4 while the ringer is silent gives the not-silent warning with
			// 4 in its text, and no other warning.
			if ((ringVolume > 0) && (ringerMode == AudioManager.RINGER_MODE_SILENT)) {
				Toast.makeText(activity, activity.getString(R.string.msg_not_silent_warning, ringVolume), Toast.LENGTH_LONG).show();
			} else if ((ringVolume == 0) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
				Toast.makeText(activity, R.string.msg_zero_ringer_warning, Toast.LENGTH_LONG).show();
			} else if ((notificationVolume == 0) && (ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
				Toast.makeText(activity, R.string.msg_zero_notification_warning, Toast.LENGTH_LONG).show();
			}
			// Broadcasts the VOLUME_UPDATED action after the volumes are applied, for any receiver
			// registered for it.
			activity.sendBroadcast(new Intent("net.peldelia.superboxssfee.VOLUME_UPDATED"));
			hide();
			break;
		}
		case R.id.button2:
			// Cancel discards the slider values and restores the notification-linking setting to
			// initialState when linked differs from it.
			if (linked != initialState) {
				setNotificationsUseRingVolume(initialState);
			}
			hide();
			break;
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// Only drags count. setProgress calls from show and from the mirroring below report
		// fromUser false, so they neither relabel nor re-enter this branch.
		if (fromUser) {
			final SliderHolder holder = (SliderHolder) seekBar.getTag();
			final String text = progress + "/" + holder.maxVolume;
			holder.text.setText(text);

			// While linked, moving the ring slider copies its value and label onto the notification
			// slider.
			if (linked && (holder == ringSlider)) {
				notificationSlider.slider.setProgress(ringSlider.slider.getProgress());
				notificationSlider.text.setText(ringSlider.text.getText());
			}
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
