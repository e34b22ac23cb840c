/*
 * Turns a cumulative step reading into daily totals stored through DBManager. It keeps a baseline
 * reading, and the time that reading was taken, in SharedPreferences. Each key is stored as the
 * MD5 of its name, and each value is AES-encrypted with a key derived from the device identifier.
 * updateStep adds the difference between a new reading and the baseline to today's row, then moves
 * the baseline; on a new day or with no baseline it only resets the baseline. A static currentStep
 * holds the last reading seen in this process.
 */
package com.gardetia.hoperun.intelligenceportal.step.stepdb;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.AesUtil;
import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;
import com.gardetia.hoperun.intelligenceportal.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StepChange {
    private static final String SHAREED_STEPCOUNTER = MD5.getMD5("stepcounter");
    private static final String FIRSTSTEPS = MD5.getMD5("firststeps");
    private static final String FIRSTSTEPS_DATETIME = MD5.getMD5("firststeps_datetime");
    private static final String FIRSTSTEPS_POWERON_DATETIME = MD5.getMD5("firststeps_poweron_datetime");
    private static final String NEWESTSTEPS = MD5.getMD5("neweststeps");
    private static final String NEWESTEPS_DATETIME = MD5.getMD5("neweststeps_datetime");
    private static final String NEWESTSTEPS_POWERON_DATETIME = MD5.getMD5("neweststeps_poweron_datetime");
    private static final String KEY = MD5.getMD5(MD5.getMD5("stepcounter"
            + IpApplication.getInstance().getDeviceIdentifier()));
    private static StepChange counter;
    private DBManager mDBManager;
    private SharedPreferences share;
    private int firstSteps;
    private int newestSteps;
    private String firstStepsDateTime;
    private String firstStepsPoweronDatetime;
    private String newestStepsDateTime;
    private String newestStepsPoweronDatetime;
    /**
     * -1 means no reading has been seen yet in this process; the field is static, so every
     * StepChange shares it.
     */
    private static int currentStep = -1;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

    public StepChange(Context context) {
        init(context);
    }

    // 单例模式
    public static StepChange getInstance(Context context) {
        // Later calls ignore their context and return the object built from the first one.
        if (null == counter) {
            counter = new StepChange(context);
        }
        return counter;
    }

    // 加密
    private String encrypt(String cleartv) {
        return AesUtil.encrypt(cleartv, KEY);
    }

    // 解密
    private String decrypt(String ciphertv) {
        return AesUtil.decrypt(ciphertv, KEY);
    }

    // 初始化
    private void init(Context context) {
        share = context.getSharedPreferences(SHAREED_STEPCOUNTER, Context.MODE_PRIVATE);
        mDBManager = new DBManager(context);
    }

    // 第一次开启计步器时的步数
    public int getFirstSteps() {
        // Reads the stored text fresh on every call, so the field only caches the last value read.
        firstSteps = Integer.parseInt(decrypt(share.getString(FIRSTSTEPS, "0")));
        return firstSteps;
    }

    public void setFirstSteps(int firstSteps) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString(FIRSTSTEPS, encrypt(firstSteps + ""));
        // commit writes synchronously, so the value is on disk before the next getter reads it.
        editor.commit();
        this.firstSteps = firstSteps;
    }

    // 最后一次计步器的日期
    public String getFirstStepsDateTime() {
        firstStepsDateTime = decrypt(share.getString(FIRSTSTEPS_DATETIME, ""));
        return firstStepsDateTime;
    }

    public void setFirstStepsDateTime(String firstStepsDateTime) {
        SharedPreferences.Editor editor = share.edit();
        // Appending "" turns a null argument into the text "null".
        editor.putString(FIRSTSTEPS_DATETIME, encrypt(firstStepsDateTime + ""));
        editor.commit();
        this.firstStepsDateTime = firstStepsDateTime;
    }

    // 第一次开机时的日期
    public String getFirstStepsPoweronDatetime() {
        firstStepsPoweronDatetime = decrypt(share.getString(FIRSTSTEPS_POWERON_DATETIME, ""));
        return firstStepsPoweronDatetime;
    }

    public void setFirstStepsPoweronDatetime(String firstStepsPoweronDatetime) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString(FIRSTSTEPS_POWERON_DATETIME, encrypt(firstStepsPoweronDatetime + ""));
        editor.commit();
        this.firstStepsPoweronDatetime = firstStepsPoweronDatetime;
    }

    // 最新一次记录的步数
    public int getNewestSteps() {
        newestSteps = Integer.parseInt(decrypt(share.getString(NEWESTSTEPS, "")));
        return newestSteps;
    }

    public void setNewestSteps(int newestSteps) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString(NEWESTSTEPS, encrypt(newestSteps + ""));
        editor.commit();
        this.newestSteps = newestSteps;
    }

    // 最新记录的日期
    public String getNewestStepsDateTime() {
        newestStepsDateTime = decrypt(share.getString(NEWESTEPS_DATETIME, ""));
        return newestStepsDateTime;
    }

    public void setNewestStepsDateTime(String newestStepsDateTime) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString(NEWESTEPS_DATETIME, encrypt(newestStepsDateTime + ""));
        editor.commit();
        this.newestStepsDateTime = newestStepsDateTime;
    }

    // 最后开机的日期
    public String getNewestStepsPoweronDatetime() {
        newestStepsPoweronDatetime = decrypt(share.getString(NEWESTSTEPS_POWERON_DATETIME, ""));
        return newestStepsPoweronDatetime;
    }

    public void setNewestStepsPoweronDatetime(String newestStepsPoweronDatetime) {
        SharedPreferences.Editor editor = share.edit();
        editor.putString(NEWESTSTEPS_POWERON_DATETIME, encrypt(newestStepsPoweronDatetime + ""));
        editor.commit();
        this.newestStepsPoweronDatetime = newestStepsPoweronDatetime;
    }

    public void resetStep() {
        // Stores zero counts and empty timestamps, which updateStep and isNewDate then treat as
        // having no baseline.
        setFirstSteps(0);
        setFirstStepsDateTime("");
        setFirstStepsPoweronDatetime("");

        setNewestSteps(0);
        setNewestStepsDateTime("");
        setNewestStepsPoweronDatetime("");
    }


    /**
     * adds the steps counted since the last reading to today's total
     *
     * @param currentSteps
     */
    public void updateStep(int currentSteps) {
        try {
            // The first reading in this process is always accepted. After that, a reading lower
            // than the last accepted one is dropped, e.g. 4000 after 4100 returns at once.
            if (StepChange.currentStep == -1) {
                StepChange.currentStep = currentSteps;
            } else {
                if (StepChange.currentStep > currentSteps) {
                    return;
                }
            }

            System.out.println("----updateStep-----" + currentSteps);
            boolean isNewDate = false;

            Date curDateTime = Calendar.getInstance().getTime();
            String firstStepsDateTime = getFirstStepsDateTime();
            if (!isNull(firstStepsDateTime)) {
                // The stored baseline time is parsed with the full timestamp format and reduced to
                // its day; a bad stored value throws and ends in the catch below.
                String firstDate = dateFormat.format(timeFormat.parse(firstStepsDateTime));
                String curDate = dateFormat.format(curDateTime);
                // Any difference of day, earlier or later, counts as a new date, so a clock moved
                // backwards also resets the baseline.
                int result = compareDate(curDate, firstDate);
                if (result != 0) {
                    isNewDate = true;
                }
            }

            // With no baseline or on a new day, the reading becomes the baseline, and
            // addTodaySteps(0) only ensures today's row exists. Example: if the last baseline
            // was 5000 yesterday and the reading is 5200 now, those 200 steps are not counted.
            if (isNull(getFirstStepsDateTime()) || isNewDate) {
                setFirstSteps(currentSteps);
                setFirstStepsDateTime(timeFormat.format(curDateTime));
                addTodaySteps(0);
            } else {
                // A reading below the stored baseline is taken as a restarted counter. For
                // example, with a baseline of 8000 and a reading of 300, all 300 steps are added
                // and 300 becomes the baseline.
                if (currentSteps < getFirstSteps()) {
                    setFirstSteps(currentSteps);
                    addTodaySteps(currentSteps);
                    setFirstStepsDateTime(timeFormat.format(curDateTime));
                } else {
                    // Normal case: a baseline of 5000 and a reading of 5200 add 200 to today's row
                    // and move the baseline to 5200.
                    addTodaySteps(currentSteps - getFirstSteps());
                    setFirstSteps(currentSteps);
                    setFirstStepsDateTime(timeFormat.format(curDateTime));
                }
            }
            // Records the accepted reading for the early-return check above.
            StepChange.currentStep = currentSteps;
        } catch (Exception e) {
            // Any failure, such as an unparseable stored timestamp, clears every stored baseline
            // value and appends the message to the step log.
            resetStep();
            recordStepNew("error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean isNewDate() {
        boolean isNewDate = false;
        String firstStepsDateTime = getFirstStepsDateTime();
        try {
            if (!isNull(firstStepsDateTime)) {
                Date curDateTime = Calendar.getInstance().getTime();
                String firstDate = dateFormat.format(timeFormat.parse(firstStepsDateTime));
                String curDate = dateFormat.format(curDateTime);
                int result = compareDate(curDate, firstDate);
                if (result != 0) {
                    isNewDate = true;
                }
            }

            // Also true when the power-on time or the baseline time is empty, so missing state
            // counts as a new day.
            if (isNull(getFirstStepsPoweronDatetime()) || (isNull(getFirstStepsDateTime()) || isNewDate)) {
                isNewDate = true;
            } else {
                isNewDate = false;
            }
        } catch (Exception e) {
            // A failure is treated as a new day, after all stored values are cleared.
            isNewDate = true;
            resetStep();
            e.printStackTrace();
        }
        return isNewDate;
    }

    public static void recordStepNew(String message) {
        System.out.println("--------recordStep----------" + message);
        FileOutputStream stream = null;
        try {
            // Each line is appended as thread id, timestamp and message; any I/O error is
            // swallowed, so logging never throws to the caller.
            String logPath = FileOperator.getBaseFilePath() + "/steplog.txt";
            File f = new File(logPath);
            if (!f.exists()) {
                f.createNewFile();
            }
            stream = new FileOutputStream(f, true);
            String dataTime = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate = new Date();
            dataTime = sdf.format(mDate);
            String logLine = Thread.currentThread().getId() + " " + dataTime + " " + message + "\n";
            stream.write(logLine.getBytes());

        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public int getCuurentStepInCounter() {
        // Both branches return today's stored total; on a new day the baselines are reset first.
        // The result is -1 when today has no row.
        if (isNewDate()) {
            resetStep();
            return mDBManager.queryTodayStep();
        } else {
            return mDBManager.queryTodayStep();
        }
    }

    /**
     * adds the given steps to today's stored total
     *
     * @param steps
     */
    public void addTodaySteps(int steps) {
        int todaySteps = mDBManager.queryTodayStep();
        // -1 from queryTodayStep means today has no row yet, so one is inserted; otherwise the
        // steps are added to the total, e.g. 1200 stored plus 200 becomes 1400.
        if (todaySteps == -1) {
            mDBManager.addSteps("new", steps);
        } else {
            mDBManager.updateStep("new", todaySteps + steps);
        }
    }


    public static boolean isNull(String s) {
        if (s == null || "".equals(s)) {
            return true;
        }
        return false;
    }

    public static int compareDate(String date1, String date2) {
        // Plain string order. For zero-padded yyyy-MM-dd strings this matches day order, and
        // callers here only check for zero, meaning the same day.
        return date1.compareTo(date2);
    }

    public boolean isMoreThan3sApart(String steptime1, String steptime2) {
        long timeout = 0;
        try {
            System.out.println("steptime" + Math.abs((timeFormat.parse(steptime1).getTime() - timeFormat.parse(steptime2).getTime())));
            // Absolute difference in milliseconds between two yyyy-MM-dd HH:mm:ss times; a time
            // that cannot be parsed counts as apart.
            timeout = Math.abs((timeFormat.parse(steptime1).getTime() - timeFormat.parse(steptime2).getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        // Strictly more than 3000 ms: times exactly 3 s apart give false, and times 4 s apart give
        // true.
        if (timeout > (3000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get当前步数
     *
     * @return today's step count
     */
    public int getCurTodayCount() {
        // Returns -1 when today has no row, unlike DBManager.queryCurTodayStep, which returns 0.
        return mDBManager.queryTodayStep();

    }
}
