/*
 * Reports RESULT_OK (-1) to the activity's caller and then finishes the activity; DialogUtils
 * attaches it to the success dialog's OK action.
 */
package telrivio.android.dialog;

import android.app.Activity;
import android.view.View;

final class FinishActivityOnClickListener implements android.view.View.OnClickListener {
    final Activity  activity;

    FinishActivityOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.setResult(-1);
        activity.finish();
    }
}
