/*
 * Shows the root menu of the group tab: a list whose rows open checklists, content, infos,
 * settings, support and, for a logged-in active pro account, a dive pro screen. The rows are
 * rebuilt from the session state on create, on every resume and when MoreGroup calls reloadList,
 * each time with a new adapter. A tap asks the hosting MoreGroup to start the chosen activity and
 * push its view. Back presses go to that group, so its history decides what happens.
 */
package com.pelrodor.ssiandroid;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

public class MoreList extends ListActivity {

	private static final String TAG = "codivo";

	 
	/**
	 * Initial five-row menu; refreshList replaces it in onCreate before any adapter is set.
	 */
	MoreController[] data =  
	    {
	        new MoreController(R.drawable.tbc_icon_checklists, "tbc_checklists", 0),
	        new MoreController(R.drawable.tbc_icon_content, "tbc_content", 1),
	        new MoreController(R.drawable.tbc_icon_infos, "tbc_infos", 2),
	        new MoreController(R.drawable.tbc_icon_settings, "tbc_settings", 3),
	        new MoreController(R.drawable.tbc_icon_support, "tbc_support", 4),
	    };  
	 
	
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			Log.v(TAG,"MoreList::onCreate");
	        setContentView(R.layout.more_list);
	        
	        refreshList();
	    }
	    
	   

	    /**
	     * Public entry that MoreGroup.onResume calls; it has the same effect as a resume.
	     */
	    public void reloadList() {
	        Log.v(TAG,"MoreList::reloadList");
	    	refreshList();
	    }


	    
	    @Override
	    public void onResume()
	    {
	        super.onResume();
	        Log.v(TAG,"MoreList::onResume");
	        refreshList();
	    }
	    


	    private void refreshList() {
			Log.v(TAG,"MoreList::refreshList");
			
			// All three session checks must pass for the sixth row; a missing, too short or
			// inactive preference value gives the five-row list.
			if (Session.isAuthenticated(this) && Session.isAuthenticatedAsPro(this) && Session.isActiveAsPro(this)) {
				Log.v(TAG,"MoreList::refreshList - DIVE PRO");
				data =  
		        new MoreController[] 
		        {
		            new MoreController(R.drawable.tbc_icon_checklists, "tbc_checklists", 0),
		            new MoreController(R.drawable.tbc_icon_content, "tbc_content", 1),
		            new MoreController(R.drawable.tbc_icon_infos, "tbc_infos", 2),
		            new MoreController(R.drawable.tbc_icon_settings, "tbc_settings", 3),
		            new MoreController(R.drawable.tbc_icon_support, "tbc_support", 4),
		            new MoreController(R.drawable.tbc_icon_divepro, "tbc_dive_pro", 5),
		        };  
			} else {
				Log.v(TAG,"MoreList::refreshList - NO DIVE PRO");
				data =  
		        new MoreController[] 
		        {
		            new MoreController(R.drawable.tbc_icon_checklists, "tbc_checklists", 0),
		            new MoreController(R.drawable.tbc_icon_content, "tbc_content", 1),
		            new MoreController(R.drawable.tbc_icon_infos, "tbc_infos", 2),
		            new MoreController(R.drawable.tbc_icon_settings, "tbc_settings", 3),
		            new MoreController(R.drawable.tbc_icon_support, "tbc_support", 4),
		        }; 
			}
			
	        // A new adapter is set on each refresh, so a row that is added or dropped shows at
	        // once.
	        MoreListAdapter adapter = new MoreListAdapter(this, R.layout.more_list_item, data);
	        setListAdapter(adapter);
		}



		@Override 
	    protected void onListItemClick(ListView l, View v, int position, long id) {
		    Log.v(TAG,"MoreList::onListItemClick nr: " + position);
	        // The cast requires that this activity was started by MoreGroup's local activity
	        // manager.
	        MoreGroup parentActivity = (MoreGroup) getParent();
	        Intent myIntent;

	        // Row positions follow the order of the data array, and position 5 exists only in the
	        // pro list; the string passed along is the id under which MoreGroup starts the
	        // activity.
	        if(position == 0) {
	            myIntent = new Intent(this, ChecklistList.class);
	            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            parentActivity.replaceContentView("Infos", myIntent);
	        }	        
	        if(position == 1) {
	            myIntent = new Intent(this, ContentList.class);
	            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            parentActivity.replaceContentView("Content", myIntent);
	        }	        
	        if(position == 2) {
	            myIntent = new Intent(this, Infos.class);
	            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            parentActivity.replaceContentView("Infos", myIntent);
	        }
	        if(position == 3) {
	        	myIntent = new Intent(this, Settings.class);
	        	myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            parentActivity.replaceContentView("Settings", myIntent);
            }
	        if(position == 4) {
	            myIntent = new Intent(this, Support.class);
	            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            parentActivity.replaceContentView("Support", myIntent);
	        }		        
	        if(position == 5) {
	            myIntent = new Intent(this, DivePro.class);
	            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            parentActivity.replaceContentView("DivePro", myIntent);
	        }
	    } 
	    
	    
	    @Override
	    public void onBackPressed() {
	        Log.v(TAG,"MoreList::onBackPressed()");
	    	// Back from the menu goes to the group; when its history holds only this screen, the
	    	// tab host switches to tab 0.
	    	MoreGroup.group.back();
	    }
		

}
