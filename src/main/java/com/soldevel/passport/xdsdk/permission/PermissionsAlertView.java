/*
 * Builds, in code, a dialog body with a red title, a one-pixel divider, a scrollable message and a
 * bold bottom button. Sizes and fonts scale through TxwyLayout.L1080P. The message sits between
 * the title and the button by RelativeLayout rules that refer to sibling ids. A button click is
 * passed to the OkButtonClickListener given at construction.
 */
package com.soldevel.passport.xdsdk.permission;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.xdsdk.utils.TxwyLayout;

public class PermissionsAlertView extends RelativeLayout {

    public interface OkButtonClickListener{
        void onClick();
    }

    /**
     * Fixed ids that the BELOW and ABOVE rules refer to; they only need to be distinct among this
     * layout's children.
     */
    private final int TITLE_ID = 100001;
    private final int MESSAGE_ID = 100002;
    private final int BUTTON_ID = 100003;

    private String showAlerMes = "Default Value.";

    private Context context;
    private OkButtonClickListener listener;
    private TextView alertTitle;
    private TextView alertMessage;
    private Button button;

    /**
     * The fields are assigned before inintView because it reads the message and wires the button
     * to the listener; the listener must be non-null, since the click calls it directly.
     */
    public PermissionsAlertView(Context context, String showAlertMes, OkButtonClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.showAlerMes = showAlertMes;
        this.setBackgroundColor(0xfffafafa);
        inintView();
    }

    private void inintView(){
        alertTitle = new TextView(context);
        alertTitle.setId(TITLE_ID);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = TxwyLayout.L1080P.h(20);//20
        // Title and button texts come from PermissionsTipsTxetMananger rather than from the
        // constructor.
        alertTitle.setText(PermissionsTipsTxetMananger.getInstance(context).getTipsTitle());
        alertTitle.setTextColor(0xffff0000);
        alertTitle.setTextSize(TxwyLayout.L1080P.getFontSize(18.f));
        addView(alertTitle, layoutParams);

        View line = new View(context);
        line.setBackgroundColor(0xff888888);
        // Height 1 makes a one-pixel divider under the title.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.BELOW, alertTitle.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(30);//30
        addView(line, layoutParams);

        button = new Button(context);
        button.setId(BUTTON_ID);
        button.setText(PermissionsTipsTxetMananger.getInstance(context).getPositiveText());
        button.getPaint().setFakeBoldText(true);
        // Zero is a fully transparent background, so only the teal text shows.
        button.setBackgroundColor(0);
        button.setTextColor(0xff45818e);
        button.setTextSize(TxwyLayout.L1080P.getFontSize(18.f));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = TxwyLayout.L1080P.h(20);//20
        addView(button, layoutParams);

        alertMessage = new TextView(context);
        alertMessage.setId(MESSAGE_ID);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below the title and above the button, the message fills the middle; the 80 top
        // margin clears the divider's 30 margin.
        layoutParams.addRule(RelativeLayout.BELOW, alertTitle.getId());
        layoutParams.addRule(RelativeLayout.ABOVE, button.getId());
        layoutParams.topMargin = TxwyLayout.L1080P.h(80);//80
        layoutParams.leftMargin = TxwyLayout.L1080P.h(50);//50
        layoutParams.rightMargin = TxwyLayout.L1080P.h(50);//50
        alertMessage.setText(showAlerMes);
        alertMessage.setTextColor(0xff000000);
        alertMessage.setTextSize(TxwyLayout.L1080P.getFontSize(14.f));
        // Lets text longer than the space between title and button scroll instead of being cut
        // off.
        alertMessage.setMovementMethod(new ScrollingMovementMethod());
        addView(alertMessage, layoutParams);
    }
}
