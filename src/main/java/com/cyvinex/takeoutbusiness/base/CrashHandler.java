/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was there before. For a crash it logs the trace, shows a toast from a helper thread, then passes
 * control to the earlier handler if one exists. Only when there is no earlier handler, or the
 * exception is null, does it wait, schedule a restart of the login screen and kill the process.
 */
package com.cyvinex.takeoutbusiness.base;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cyvinex.takeoutbusiness.ui.LoginActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * In this class it is used as the log tag for the exit path.
     */
    static final String LOG_NAME = "/crash.txt";

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    Application application;

    public CrashHandler(Application application) {
        // Saved before being replaced, so non-null exceptions can still reach it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.application=application;
    }


    public void handleUncaughtException(Thread thread, Throwable ex) {
        Log.e("全局异常", Log.getStackTraceString(ex));
        // handleException returns true only for a null exception, so any real exception takes the
        // next branch whenever a previous handler exists.
        if (handleException(ex)) {

        } else if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        }

        // Reached only without a previous handler or with a null exception. It waits 30 seconds,
        // sets an alarm that opens the login screen again, then kills the process.
        try {
            Log.i(LOG_NAME, "exit start");
            Thread.sleep(30000);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            Intent intent=new Intent(application.getApplicationContext(),LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time without waking the device; the restart fires 800 ms from
            // now, and FLAG_ONE_SHOT lets the pending intent be used once.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 800, restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (InterruptedException e) {
            // If the wait is interrupted, no restart is scheduled and the process is not killed
            // here.
            e.printStackTrace();
            Log.e("crash",e.toString());
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return true;
        }
        ex.printStackTrace();


        // A Toast needs a thread with a Looper, so this thread prepares one and loops; loop does
        // not return, so the thread runs until the process ends.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Log.e("全局异常", Log.getStackTraceString(ex));
                Toast.makeText(application.getApplicationContext(), "应用发生异常，即将退出！", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        try {
            // Any error while saving is swallowed so the crash handling continues.
            saveCrashInfoToFile(ex);
        } catch (Exception e) {
        }
        return false;
    }

    private void saveCrashInfoToFile(Throwable ex) {
        ex.getStackTrace();
        ex.getMessage();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleUncaughtException(thread, ex);
    }

}
