/*
 * Shows toasts and single-button alert dialogs. Every dialog goes through show, which attaches an
 * optional OK action and ties cancelability to it. A dialog with an action, such as finishing the
 * screen or returning to login, cannot be dismissed by back or by an outside tap, so that action
 * always runs. Dialogs without an action stay cancelable.
 */
package com.alroro.bgl_consumer.mUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alroro.bgl_consumer.activities.LoginActivity;

public class DialogUtil {

    public static void showToast(String message, Context context, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The OK button of this dialog only dismisses it, and the dialog is cancelable.
     */
    public static void showDialogOK(String title, String message, Context context) {
        show(title, message, context, null);
    }

    /**
     * Behaves exactly like showDialogOK: same builder call with no OK action.
     */
    public static void showDialogRequest(String title, String message, Context context) {
        show(title, message, context, null);
    }

    /**
     * The title and message are fixed, so the only input is the context.
     */
    public static void showNoInternetDialog(Context context) {
        show("Alert!", "No internet connection.", context, null);
    }

    /** OK closes the screen, back to the dashboard. */
    public static void showDialogDashboardEvents(String message, final Activity activity) {
        // No title is passed. OK finishes the given activity.
        show(null, message, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /** OK closes the screen once the server accepted the request. */
    public static void showDialogYes(String title, String message, final Activity activity) {
        show(title, message, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }

    /** OK leads back to the login screen. */
    public static void showDialogLoginEvents(String message, final Activity activity) {
        show(null, message, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, LoginActivity.class);
                // CLEAR_TOP removes any screens above an existing LoginActivity in the task.
                // NEW_TASK lets the intent start even from a non-Activity-backed stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Finishing the current screen as well keeps back from returning to it after the
                // redirect.
                activity.finish();
            }
        });
    }

    private static void show(String title, String message, Context context, DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog is cancelable only when there is no OK action. Otherwise back or an outside
        // tap would close it without running the finish or redirect step.
        builder.setCancelable(onOk == null);
        // A null listener makes OK simply dismiss the dialog.
        builder.setPositiveButton("OK", onOk);
        builder.show();
    }
}
