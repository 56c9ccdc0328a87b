/*
 * Full-screen dialog that shows the progressdialog layout over a translucent window with no title
 * bar.
 */
package torrotix.app.com.wholesaletrader.caoogle.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import torrotix.app.com.wholesaletrader.R;

public class CaroogleProgressDialog extends Dialog {

    public CaroogleProgressDialog(Context c) {
        super(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set in onCreate, so it is in place before the dialog first shows.
        setContentView(R.layout.progressdialog);
    }
}
