/*
 * Shows a small progress dialog whose appearance and removal are coordinated through startTime,
 * dismissTime and isShowing. show posts a runnable that adds the fragment only if hideProgress has
 * not stamped dismissTime first. hideProgress stamps dismissTime and, once the fragment was added,
 * dismisses it at once or after a 300 ms delay. Which of these happens depends on whether onStart
 * found the ProgressBar.
 */
package telrivio.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrivio.app.ws.atsuzzara.R;

import java.util.HashMap;

public final class ProgressDialogFragment extends DialogFragment {
  private boolean isShowing;

  private long startTime;

  private long dismissTime;

  private HashMap cache;

  private ProgressBar progressBar;

  @Override
  public void show(final FragmentManager manager, final String tag) {
    startTime = System.currentTimeMillis();
    // This stays false until showFragment runs, so a hideProgress call before then only records
    // dismissTime and dismisses nothing.
    isShowing = false;
    // This far-future sentinel lets the posted check pass unless hideProgress overwrites it.
    dismissTime = Long.MAX_VALUE;
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        // Only show if hideProgress() has not been called in the meantime
        if (dismissTime > System.currentTimeMillis()) {
          showFragment(manager, tag);
        }
      }
    }, 0L);
  }

  public void clearCache() {
    HashMap hashMap = cache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  private final void showFragment(FragmentManager manager, String tag) {
    isShowing = true;
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.add(this, tag);
    transaction.commit();
  }

  private final void dismissSoon() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        dismissAllowingStateLoss();
      }
    }, 0L);
  }

  // Keeps the dialog on screen for at least 300 ms after it was requested
  private final void dismissAfterMinimum() {
    // With startTime 1000 and a hide at 1100, 1100 < 1300, so dismissal waits another full 300 ms
    // and lands near 1400; a hide at 1500 dismisses at once.
    if (dismissTime < startTime + 0L + 300) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public final void run() {
          dismissAllowingStateLoss();
        }
      }, 300);
    } else {
      dismissAllowingStateLoss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    Activity activity = getActivity();
    LayoutInflater inflater = activity != null ? activity.getLayoutInflater() : null;
    View dialog = inflater != null ? inflater.inflate(R.layout.dialog_progress_telrivio, null) : null;
    builder.setView(dialog);
    Dialog dialogObj = builder.create();
    return dialogObj;
  }

  public final void hideProgress() {
    dismissTime = System.currentTimeMillis();
    if (isShowing) {
      // progressBar is null until onStart has found R.id.progress, so an earlier hide takes the
      // posted path with no minimum wait.
      if (progressBar != null) {
        dismissAfterMinimum();
      } else {
        dismissSoon();
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearCache();
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    progressBar = dialog != null ? (ProgressBar) dialog.findViewById(R.id.progress) : null;
    if ((getDialog() != null ? getDialog().getWindow() : null) != null) {
      // This is 80 dp in pixels, so a density of 2.0 gives a 160 × 160 window.
      int size = (int) (80 * getResources().getDisplayMetrics().density);
      Window window = getDialog() != null ? getDialog().getWindow() : null;
      window.setLayout(size, size);
      Window backgroundWindow = getDialog() != null ? getDialog().getWindow() : null;
      // Colour 0 is fully transparent, which leaves only the inflated layout visible.
      backgroundWindow.setBackgroundDrawable(new ColorDrawable(0));
    }
  }
}
