// Stand-in for cn.unitid.liveness.LivenessTypeEnum of the face liveness SDK (not served by any
// registry): the actions a liveness check asks of the person; the name is the key of the frame
// taken for it in the completion images.
package cn.unitid.liveness;

public enum LivenessTypeEnum {
    /** 眨眼 */
    Eye,
    /** 张嘴 */
    Mouth
}
