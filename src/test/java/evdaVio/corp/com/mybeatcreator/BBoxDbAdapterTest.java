/*
 * Checks BBoxDbAdapter against a real database file under Robolectric. A fresh install should get
 * the version 3 beats table, and databases stored at versions 1 and 2 should be upgraded without
 * losing rows. Inserts, updates, deletes, queries and table recreation should behave as the
 * activities use them. insertBeat is shared with BeatListActivityTest to seed rows.
 */
package evdaVio.corp.com.mybeatcreator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBoxDbAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Stores one channel row of a beat whose steps are all off. */
	static long insertBeat(BBoxDbAdapter db, String name, int channel, int tempo) {
		// Fills all twenty non-id columns, beat1 to beat16 included; the id that insertData
		// returns is later passed to updateData.
		List<SimpleEntry<String, String>> values = new ArrayList<SimpleEntry<String, String>>();
		values.add(new SimpleEntry<String, String>("beatname", name));
		for (int step = 1; step <= 16; step++) {
			values.add(new SimpleEntry<String, String>("beat" + step, "0"));
		}
		values.add(new SimpleEntry<String, String>("channel", String.valueOf(channel)));
		values.add(new SimpleEntry<String, String>("tempo", String.valueOf(tempo)));
		values.add(new SimpleEntry<String, String>("soundid", "0"));
		return db.insertData(values);
	}

	private static List<SimpleEntry<String, String>> value(String column, String value) {
		List<SimpleEntry<String, String>> values = new ArrayList<SimpleEntry<String, String>>();
		values.add(new SimpleEntry<String, String>(column, value));
		return values;
	}

	@Test
	public void freshInstallCreatesVersionThreeTable() {
		BBoxDbAdapter db = new BBoxDbAdapter(context);
		db.open();
		Cursor c = db.getData(null);
		// The 21 columns are _id, beatname, beat1 to beat16, channel, tempo and soundid, and
		// beat16 at index 20 pins it as the last column.
		assertEquals(21, c.getColumnCount());
		assertEquals("beat16", c.getColumnName(20));
		db.close();
		assertEquals(3, SQLiteDatabase.openDatabase(context.getDatabasePath("BBoxData").getPath(), null, 0).getVersion());
	}

	@Test
	public void olderDatabasesAreUpgradedAndKeepTheirRows() {
		String[] oldTables = {
				"create table beats(_id integer primary key autoincrement, beatname text not null, beat1 integer not null, beat2 integer not null, beat3 integer not null, beat4 integer not null, channel integer not null, tempo integer not null)",
				"create table beats(_id integer primary key autoincrement, beatname text not null, beat1 integer not null, beat2 integer not null, beat3 integer not null, beat4 integer not null, channel integer not null, tempo integer not null, soundid integer not null)" };
		for (int version = 1; version <= 2; version++) {
			// Each round starts with no file, so the adapter meets only the old table and its
			// recorded version.
			context.deleteDatabase("BBoxData");
			SQLiteDatabase old = context.openOrCreateDatabase("BBoxData", 0, null);
			old.execSQL(oldTables[version - 1]);
			old.execSQL("insert into beats(beatname, beat1, beat2, beat3, beat4, channel, tempo"
					+ (version == 2 ? ", soundid" : "") + ") values('Old', 1, 0, 1, 0, 1, 90" + (version == 2 ? ", 7" : "") + ")");
			old.setVersion(version);
			old.close();

			BBoxDbAdapter db = new BBoxDbAdapter(context);
			db.open();
			Cursor c = db.getData("beatname='Old'");
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(1, c.getInt(c.getColumnIndex("beat3")));
			// soundid keeps 7 from a version 2 row and reads 0 where version 1 had no such column;
			// beat16, absent from both, reads 0.
			assertEquals(version == 2 ? 7 : 0, c.getInt(c.getColumnIndex("soundid")));
			assertEquals(0, c.getInt(c.getColumnIndex("beat16")));
			db.close();
		}
	}

	@Test
	public void insertUpdateDeleteQueryAndRecreate() {
		BBoxDbAdapter db = new BBoxDbAdapter(context);
		db.open();
		long rock0 = insertBeat(db, "Rock", 0, 120);
		insertBeat(db, "Rock", 1, 120);
		insertBeat(db, "Jazz", 0, 90);

		// Grouping by name leaves two rows; in descending order Rock comes first, and column 1
		// holds the name.
		Cursor grouped = db.getData(null, "beatname desc", "beatname");
		assertEquals(2, grouped.getCount());
		grouped.moveToFirst();
		assertEquals("Rock", grouped.getString(1));

		// The update by id changes only the channel 0 Rock row, so ordered by channel the tempos
		// read 100 then 120, while the where-clause update sets beat5 on both rows.
		db.updateData(value("tempo", "100"), (int) rock0);
		db.updateData(value("beat5", "1"), "beatname='Rock'");
		Cursor raw = db.getDataRaw("select tempo, beat5 from beats where beatname=? order by channel", new String[] { "Rock" });
		raw.moveToFirst();
		assertEquals(100, raw.getInt(0));
		assertEquals(1, raw.getInt(1));
		raw.moveToNext();
		assertEquals(120, raw.getInt(0));
		assertEquals(1, raw.getInt(1));

		// Both Rock rows go, leaving the single Jazz row.
		db.deleteData("beatname='Rock'");
		assertEquals(1, db.getData(null, null).getCount());

		db.recreateTable();
		assertEquals(0, db.getData(null).getCount());
		db.close();
	}
}
