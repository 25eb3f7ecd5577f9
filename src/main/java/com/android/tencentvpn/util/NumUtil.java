/*
 * Summary statistics for lists of round-trip times and loss ratios; the averages and the deviation
 * are rounded to two decimals through decimalFormat.
 */
package com.android.tencentvpn.util;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NumUtil {

    /**
     * 获取最小值
     * @param rttList
     * @return
     */
    public  static  int getMin(ArrayList<Integer> rttList){
        // An empty list returns Integer.MAX_VALUE, as getMax returns Integer.MIN_VALUE, and a null
        // element throws when it is unboxed.
        int min = Integer.MAX_VALUE;
        for (Integer integer : rttList) {
            if (integer<min){
                min = integer;
            }
        }
        return min;
    }
    /**
     * 获取最大值
     * @param rttList
     * @return
     */
    public  static  int getMax(ArrayList<Integer> rttList){
        int max = Integer.MIN_VALUE;
        for (Integer integer : rttList) {
            if (integer>max){
                max = integer;
            }
        }
        return max;
    }

    public  static float getFloatAvg(ArrayList<Float> loss){
        float sum = 0;
        for (Float aFloat : loss) {
            sum = sum+ aFloat;
        }
        return decimalFormat((float) (sum*1.0/loss.size()));
    }
    /**
     * 获取平均值
     * @param rttList
     * @return
     */
    public  static  float getAvg(ArrayList<Integer> rttList){
        int sum = 0;
        for (Integer integer : rttList) {
            sum = sum+ integer;
        }
        // Empty input divides by zero and gives NaN, which BigDecimal rejects, so decimalFormat
        // hands NaN back.
        return decimalFormat((float) (sum*1.0/rttList.size()));
    }
    /**
     * 求数组的标准差
     *
     * @return
     */
    public static float getStandardDeviation(ArrayList<Integer> x) {
        float result = 0;
        int length = x.size();
        float sum = 0;
        for (Integer xItem : x) {
            sum += xItem;
        }
        float avg = sum / length;
        for (Integer xItem : x) {
            result += (xItem - avg) * (xItem - avg);
        }

        // Divides by the count, not by count minus one. For 10, 20 and 30 the mean is 20, the
        // squared deviations sum to 200, 200/3 ≈ 66.67, and the root is 8.16.
        result = (float) Math.sqrt(result / length);
        return decimalFormat(result);
    }

    /**
     * 输出小数点后两位
     * @param f
     * @return
     */
    public static  float decimalFormat(float f){
        try {
            BigDecimal bg = new BigDecimal(f);
            // The exact binary value of the float is rounded half-up to two places; for example,
            // 8.164966 becomes 8.16.
            return bg.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
        }catch (NumberFormatException e){
            return f;
        }

    }
}
