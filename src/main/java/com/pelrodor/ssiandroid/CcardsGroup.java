/*
 * Hosts the card screens of one tab as child activities and keeps a stack of their root views so
 * Back can step through them. onCreate starts CcardsList and pushes its view. replaceContentView
 * starts a further child with an enter animation and pushes it. back() shows the previous view and
 * pops the top one, or switches the parent tab activity to tab 0 when only one view remains. The
 * group also holds the card results shared with its children and a login flag.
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

public class CcardsGroup extends ActivityGroup {
	
	private static final String TAG = "codivo";
	/**
	 * Stack of shown views; the last entry is the one on screen, and index 0 is the list view
	 * pushed in onCreate.
	 */
	private ArrayList<View> history;
	
	private XmlResultCcards xmlResultCcards;
	
    /**
     * Static so that children can reach the group without a reference; it points at the most
     * recently created instance.
     */
    public static CcardsGroup group;
    private boolean hasloggedin = false; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "CcardsGroup::onCreate");
        
        history = new ArrayList<View>();
        group = this;
        
        Intent i = new Intent(this, CcardsList.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);       
        // The list activity is started under the fixed id "Tab6".
        Window w = getLocalActivityManager().startActivity("Tab6", i);
        View view = w.getDecorView();
        
        replaceView(view);
    }
    
    /**
     * The id names the child activity, and CLEAR_TOP is added to the intent here whatever the
     * caller set.
     */
    public void replaceContentView(String id, Intent newIntent) {
        View view = this.getLocalActivityManager().startActivity(id,
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
        
        // animate the new view in
        Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.animator.animation_enter);
        view.startAnimation(hyperspaceJump);
        
        // The view is pushed before it is shown, so back() can later return to the entry beneath
        // it.
        history.add(view);
        
        setContentView(view);
    }
    
    
    public void replaceView(View v) {
    	Log.v(TAG, "CcardsGroup::replaceView()");
    	Log.v(TAG, "CcardsGroup::replaceView() -> history.size:"+history.size());
        history.add(v);
        
        Log.v(TAG, "CcardsGroup::replaceView() -> history.size now:"+history.size());
        setContentView(v);
    }

    public void back() {
    	Log.v(TAG, "CcardsGroup::back() -> history.size:"+history.size());
        // For example, with history [list, detail, big], size 3 shows index 1 (detail) and then
        // removes big, leaving size 2.
        if(history.size() > 1) {
        	Log.v(TAG, "CcardsGroup::back -> remove");
        	
            setContentView(history.get(history.size()-2));
            
            View previousView = history.get(history.size()-2);
            Context c = previousView.getContext();
            
            // Returning to the list calls its onResume directly, because swapping views does not
            // run the activity lifecycle.
            if(c instanceof CcardsList){
            	Log.v(TAG, "CcardsGroup::back -> CcardsList -> onResume");
            	CcardsList l = (CcardsList) c;
            	l.onResume();
            }
            
            Log.v(TAG, "CcardsGroup::back -> 1 history.size:"+history.size());
            // The top entry is removed only after the previous view is shown, so the stack still
            // matches the screen.
            history.remove(history.size()-1); 
            
            Log.v(TAG, "CcardsGroup::back -> 2 history.size:"+history.size());
        } else {
        	Log.v(TAG, "CcardsGroup::back -> finish");
        	// back to the first tab
        	((SsiTabActivity) this.getParent()).switchTab(0);
        }
    }
    
    @Override
    public void onBackPressed ()
    {
    	Log.v(TAG, "CcardsGroup::onBackPressed()");
    	group.back();
    }
    
    /**
     * Set by code outside this class; children read it through getXmlResultCcards, which returns
     * null until it is set.
     */
    public void setXmlResultCcards(XmlResultCcards v){
    	xmlResultCcards = v;
    }
    public XmlResultCcards getXmlResultCcards(){
    	return xmlResultCcards;
    }
    
    /**
     * The flag starts false and changes only through setLoggedIn and resetLoggedIn.
     */
    public boolean hasLoggedIn(){
    	return hasloggedin;
    }
    public void resetLoggedIn(){
    	hasloggedin = false;
    }
    public void setLoggedIn(){
    	hasloggedin = true;
    }
    
    
}
