/*
 * Button that, at construction, takes the app's main button background and primary text colour.
 * They are applied by init after the superclass constructor, so they replace a background or
 * colour set through XML attributes.
 */
package jp.co.pridatro.chatnow.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.co.pridatro.chatnow2.R;

public class MainButton extends Button {

    public MainButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    public MainButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public MainButton(Context context){
        super(context);
        init();
    }



    private void init(){
        setBackgroundResource(R.drawable.main_button);
        setTextColor(getResources().getColor(R.color.btn_chat_primary_text));
    }
}
