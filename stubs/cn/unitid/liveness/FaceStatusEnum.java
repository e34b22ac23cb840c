// Stand-in for cn.unitid.liveness.FaceStatusEnum of the face liveness SDK (not served by any
// registry): how a liveness check ended.
package cn.unitid.liveness;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
