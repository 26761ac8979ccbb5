/*
 * Handles a main-dialog button press in one of two modes chosen by fun_id: storing the consent
 * flag, or closing the activity.
 */
package app.ui.dialog

import android.content.DialogInterface
import com.sec.imslogger.ui.MainActivity

/** App Dialog Button click listener */
class MainDialogClickListener(val activity: MainActivity, val fun_id:Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        if (fun_id == 0) {
            activity.sharedPreferences.edit().putBoolean("pre_consented", true)
                .apply()
            dialog.dismiss()
        }
        else {
            // Any fun_id other than 0 closes the whole activity, whichever button was pressed.
            activity.finish()
        }
    }
}
