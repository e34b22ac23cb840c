// Stand-in for cn.unitid.liveness.FaceConfig of the face liveness SDK (not served by any registry):
// the settings of a liveness check. The stand-in has no recogniser, so the quality thresholds the
// app sets (blur, brightness, head angles, face size, occlusion, threads) are accepted and have
// nothing to tune; the liveness actions decide which frames the check hands back.
package cn.unitid.liveness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceConfig {

    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
    private boolean livenessRandom;

    public List<LivenessTypeEnum> getLivenessTypeList() {
        List<LivenessTypeEnum> list = new ArrayList<LivenessTypeEnum>(livenessTypeList);
        if (livenessRandom) {
            Collections.shuffle(list);
        }
        return list;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = new ArrayList<LivenessTypeEnum>(list);
    }

    public void setLivenessRandom(boolean random) {
        livenessRandom = random;
    }

    public void setBlurnessValue(float value) {
    }

    public void setBrightnessValue(float value) {
    }

    public void setCropFaceValue(int value) {
    }

    public void setHeadPitchValue(int value) {
    }

    public void setHeadRollValue(int value) {
    }

    public void setHeadYawValue(int value) {
    }

    public void setMinFaceSize(int value) {
    }

    public void setNotFaceValue(float value) {
    }

    public void setOcclusionValue(float value) {
    }

    public void setCheckFaceQuality(boolean check) {
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
    }
}
