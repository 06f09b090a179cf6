/*
 * Formats a millisecond count as hours:minutes:seconds.milliseconds text, writing "00" or "000"
 * for parts that are not positive.
 */
package cn.pelrito.memory.main.EPEditer;

public class TimeUtils {


    public static String formatTime(Long msRemaining) {
        //每秒的毫秒数
        Integer mss = 1000;
        //每分钟的毫秒数
        Integer ss = 60 * mss;
        //每小时的毫秒数
        Integer mm = 60 * ss;
        //每天的毫秒数
        Integer hh = 24 * mm;

        //天数
        Long day = msRemaining / hh;
        //小时数
        Long hour = (msRemaining - day * hh) / mm;
        //分钟数
        Long minute = (msRemaining - day * hh - hour * mm) / ss;
        //秒钟个数
        Long second = (msRemaining - day * hh - hour * mm - minute * ss) / mss;
        //剩余个毫秒数
        Long milliSecond = msRemaining - day * hh - hour * mm - minute * ss - second * mss;

        StringBuffer sb = new StringBuffer();

        // Worked example: 3723500 ms gives hour 1, minute 2, second 3 and 500 ms, producing
        // "1:2:3.500". Nonzero parts are not zero-padded.
        if (hour > 0) {
            sb.append(hour + ":");
        } else {
            sb.append("00:");
        }

        if (minute > 0) {
            sb.append(minute + ":");
        } else {
            sb.append("00:");
        }
        if (second > 0) {
            sb.append(second + ".");
        } else {
            sb.append("00.");
        }

        if (milliSecond > 0) {
            sb.append(milliSecond);
        } else {
            sb.append("000");
        }
        return sb.toString();
    }
}
