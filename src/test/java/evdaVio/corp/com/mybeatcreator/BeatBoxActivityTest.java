/*
 * Drives BeatBoxActivity as the launcher starts it, through its views only, under Robolectric. The
 * tests check the initial grid, and that play writes the mix file and plays it once the sound pool
 * reports it loaded. They also check that a saved beat comes back onto the grid through
 * BeatListActivity, and that an empty name or tempo is refused. Each test expects an empty beats
 * table and no mix file when it starts.
 */
package evdaVio.corp.com.mybeatcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BeatBoxActivityTest {

	private BeatBoxActivity activity;

	@Before
	public void setUp() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("evdaVio.corp.com.mybeatcreator");
		// The launcher intent must name BeatBoxActivity, so the manifest entry is checked too.
		assertEquals(BeatBoxActivity.class.getName(), start.getComponent().getClassName());
		activity = Robolectric.buildActivity(BeatBoxActivity.class, start).setup().get();
	}

	/**
	 * Reads from the view tree rather than the activity's array, which also checks that the row
	 * index is the channel and the child index is the step.
	 */
	private BeatButton button(int channel, int step) {
		LinearLayout grid = activity.findViewById(R.id.beat_grid);
		return (BeatButton) ((LinearLayout) grid.getChildAt(channel)).getChildAt(step);
	}

	private void type(int fieldId, String text) {
		((EditText) activity.findViewById(fieldId)).setText(text);
	}

	private String field(int fieldId) {
		return ((EditText) activity.findViewById(fieldId)).getText().toString();
	}

	private int shownImage(BeatButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void opensOnThirtyTwoStepButtonsOff() {
		LinearLayout grid = activity.findViewById(R.id.beat_grid);
		assertEquals(2, grid.getChildCount());
		for (int channel = 0; channel < 2; channel++) {
			assertEquals(16, ((LinearLayout) grid.getChildAt(channel)).getChildCount());
			for (int step = 0; step < 16; step++) {
				assertFalse(button(channel, step).getOnOff());
				assertEquals(channel * 16 + step, button(channel, step).getButtonNumber());
			}
		}
		// onCreate sets no tempo, so the default 120 must come from the layout.
		assertEquals("120", field(R.id.tempo));
	}

	@Test
	public void playMixesTheGridAndPlaysIt() {
		button(1, 4).performClick();
		assertTrue(button(1, 4).getOnOff());
		assertEquals(R.drawable.pad_on, shownImage(button(1, 4)));

		activity.findViewById(R.id.play).performClick();

		File mix = new File(activity.getFilesDir(), "mergeFile2.wav");
		// A 44-byte WAV header plus two bytes per sample of the track made at tempo 120.
		assertEquals(44 + 2 * 88198, mix.length());
		Track track = ReflectionHelpers.getField(activity, "mTrack");
		ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(track, "mSoundPool"));
		track.play();
		// A play before the file has loaded plays nothing; once the load is reported the pending
		// play starts, and a later play starts at once.
		assertFalse(soundPool.wasPathPlayed(mix.getPath()));
		soundPool.notifyPathLoaded(mix.getPath(), true);
		assertTrue(soundPool.wasPathPlayed(mix.getPath()));
		soundPool.clearPlayed();
		track.play();
		assertTrue(soundPool.wasPathPlayed(mix.getPath()));
	}

	@Test
	public void savedBeatIsListedAndLoadsBackOntoTheGrid() {
		// The apostrophes check that the name survives both the insert and the parameterised
		// lookup in onActivityResult.
		type(R.id.beat_name, "Rock 'n' Roll");
		type(R.id.tempo, "96");
		button(0, 0).performClick();
		button(1, 15).performClick();
		activity.findViewById(R.id.save).performClick();

		// The grid and fields are changed after saving, so the load has something to restore.
		button(0, 0).performClick();
		type(R.id.beat_name, "");
		type(R.id.tempo, "120");
		activity.findViewById(R.id.load).performClick();
		Intent toList = shadowOf(activity).getNextStartedActivityForResult().intent;

		// A cancelled result with no intent must leave the fields and the grid untouched.
		shadowOf(activity).receiveResult(toList, Activity.RESULT_CANCELED, null);
		assertEquals("", field(R.id.beat_name));
		assertFalse(button(0, 0).getOnOff());

		// The list starts from the intent the activity sent, its first row is the one saved beat,
		// and its result is handed back.
		BeatListActivity list = Robolectric.buildActivity(BeatListActivity.class, toList).setup().get();
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
		shadowOf(activity).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		assertEquals("Rock 'n' Roll", field(R.id.beat_name));
		assertEquals("96", field(R.id.tempo));
		assertTrue(button(0, 0).getOnOff());
		assertEquals(R.drawable.pad_on, shownImage(button(0, 0)));
		assertTrue(button(1, 15).getOnOff());
		assertFalse(button(1, 14).getOnOff());
		assertEquals(R.drawable.pad_off, shownImage(button(1, 14)));
	}

	@Test
	public void emptyNameOrTempoIsRefused() {
		type(R.id.beat_name, "");
		activity.findViewById(R.id.save).performClick();
		assertEquals("Enter a beat name", ShadowToast.getTextOfLatestToast());
		BBoxDbAdapter db = new BBoxDbAdapter(activity);
		db.open();
		assertEquals(0, db.getData(null).getCount());
		db.close();

		type(R.id.tempo, "");
		activity.findViewById(R.id.play).performClick();
		assertEquals("Enter a tempo", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(activity.getFilesDir(), "mergeFile2.wav").exists());
	}
}
