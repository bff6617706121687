/*
 * A yes/no picker dialog assembled by the nested Builder. create inflates the layout, hands the
 * shared option list to a PickerView, and wires an optional title and up to two buttons. Each
 * button's listener is wrapped together with the builder and the dialog. The options live in a
 * static list that every SelectDialog constructor clears and refills with the same two entries, so
 * all pickers share one list object.
 */
package com.braratia.shop.mobile.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.views.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {
	
	/**
	 * Static and shared, so a picker that already holds this list sees it cleared and refilled
	 * whenever another SelectDialog is constructed.
	 */
	static List<String> options = new ArrayList<String>();

    public SelectDialog(Context context) {
        super(context);
        initOptions();
    }

    public SelectDialog(Context context, int theme) {
        super(context, theme);
        initOptions();
    }
    
    private void initOptions(){
    	// Clearing first keeps the list at two entries; without it, a second construction would
    	// leave four and a third six.
    	if(options !=null && options.size()>0)
    		options.clear();
    	options.add("是");
    	options.add("否");
    }

    /**
     * The setters only store values and return this for chaining; nothing is read until create, so
     * setters can be called in any order before it.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        /**
         * A Boolean that create() unboxes; the title stays hidden until setShowTitle(true).
         */
        private Boolean showTitle = false;

        OnClickListener positiveListener, negativeListener;
        
        /**
         * Looked up in each freshly inflated layout, so every create call replaces it.
         */
        private PickerView picker;
        /**
         * Starts equal to the second entry that initOptions adds, and getDefaultValue returns
         * whatever the field holds at the time of the call.
         */
        String defaultValue = "否";


        public Builder(Context context) {
            this.context = context;
        }
        
        public String getDefaultValue(){
        	return defaultValue;
        }


        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // The resource text is cast to String before storing.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set whether the Dialog title is shown
         */
        public Builder setShowTitle(Boolean showTitle) {
            // Stored exactly as given.
            this.showTitle = showTitle;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            // The int and String overloads fill the same two fields, so whichever is called last
            // wins.
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(int negativeText, OnClickListener listener) {
            // Like the positive setter, the later call replaces both the text and the listener.
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public SelectDialog create() {
            // get layout inflater
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectDialog dialog = new SelectDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_select, null);
            // The inflated layout must contain a PickerView with the tp_select id, or the
            // following calls throw.
            picker = (PickerView) layout.findViewById(R.id.tp_select);
	        picker.setData(options);
	        picker.setOnSelectListener(new SelectPickerListener(this));
            // The layout is added here and passed again to setContentView at the end, which
            // replaces the window content with the same view.
            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


    		// The title is parsed as HTML before it is displayed.
    		if(showTitle){
                ((TextView) layout.findViewById(R.id.title_select)).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title_select)).setText(Html.fromHtml(title));
    		}else{
                ((TextView) layout.findViewById(R.id.title_select)).setVisibility(View.GONE);
    		}

            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton_select)).setText(positiveText);
                // With text but no listener, the button stays visible and this code attaches no
                // click listener.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton_select))
                            .setOnClickListener(new SelectPositiveButtonListener(this, dialog));
                }
            } else {
                // if no confirm button just set the visibility to GONE
            	layout.findViewById(R.id.positiveButton_select).setVisibility(View.GONE);
            	
            }

            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton_select)).setText(negativeText);
                // As with the confirm button, text without a listener leaves the button visible
                // with no click listener attached here.
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton_select))
                            .setOnClickListener(new SelectNegativeButtonListener(this, dialog));
                }
            } else {
                // if no cancel button just set the visibility to GONE
            	layout.findViewById(R.id.negativeButton_select).setVisibility(View.GONE);
            	
            }
            // Sets the layout again as the whole content, replacing what addContentView added
            // earlier.
            dialog.setContentView(layout);
            // The dialog is returned unshown; the caller decides when to show it.
            return dialog;
        }

    }
}
