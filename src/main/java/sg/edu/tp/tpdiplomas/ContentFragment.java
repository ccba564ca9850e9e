/*
 * Base class for screens that share the activity's header bar. A subclass passes a title through
 * the constructor and may request a back icon before its view exists. onViewCreated then applies
 * both to the activity's header views and wires the home icon to return home. onCreateAnimation
 * plays the transition resource even when the fragment supplies no animation, and on Honeycomb and
 * later gives the view a hardware layer while it runs.
 */
package sg.edu.tp.tpdiplomas;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ContentFragment extends Fragment{

	protected MainActivity parent;
	
    protected View view;
    
    private String _title = null;
    
    /**
     * Holds the pending left-icon request. Value 1 asks for a back icon, and any other non-zero
     * value does nothing.
     */
    private int _leftIconState = 0;
    
    public ContentFragment(String title){
    	
    	_title = title;
    }
    
    public String getTitle(){
    	
    	return _title;
    }
    
    public void changeTitle(String newTitle){
    	
    	_title = newTitle;
    }
    
    public void changeHeaderLeftIcon(int value){
    	// 1 - back icon
    	 _leftIconState = value;
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	
    	// The cast assumes the fragment is attached to a MainActivity, whose onBackPressed and
    	// goBackToHome the header listeners call.
    	parent = (MainActivity)getActivity();
    	
    	ImageView leftIcon  = (ImageView) getActivity().findViewById(R.id.header_left_icon);
    	
    	// The request is used once and reset to 0. A later onViewCreated on the same instance
    	// leaves the left icon as it already is.
    	if(_leftIconState!=0){
    		
    		switch (_leftIconState){
    		
    		case 1:
    			
    			_leftIconState = 0;
    			
    			// back icon shown when user can go back
    			leftIcon.setImageResource(R.drawable.ic_back);
    			leftIcon.setClickable(true);
    			leftIcon.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(final View v) {
						
						parent.onBackPressed();
					}
    			});
    			
    	    	break;
    			
    		default:
    			break;
    		}
    			
    		_leftIconState = 0;
    		
    	}
    	
    	if(_title!=""){
    		
    		TextView titleView  = (TextView) getActivity().findViewById(R.id.txt_pagetitle);
        	ImageView centerImage = (ImageView) getActivity().findViewById(R.id.header_center_image);
        	
        	// If the layout lacks either view, the title is not shown, but the home icon below is
        	// still set up.
        	if(titleView!=null&&centerImage!=null){
        		
        		centerImage.setVisibility(View.GONE);
        		titleView.setText(getTitle());
        		titleView.setVisibility(View.VISIBLE);
        	}
        	
        	ImageView homeIcon  = (ImageView) getActivity().findViewById(R.id.header_right_icon);
        	
        	// Each screen makes the home icon visible and points it at the activity it is attached
        	// to now.
        	if(homeIcon != null){
        		
        		homeIcon.setVisibility(View.VISIBLE);
        		
        		homeIcon.setOnClickListener(new View.OnClickListener() {
    				
					@Override
					public void onClick(final View v) {
						
						// return to the home page
						parent.goBackToHome();
					}
    			});
        	}
    	}
    	
    	super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        
    	// This keeps any animation the superclass provides and falls back to loading nextAnim only
    	// when there is none.
    	Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if(animation == null && nextAnim != 0) {

                // The fragment doesn't have an animation, but we should use it
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            }

            if(animation != null) {

                // The current layer type is captured before the animation, so onAnimationEnd can
                // put back exactly this value.
                final int layerType = getView().getLayerType();

                animation.setAnimationListener(new Animation.AnimationListener() {
                    
                	@Override
                    public void onAnimationStart(final Animation animation1) {
                   
                        // Turn on hardware layer during the animation
                        getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation1) {

                        // Turn off hardware layer after animation is completed
                        getView().setLayerType(layerType, null);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation1) {
                    }
                });
            }
        }

        return animation;
    }
}
