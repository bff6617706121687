package com.braratia.shop.mobile.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shop.mobile.R;

/**
 * Built only through Builder. It has an optional title, a single confirm button, and either an
 * HTML message or a custom view.
 */
public class TiXianShuoMingDialog extends Dialog {

    public TiXianShuoMingDialog(Context context) {
        super(context);
    }

    public TiXianShuoMingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private View customView;
        /**
         * A Boolean that create() unboxes, so setShowTitle must be called before create or a
         * NullPointerException follows.
         */
        private Boolean showTitle;

        /**
         * A DialogInterface.OnClickListener, inherited through Dialog.
         */
        OnClickListener positiveListener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence. A styled resource makes the String cast throw, so
            // use plain text.
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            // The title resource must be plain text for the String cast to hold.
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
            this.showTitle = showTitle;
            return this;
        }





        /**
         * Set a custom content view for the Dialog.
         * If a message is set, the contentView is not
         * added to the Dialog...
         */
        public Builder setCustomView(View v) {
            // The view is added to the dialog body on create. A view that already has a parent
            // cannot be added, so one view serves a single create.
            this.customView = v;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            // The resource must be plain text for the String cast to hold.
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
         * The layout is inflated with no parent; create() supplies its LayoutParams.
         */
        @SuppressLint("InflateParams")
        public TiXianShuoMingDialog create() {
            // get layout inflater
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TiXianShuoMingDialog dialog = new TiXianShuoMingDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_tixianshuoming, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


    		// When shown, the title goes through Html.fromHtml, so it must be non-null. The
    		// message is rendered the same way.
    		if(showTitle){
                ((TextView) layout.findViewById(R.id.title_tixianshuoming)).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title_tixianshuoming)).setText(Html.fromHtml(title));
    		}else{
                ((TextView) layout.findViewById(R.id.title_tixianshuoming)).setVisibility(View.GONE);
    		}

            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton_tixianshuoming)).setText(positiveText);
                // With text but no listener, the button shows but gets no click handler from here.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton_tixianshuoming))
                            .setOnClickListener(new TiXianPositiveButtonListener(this, dialog));
                }
            } else {
                // if no confirm button just set the visibility to GONE
            	layout.findViewById(R.id.positiveButton_tixianshuoming).setVisibility(View.GONE);
            	
            }


            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message_tixianshuoming)).setText(Html.fromHtml(message));
            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.ll_message_tixianshuoming)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_message_tixianshuoming))
                		.addView(customView, new LayoutParams(LayoutParams.WRAP_CONTENT,         
                				LayoutParams.WRAP_CONTENT));


            }
            // With neither a message nor a custom view, the message area stays as inflated.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
