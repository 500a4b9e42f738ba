/*
 * A background thread that measures connection time, counting on from rememberedTime rather than
 * zero. run() loops about every 10 ms, subtracts accumulated paused time, and posts the result to
 * the given Handler. On the Handler's thread the time is formatted and saved under "CounterTimer"
 * in the default SharedPreferences. While state equals "paused" the loop waits on the shared
 * static lock, so another thread must change state and notify lock to resume. Setting running to
 * false ends the loop.
 */
package h.f.a.a.u.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

public class ConnectTimer extends Thread {
    /**
     * Static, so every ConnectTimer instance waits on, and must be woken through, the same
     * monitor.
     */
    public static final Object lock = new Object();
    public long rememberedTime;
    public long pausedDuration = 0;
    public long elapsedTime = 0;
    // True from construction, so a stop request made before run() begins is kept.
    public boolean running = true;
    /**
     * Only the value "paused" is checked; any other value lets the timer count.
     */
    public String state = "init";
    public Handler handler;
    public Context context;

    public ConnectTimer(Handler handler, long rememberedTime, Context context) {
        this.handler = handler;
        this.rememberedTime = rememberedTime;
        Log.d("kkkkkkkkk", "kkkkkkkkkk,,,,,,rememberedTime,,,,,," + rememberedTime);
        this.elapsedTime = rememberedTime;
        this.context = context;
    }

    /**
     * Hours always get a leading zero: e.g. 3723000 ms gives hours "01", the 123000 ms left gives
     * minutes "02", the 3000 ms left gives seconds "03", so "01:02:03".
     */
    public static String formatTime(long timeInMiliSec) {
        String timeInMilisString;

        String hours = Long.toString(timeInMiliSec / 3600000);
        hours = "0" + hours;
        timeInMiliSec = timeInMiliSec % 3600000;

        String minutes = formatMinutes(timeInMiliSec);
        timeInMiliSec = timeInMiliSec % 60000;

        String seconds = formatSeconds(timeInMiliSec);
        timeInMiliSec = timeInMiliSec % 1000;

        timeInMilisString = hours + ":" + minutes + ":" + seconds;

        return timeInMilisString;

    }

    /**
     * Same split as formatTime, but hours are not padded, so 3723000 ms gives "1:02:03".
     */
    public static String formatTimeShort(long timeInMiliSec) {
        String timeInMilisString;

        String hours = Long.toString(timeInMiliSec / 3600000);
        timeInMiliSec = timeInMiliSec % 3600000;

        String minutes = formatMinutes(timeInMiliSec);
        timeInMiliSec = timeInMiliSec % 60000;

        String seconds = formatSeconds(timeInMiliSec);
        timeInMiliSec = timeInMiliSec % 1000;

        timeInMilisString = hours + ":" + minutes + ":" + seconds;

        return timeInMilisString;

    }

    public static String formatMinutes(long timeInMiliSec) {
        String minutesString;
        // Expects a remainder below one hour; the value is cast to int and then divided, e.g.
        // 125000 ms gives 2, written "02".
        int minutes = (int) (timeInMiliSec) / 60000;
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = Integer.toString(minutes);
        }
        return minutesString;
    }

    public static String formatSeconds(long timeInMiliSec) {
        String secondsString;
        int seconds = (int) (timeInMiliSec) / 1000;
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = Integer.toString(seconds);
        }
        return secondsString;
    }

    @Override
    public void run() {
        long startTime, pausedTime;
        // Backdating the start by rememberedTime lets elapsed time continue from it: with
        // rememberedTime 5000, after 2000 ms now is 7000, shown as "00:00:07".
        startTime = System.currentTimeMillis() - rememberedTime;

        while (running) {
            pausedTime = this.pausedDuration;

            synchronized (lock) {
                while (this.state.equals("paused")) {
                    try {
                        long waitStart = System.currentTimeMillis();
                        // The time spent blocked here is added to pausedTime, so a pause is left
                        // out of elapsed time.
                        lock.wait();
                        pausedTime += (System.currentTimeMillis() - waitStart);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The posted Runnable reads this field when it runs, not when it is posted.
            this.pausedDuration = pausedTime;
            try {
                final long now = System.currentTimeMillis() - startTime;
                //not using 1 sec so that we can increase precision
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the Handler's thread and uses pausedDuration as it stands at
                        // that moment.
                        elapsedTime = now - pausedDuration;
                        String actualTimeInFormat = formatTime(elapsedTime);
                        // running may have turned false between posting and running; in that case
                        // nothing is saved, though the value is still logged.
                        if (running) {
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("CounterTimer", actualTimeInFormat).apply();

                        }
                        Log.d("kkkkkkkkk", "kkkkkkkkkk,,,,,,actualTimeInFormat,,,,,," + actualTimeInFormat);
                    }
                });
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
