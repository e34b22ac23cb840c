package com.gardetia.hoperun.intelligenceportal.utils.gird;

/**
 * 手势数学类
 * 
 */
public class GridMathUtil {

    /**
     * 返回两点之间的距离
     * 
     * @param x1
     *            第一个点的x坐标
     * @param y1
     *            第一个点的y坐标
     * @param x2
     *            第二个点的x坐标
     * @param y2
     *            第二个点的y坐标
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        // sqrt开平方
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    /**
     * 返回点(x1,y1)相对原点的角度（单位：度）
     * 
     * @param y1
     *            点的y坐标
     * @param x1
     *            点的x坐标
     */
    public static double pointTotoDegrees(double y1, double x1) {
        // Arguments come in (y, x) order like atan2. The result is in degrees from -180 to 180;
        // for example, (1, 0) gives 90.
        return Math.toDegrees(Math.atan2(y1, x1));
    }
}
