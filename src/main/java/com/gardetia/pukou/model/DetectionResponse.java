/*
 * Gson model of a real-name check or face-comparison response. The top-level message explains the
 * outcome. The nested DataBean carries the result code incorrect, its own message and the
 * similarity score. Setters let callers build or adjust a response by hand.
 */
package com.gardetia.pukou.model;

/**
 * 实名核验、人脸比对接口的返回：message 为结果说明，data 为核验结果（失败时可能为空）
 */
public class DetectionResponse {

    private String message;
    /**
     * Check for null before reading incorrect or score, since a failed check may leave data out.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The numeric fields default to 0 when absent, so a missing incorrect reads as not passed
     * rather than 100.
     */
    public static class DataBean {
        /** 100 表示核验通过 */
        private int incorrect;
        private String message;
        /** 人脸相似度 0-1 */
        private double score;

        public int getIncorrect() {
            return incorrect;
        }

        public void setIncorrect(int incorrect) {
            this.incorrect = incorrect;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
