/*
 * A dialog that holds a wheel picker with cancel and confirm buttons, all taken from one layout
 * inflated in the constructor.
 */
package ak.im.ui.view;

import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.ui.wheelview.WheelView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class SecondsPickerDialog extends Dialog {
    private WheelView wheelView;
    private Button cancelButton;
    private Button confirmButton;
    public SecondsPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Building the view here means the buttons and wheel exist as soon as the dialog is
        // constructed, so the listener setters can be called right away.
        CustomDialog();
    }
    public void  CustomDialog(){
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.secondsview, null);
        cancelButton = view.findViewById(ViewIds.cancel_t);
        confirmButton = view.findViewById(ViewIds.confirm_t);
        // This local shadows the field, so setWheelView is what actually stores the wheel for
        // getWheelView.
        WheelView  wheelView = view.findViewById(ViewIds.seconds);
        setWheelView(wheelView);
        super.setContentView(view);
    }
    public WheelView getWheelView() {
        return wheelView;
    }
    /**
     * The listener replaces any earlier one on the cancel button; nothing here dismisses the
     * dialog by itself.
     */
    public void  setOnNegativeListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
    }
    public void  setOnPositiveListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
    }
    public void setWheelView(WheelView wheelView) {
        this.wheelView = wheelView;
    }


}
