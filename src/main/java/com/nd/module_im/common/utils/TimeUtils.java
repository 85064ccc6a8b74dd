/*
 * Formats timestamps into localized chat labels, decides whether two message times need a week,
 * month or year divider, reads server time from the current user, and formats durations.
 * getVTLastTime relies on isInSpecifiedDay, isInWeek and getWeekDescription, and checks today,
 * yesterday, the last seven days and then the date, in that order. getTimeDivider reports its
 * answer as a TIME_DIVIDER value plus a count. The label methods read the shared context from
 * IMGlobalVariable, and DAY_MILLIS is shared by the window checks.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.smartcan.accountclient.UCManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {


    /**
     * getValue() is what getTimeDivider stores in result[0], so callers compare that int with
     * these values.
     */
    public enum TIME_DIVIDER {
        TIME_DIVIDER_WEEK(0), TIME_DIVIDER_MONTH(1), TIME_DIVIDER_YEAR(2);

        private int mValue ;

        TIME_DIVIDER(int value) {
            mValue = value ;
        }

        public int getValue() {
            return mValue ;
        }
    }


    public static String getVTLastTime(long time,boolean isShowStatedTime){
        return getVTLastTime(new Date(time),isShowStatedTime);
    }

    /**
     * Example with isShowStatedTime true: a time from yesterday at 09:05 gives the yesterday
     * string followed by a space and the hh:mm string. A time from three days ago gives the
     * weekday name, and older times give month-day or year-month-day.
     */
    public static String getVTLastTime(Date date,boolean isShowStatedTime) {
        StringBuilder sb=new StringBuilder();
        long currentTime=System.currentTimeMillis();
        Calendar inTime=Calendar.getInstance();
        inTime.setTime(date);
        Calendar currentCalendar=Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        Context context=IMGlobalVariable.getContext();
        String timeStr="";
        if(context==null){
            // Without a context, no localized strings exist, so the GMT string is returned and
            // isShowStatedTime is ignored.
            timeStr=inTime.getTime().toGMTString();
        }else {
            int hour=inTime.get(Calendar.HOUR_OF_DAY);
            int minu=inTime.get(Calendar.MINUTE);
            timeStr=context.getString(R.string.im_chat_hhmm,hour,minu);
            // No branch below changes timeStr for a time that falls today, so today's result is
            // just the hh:mm string, whatever isShowStatedTime says.
            String stateTimeStr="";
            if(isShowStatedTime){
                stateTimeStr=" "+timeStr;
            }
            //几天前
            if(isInSpecifiedDay(inTime,0)){

            }else if(isInSpecifiedDay(inTime,-1)){
                sb.append(context.getString(R.string.im_chat_yesterday)).append(stateTimeStr);
                timeStr=sb.toString();
            }else if(isInWeek(inTime)){
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, and subtracting 1 gives the 0..6 range
                // that getWeekDescription expects; isInWeek also accepts future times, so those
                // get a weekday too.
                sb.append(getWeekDescription(inTime.get(Calendar.DAY_OF_WEEK)-1)).append(stateTimeStr);
                timeStr=sb.toString();
            }else{
                //年月日
                if(inTime.get(Calendar.YEAR)==currentCalendar.get(Calendar.YEAR)){
                    sb.append(context.getString(R.string.im_chat_mmdd,inTime.get(Calendar.MONTH)+1,inTime.get(Calendar.DATE)));
                }else{
                    sb.append(context.getString(R.string.im_chat_yymmdd,inTime.get(Calendar.YEAR),inTime.get(Calendar.MONTH)+1,inTime.get(Calendar.DATE)));
                }

                sb.append(stateTimeStr);
                timeStr=sb.toString();
            }
        }

        return timeStr;
    }

    /**
     * 方法描述：判断某一时间是否在指定的某一天内
     *
     * @param sourceTime
     *            需要判断的时间 不能为空
     * @param addDay
     *            相对今天的天数，0表示本天，－1表示昨天
     */
    private static boolean isInSpecifiedDay(Calendar sourceTime,int addDay) {
        // The window runs from 00:00:00 to 23:59:59 of today shifted by addDay, with the end
        // exclusive. MILLISECOND is not reset, so both bounds keep the current time's
        // milliseconds.
        boolean ret=false;
        long currentTime=System.currentTimeMillis();
        Calendar currentStartCalendar=Calendar.getInstance();
        currentStartCalendar.setTimeInMillis(currentTime);
        currentStartCalendar.set(Calendar.HOUR_OF_DAY,0);
        currentStartCalendar.set(Calendar.MINUTE,0);
        currentStartCalendar.set(Calendar.SECOND,0);
        currentStartCalendar.add(Calendar.DATE,addDay);

        Calendar currentEndCalendar=Calendar.getInstance();
        currentEndCalendar.setTimeInMillis(currentTime);
        currentEndCalendar.set(Calendar.HOUR_OF_DAY,23);
        currentEndCalendar.set(Calendar.MINUTE,59);
        currentEndCalendar.set(Calendar.SECOND,59);
        currentEndCalendar.add(Calendar.DATE,addDay);

        if(sourceTime.getTimeInMillis()>=currentStartCalendar.getTimeInMillis()&&sourceTime.getTimeInMillis()<currentEndCalendar.getTimeInMillis()){
            ret=true;
        }
        return ret;
    }

    /**
     * 86,400,000 ms; it is a plain elapsed-time length and does not adjust for calendar days.
     */
    private static long DAY_MILLIS=24*60*60*1000;

    private static boolean isInWeek(Calendar sourceTime){
        long currentTime=System.currentTimeMillis();
        // Uses a rolling window of under 604,800,000 ms back from now, not a calendar week; a
        // future time gives a negative difference and also passes.
        return ((currentTime-sourceTime.getTimeInMillis())<(DAY_MILLIS*7));
    }


    /**
     * Expects 0 for Sunday through 6 for Saturday; any other value falls to the Sunday default. It
     * calls getString without a null check, so a context must be available.
     */
    public static String getWeekDescription(int day) {
        int descriptionId = R.string.im_chat_sunday;
        Context context=IMGlobalVariable.getContext();
        // day: 0 = Sunday, 1 = Monday ... 6 = Saturday
        switch (day) {
            case 1:
                descriptionId = R.string.im_chat_monday;
                break;
            case 2:
                descriptionId = R.string.im_chat_tuesday;
                break;
            case 3:
                descriptionId = R.string.im_chat_wednesday;
                break;
            case 4:
                descriptionId = R.string.im_chat_thursday;
                break;
            case 5:
                descriptionId = R.string.im_chat_friday;
                break;
            case 6:
                descriptionId = R.string.im_chat_saturday;
                break;
            default:
                break;
        }
        return context.getString(descriptionId);
    }

    /**
     * Returns null when previousTime is later than currentTime or when no divider applies;
     * otherwise it returns {TIME_DIVIDER value, count}. Example: Dec 31 followed by Jan 1 of the
     * next year gives {2, 1}. A later month in the same year gives {1, month difference}.
     */
    public static int[] getTimeDivider(long previousTime,long currentTime){
        long difTime=currentTime-previousTime;
        if(difTime<0){
            return null;
        }
        int[] result=new int[2];
        Calendar previousCalendar=Calendar.getInstance();
        previousCalendar.setTimeInMillis(previousTime);

        Calendar currentCalendar=Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);

        int previousY=previousCalendar.get(Calendar.YEAR);
        int currentY=currentCalendar.get(Calendar.YEAR);

        int previousM=previousCalendar.get(Calendar.MONTH);
        int currentM=currentCalendar.get(Calendar.MONTH);

        // 0 is Sunday and 6 is Saturday, the same scale getWeekDescription uses.
        int previousD=previousCalendar.get(Calendar.DAY_OF_WEEK)-1;
        int currentD=currentCalendar.get(Calendar.DAY_OF_WEEK)-1;

        if(currentY>previousY){
            result[0]= TIME_DIVIDER.TIME_DIVIDER_YEAR.getValue();
            result[1]=currentY-previousY;
        }else if(currentM>previousM){
            result[0]=TIME_DIVIDER.TIME_DIVIDER_MONTH.getValue();
            result[1]=currentM-previousM;
        }else{
            // Within seven days the code treats Sunday as the last day of a Monday-based week.
            // Example: Friday (5) to Tuesday (2) gives {0, 1}, Monday to Wednesday gives null, and
            // any pair ending on Sunday gives null.
            if(difTime<(DAY_MILLIS*7)){
                if(currentD==previousD){
                    if(difTime>DAY_MILLIS){
                        result[0]=TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                        result[1]=1;
                    }else{
                        return null;
                    }
                }else{
                    if(currentD!=0){
                        if(previousD<=currentD&&previousD!=0){
                            return null;
                        }else{
                            result[0]=TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                            result[1]=1;
                        }
                    }else{
                        return null;
                    }
                }
            }else{
                // From seven days up, the count is the WEEK_OF_YEAR difference. A Sunday start is
                // moved back one week to match that Monday-based view: Wednesday in week 10 to
                // Thursday in week 12 gives {0, 2}.
                int previousW=previousCalendar.get(Calendar.WEEK_OF_YEAR);
                int currentW=currentCalendar.get(Calendar.WEEK_OF_YEAR);
                if(previousD==0){
                    previousW-=1;
                }
                result[0]=TIME_DIVIDER.TIME_DIVIDER_WEEK.getValue();
                result[1]=currentW-previousW;
            }

        }
        return result;
    }



    /**
     * 描述：返回服务器时间。本地时间为负数时原样返回，当前用户为空时返回0。
     * */
    public static long adjustLocalTimeToServerTime(final long localTime){
        // The localTime value is used only when it is negative; otherwise the result is the
        // current user's getServiceTime(), or 0 when there is no user.
        long serverTime = 0L;
        if (localTime < 0){
            serverTime = localTime;
        }else if(UCManager.getInstance().getCurrentUser() == null){
            return serverTime;
        }else {
            serverTime = UCManager.getInstance().getCurrentUser().getServiceTime();
        }
        return serverTime;
    }

    /**
     * currentTimeMillis is not negative, so this yields either the user's service time or 0.
     */
    public static long getCurServerTime() {
        return adjustLocalTimeToServerTime(System.currentTimeMillis());
    }


    public static String getTimeString(long currentTime) {
        Date date=new Date(currentTime);
        // Formats in the device's default time zone, as year-month-day and then 24-hour
        // hours:minutes.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formater.format(date);
    }

    /**
     * Treats timestamp as a duration in ms and formats it in UTC so that no offset is added;
     * 3,725,000 gives "01:02:05". Values outside [0, 24h) return timeoutResult.
     */
    public static String getHHmmssString(long timestamp, String timeoutResult) {
        String result = timeoutResult;
        if (timestamp < 0 || timestamp >= (24 * 3600 * 1000)) {
            return result;
        }
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat timeDf = new SimpleDateFormat(
                "HH:mm:ss");
        timeDf.setTimeZone(timeZone);
        result = timeDf.format(new Date(timestamp));
        return result;
    }


    /**
     * Example: fileSize 10,000, downloadSize 5,000 and speed 100 give 50 s, shown as "00:00:50". A
     * speed of 0, or 86,400 s or more, gives the "unknown" string.
     */
    public static String getRemainTimeString(Context context, long fileSize, long downloadSize, float speed) {
        int remainTimeSecond;
        long remainSize = fileSize - downloadSize;

        if (speed == 0) {
            remainTimeSecond = Integer.MAX_VALUE;
        } else {
            remainTimeSecond = (int)(remainSize / speed);
        }
        String result = context.getString(R.string.im_chat_file_download_speed_unknown);
        if (remainTimeSecond != Integer.MAX_VALUE) {
            result = getHHmmssString(remainTimeSecond * 1000, result);
        }
        return result;
    }

    /**
     *
     * @param timeInMillis 起始时间，毫秒数
     * @param afterDays 过期天数，整型数
     * @return 过期时间
     */
    public static long getExpireTimeAfterDaysFromNow(long timeInMillis, int afterDays){
        // Adds the days first and then truncates the time to midnight, so a start at 15:30 with
        // afterDays 3 yields 00:00:00 three days later; milliseconds are not cleared.
        Calendar expiryTime = Calendar.getInstance();
        expiryTime.setTimeInMillis(timeInMillis);
        expiryTime.add(Calendar.DAY_OF_MONTH, afterDays);
        expiryTime.set(Calendar.HOUR_OF_DAY, 0);
        expiryTime.set(Calendar.MINUTE, 0);
        expiryTime.set(Calendar.SECOND, 0);
        return expiryTime.getTimeInMillis();
    }

}
