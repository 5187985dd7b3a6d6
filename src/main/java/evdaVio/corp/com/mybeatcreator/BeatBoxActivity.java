/*
 * Lets the user build a two-channel, sixteen-step beat, play it, and keep it in the beats
 * database. onCreate builds the grid of BeatButtons and stores them in mButtons, and every click
 * goes through setStep, which keeps a button's on flag and image together. play turns the grid
 * into parallel sound and position arrays, sets the track length from the tempo, and has Track mix
 * and then load them. save writes one row per channel. load starts BeatListActivity, and
 * onActivityResult reads the chosen name's rows back onto the grid.
 */
package evdaVio.corp.com.mybeatcreator;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * The beat box: a grid of step buttons, one row per channel, that is played through a Track and
 * saved to and loaded from the beats database.
 */
public class BeatBoxActivity extends Activity {
	/**
	 * CHANNEL_SOUNDS needs one entry per channel, since play and save index it by channel number.
	 */
	private static final int CHANNELS = 2;
	private static final int STEPS = 16;
	/**
	 * Request code that onActivityResult checks before it reads a picked beat.
	 */
	private static final int SELECT_BEAT = 1;
	// The raw sound of each channel, by channel number.
	private static final int[] CHANNEL_SOUNDS = { R.raw.cowbell2, R.raw.cowbell3 };

	/**
	 * Indexed [channel][step] and filled in onCreate, so every grid method needs onCreate to have
	 * run first.
	 */
	private BeatButton[][] mButtons = new BeatButton[CHANNELS][STEPS];
	private EditText mBeatName;
	private EditText mTempo;
	private Track mTrack;
	private BBoxDbAdapter beatsDataAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beatbox_layout);

		mBeatName = findViewById(R.id.beat_name);
		mTempo = findViewById(R.id.tempo);
		mTrack = new Track(this);
		beatsDataAdapter = new BBoxDbAdapter(this);

		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeatButton button = (BeatButton) v;
				setStep(button, !button.getOnOff());
			}
		};

		LinearLayout grid = findViewById(R.id.beat_grid);
		LayoutInflater inflater = getLayoutInflater();
		for (int channel = 0; channel < CHANNELS; channel++) {
			LinearLayout row = new LinearLayout(this);
			grid.addView(row);
			for (int step = 0; step < STEPS; step++) {
				// Inflated without attaching, so the cast button can be set up before row.addView
				// places it.
				BeatButton button = (BeatButton) inflater.inflate(R.layout.beat_button, row, false);
				button.setButtonPosition(channel, step);
				button.setChannelID(channel);
				button.setBeatPosition(step);
				// Flat index into play's arrays, from 0 to 31; channel 1, step 4 gives 1 * 16 + 4
				// = 20.
				button.setButtonNumber(channel * STEPS + step);
				button.setOnClickListener(toggle);
				row.addView(button);
				mButtons[channel][step] = button;
			}
		}
	}

	/**
	 * Clicks and loading both go through here, so a button's on flag and its shown image stay in
	 * step.
	 */
	private void setStep(BeatButton button, boolean onOff) {
		button.setOnOff(onOff);
		button.setImageResource(onOff ? button.getOnResourceID() : button.getOffResourceID());
	}

	private void say(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** Mixes the grid into one file at the tempo and plays it. */
	public void play(View view) {
		String tempo = mTempo.getText().toString();
		// An empty tempo is refused before anything is mixed, so no mix file is written.
		if (tempo.length() == 0) {
			say("Enter a tempo");
			return;
		}

		// Slots are indexed by button number; an off step holds sound 0 so the mixer has nothing
		// to place there, while its position is still filled in.
		int[] sounds = new int[CHANNELS * STEPS];
		int[] positions = new int[CHANNELS * STEPS];
		for (int channel = 0; channel < CHANNELS; channel++) {
			for (int step = 0; step < STEPS; step++) {
				BeatButton button = mButtons[channel][step];
				sounds[button.getButtonNumber()] = button.getOnOff() ? CHANNEL_SOUNDS[channel] : 0;
				positions[button.getButtonNumber()] = button.getBeatPosition();
			}
		}

		// 16 sixteenth notes are 4 beats, so the track lasts 4 * 60000 ms / tempo.
		mTrack.setTrackTime(240000f / Integer.parseInt(tempo));
		try {
			mTrack.mixSounds(sounds, positions);
		} catch (IOException e) {
			Log.e("JCI", "Mix failed", e);
			return;
		}
		mTrack.load();
	}

	/** Stores the beat as one row per channel. */
	public void save(View view) {
		String beatName = mBeatName.getText().toString();
		String tempo = mTempo.getText().toString();
		if (beatName.length() == 0) {
			say("Enter a beat name");
			return;
		}
		if (tempo.length() == 0) {
			say("Enter a tempo");
			return;
		}

		// Opened once around both inserts and closed after them; saving a name again adds new rows
		// rather than replacing the old ones.
		beatsDataAdapter.open();
		for (int channel = 0; channel < CHANNELS; channel++) {
			List<SimpleEntry<String, String>> values = new ArrayList<SimpleEntry<String, String>>();
			values.add(new SimpleEntry<String, String>("beatname", beatName));
			for (int step = 0; step < STEPS; step++) {
				// Columns are numbered from 1, so step 0 is stored as beat1; on is stored as "1"
				// and off as "0".
				values.add(new SimpleEntry<String, String>("beat" + (step + 1), mButtons[channel][step].getOnOff() ? "1" : "0"));
			}
			values.add(new SimpleEntry<String, String>("channel", String.valueOf(channel)));
			values.add(new SimpleEntry<String, String>("tempo", tempo));
			values.add(new SimpleEntry<String, String>("soundid", String.valueOf(CHANNEL_SOUNDS[channel])));
			beatsDataAdapter.insertData(values);
		}
		beatsDataAdapter.close();
		say("Beat saved");
	}

	/** Opens the saved-beats list; the picked beat comes back in onActivityResult. */
	public void load(View view) {
		startActivityForResult(new Intent(this, BeatListActivity.class), SELECT_BEAT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here before data is read, so a null result intent is never
		// touched.
		if (requestCode != SELECT_BEAT || resultCode != RESULT_OK) {
			return;
		}

		String beatName = data.getStringExtra("selectedBeat");
		beatsDataAdapter.open();
		// Rows in the order they were saved, so the latest save of a name wins.
		Cursor cursor = beatsDataAdapter.getDataRaw("select * from beats where beatname=? order by _id",
				new String[] { beatName });
		while (cursor.moveToNext()) {
			// The stored channel picks the grid row, so it must be below CHANNELS.
			int channel = cursor.getInt(cursor.getColumnIndexOrThrow("channel"));
			// The tempo is set from each row in turn, so the last row read decides it.
			mTempo.setText(cursor.getString(cursor.getColumnIndexOrThrow("tempo")));
			for (int step = 0; step < STEPS; step++) {
				// Only a stored 1 turns a step on; any other value turns it off.
				setStep(mButtons[channel][step], cursor.getInt(cursor.getColumnIndexOrThrow("beat" + (step + 1))) == 1);
			}
		}
		cursor.close();
		beatsDataAdapter.close();
		mBeatName.setText(beatName);
	}
}
