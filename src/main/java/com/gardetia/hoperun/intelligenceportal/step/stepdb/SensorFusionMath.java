/*
 * Static float vector helpers: sum, length and unit vector for any length, plus dot and cross
 * products for three-element vectors.
 */
package com.gardetia.hoperun.intelligenceportal.step.stepdb;

public class SensorFusionMath {
    private SensorFusionMath() {
    }

    public static float sum(float[] vector) {
        float sum = 0;
        for (int i = 0; i < vector.length; ++i) {
            sum += vector[i];
        }
        return sum;
    }

    public static float[] cross(float[] vec1, float[] vec2) {
        float[] cross = new float[3];
        // Only indices 0 to 2 are read, so each input needs at least three elements; the result
        // follows the right-hand rule.
        cross[0] = vec1[1] * vec2[2] - vec1[2] * vec2[1];
        cross[1] = vec1[2] * vec2[0] - vec1[0] * vec2[2];
        cross[2] = vec1[0] * vec2[1] - vec1[1] * vec2[0];
        return cross;
    }

    public static float norm(float[] vector) {
        float squareSum = 0.0f;
        for (int i = 0; i < vector.length; i++)
            squareSum += vector[i] * vector[i];
        return (float) Math.sqrt(squareSum);
    }

    public static float dot(float[] vec1, float[] vec2) {
        return vec1[0] * vec2[0] + vec1[1] * vec2[1] + vec1[2] * vec2[2];
    }

    public static float[] normalize(float[] vector) {
        float[] normalized = new float[vector.length];
        float norm = norm(vector);
        for (int i = 0; i < vector.length; ++i) {
            // A zero vector has norm 0, so each element becomes NaN from 0/0.
            normalized[i] = vector[i] / norm;
        }
        return normalized;
    }
}
