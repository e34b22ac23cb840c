/*
 * Tests whether (x, y) lies strictly inside the circle of radius r centred at (rx, ry); a point
 * exactly on the edge gives false.
 */
package com.gardetia.hoperun.intelligenceportal.utils.gird;

/**
 * 手势圆辅助类
 * 
 */
public class GridRoundUtil {

    /**
     * 判断（x,y）点在是否在以(rx,ry)为圆心，r为半径的圆内
     */
    public static boolean checkInRound(float x, float y, float r, float rx, float ry) {

        if (Math.sqrt((x - rx) * (x - rx) + (y - ry) * (y - ry)) < r) {
            return true;
        }
        return false;
    }
}
