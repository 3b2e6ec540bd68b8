/*
 * Hosts a stack of child activity screens inside one tab of the app's tab host. It keeps each
 * screen's decor view in a history list so that back navigation can step through them. Child
 * screens reach the live instance through the static group field and ask it to start a screen. It
 * launches that activity through the local activity manager, then pushes the resulting view and
 * shows it. back pops the stack and refreshes the screen it returns to, and with only the root
 * screen left it hands control to the parent tab activity.
 */
package com.pelrodor.ssiandroid;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class MoreGroup extends ActivityGroup {
    
	/**
	 * Set in onCreate to the newest instance; MoreList and this class's onBackPressed route back
	 * presses through it.
	 */
	public static MoreGroup group;
    /**
     * Stack of shown views, oldest first: the last entry is the screen on display, and the first
     * is the MoreList root pushed in onCreate.
     */
    private ArrayList<View> history;
	private static final String TAG = "codivo";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG,"MoreGroup::onCreate");
        history = new ArrayList<View>();
    	group = this;
        
        
    	
		// The root screen is pushed before anything else, so onResume and back find at least one
		// entry.
		Intent i = new Intent(this,MoreList.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w =
				getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
		
		replaceView(v);
		
    }
    
    
    
	@Override
	public void onResume() {
		super.onResume();

		Log.v(TAG,"MoreGroup::onResume");
		// Refreshes the list only when the visible screen is the MoreList root, so returning to
		// this tab shows the current pro state.
		View currentView = history.get(history.size() - 1);
		Context context = currentView.getContext();
		if (context instanceof MoreList) {
			Log.v(TAG,"MoreGroup::onResume -> ContentList -> onResume");
			MoreList a = (MoreList) context;
			a.reloadList();		
		}
	}
   
    
    
 
    /**
     * Each startX method launches under the same "Tab6" id as the root, and pushes its view
     * without the enter animation that replaceContentView plays.
     */
    public void startChecklists(){

		Intent i = new Intent( this, ChecklistList.class );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
    	
    	replaceView(v);

    }

    public void startContent(){

		Intent i = new Intent( this, ContentList.class );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
    	
    	replaceView(v);
    	
    }
    
    public void startInfos(){

		Intent i = new Intent( this, Infos.class );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w =
				getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
    	
    	replaceView(v);

    }
	
	public void startSettings(){

		Intent i = new Intent( this, Settings.class );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w =
				getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
    	
    	replaceView(v);

    }
	
	public void startSupport(){

		Intent i = new Intent( this, Support.class );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w =
				getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
    	
    	replaceView(v);
	
	}
	
	public void startDivePro(){

		Intent i = new Intent( this, DivePro.class );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w =
				getLocalActivityManager().startActivity( "Tab6", i);
		View v = w.getDecorView();
    	
    	replaceView(v);
	
	}
    
    public void replaceContentView(String id, Intent newIntent) {
    	Log.v(TAG,"MoreGroup::replaceView()");

		// Unlike replaceView, the caller picks the activity id, FLAG_ACTIVITY_CLEAR_TOP is added
		// to the given intent here, and the view is animated in before it is pushed.
		Window window = getLocalActivityManager().startActivity(id,newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.animator.animation_enter);
		view.startAnimation(hyperspaceJumpAnimation);
		Log.v(TAG,"MoreGroup::replaceView() -> history.size:"+history.size());
		history.add(view);
		Log.v(TAG,"MoreGroup::replaceView() -> history.size now:"+history.size());
		setContentView(view);
	}
    
    
    public void replaceView(View v) {
    	Log.v(TAG,"MoreGroup::replaceView()");
		Log.v(TAG,"MoreGroup::replaceView() -> history.size:"+history.size());
		history.add(v);
		Log.v(TAG,"MoreGroup::replaceView() -> history.size now:"+history.size());
		setContentView(v);
	}

	public void back() {
    	Log.v(TAG,"MoreGroup::back() -> history.size:"+history.size());
		// With history [MoreList root, Settings] of size 2, the root is shown, MoreList.onResume
		// runs, and Settings is popped, leaving size 1; the next back takes the else branch.
		if(history.size() > 1) {
			Log.v(TAG,"MoreGroup::back -> remove");
			
			// Index size-2 addresses the screen underneath, because the top entry is not removed
			// until after the refresh calls below.
			setContentView(history.get(history.size()-2));
			
			View currentView = history.get(history.size() - 2);
			Context context = currentView.getContext();
			
			// These checks call onResume directly on the activity of the revealed screen, since
			// swapping the content view does not resume it; a view's context is a single activity,
			// so at most one check matches.
			if (context instanceof MoreList) {
				Log.v(TAG,"MoreGroup::back -> ContentList -> onResume");
				MoreList a = (MoreList) context;
				a.onResume();		
			}
			
			currentView = history.get(history.size() - 2);
			context = currentView.getContext();
			
			if (context instanceof ChecklistList) {
				Log.v(TAG,"ChecklistsGroup::back -> ChecklistList -> onResume");
				ChecklistList a = (ChecklistList) context;
				a.onResume();		
			}
			
			currentView = history.get(history.size() - 2);
			context = currentView.getContext();
			
			if (context instanceof ContentList) {
				Log.v(TAG,"ChecklistsGroup::back -> ChecklistList -> onResume");
				ContentList a = (ContentList) context;
				a.onResume();		
			}
			
			
			
			
			Log.v(TAG,"MoreGroup::back -> 1 history.size:"+history.size());
			// Popping last keeps the top of the stack in step with the view just shown.
			history.remove(history.size()-1);        
			Log.v(TAG,"MoreGroup::back -> 2 history.size:"+history.size());
        } else {
        	// Only the root is left, so back leaves this tab by asking the parent, which must be
        	// an SsiTabActivity, to switch to tab 0.
        	Log.v(TAG,"MoreGroup::back -> finish");
        	((SsiTabActivity) getParent()).switchTab(0);
        } 
    }
    
    public void onBackPressed() {
		Log.v(TAG,"MoreGroup::onBackPressed()");
	   // Routes through the static field, which points at the most recently created group.
	   group.back();
    }

	public void onClickDeleteData(View v) {
		Log.v(TAG,"MoreGroup::onClickDeleteData");
		
		// Forwards the delete-data click only when the top screen belongs to a Settings activity;
		// otherwise the click is ignored.
		View currentView = history.get(history.size() - 1);
		Context context = currentView.getContext();
		if (context instanceof Settings) {
			Settings a = (Settings) context;
			a.onClickDeleteData(v);		
		}
	}

}
