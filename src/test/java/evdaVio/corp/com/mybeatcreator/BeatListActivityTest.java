/*
 * Seeds three rows under two names, Jazz once and Rock for two channels, then checks
 * BeatListActivity. The list should show one row per name in name order, and a click should return
 * the name and finish. The context menu's delete and rename should act on every row of a name.
 * Table checks go through rowsNamed, apart from the list, so changes are seen in the table itself.
 */
package evdaVio.corp.com.mybeatcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BeatListActivityTest {

	private BeatListActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		BBoxDbAdapter db = new BBoxDbAdapter(RuntimeEnvironment.getApplication());
		db.open();
		BBoxDbAdapterTest.insertBeat(db, "Jazz", 0, 90);
		BBoxDbAdapterTest.insertBeat(db, "Rock", 0, 120);
		BBoxDbAdapterTest.insertBeat(db, "Rock", 1, 120);
		db.close();
		activity = Robolectric.buildActivity(BeatListActivity.class).setup().get();
		list = activity.findViewById(android.R.id.list);
	}

	private String rowText(int position) {
		TextView row = (TextView) list.getAdapter().getView(position, null, list);
		return row.getText().toString();
	}

	private static int rowsNamed(String name) {
		BBoxDbAdapter db = new BBoxDbAdapter(RuntimeEnvironment.getApplication());
		db.open();
		int count = db.getDataRaw("select * from beats where beatname=?", new String[] { name }).getCount();
		db.close();
		return count;
	}

	/**
	 * Calls onContextItemSelected directly, with menu info pointing at the row, in place of a long
	 * press; the position also serves as the row id.
	 */
	private void chooseContextItem(final int itemId, final int position) {
		activity.onContextItemSelected(new RoboMenuItem(itemId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list, position, position);
			}
		});
	}

	@Test
	public void listsOneRowPerBeatName() {
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Jazz", rowText(0));
		assertEquals("Rock", rowText(1));
	}

	@Test
	public void pickingARowReturnsItsName() {
		shadowOf(list).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Rock", shadowOf(activity).getResultIntent().getStringExtra("selectedBeat"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteRemovesEveryRowOfTheName() {
		// Menu.FIRST is delete; deleting Rock removes both of its rows and leaves one list row.
		chooseContextItem(Menu.FIRST, 1);
		assertEquals(0, rowsNamed("Rock"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Jazz", rowText(0));
	}

	@Test
	public void renameGivesEveryRowTheNewNameAndCancelKeepsIt() {
		// Menu.FIRST + 1 opens a rename dialog whose field starts with the row's name.
		chooseContextItem(Menu.FIRST + 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Rock", input.getText().toString());
		input.setText("Rock 'n' Roll");
		// The neutral button leaves both rows under the old name.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the work the click posted before the table is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(2, rowsNamed("Rock"));

		chooseContextItem(Menu.FIRST + 1, 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Rock 'n' Roll");
		// The positive button renames both rows, and the list shows the new name second, after
		// Jazz.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, rowsNamed("Rock"));
		assertEquals(2, rowsNamed("Rock 'n' Roll"));
		assertEquals("Rock 'n' Roll", rowText(1));
	}
}
