/*
 * Builds a vertical list of poll option rows from a PollInfo and tracks which options the user
 * picked. setPollInfo clears the previous state and child views, then inflates one row per option.
 * Type 0 uses radio buttons whose choice is held in selectedId; any other type uses check boxes
 * whose ids are collected in checkedIds. Listener objects receive this view and update that state
 * through the public static helpers and fields. getSelectedIds then turns the state into a string
 * of ids.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.PollBarClickListener;
import unnamed.PollCheckListener;
import unnamed.PollInfo;
import unnamed.PollOptionCheckListener;
import unnamed.PollOptionClickListener;
import unnamed.PollChoice;

public class PollBarListView extends LinearLayout {
	
	/**
	 * -1 means no radio option is chosen, which makes getSelectedIds return null for a type 0
	 * poll.
	 */
	private int selectedId = -1;
	
	/**
	 * Holds every radio button made for a type 0 poll so uncheckOthers can clear the rest; emptied
	 * on each setPollInfo.
	 */
	private List radioButtons = new ArrayList();
	/**
	 * Ids of checked options for multi-choice polls, in the order they were added; public so
	 * listeners can change it.
	 */
	public List checkedIds = new LinkedList();
	public Context context;
	public PollInfo pollInfo;

	public PollBarListView(Context c) {
		super(c);
		setOrientation(LinearLayout.VERTICAL);
		this.context = c;
   }
	
	// used by the option listeners to store the chosen radio option
	public static int setSelectedId(PollBarListView view, int id){
		view.selectedId = id;
		return id;
	}
	
	/**
	 * The radio buttons sit in separately inflated rows, not in one RadioGroup, so mutual
	 * exclusion is done here. Every tracked button except rb, compared by reference, is unchecked.
	 */
	public static void uncheckOthers(PollBarListView view, RadioButton rb){
		for(Object obj : view.radioButtons){
			RadioButton r = (RadioButton)obj;
			if(rb != r){
				r.setChecked(false);
			}
		}
	}
	
	private void bindOption(int i, PollChoice reward, View view){
		TextView contentView = (TextView)view.findViewById(R.id.pollContent);
		TextView voteCountView = (TextView)view.findViewById(R.id.voteCount);
		TextView votePercentView = (TextView)view.findViewById(R.id.votePercent);
		PollPercentbar percentBar = (PollPercentbar)view.findViewById(R.id.pollpercentbar);
		// String concatenation runs left to right after i+1 is added, so i=0 yields "1." before
		// the name.
		contentView.setText(i+1+"."+reward.name);
		// Count and percent text are set only when showCount is 0; otherwise those views keep
		// whatever the layout gives them.
		if(pollInfo.showCount == 0){
			voteCountView.setText("("+reward.votes+")");
			votePercentView.setText(String.valueOf(reward.percent)+"%");
		}
		// reward.color holds hex digits without the '#', which is prepended here. Color.parseColor
		// throws IllegalArgumentException on a value it cannot parse.
		voteCountView.setTextColor(Color.parseColor("#"+reward.color));
		percentBar.setColor(Color.parseColor("#"+reward.color));
		percentBar.setPercent(reward.percent);
	}
    public final String getSelectedIds(){
 	   String ids = null;
 	   // Single choice gives the one selected id as text, e.g. 7 gives "7". Multiple choice joins
 	   // ids with commas: [3, 5] builds "3,5," and the trailing comma is deleted to give "3,5".
 	   // Null when nothing is chosen.
 	   if(pollInfo.type == 0){
 		   if(selectedId != -1){
 			   ids = selectedId+"";
 		   } 
 	   }else{
 		   if(checkedIds.size()> 0 ){
 			   StringBuffer ch = new StringBuffer();
 			   Iterator iter = checkedIds.iterator();
 			  while (iter.hasNext()) {
				Integer cid = (Integer) iter.next();
				ch.append(cid+",");
			}
 			  ch.deleteCharAt(ch.length()-1);
 			  ids = ch.toString();
 		   }
 	   }
 	   return ids;
    }
    public void setPollInfo(PollInfo pvalue){
    	this.pollInfo = pvalue;
    	// Resetting every piece of selection state and removing the old rows first keeps a new
    	// poll from mixing with the previous poll's picks.
    	this.selectedId = -1;
    	radioButtons.clear();
    	checkedIds.clear();
    	this.removeAllViews();
    	if(pollInfo.type == 0){
        	// When voting is allowed and no option is preset, the first option is marked checked,
        	// so a radio poll starts with a selection. This writes into the PollChoice object
        	// itself.
        	if(pollInfo.allowVote){
        		boolean hasSelected = false;
        		for (Object obj : pollInfo.options) {
        			PollChoice r = (PollChoice)obj;
        			if(r.checked){
        				hasSelected = true;
        				break;
        			}
        		}
        		if(!hasSelected && pollInfo.options.size() > 0){
        			((PollChoice)pollInfo.options.get(0)).checked = true;
        		}
        	}
    	//Radio
    		int i = 0;
    		for (Object obj : pollInfo.options) {
    			PollChoice r = (PollChoice)obj;
    			final PollChoice reward = r;
    			// Inflated with a null parent; addView below attaches the row.
    			View pollOptionView = LayoutInflater.from(context).inflate(R.layout.item_radio_pollbar, null);
    			final RadioButton radio = (RadioButton)pollOptionView.findViewById(R.id.radio);
    	    	View pollBarView = pollOptionView.findViewById(R.id.pollbar);
    	    	final TextView contentTextView = (TextView)pollBarView.findViewById(R.id.pollContent);
    	    	radioButtons.add(radio);
    			// The preset check happens before the listener is attached below, so the initial
    			// state fires no change callback; it also records selectedId and highlights the
    			// text.
    			if(r.checked){  			
    				radio.setChecked(true);
    				selectedId = r.id;
    				contentTextView.setTextColor(Color.parseColor("#31bfff"));
    			}
    			// Without voting, the radio is hidden and gets no check listener, but the row
    			// click listener is still set below.
    			if(pollInfo.allowVote){
    				radio.setVisibility(View.VISIBLE);
    				radio.setOnCheckedChangeListener(new PollCheckListener(this, reward, radio, contentTextView));
    			}else{
    				radio.setVisibility(View.GONE);
    			}
    			pollBarView.setOnClickListener(new PollOptionClickListener(this, radio));
    			bindOption(i, reward, pollBarView);
    			this.addView(pollOptionView);
    			i++;
    		}
    	}else{
    		//checkbox
    		int i = 0;
    		for (Object obj : pollInfo.options) {
    			PollChoice r = (PollChoice)obj;
    			final PollChoice reward = r;
    			View pollOptionView = LayoutInflater.from(context).inflate(R.layout.item_checkbox_pollbar, null);
    			final CheckBox box = (CheckBox)pollOptionView.findViewById(R.id.checkbox);
    	    	View pollBarView = pollOptionView.findViewById(R.id.pollbar);
    	    	final TextView contentTextView = (TextView)pollBarView.findViewById(R.id.pollContent);
    			if(r.checked){  			
    				box.setChecked(true);
    				// reward.id goes into the raw list autoboxed; getSelectedIds casts each
    				// element back to Integer.
    				checkedIds.add(reward.id);
    				contentTextView.setTextColor(Color.parseColor("#31bfff"));
    			}
    			// As in the radio branch, only votable polls show the box and attach the check
    			// listener.
    			if(pollInfo.allowVote){
    				box.setVisibility(View.VISIBLE);
    				box.setOnCheckedChangeListener(new PollOptionCheckListener(this, contentTextView, reward));
    			}else{
    				box.setVisibility(View.GONE);
    			}
    			pollBarView.setOnClickListener(new PollBarClickListener(this, box));
    			bindOption(i, reward, pollBarView);
    			this.addView(pollOptionView);
    			i++;
    		}
    	}
    }
}
