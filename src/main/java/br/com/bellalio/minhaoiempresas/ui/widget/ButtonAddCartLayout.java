/*
 * Quantity stepper whose displayed number is its only state. Add and remove read the count from
 * the text view, change it and write it back, then tell the listener. The count never drops below
 * 1 here but has no upper limit, so callers cap it through setAddButtonEnabled.
 */
package br.com.bellalio.minhaoiempresas.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ButtonAddCartLayout extends LinearLayout {

    @BindView(R.id.add_cart_container_add)
    FrameLayout mAddButton;
    @BindView(R.id.add_cart_txt_number)
    TextView mTxtNumber;

    ButtonAddCartLayoutListener mListener;

    public ButtonAddCartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.component_add_cart_layout, this);
        // Binding must follow inflation so the views looked up by id already exist in this layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.add_cart_container_add)
    public void onAddPressed() {

        Integer number = getNumberSelected();
        number++;
        mTxtNumber.setText(String.valueOf(number));

        if (mListener != null) mListener.onButtonAddPressed();
    }

    @OnClick(R.id.add_cart_container_remove)
    public void onRemovePressed() {

        Integer number = getNumberSelected();
        if(number > 1) {
            number--;
            mTxtNumber.setText(String.valueOf(number));
        }

        // The listener is told about a remove press even when the count is already 1 and did not
        // change.
        if (mListener != null) mListener.onButtonRemovePressed();
    }

    public void setAddButtonEnabled(boolean isEnabled) {
        mAddButton.setEnabled(isEnabled);
    }

    public interface ButtonAddCartLayoutListener {

        void onButtonAddPressed();
        void onButtonRemovePressed();

    }

    public void setButtonAddCartLayoutListener(ButtonAddCartLayoutListener listener) {
        mListener = listener;
    }

    public Integer getNumberSelected(){
        // The text must hold an integer; anything else makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(mTxtNumber.getText().toString());
    }

}
