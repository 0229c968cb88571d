package sk.ixrirel.hurban.watch.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;
import sk.ixrirel.hurban.watch.network.SntpClient;

/**
 * This class defines functions common functions.
 *
 */
public class Functions {

    /**
     * This is filled from the first context passed to playSound and reused for every later sound.
     */
    private static AudioManager audioManager = null;

    /**
     * Function opens available camera
     * @return object representing camera
     */
    public static Camera getCameraInstance() {

        Camera camera = null;

        try {
            // Any exception, such as the camera being in use, is caught here and null is returned.
            // Callers must handle a null camera.
            camera = Camera.open();
            camera.setErrorCallback(new Camera.ErrorCallback() {
                public void onError(int error, Camera camera) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Rotate camera preview to portrait
        if (camera != null) camera.setDisplayOrientation(90);

        return camera;
    }

    /**
     * Function for Gingerbread or later - opens available front camera
     * @return object representing camera
     */
    @TargetApi(9)
    public static Camera getFrontCameraInstance() {

        Camera camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;

        cameraCount = Camera.getNumberOfCameras();

        // The first front camera that opens wins. If opening one fails, the loop goes on to the
        // next front camera, and null is returned if none opens.
        for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo );
            if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                try {
                    camera = Camera.open( camIdx );
                    break;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (camera != null) camera.setDisplayOrientation(90);

        return camera;
    }


    /**
     * Return String with optimal available background resolution for canvas width
     * @param pCanvasWidth Width of Canvas as int
     * @return optimal available resolution for suffix used in folders and files
     */
    public static String getOptimalBgResolution(int pCanvasWidth) {


        // This picks the nearest of five widths. Ties go to the larger one because of the <=
        // checks. For example, 336 is 48 from both 288 and 384 and gives "_384", 480 gives "_576",
        // 1000 gives "_1152", and anything below 288 gives "_288".
        int diff_288 = Math.abs( pCanvasWidth - 288 );
        int diff_384 = Math.abs( pCanvasWidth - 384 );
        int diff_576 = Math.abs( pCanvasWidth - 576 );
        int diff_768 = Math.abs( pCanvasWidth - 768 );
        int diff_1152 = Math.abs( pCanvasWidth - 1152 );
        String optRes = "_288";
        int optValue = diff_288;

        if ( diff_384 <= optValue ) {
            optRes = "_384";
            optValue = diff_384;
        }

        if ( diff_576 <= optValue ) {
            optRes = "_576";
            optValue = diff_576;
        }

        if ( diff_768 <= optValue ) {
            optRes = "_768";
            optValue = diff_768;
        }

        if ( diff_1152 <= optValue ) {
            optRes = "_1152";
        }

        return optRes;
    }

    /**
     * Return String with optimal available resolution of icons
     * @param context Context used to load resources
     * @param pCanvasWidth Width of Canvas as float
     * @param sOptimalResourceBgWidth suffix of optimal background resolution
     * @return optimal available resolution for suffix used in folders and files
     */
    public static String getOptimalIconsResolution(Context context, float pCanvasWidth, String sOptimalResourceBgWidth) {

        // set scaling to false to ensure that bitmap will be loaded with its original size, without scalling in case of different dpi settings
        // - scalling will be used in other fcions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        // The camera icon at the chosen suffix serves as a probe of icon size. When no bitmap is
        // decoded, the suffix is returned unchanged.
        int idTest = context.getResources().getIdentifier("icon_camera" + sOptimalResourceBgWidth, "drawable", context.getPackageName());
        Bitmap bTest = BitmapFactory.decodeResource(context.getResources(), idTest, options);


        // try to lower resolution of icons if resource is wider than 15 percents of canvas width
        if (bTest != null) {

            bTest.setDensity(Bitmap.DENSITY_NONE);

            // if width of bitmap is more than 15 percents of width then use lower resolution
            if (( bTest.getWidth() / pCanvasWidth) > 0.15F) {
                if (sOptimalResourceBgWidth.equals("_1152")) {
                    sOptimalResourceBgWidth = "_768";
                } else if (sOptimalResourceBgWidth.equals("_768")) {
                    sOptimalResourceBgWidth = "_576";
                } else if (sOptimalResourceBgWidth.equals("_576")) {
                    sOptimalResourceBgWidth = "_384";
                } else if (sOptimalResourceBgWidth.equals("_384")) {
                    sOptimalResourceBgWidth = "_288";
                } else {
                    // in case of diffrent values (not _384, not _576, not _768, not _1152 - for example Ace (320)) or for 288 case
                    sOptimalResourceBgWidth = "_288";
                }
            }
        }

        return sOptimalResourceBgWidth;
    }


    /**
     * Compute variation per day from two records. Variation per day will be computed as difference between phone time diffed with watch time.
     * Local time is actual device time.
     * @param watchTimeFirst long time from first watch record [milisec]
     * @param localTimeFirst long time from first local record [milisec]
     * @param watchTimeLast long time from last watch record [milisec]
     * @param localTimeLast long time from last local record [milisec]
     * @return long vale of Variation per day
     */
    public static long computeVariationPerDay(long watchTimeFirst, long localTimeFirst,
                                              long watchTimeLast, long localTimeLast) {
         /* lastVarIsLocal=1.7m localvsWatch
            previousVarIsLocal=8m localvsWatch
            -> difference between varPerD is -6.30 min.=secPerDay*-1 */
        long variationPerDay = 0;

        // Variation is local time minus watch time at each record. A growing variation means the
        // watch falls behind the reference clock.
        long localTimeDiff = localTimeLast - localTimeFirst;
        long lastVariation = localTimeLast - watchTimeLast;
        long previousVariation = localTimeFirst - watchTimeFirst;

        long variationDiff = lastVariation - previousVariation;

        // Two records with the same local time would divide by zero, so 0 is returned instead.
        if (localTimeDiff != 0) {

            // This scales the change to a 24-hour day. For example, if the records are 12 h apart
            // (43,200,000 ms) and the variation goes from 2000 to 5000 ms, the multiplier is 2 and
            // the result is 6000 ms per day. Float arithmetic makes the result approximate.
            float toDayMultiplier = Config.DAY_MILISEC / (float) localTimeDiff;
            variationPerDay = (long) (variationDiff * toDayMultiplier);
        }

        return variationPerDay;
    }

    /**
     * Compute average variation
     * @param records List of records from which we want to prediction variation per day based on watch&phone comparation
     * @param period int value of period when actual profile was created
     * @return long value of average variation. Method return 0 if there is not enough values in list.
     */
    public static long computeAverageVariation (List<Profile.Record> records, int period) {

        // Records keep their list order, so each comparison below is between neighbours within the
        // same period.
        List<Profile.Record> actPeriodRecords = new ArrayList<Profile.Record>();

        // take only records from same period
        for (int i = 0; i<records.size(); i++) {
            if (records.get(i).getPeriod() == period) {
                actPeriodRecords.add(records.get(i));
            }
        }

        // check if it is enough computed values to get proper result
        if (actPeriodRecords.size() >= 2) {

            long avgVar = 0;
            long variationSum = 0;
            long newVariation;
            int variationCount = 0;
            Profile.Record r1, r2;

            // compute average variation per day
            for (int i = 0; i<(actPeriodRecords.size()-1); i++) {
                r1 = actPeriodRecords.get(i);
                r2 = actPeriodRecords.get(i+1);

                // if there is internet time in both records then use only records from same source
                if ((r1.getInternetTimeMilisec() > 0) && (r2.getInternetTimeMilisec() > 0)) {

                    newVariation = computeVariationPerDay(
                            r1.getWatchTimeMilisec(),
                            r1.getInternetTimeMilisec(),
                            r2.getWatchTimeMilisec(),
                            r2.getInternetTimeMilisec()
                    );
                } else  {
                    // use local records if there is not enough internet records
                    newVariation = computeVariationPerDay(
                            r1.getWatchTimeMilisec(),
                            r1.getLocalTimeMilisec(),
                            r2.getWatchTimeMilisec(),
                            r2.getLocalTimeMilisec()
                    );
                }


                variationSum += newVariation;
                variationCount ++;
            }

            // return average variation - consider only cases when is variationCount is higher than zero - otherwise return 0.
            if (variationCount > 0) {
                // Integer division truncates toward zero. For example, variations of 1000 and 1001
                // average to 1000.
                avgVar =  variationSum / variationCount;
            }

            return avgVar;

        } else {
            // when there is not enough values - return 0
            return 0;
        }
    }


    /**
     * Compute actual variation from the last two records of the active profile.
     * Method computes values directly from StaticData for active profile.
     */
    public static long computeActualVariationFromRecords() {

        List<Profile.Record> records = StaticData.profiles.get(StaticData.actProfile).records;
        long actVariation = 0;

        // compute only when there are at least two records
        if (records.size() > 1) {

            Profile.Record r1 = records.get(records.size() - 2);
            Profile.Record r2 = records.get(records.size() - 1);

            int actPeriod = StaticData.profiles.get(StaticData.actProfile).actPeriod;

            // compute variations only when two last records belong to same period
            if (r1.period == actPeriod && r2.period == actPeriod) {

                // use Internet record for computation if there is Internet records - otherwise use local times
                if (r1.getInternetTimeMilisec() > 0 && r2.getInternetTimeMilisec() > 0) {

                    actVariation = computeVariationPerDay(r1.getWatchTimeMilisec(), r1.getInternetTimeMilisec(),
                            r2.getWatchTimeMilisec(), r2.getInternetTimeMilisec());

                } else {
                    // use local records if there is not enough internet records
                    actVariation = computeVariationPerDay(r1.getWatchTimeMilisec(), r1.getLocalTimeMilisec(),
                            r2.getWatchTimeMilisec(), r2.getLocalTimeMilisec());
                }
            }
        }

        return actVariation;
    }


    /**
     * Get time from from selected NTP server
     * @param sNtpAddress string with NTP server address in format (pool.ntp.org or 192.168.0.1:123)
     * @return value of internet time from selected NTP server in Unix time format [milisec]
     */
    public static long getInternetTime(final String sNtpAddress) {

        long actInternetTimeMilisec = -1;

        try {
            // use asynchronous task to get time from Internet
            actInternetTimeMilisec = new SntpClient().execute(sNtpAddress, Config.DATE_TIME_FORMAT).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return actInternetTimeMilisec;
    }


    /**
     * Returns different between local time on Android phone and time received from selected NTP server
     * @param sNtpAddress string with NTP server address in format (pool.ntp.org or 192.168.0.1:123)
     * @return difference between time from NTP server and applications time (local time on Android).
     * If there is not possible to get information from NTP server, return -1.
     */
    public static long getInternetTimeDiffFromLocal(String sNtpAddress) {

        long localTimeMilisec = System.currentTimeMillis();
        long internetTimeMilisec = getInternetTime(sNtpAddress);

        // Only a positive internet time counts as a success. The result is then internet minus
        // local, so a positive value means the device clock is behind.
        if (internetTimeMilisec > 0) {
            internetTimeMilisec = internetTimeMilisec - localTimeMilisec;
        }

        return internetTimeMilisec;
    }

    /**
     * Compute distance between two points
     * @param x1 X point 1
     * @param y1 Y point 1
     * @param x2 X point 2
     * @param y2 Y point 2
     * @return float value of distance
     */
    public static float computeDistance(float x1, float y1, float x2, float y2) {
        return ((float) Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2)));
    }

    /**
     * Compute absolute distance (positive value) between two points
     * @param x1 X point 1
     * @param y1 Y point 1
     * @param x2 X point 2
     * @param y2 Y point 2
     * @return float value of distance
     */
    public static float computeAbsDistance(float x1, float y1, float x2, float y2) {
        return Math.abs(computeDistance(x1, y1, x2, y2));
    }

    /**
     * Select optimal value from map
     * @param pMap Map with key -> value represent diff -> time format
     * @return long best value from map - closest to zero => less difference
     */
    public static long getBestTimeFromDiff(Map<Long, Long> pMap) {
        // The entry with the smallest key wins, and keys are compared as signed values. A null or
        // empty map gives -1.
        long smallest = Long.MAX_VALUE;
        long bestValue = -1;

        if (pMap != null) {
            for (Map.Entry<Long, Long> entry : pMap.entrySet()) {
                if (smallest > entry.getKey()) {
                    smallest = entry.getKey();
                    bestValue = entry.getValue();
                }
            }
        }

        return bestValue;
    }

    /**
     * Convert map with values to list with same content
     * @param pMap Map with values
     * @return list with same content
     */
    public static List<String> hashMapToList(Map<Integer, String> pMap) {
        List<String> actList = new ArrayList<String>();
        if (pMap != null) {
            // The list follows the map's own iteration order.
            for (String actMapValue : pMap.values()) {
                actList.add(actMapValue);
            }
        }
        return actList;
    }

    /**
     * Return key from map with specified value
     * @param pMap Map to search
     * @param pValue Value to find
     * @return integer value representing key in map, -1 if value is not found
     */
    public static int getKey(Map<Integer, String> pMap, String pValue) {

        int intValue = -1;

        // Both pMap and pValue must be non-null. The first matching key in iteration order is
        // returned.
        for (Map.Entry<Integer, String> entry : pMap.entrySet()) {
            intValue = entry.getKey();
            String value = entry.getValue();
            if (pValue.equals(value)) {
                return intValue;
            }
        }
        return -1;
    }

    public static boolean checkIfExist(Map<Integer, String> pMap, String pValue) {
        boolean result = false;

        // A null map counts as not containing the value.
        if (pMap != null) {
            if (pMap.containsValue(pValue)) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Play default click sound
     * @param view View object where user pushes
     */
    public static void  playClickSound(View view) {
        // Quiet mode silences every sound played through this class.
        if (!StaticData.quietMode) view.playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * Play default camera click sound
     * @param context Context where want to play sound
     */
    public static void playCameraSound(Context context) {
        if ( !StaticData.quietMode ) {
            playSound(context, "file:///system/media/audio/ui/camera_click.ogg");
        }
    }

    /**
     * Play default button push sound
     * @param context Context where want to play sound
     */
    public static void playButtonSound(Context context) {
        if ( !StaticData.quietMode ) {
            playSound(context, "file:///system/media/audio/ui/KeypressStandard.ogg");
        }
    }


    /**
     * Play selected sound
     * @param context Context where want to play sound
     * @param uri String with path to desired sound file
     */
    private static void playSound(Context context, String uri) {

        // try to get STREAM volume from settings
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // A notification volume of zero skips playback even when quiet mode is off.
        int volume = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION );

        if ( volume != 0 ) {

            // create returns null if the file cannot be prepared, and then nothing plays. No
            // reference is kept, so the completion listener is what releases the player.
            MediaPlayer mpSound = MediaPlayer.create(context, Uri.parse(uri));

            if (mpSound != null) {
                mpSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // stop and release media player after completing the sound
                        if (mp!=null) {
                            mp.stop();
                            if (mp!=null) {
                                mp.reset();
                                mp.release();
                            }
                        }
                    }
                });
            }

            // Start playing sounds
            if ( mpSound != null ) mpSound.start();

        }
    }


    /**
     * Show toast in middle of the screen for specified length
     * @param context Context where want to show toast
     * @param text String text message to be shown
     * @param duration duration of appearence
     */
    public static void showToast(Context context, String text, int duration) {

        // initiate toast informator
        Toast toastInfo = Toast.makeText(context, text, duration);
        // The toast is shown in the middle of the screen rather than at the default position.
        toastInfo.setGravity(Gravity.CENTER, 0, 0);
        toastInfo.show();
    }


    /**
     * Return String representing date and time for entered milliseconds value in format
     * @param milliSeconds long milisecond value representing desired time to be formated
     * @param dateFormat Format in which we want return date and time value
     * @return String formated date and time value
     */
    public static String getDateTime(long milliSeconds, String dateFormat) {

        // Both the formatter and the Calendar use the default locale and time zone of the device.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * Return formated string with sign, hours, minutes, seconds, miliseconds
     * @param milisec long value representing time in milisec - positive or negative.
     * @param spaceAfterSign boolean if space after sing
     * @param showMiliseconds boolean if show miliseconds
     * @param roundMiliseconds boolean if cut miliseconds to first digit
     * @return String formated time in format
     */
    public static String getTimeDuration(long milisec, boolean spaceAfterSign,
                                         boolean showMiliseconds, boolean roundMiliseconds) {

        String sign, space, sHour, sMinute, sSecond, sMilisec;

        long milisecAbs = Math.abs(milisec);
        int miliseconds = (int) (milisecAbs % 1000);
        int seconds = (int) (milisecAbs / 1000) % 60;
        int minutes = (int) (milisecAbs / (1000 * 60) % 60);
        // Hours wrap at 24, so whole days are dropped. For example, -3,723,456 ms gives
        // "-01:02:03.456".
        int hours = (int) (milisecAbs / (1000 * 60 * 60) % 24);

        if (hours < 10) { sHour = "0" + hours; } else { sHour = "" + hours; }
        if (minutes < 10) { sMinute = "0" + minutes; } else { sMinute = "" + minutes;}
        if (seconds < 10) { sSecond = "0" + seconds; } else { sSecond = "" + seconds; }
        if (miliseconds < 10) { sMilisec = "00" + miliseconds;
        } else if (miliseconds < 100) {
            sMilisec = "0" + miliseconds;
        } else { sMilisec = "" + miliseconds; }

        // Zero is shown with a "+" sign.
        if (milisec < 0) {sign = "-"; } else { sign = "+"; }
        if (spaceAfterSign) { space = " "; } else { space = ""; }

        if (showMiliseconds) {
            if (roundMiliseconds) {
                // The milliseconds are truncated to their first digit, not rounded. For example,
                // 456 gives "4" and 999 gives "9".
                return sign + space + sHour + ":" + sMinute + ":" + sSecond + "." + sMilisec.substring(0,1);
            } else {
                return sign + space + sHour + ":" + sMinute + ":" + sSecond + "." + sMilisec;
            }
        } else {
            return sign + space + sHour + ":" + sMinute + ":" + sSecond;
        }

    }


    /**
     * Return formated string with value of time duration in format ## Xs where X is second. Positive values only. Without signs.
     * Value will be formated to distorted format depending of time and which values are set to zero. Ramge is from ##h ##m ##s.S to #.#s
     * @param milisec long value representing time in milisec - positive or negative.
     * @param showMiliseconds shows one first number after dot - number with miliseconds.
     *                        E.g. in case of 1200 miliesconds, returns 1.2s
     * @return String formated time in format - positive number with ms
     */
    public static String getTimeAbsDurationWithText(long milisec, boolean showMiliseconds) {

        String sMilisec, result;

        long milisecAbs = Math.abs(milisec);

        // no sign and spaces needed
        int miliseconds = (int) (milisecAbs % 1000);
        int seconds = (int) (milisecAbs / 1000) % 60;
        int minutes = (int) (milisecAbs / (1000 * 60) % 60);
        int hours = (int) (milisecAbs / (1000 * 60 * 60) % 24);

        if (miliseconds < 10) { sMilisec = "00" + miliseconds;
        } else if (miliseconds < 100) {
            sMilisec = "0" + miliseconds;
        } else { sMilisec = "" + miliseconds; }

        result = "";

        // Values under one second show as "0.Xs". For example, 450 ms gives "0.4s" and 5 ms gives
        // "0.0s".
        if ((seconds == 0) && (minutes == 0) && (hours == 0) && miliseconds != 0) {
            // in case there are only miliseconds - show only seconds.miliseconds
            result = seconds + "." + sMilisec.substring(0,1) + "s";
        } else {

            // in case of 0 value
            if (milisec == 0) {
                result = Config.NULL_WATCH_DELAY;
            }
            else {

                // if there is hours - then show hours - no space needed, just format
                if (hours > 0) result = result + hours + "h ";

                // if there is minutes - then show minutes - no space needed, just format
                if (minutes > 0) result = result + minutes + "m ";

                // adjust seconds to miliseconds only if specified - some times needed only to seconds accuracy
                if (seconds > 0) {
                    if (showMiliseconds) {
                        // but we want to have accuracy up to miliseconds - but only 1 digit
                        result = result + seconds + "." + sMilisec.substring(0,1) + "s";
                    } else {
                        result = result + seconds + "s";
                    }
                }
            }
        }

        return result;

    }


    /**
     * Return format ## Xs where X is second
     * @param pMilisec long value representing time in milisec
     * @return String formated time in format
     */
    public static String getSeconds(long pMilisec) {

        // Integer division truncates toward zero, so the sign is written apart and the
        // milliseconds take three digits. For example, 1005 gives "1.005" and -500 gives "-0.500".
        int seconds = (int) (pMilisec / 1000);
        int miliseconds = (int) (pMilisec%1000);

        return (pMilisec < 0 ? "-" : "") + Math.abs(seconds) + "." + String.format("%03d", Math.abs(miliseconds));
    }

    /**
     * Check if selected handler for circle was tapped by finger.
     * @param handlerCenter PointF position of central point handler
     * @param x float x coordinate
     * @param y float y coordinate
     * @param radius double radius of handler
     * @return boolean true if object was selected
     */
    public static boolean isSelectedCircleHandler(PointF handlerCenter, float x, float y, double radius) {

        double distance;
        boolean isSelected = false;

        float lengthX = x - handlerCenter.x;
        float lengthY = y - handlerCenter.y;

        distance = Math.sqrt(lengthX*lengthX + lengthY*lengthY);

        // A point exactly on the circle counts as a hit.
        if (!(distance > radius)) isSelected = true;

        return isSelected;
    }

    /**
     * Check if selected handler for rectangle was tapped by finger.
     * @param handlerCenter PointF position of central point handler
     * @param x float x coordinate
     * @param y float y coordinate
     * @param width float width of handler
     * @param height float height of handler
     * @param isCenterPosition boolean if center of handler is on central position
     * @return boolean true if object was selected
     */
    public static boolean isSelectedRectangleHandler(PointF handlerCenter, float x, float y, float width, float height, boolean isCenterPosition) {

        boolean isSelected = false;
        float distanceX, distanceY, distanceXAbs, distanceYAbs;


        // In centred mode the box reaches half its width and height on each side of the point, and
        // the edges are inclusive.
        if (isCenterPosition) {

            distanceXAbs = Math.abs(x - handlerCenter.x);
            distanceYAbs = Math.abs(y - handlerCenter.y);

            if (distanceXAbs <= width/2 && distanceYAbs <= height/2) {
                isSelected = true;
            }

        } else {

            distanceX = x - handlerCenter.x;
            distanceY = y - handlerCenter.y;

            // Otherwise the point is the corner with the smallest x and y. Touches exactly on that
            // corner's two edges are excluded, while the far edges are included.
            if ((distanceX > 0) && (distanceY > 0)) {

                if ((distanceX <= width) && (distanceY <= height)) {
                    isSelected = true;
                }
            }
        }

        return isSelected;
    }

}
