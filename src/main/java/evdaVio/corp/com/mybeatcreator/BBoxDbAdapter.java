/*
 * Configures the parent JCISoftDbAdapter for the beat-pattern store: a database named BBoxData at
 * version 3 with one table, beats. Each row holds a name, sixteen integer step columns (beat1 to
 * beat16), a channel, a tempo and a sound id. The constructor only passes settings to the
 * superclass setters, so opening, querying and upgrading all happen in the parent.
 * BeatListActivity depends on the column order given here.
 */
package evdaVio.corp.com.mybeatcreator;

import android.content.Context;

import evdaVio.corp.com.recordplayer.JCISoftDbAdapter;

public class BBoxDbAdapter extends JCISoftDbAdapter {

	public BBoxDbAdapter(Context context) {
		super(context);
		
		setDatabaseName("BBoxData");
		// Version 3 matches the highest number paired with the upgrade statements below.
		setDatabaseVersion(3);
		setDatabaseTable("beats");

		setDatabaseCreate
		(
						"create table beats("
						+ "_id integer primary key autoincrement,"
						+ "beatname text not null,"
						+ "beat1 integer not null,"
						+ "beat2 integer not null,"
						+ "beat3 integer not null,"
						+ "beat4 integer not null,"
						+ "channel integer not null,"
						+ "tempo integer not null,"
						+ "soundid integer not null,"
						+ "beat5 integer not null,"
						+ "beat6 integer not null,"
						+ "beat7 integer not null,"
						+ "beat8 integer not null,"
						+ "beat9 integer not null,"
						+ "beat10 integer not null,"
						+ "beat11 integer not null,"
						+ "beat12 integer not null,"
						+ "beat13 integer not null,"
						+ "beat14 integer not null,"
						+ "beat15 integer not null,"
						+ "beat16 integer not null "
						+ ");"
				);
		
		// Same schema as the create statement above, but with "if not exists", so running it on a
		// database that already has a beats table leaves that table untouched; keep the two column
		// lists in step.
		setDatabaseCreateTable
		(
						"create table if not exists beats("
						+ "_id integer primary key autoincrement,"
						+ "beatname text not null,"
						+ "beat1 integer not null,"
						+ "beat2 integer not null,"
						+ "beat3 integer not null,"
						+ "beat4 integer not null,"
						+ "channel integer not null,"
						+ "tempo integer not null,"
						+ "soundid integer not null,"
						+ "beat5 integer not null,"
						+ "beat6 integer not null,"
						+ "beat7 integer not null,"
						+ "beat8 integer not null,"
						+ "beat9 integer not null,"
						+ "beat10 integer not null,"
						+ "beat11 integer not null,"
						+ "beat12 integer not null,"
						+ "beat13 integer not null,"
						+ "beat14 integer not null,"
						+ "beat15 integer not null,"
						+ "beat16 integer not null "
						+ ");"
				);
		
		
		// Each ALTER adds one column with default 0, so existing rows still satisfy "not null".
		// The int array has one entry per statement, 13 each, in the same order: soundid is paired
		// with 2, and beat5 through beat16 with 3.
		setDatabaseUpgradeMulti(
				new String[]{
						"ALTER TABLE beats ADD COLUMN soundid integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat5 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat6 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat7 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat8 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat9 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat10 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat11 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat12 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat13 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat14 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat15 integer not null default 0;",
						"ALTER TABLE beats ADD COLUMN beat16 integer not null default 0;",
				},
				new int[]{2,3,3,3,3,3,3,3,3,3,3,3,3});
		
		// Same order as the create statement, so index 1 is beatname, the index BeatListActivity
		// reads from its list cursors. _id comes first, a column that cursor-backed lists such as
		// SimpleCursorAdapter require.
		setColumnNames(new String[]{
				"_id",
				"beatname",
				"beat1",
				"beat2",
				"beat3",
				"beat4",
				"channel",
				"tempo",
				"soundid",
				"beat5",
				"beat6",
				"beat7",
				"beat8",
				"beat9",
				"beat10",
				"beat11",
				"beat12",
				"beat13",
				"beat14",
				"beat15",
				"beat16"
		});
		
	}

}
