/*
 * Shows the saved beats from BBoxDbAdapter as a list under a banner ad, and returns the tapped
 * beat's name to the calling activity as the "selectedBeat" extra. A long press opens a context
 * menu to delete or rename a beat. Both paths open the adapter, run a where clause built from the
 * SQL-escaped beat name, close the adapter, then call populateView to rebind the list to a fresh
 * cursor. Rename takes two steps: renameBeatPrompt stores the escaped old name and the input field
 * in fields, and the dialog's OK handler later passes the typed name to renameBeat.
 */
package evdaVio.corp.com.mybeatcreator;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeatListActivity extends ListActivity {
	/**
	 * Item IDs for the two context-menu entries; onContextItemSelected dispatches on these values.
	 */
	private static final int CONTEXT_MENU_DELETE = Menu.FIRST;
	private static final int CONTEXT_MENU_RENAME = Menu.FIRST + 1;
	
	private BBoxDbAdapter beatsDataAdapter;
	private String fromBeatName;
	private EditText inputText;
	private AdView mAdView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Starts the ads SDK before the content view is set and the ad is loaded; the completion
		// callback does nothing.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_layout);

		mAdView = findViewById(R.id.androidAdViews_selectlayout);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Registers a test device ID in the global request configuration before the banner's
		// request is loaded.
		MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
				.setTestDeviceIds(Arrays.asList("85F88099F644003D0DBC96535A3798F9")) //  my Test
				.build());

		mAdView.loadAd(adRequest);
		
		beatsDataAdapter = new BBoxDbAdapter(this);
		
		// From here on, a long press on a list row calls onCreateContextMenu.
		registerForContextMenu(getListView());
		
		populateView();
		ListView lv = findViewById(android.R.id.list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				Intent resultIntent = new Intent();
				Cursor cursor = (Cursor) getListAdapter()
						.getItem(position);
				// Column 1 is beatname in BBoxDbAdapter's column order. The name reaches the
				// caller through setResult before finish closes this screen.
				String beatName = cursor.getString(1);
				resultIntent.putExtra("selectedBeat", beatName);
				setResult(RESULT_OK, resultIntent);
				finish();

			}
		});

		

	}

	private void populateView() {

		// Each call binds a new cursor; rename and delete call this again so the list shows their
		// changes.
		beatsDataAdapter.open();
		Cursor cursor = beatsDataAdapter.getData(null, null,  "beatname");

		// Binds the beatname column to the beat_text view in each beat_entry row.
		String[] columns = new String[] { "beatname" };
		int[] to = new int[] { R.id.beat_text };

		SimpleCursorAdapter curAdapter = new SimpleCursorAdapter(this,
				R.layout.beat_entry, cursor, columns, to);

		// The list's previous cursor is closed once the new adapter has replaced it.
		SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) getListAdapter();
		setListAdapter(curAdapter);
		if (oldAdapter != null) {
			oldAdapter.getCursor().close();
		}

		beatsDataAdapter.close();
		
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.add(0, CONTEXT_MENU_DELETE, 0, R.string.context_menu_delete);
        menu.add(0, CONTEXT_MENU_RENAME, 0, R.string.context_menu_rename);
       
    }
	
	 @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        // info.position identifies the long-pressed row, and the adapter moves its cursor
	        // there, so column 1 gives that beat's name.
	        Cursor cursor = (Cursor) getListAdapter().getItem(info.position);

	        switch(item.getItemId()) {
	            case CONTEXT_MENU_DELETE:
	                deleteBeat(cursor.getString(1));               
	                return true;
	            case CONTEXT_MENU_RENAME:
	                renameBeatPrompt(cursor.getString(1));
					return true;
	        }

	        return super.onContextItemSelected(item);
	    }
	 	 
	 private void renameBeatPrompt(String beatName) {
		 
		 
		 // Set an EditText view to get user input 
		 	inputText = new EditText(this);
		 	// The EditText, prefilled with the current name, is kept in the inputText field so the
		 	// OK listener can read what the user typed.
		 	inputText.setText(beatName);
		 	// Assign FromBeat
		 	fromBeatName = beatName;

		 	// SQL Escape
		 	fromBeatName = DatabaseUtils.sqlEscapeString(fromBeatName);
		 
	        // fromBeatName now holds the quoted form: sqlEscapeString turns Bob's into 'Bob''s',
	        // which gives renameBeat the where clause beatname='Bob''s'.
	        AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        alert.setView(inputText);
	        alert.setTitle("Rename Beat");
	        alert.setMessage("New beat name:");
	        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	String toBeatName = inputText.getText().toString();
	        	renameBeat(toBeatName);
	        	}
	        });
	        // With a null listener, Cancel only dismisses the dialog and leaves the beat
	        // unchanged.
	        alert.setNeutralButton("Cancel", null);
			        alert.show();
	        	
	 }
	 
	 private void renameBeat(String toBeatName) {
		 
		 beatsDataAdapter.open();
		 String cursorQuery = "beatname=" + fromBeatName;
		 Cursor cursor = beatsDataAdapter.getData(cursorQuery);
		    // The where clause matches by name, not by _id, so each updateData call targets every
		    // row named fromBeatName; an empty result skips the update entirely.
		    if (cursor.getCount() > 0) {
		        while (cursor.moveToNext()) {
	
		            List<AbstractMap.SimpleEntry<String , String>> updateValues = new ArrayList<AbstractMap.SimpleEntry<String , String>>();
		            
		            updateValues.add(new AbstractMap.SimpleEntry<String, String>("beatname", toBeatName));
		          
		            cursorQuery = "beatname=" + fromBeatName;
		            beatsDataAdapter.updateData(updateValues, cursorQuery);
		            
		        } // EOWhile

		        
		    } // EOIf
		 // The cursor and the adapter are closed before populateView, which opens the adapter
		 // again.
		 cursor.close();
		 beatsDataAdapter.close();
		 populateView();
		 
	 }
	 
	 private void deleteBeat(String delBeat) {
		    beatsDataAdapter.open();
		    // Escaped the same way as in rename, so every row with exactly this name is removed,
		    // and the list is then rebuilt.
		    String cursorQuery = "beatname=" + 
		    		DatabaseUtils.sqlEscapeString(delBeat);
		    beatsDataAdapter.deleteData(cursorQuery);
		    beatsDataAdapter.close();
		    populateView();
		    
		}

	 /**
	  * The ad view's children are removed and the view destroyed before super.onDestroy runs.
	  */
	 @Override
	    public void onDestroy() {
	        // Destroy the AdView.
	        mAdView.removeAllViews();
	        mAdView.destroy();

	        super.onDestroy();
	    }
	 
}
